/*
 * Loads the channel list on a background thread and reports progress to the caller's Handler
 * through message codes. Data comes from the server when DataUtils reports an area id, or from
 * local data otherwise, and is restored through ChannelInfoBusinessManage. Code 2 marks the start.
 * After a successful restore it sends code 4, then a "com.briralor.live.channel.init" broadcast,
 * then code 3 with the edited channel list. Code 5 means failure, and code 6 means no channels
 * were found.
 */
package com.briralor.live.services;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.briralor.live.R;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.ChannelInfoBusinessManage;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载频道数据
 * 
 */
public class DownloadChannelData extends Thread {
	private String TAG = DownloadChannelData.class.getSimpleName();
	private Context ctx;
	private Handler handler;
	private ChannelInfoBusinessManage mChannelInfoBusinessManage;
	public DownloadChannelData (Context ctx,Handler handler){
		this.ctx=ctx;
		this.handler=handler;
		mChannelInfoBusinessManage=new ChannelInfoBusinessManageImpl(ctx);
	} 

	@Override
	public void run() {
		handler.sendEmptyMessage(2);
		Log.i(TAG,"开始下载频道数据");
		List<ChannelInfo> cInfos=new ArrayList<ChannelInfo>();
		if(DataUtils.isExistAreaId(this.ctx)){
			Log.i(TAG,"从远程服务端下载");
			if (!Utility
					.isNetworkAvailable( this.ctx)) {
				UiUtility.showToast(
						ctx,
						R.string.network_error);
				handler.sendEmptyMessage(5);
				return;
			}
			try {
				// A download failure is only logged and leaves the list empty, so it ends in code
				// 6 rather than 5.
				cInfos=mChannelInfoBusinessManage.requestByAreaIdChannelInfo("");
			} catch (ChannelProgramException e) {
				Log.i(TAG,"下载失败");
			}
		}else{
			Log.i(TAG,"从本地下载");
			try {
				cInfos = mChannelInfoBusinessManage.getLocalChannelData();
			}catch(Exception exp)
			{
				Log.e(TAG,""+exp.getMessage());
				// Code 5 is sent here, but the method keeps going, so code 6 follows for the empty
				// list.
				handler.sendEmptyMessage(5);
			}
		}
		if(!Utility.isEmpty(cInfos)){
			Log.i(TAG,"频道数据下载完成开始还原数据");
			boolean result=mChannelInfoBusinessManage.restoreChannelData(cInfos);
			if(result){
				handler.sendEmptyMessage(4);
				Intent intent = new Intent(
						"com.briralor.live.channel.init");
				ctx.sendBroadcast(intent);
				Message msg=handler.obtainMessage();
				msg.what=3;
				// Sends the edited channel list rather than the restored cInfos, read back after
				// the restore.
				msg.obj= mChannelInfoBusinessManage.findEditChannleAll();
				handler.sendMessage(msg);
			}else{
				handler.sendEmptyMessage(5);
			}
		}else{
			Log.i(TAG,"频道数据下载完成但无数据");
			handler.sendEmptyMessage(6);
		}
	}
	
}
