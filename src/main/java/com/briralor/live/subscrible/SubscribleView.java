/*
 * Builds the subscribe section of a program detail screen: the constructor clears the container,
 * then initData matches the program's remote channel broadcasts against subscriptions stored
 * locally and adds one row for each broadcast that has not started yet. Each row's status icon
 * toggles a subscription. Subscribing stores the channel through the SQLite DAL and schedules a
 * JPush local notification. Unsubscribing deletes that record and removes the notification by the
 * channel id. A row's icon tag and the remote list hold the same ProgramChannel object, so each
 * toggle updates the shared status and id.
 */
package com.briralor.live.subscrible;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.briralor.live.R;
import com.briralor.live.dal.SQLiteDALProgramChannel;
import com.briralor.live.entities.ProgramChannel;
import com.briralor.live.entities.ProgramDetails;
import com.briralor.live.services.MyReceiver;
import com.briralor.live.utils.DateTools;
import com.briralor.live.utils.ImgLoader;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SubscribleView {
	private Activity act;
	private ProgramDetails details;
	private SQLiteDALProgramChannel dalProgramChannel;
	private ViewGroup root;
	/**
	 * Starts as an empty list so that, when details is null, the emptiness check in initData hides
	 * the section instead of failing.
	 */
	private List<ProgramChannel> remoteChannels = new ArrayList<ProgramChannel>();
	private List<ProgramChannel> localChannels;
	private ImgLoader mImgLoader;
	public SubscribleView(Activity act, ProgramDetails details) {
		this.act = act;
		this.details = details;
		dalProgramChannel = new SQLiteDALProgramChannel(act.getApplicationContext());
		mImgLoader = new ImgLoader(act);
		// initView must run first because initData either hides root or adds rows to it.
		initView();
		initData();
	}

	// 初始化所有空间
	public void initView() {
		root = (ViewGroup) act.findViewById(R.id.detail_subscribe);
		if(!Utility.isEmpty(root)){
			root.removeAllViews();
		}
	}
	
	public void initData(){
		if(!Utility.isEmpty(details)){
			remoteChannels.clear();
			remoteChannels = details.getChannelInfo();
		}
		// A missing or empty channel list hides the whole section and adds no rows.
		if(Utility.isEmpty(remoteChannels)){
			root.setVisibility(View.GONE);
			return;
		}else{
			// Stored subscriptions are loaded by program id. A remote entry counts as subscribed
			// only when both its cid and its time string match a stored one. The stored row id is
			// copied so that a later unsubscribe can delete the record and cancel the
			// notification.
			localChannels = dalProgramChannel.getListChannelByPID(details.getPId());
			for(ProgramChannel remote : remoteChannels){
				remote.setPid(details.getPId());
				if(!Utility.isEmpty(localChannels)){
					for(ProgramChannel local : localChannels){
						if(local.getCid() == remote.getCid() && local.getTime().equals(remote.getTime())){
							remote.setStatus(remote.STATUS_YES);
							remote.setId(local.getId());
						}
					}
				}
				// the program time is in seconds
				if(Long.parseLong(remote.getTime())*1000L>System.currentTimeMillis()){
					initItemView(remote);	
				}
			}
		}
	}

	protected void initItemView(final ProgramChannel remote) {
		View view = View.inflate(act, R.layout.subscrible_listitem, null);
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		TextView time = (TextView) view.findViewById(R.id.time);
		TextView name = (TextView) view.findViewById(R.id.name);
		final ImageView status = (ImageView) view.findViewById(R.id.status);
		time.setText(DateTools.format(remote.getTime(), act));
		name.setText(remote.getCname());
		Log.e("SubscribleView", "time:"+remote.getTime());
		if (remote.getStatus()>0) {
			status.setImageResource(R.drawable.subscribe_selected);
		} else {
			status.setImageResource(R.drawable.subscribe_unselected);
		}
		// The tag is the same object as remote, so the click handler reads and changes the list
		// entry itself.
		status.setTag(remote);
		status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView iv = (ImageView) v;
				ProgramChannel channel = (ProgramChannel) iv.getTag();
				if(channel.getStatus() > 0){
					channel.setStatus(channel.STATUS_NO);
					iv.setImageResource(R.drawable.subscribe_unselected);
					dalProgramChannel.deleteProgramChannel(channel);
					// The notification is removed by the same id that was used as its notification
					// id when subscribing. The id is then reset to 0, matching an unsubscribed
					// entry.
					JPushInterface.removeLocalNotification(act.getApplicationContext(), channel.getId());
					channel.setId(0);
				}else{
					channel.setStatus(channel.STATUS_YES);
					iv.setImageResource(R.drawable.subscribe_selected);
					dalProgramChannel.insertProgramChannel(channel);
					JPushLocalNotification jPush = new JPushLocalNotification();
					jPush.setBuilderId(0);
					// The notification id is read after insertProgramChannel, so it is whatever id
					// the channel holds once it has been stored.
					jPush.setNotificationId(channel.getId());
					// notify two minutes before the program starts
					jPush.setBroadcastTime(Long.parseLong(channel.getTime())*1000-120000L);
					Map<String, Object> map = new HashMap<String, Object>();
					map.put(MyReceiver.PUSH_KEY, 9);
					// The extras carry the program id as a string under PUSH_VALUE, serialized to
					// JSON so MyReceiver can read them back.
					map.put(MyReceiver.PUSH_VALUE, ""+channel.getPid());
					JSONObject json = new JSONObject(map);
					jPush.setExtras(json.toString());
					jPush.setContent("您预约"+channel.getCname()+details.getProgramName()+"的节目"+DateTools.formatHHMM(remote.getTime(), act)+"即将播放！");
					JPushInterface.addLocalNotification(act.getApplicationContext(), jPush);
				}
			}
		});
		
		// Falls back to the app logo when the image loader returns no bitmap.
		mImgLoader.loadImgNoZoom(remote.getImgUrl(), icon, new ImgLoader.ImgCallback() {
			@Override
			public void refresh(Object view, Bitmap bitmap) {
				if(bitmap != null){
					((ImageView)view).setImageBitmap(bitmap);
				}else{
					((ImageView)view).setImageResource(R.drawable.logo);
				}
			}
		});
		// Rows are appended in the order of the remote channel list.
		root.addView(view);
	}
}
