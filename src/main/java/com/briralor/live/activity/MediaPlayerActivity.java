/*
 * Plays a video stream full screen in landscape with the Vitamio LiveVideoView. onCreate reads the
 * extras and hides the loading view once the stream is prepared. An empty url and any playback
 * error both go to playError, which forwards to MediaPlayWebActivity when defurl is set and always
 * finishes this screen. onPause and onResume work together through mPosition and mResumeLive:
 * on-demand video resumes at the saved position, and live video simply restarts.
 */
package com.briralor.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.SuncamActivityManager;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.widget.LiveVideoView;

/**
 * 全屏横屏播放器：播放 extra "url" 的视频流。ENTRY 为 true 时是直播，不带进度条；
 * 播放出错且带有 defurl（节目的网页地址）时改用网页播放
 */
public class MediaPlayerActivity extends Activity {

	private final String TAG = "MediaPlayerActivity";

	private LiveVideoView mVideoView;

	private LinearLayout mLoading;

	private ImageView topLeft;

	private TextView topCenter;

	private String url;

	private String defurl;

	private String vid;

	private String episodes;

	private String programName;

	private boolean isEntry;

	/**
	 * 暂停时的播放位置，回来时从这里接着播
	 */
	private int mPosition;

	/**
	 * 直播暂停时正在播放，回来时需要接着播
	 */
	private boolean mResumeLive;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utility.onError(this);
		// When the Vitamio libraries are not ready, onCreate returns before any view is set up and
		// mVideoView stays null, which is why the lifecycle methods check it for null.
		if (!LibsChecker.checkVitamioLibs(this)) {
			return;
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.act_media_player);
		SuncamActivityManager.getScreenManager().pushActivity(this);

		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		defurl = intent.getStringExtra("defurl");
		vid = intent.getStringExtra("vid");
		episodes = intent.getStringExtra("EPISODES");
		programName = intent.getStringExtra("PROGRAM_NAME");
		isEntry = intent.getBooleanExtra("ENTRY", false);
		String channelName = intent.getStringExtra("channelName");

		mVideoView = (LiveVideoView) findViewById(R.id.media_play_video);
		mLoading = (LinearLayout) findViewById(R.id.media_play_loading);
		topLeft = (ImageView) findViewById(R.id.top_left);
		topCenter = (TextView) findViewById(R.id.top_center);

		topCenter.setText(playTitle(programName, episodes, channelName));
		topLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 点播可以拖动进度，直播不需要
		if (!isEntry) {
			mVideoView.setMediaController(new MediaController(this));
		}
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				Utility.goneView(mLoading);
			}
		});
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.e(TAG, "play error " + what + "," + extra + " url:" + url);
				Utility.goneView(mLoading);
				playError();
				// Returning true marks the error as handled, so the player does not also report it
				// as a completion.
				return true;
			}
		});

		Log.i(TAG, "url:" + url);
		if (Utility.isEmpty(url)) {
			playError();
		} else {
			mVideoView.setVideoURI(Uri.parse(url));
			mVideoView.requestFocus();
			mVideoView.start();
		}
	}

	/**
	 * 标题：节目名加集数（纯数字时写成“第N集”），没有节目名时用频道名
	 */
	private String playTitle(String name, String episode, String channelName) {
		// Example: name "Movie" with episode "3" gives "Movie 第3集". An episode without a name is
		// ignored and the channel name is used instead; if everything is empty, the title is
		// empty.
		StringBuilder title = new StringBuilder();
		if (!Utility.isEmpty(name)) {
			title.append(name);
			if (!Utility.isEmpty(episode)) {
				title.append(" ");
				if (episode.matches("\\d+")) {
					title.append("第").append(episode).append("集");
				} else {
					title.append(episode);
				}
			}
		} else if (!Utility.isEmpty(channelName)) {
			title.append(channelName);
		}
		return title.toString();
	}

	/**
	 * 流放不出来：有网页地址就转到网页播放，否则提示后关闭
	 */
	private void playError() {
		// vid, EPISODES and PROGRAM_NAME are passed along so the web page can build the same
		// title.
		if (!Utility.isEmpty(defurl)) {
			Intent intent = new Intent(this, MediaPlayWebActivity.class);
			intent.putExtra("url", defurl);
			intent.putExtra("vid", vid);
			intent.putExtra("EPISODES", episodes);
			intent.putExtra("PROGRAM_NAME", programName);
			startActivity(intent);
		} else {
			UiUtility.showToast(this, R.string.media_play_error);
		}
		// Runs in both branches, so a playback error always closes the player.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
		// A saved on-demand position takes priority: the player seeks and starts, and the position
		// is cleared so a later resume does not seek again.
		if (mVideoView != null && mPosition > 0) {
			mVideoView.seekTo(mPosition);
			mVideoView.start();
			mPosition = 0;
		} else if (mVideoView != null && mResumeLive) {
			mVideoView.start();
			mResumeLive = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
		// Only a playing video records its state, so a video the user paused stays paused.
		// Example: on demand at 65000 ms gives mPosition 65000 and mResumeLive false; live gives 0
		// and true.
		if (mVideoView != null && mVideoView.isPlaying()) {
			// 直播回来时从最新处接着播
			mPosition = isEntry ? 0 : mVideoView.getCurrentPosition();
			mResumeLive = isEntry;
			mVideoView.pause();
		}
	}

	@Override
	protected void onDestroy() {
		if (mVideoView != null) {
			mVideoView.stopPlayback();
		}
		super.onDestroy();
	}
}
