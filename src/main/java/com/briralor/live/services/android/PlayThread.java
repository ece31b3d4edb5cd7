/*
 * Resolves a playable stream for one program while a modal loading dialog is shown, then opens the
 * matching player. The worker thread's run asks ShowDetailsService for the play URL and posts the
 * outcome to mHandler. On the constructing thread, mHandler dismisses the dialog and starts
 * MediaPlayerActivity with the resolved URL, or MediaPlayWebActivity with the original URL. If the
 * context is a MediaPlayWebActivity, it finishes that activity after launching the next one.
 */
package com.briralor.live.services.android;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.briralor.live.activity.MediaPlayWebActivity;
import com.briralor.live.activity.MediaPlayerActivity;
import com.briralor.live.entities.TvPlayUrl;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.ShowDetailsService;
import com.briralor.live.http.impl.ShowDetailsServiceImpl;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

public class PlayThread extends Thread {

    private Dialog mDialog;

    String url;

    int vid;

    boolean isEntry;

    Context mContext;
    String programName;
    String episodes;

    int mType;

    ShowDetailsService mShowDetailsService;

    /**
     * This must be called on a Looper thread, normally the UI thread, because the dialog is shown
     * here and mHandler binds to the Looper of the thread that builds this object.
     */
    public PlayThread(Context ctx, String url, int vid, boolean isEnTry, String programName, String episodes, int type) {
        this.url = url;
        this.vid = vid;
        this.isEntry = isEnTry;
        this.mContext = ctx;
        this.programName = programName;
        this.episodes = episodes;
        mType = type;
        mShowDetailsService = new ShowDetailsServiceImpl(ctx);
        mDialog = UiUtility.createLoadingDialog(mContext, "正在加载...");
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    @Override
    public void run() {
        super.run();
        try {
            // A null result, an empty playurl or a ChannelProgramException all post 2015 with the
            // original url; only a non-empty playurl posts 2016.
            TvPlayUrl mTvPlayUrl = mShowDetailsService.requestTvPlayUrl(url, vid, mType);
            if (mTvPlayUrl == null || Utility.isEmpty(mTvPlayUrl.getPlayurl())) {
                mHandler.sendMessage(mHandler.obtainMessage(2015, url));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(2016, mTvPlayUrl.getPlayurl()));
            }
        } catch (ChannelProgramException e) {
            mHandler.sendMessage(mHandler.obtainMessage(2015, url));
        }

    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // The native player gets the resolved stream as url and the original page URL as
            // defurl, along with the entry flag, episodes, name and vid as a string.
            case 2016:
                mDialog.dismiss();
                String path = (String) msg.obj;
                Intent intent = new Intent(mContext, MediaPlayerActivity.class);
                intent.putExtra("url", path);
                intent.putExtra("defurl", url);
                intent.putExtra("ENTRY", isEntry);
                intent.putExtra("EPISODES", episodes);
                intent.putExtra("PROGRAM_NAME", programName);
                intent.putExtra("vid", "" + vid);
                mContext.startActivity(intent);

                // The web player that started this thread is finished so that it does not stay
                // beneath the new player.
                if (mContext instanceof MediaPlayWebActivity) {
                    MediaPlayWebActivity activity = (MediaPlayWebActivity) mContext;
                    activity.finish();
                }
                break;
            case 2015:
                mDialog.dismiss();
                String defPath = (String) msg.obj;
                // The web player gets only url, vid, episodes and name; the defurl and ENTRY
                // extras are not set on this path.
                Intent _intent = new Intent(mContext, MediaPlayWebActivity.class);
                _intent.putExtra("url", defPath);
                _intent.putExtra("vid", "" + vid);
                _intent.putExtra("EPISODES", episodes);
                _intent.putExtra("PROGRAM_NAME", programName);
                mContext.startActivity(_intent);

                if (mContext instanceof MediaPlayWebActivity) {
                    MediaPlayWebActivity activity = (MediaPlayWebActivity) mContext;
                    activity.finish();
                }
                break;
            }
        }
    };
}
