/*
 * Wraps a popup that shows one category's recommended channels in a grid, with a button that
 * closes it. The constructor loads the list once through ChannelInfoBusinessManage and then builds
 * the window in init. show, dismiss, setWidth and getAbortWindow therefore all need that
 * construction to have finished, and nothing here reloads the list afterwards.
 */
package com.briralor.live.controls;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.briralor.live.R;
import com.briralor.live.adapter.ChannelAddOrDeleteAdapter;
import com.briralor.live.entities.RecommendPlayProgramInfo;
import com.briralor.live.http.ChannelInfoBusinessManage;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.briralor.live.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: [添加/填加推荐台 ，自定义弹出窗口<br/>
 * <br/>
 */
public class AddOrDeleteChanelPopWindow {

    private PopupWindow abortWindow;
    private Activity mActivity;
    private ChannelAddOrDeleteAdapter mChannelAddOrDeleteAdapter;
    private GridView gridView;
    private Button exitBtn;
    /**
     * Category id passed to getColumnRecommend.
     */
    private int catid;

    /**
     * The empty list is only the initial value; the constructor replaces it with the service
     * result before the adapter wraps it.
     */
    private List<RecommendPlayProgramInfo> listRPInfo = new ArrayList<>();
    private ChannelInfoBusinessManage mChannelInfoBusinessManage;
    private LayoutInflater inflater;

    /**
     * 设置 Activity
     *
     * @param mActivity
     */
    public void setAbortWindow(Activity mActivity) {
        // Only swaps the activity reference; the window, adapter and inflater that are already
        // built keep the activity from construction.
        this.mActivity = mActivity;

    }

    public AddOrDeleteChanelPopWindow(Activity mActivity, int mcatid) {
        this.mActivity = mActivity;
        this.catid = mcatid;
        mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(mActivity);
        // Loaded before init because the adapter created there wraps this list. The list must be
        // non-null, since its size is logged on the next line.
        listRPInfo = mChannelInfoBusinessManage.getColumnRecommend(catid, false);
        inflater = LayoutInflater.from(mActivity);
        Log.e("AddOrDeleteChanelPopWindow", "size:" + listRPInfo.size() + "listRPInfo:" + listRPInfo);
        init();
    }

    public void init() {
        // Guarded so that a repeated init call keeps the existing window and listeners.
        if (abortWindow == null) {
            View view = inflater.inflate(R.layout.popwindow_add_or_delete_channel, null);

            gridView = (GridView) view.findViewById(R.id.chanel_gridview);
            exitBtn = (Button) view.findViewById(R.id.dialog_delete);
            mChannelAddOrDeleteAdapter = new ChannelAddOrDeleteAdapter(mActivity, listRPInfo);
            gridView.setAdapter(mChannelAddOrDeleteAdapter);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Sized from the full display metrics; on a 1080 by 1920 screen the popup is 1026 by
            // 1344 px.
            abortWindow = new PopupWindow(view, displayMetrics.widthPixels * 19 / 20, displayMetrics.heightPixels * 7 / 10);
            abortWindow.setFocusable(true);
            abortWindow.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_popup_window));
            abortWindow.setOutsideTouchable(true);

            exitBtn.setOnClickListener(new ClickListener());

        }
    }

    /**
     * Stores the width and applies it to the window that was already built.
     */
    public void setWidth(int width) {
        this.width = width;
        abortWindow.setWidth(this.width);
    }

    /**
     * 窗口大小
     */
    private int width;

    public void show(View v) {
        abortWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    public PopupWindow getAbortWindow() {
        return abortWindow;
    }

    public void dismiss() {
        abortWindow.dismiss();
    }

    /**
     * Dispatches by view id; only the delete button closes the popup.
     */
    class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.dialog_delete:
                    dismiss();
                    break;
                default:
                    break;
            }
        }

    }

}
