/*
 * Runs one channel-list maintenance job on a worker thread, chosen by the code passed to the
 * constructor. When it ends it always posts an empty message with what 2 to the caller's Handler,
 * whether or not the job succeeded. Code 1108 fetches fresh details for the locally stored
 * channels by their ids and saves them. Code 1109 loads area channels if none are stored, replaces
 * the hot recommendations and asks the application to resync its data. Any other code does no work
 * but still sends the message.
 */
package com.briralor.live.utils;

import android.app.Activity;
import android.os.Handler;

import com.briralor.live.SuncamApplication;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.ChannelInfoBusinessManage;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;

import java.util.List;

public class ChannelEditThread extends Thread implements Runnable{
	private Handler mHandler;
	private Activity mContext;
	private ChannelInfoBusinessManage mChannelInfoBusinessManage;
	private int editHome;
	public ChannelEditThread(Activity cxt,int edit,Handler handler){
		init(cxt,handler);
		editHome=edit;
	}
	private void init(Activity cxt,Handler handler){
		this.mContext=cxt;
		this.mHandler=handler;
		mChannelInfoBusinessManage=new ChannelInfoBusinessManageImpl(cxt);
	}
	@Override
	public void run() {
		switch (editHome) {
		case 1108:
            customChannel();									
			break;
		case 1109:
			try {
				changeArea();
				mChannelInfoBusinessManage.deleteHotRecommend();
				mChannelInfoBusinessManage.requestHotRecommend();
				SuncamApplication application=(SuncamApplication) mContext.getApplication();
				application.sysnInitData();
			} catch (Exception exp) {
				Log.e("wave", "error:"+exp.getMessage());
			}
			break;
		default:
			break;
		}
		// Sent after every branch, including failures caught above, so the receiver gets exactly
		// one completion signal per run.
		mHandler.sendEmptyMessage(2);
		super.run();
	}
	private void customChannel() {
		try{
			Utility.updateChannelData(mContext);
			List<ChannelInfo> channelInfos=null;
			// The stored channels for arguments (1, 0) are joined into a comma list. For example,
			// ids 5 and 9 give "5,9,", and the check below cuts the trailing comma to leave "5,9".
			StringBuffer buf=new StringBuffer();
			channelInfos=mChannelInfoBusinessManage.getChannelInfosByAreaId(1, 0);
			for (ChannelInfo channelInfo : channelInfos) {
				buf.append(channelInfo.getId()+",");
			}
			String channleStr=buf.toString();
			if(channleStr.endsWith(",")){
				channleStr=channleStr.substring(0, channleStr.length()-1);
			}
			// Skips the network request when nothing was stored, so an empty id string is never
			// sent.
			if(!Utility.isEmpty(channelInfos)){
				List<ChannelInfo> infos=mChannelInfoBusinessManage.requestChannelInfoById(channleStr);
				if(!Utility.isEmpty(infos))
				mChannelInfoBusinessManage.updateOrSvae(infos);
			}
		}catch(ChannelProgramException exception){
			
		}
	}
	private void changeArea(){		
		try{
			boolean flag=mChannelInfoBusinessManage.isChannelInfosByAreaId(0);
			// The download and save happen only when isChannelInfosByAreaId(0) reports false. A
			// ChannelProgramException is swallowed so that run() still goes on to the
			// hot-recommend steps.
			if(!flag){
				List<ChannelInfo> cInfos=mChannelInfoBusinessManage.requestByAreaIdChannelInfo("");
			   if(!Utility.isEmpty(cInfos)){
					mChannelInfoBusinessManage.updateOrSvae(cInfos);
				}
			}
		}catch(ChannelProgramException exception){
			
		}
	}
}
