/*
 * Runs a background thread that asks ChannelInfoBusinessManageImpl for the operators of one area
 * and reports to a Handler. On success it sends a message with what = ADD_CLASS_PROVIDER_SUCESS,
 * obj = the request result and arg1 = the area id. On ChannelProgramException it sends an empty
 * ADD_CLASS_PROVIDER_ERROR.
 */
package com.briralor.live.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.ChannelInfoBusinessManage;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;

public class ProviderThread extends Thread {
    private static final String TAG = "ProviderThread";
    /**
     * Message codes for the Handler; 12 is sent by ProviderDialog, not by this thread.
     */
    public static final int ADD_CLASS_PROVIDER_SUCESS = 10;
    public static final int ADD_CLASS_PROVIDER_ERROR = 11;
    public static final int ADD_CLASS_PROVIDER_SUCESS_MUCH = 12;

    private Context mContext;
    private Handler mHandler;
    private int areaId;

    /**
     * Uses the city id stored through DataUtils as the area.
     */
    public ProviderThread(Context mContext, Handler mHandler) {
        this.areaId = DataUtils.getCityID(mContext);
        this.mHandler = mHandler;
        this.mContext = mContext;
    }

    /**
     * 显示多个运营商
     * 
     * @param mContext
     * @param mHandler
     * @param areaId
     *            上个界面传过来的areaId
     */
    public ProviderThread(Context mContext, Handler mHandler, int areaId) {
        this.areaId = areaId;
        this.mHandler = mHandler;
        this.mContext = mContext;
    }

    @Override
    public void run() {
        try {
            // The message is obtained first and filled in once the blocking request returns;
            // exception types other than ChannelProgramException are not caught here.
            Message msg = mHandler.obtainMessage();
            ChannelInfoBusinessManage mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(this.mContext);
            msg.obj = mChannelInfoBusinessManage.requestChannelInfoByIdOperators(this.areaId);
            msg.what = ADD_CLASS_PROVIDER_SUCESS;
            msg.arg1 = this.areaId;
            mHandler.sendMessage(msg);
        } catch (ChannelProgramException e) {
            Log.d(TAG, "-->" + e.getMessage());
            mHandler.sendEmptyMessage(ADD_CLASS_PROVIDER_ERROR);
        }

        super.run();
    }

}
