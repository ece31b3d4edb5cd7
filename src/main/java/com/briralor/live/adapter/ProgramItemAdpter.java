/*
 * Shows one channel's schedule as rows of start time, title and a status button, and books or
 * cancels reminders for programmes not yet started. For each row, getView looks up a stored
 * ProgramChannel by programme id, or builds an unsaved one with STATUS_NO, and hangs it on the
 * button's tag. Tapping the button toggles the status, then either deletes the stored record and
 * its JPush local notification, or inserts the record and schedules a notification two minutes
 * before the start. Rows for playing or already-started programmes get a label and no click
 * handler.
 */
package com.briralor.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.briralor.live.R;
import com.briralor.live.cache.ContextData;
import com.briralor.live.dal.SQLiteDALProgramChannel;
import com.briralor.live.entities.ChannelProgram;
import com.briralor.live.entities.ProgramChannel;
import com.briralor.live.services.MyReceiver;
import com.briralor.live.utils.DateTools;
import com.briralor.live.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 节目单item适配器
 * 
 */
public class ProgramItemAdpter extends BaseAdapter {
	// 节目列表
	
	private List<ChannelProgram> mListProgram = new ArrayList<ChannelProgram>();
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Shared by every row, and built on the application context so it does not hold the activity.
	 */
	private SQLiteDALProgramChannel dalProgramChannel;

	/**
	 * 构造适配器
	 * 
	 * @param pContext
	 * @param pPrograms
	 * @param playingisEven
	 *            未使用
	 */
	public ProgramItemAdpter(Context pContext,
			List<ChannelProgram> pPrograms, boolean playingisEven) {
		this.mContext = pContext;
		// Keeps the caller's list reference; playingisEven is ignored.
		this.mListProgram = pPrograms;
		this.mInflater = LayoutInflater.from(mContext);
		dalProgramChannel = new SQLiteDALProgramChannel(pContext.getApplicationContext());
	}

	@Override
	public int getCount() {
		return mListProgram.size();
	}

	@Override
	public Object getItem(int position) {
		return mListProgram.get(position);
	}

	@Override
	public long getItemId(int position) {
			
		// Falls back to the position when the programme id is empty.
		return Utility.isEmpty(mListProgram.get(position).getId()) ? position:mListProgram.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder _holder = null;
		if (convertView == null) {
			_holder = new Holder();
			convertView = mInflater.inflate(
					R.layout.channel_program_list_item, null);
			_holder.playTime = (TextView) convertView
					.findViewById(R.id.program_list_play_time);
			_holder.program = (TextView) convertView
					.findViewById(R.id.program_list_programname);
			_holder.isLive = (Button) convertView
					.findViewById(R.id.program_list_live);
			convertView.setTag(_holder);
		} else {
			_holder = (Holder) convertView.getTag();
		}

		// 获取节目
		ChannelProgram _pProgram = mListProgram.get(position);

		// One database lookup per bind, keyed by programme id.
		ProgramChannel programChannel = dalProgramChannel.getProgramChannel(_pProgram.getId());
		Log.e("ProgramItemAdpter", "programChannel:"+programChannel);
		if(Utility.isEmpty(programChannel))
		{
			// Unsaved default: cid and pid both take the programme id. The time is the millisecond
			// value divided by 1000, so 1700000000000 becomes "1700000000".
			programChannel = new ProgramChannel();
			programChannel.setCid(_pProgram.getId());
			programChannel.setPid(_pProgram.getId());
			programChannel.setTime(""+DateTools.strDayToTime(_pProgram.getProgramPlayTime())/1000L);
			programChannel.setCname(_pProgram.getProgramName());
			programChannel.setStatus(programChannel.STATUS_NO);
		}
		if (_pProgram != null) {
			// Characters 11 to 15 of the play time, e.g. "HH:MM" from "YYYY-MM-DD HH:MM:SS";
			// strings shorter than 16 characters throw.
			_holder.playTime.setText(_pProgram.getProgramPlayTime().substring(
					11, 16));
			_holder.program.setText(_pProgram.getProgramName());
			_holder.isLive.setVisibility(View.VISIBLE);
			// Recycled rows are reset before styling.
			_holder.program.setBackgroundColor(0);
			// 预约按钮绑定节目预约数据
			_holder.isLive.setTag(programChannel);
			// 看是否正在播出
			if (_pProgram.isPlaying()) {
				_holder.program.setTextColor(mContext.getResources().getColor(
						R.color.program_list_font_red_color));
				
				_holder.program.setTextColor(mContext.getResources().getColor(
						R.color.tab_indicator_textview));
				_holder.isLive.setText("正在播出");
				_holder.isLive.setTextColor(mContext.getResources().getColor(
						R.color.tab_indicator_textview));
				_holder.isLive.setBackgroundColor(0);
				// Clears any booking handler left by a recycled row.
				_holder.isLive.setOnClickListener(null);
			} else {
				_holder.isLive.setTextColor(Color.rgb(160, 160, 160));
				_holder.program.setTextColor(Color.rgb(160, 160, 160));

				// A start time earlier than now means the programme has already aired and cannot
				// be booked.
				if (DateTools.getDateByString(_pProgram.getProgramPlayTime())
						.getTime() < DateTools.getCurrentTime()) {
					_holder.isLive.setText("已经播出");
					_holder.isLive.setBackgroundColor(0);
					_holder.isLive.setOnClickListener(null);
				} else {
					_holder.isLive.setText("");
					_holder.program.setTextColor(Color.rgb(0, 0, 0));
					// The button background reflects the stored status.
					if(programChannel.getStatus()>0)
					{
						_holder.isLive
						.setBackgroundResource(R.drawable.subscribe_selected);
					}else
					{
						Log.e("ProgramItemAdpter", "isLive");
						_holder.isLive
						.setBackgroundResource(R.drawable.subscribe_unselected);
					}
					_holder.isLive.setOnClickListener(new View.OnClickListener() {

								
								
								@Override
								public void onClick(View v) {

									// Reads the record from the tag, so it is the one bound to
									// this button now, not one captured in an earlier bind.
									ProgramChannel programChannel = (ProgramChannel)v.getTag();
									if(programChannel.getStatus()>0)
									{
										programChannel.setStatus(programChannel.STATUS_NO);
										v.setBackgroundResource(R.drawable.subscribe_unselected);
									}else
									{
										programChannel.setStatus(programChannel.STATUS_YES);
										v.setBackgroundResource(R.drawable.subscribe_selected);
									}
									//如果id大于0则表示在数据库中已经存在
									if(programChannel.getId()>0)
									{
										// A positive id means the record is stored. It is deleted
										// and its notification cancelled, then the id is reset to
										// 0 so the next tap inserts again.
										dalProgramChannel.deleteProgramChannel(programChannel);
										//取消推送事件
										JPushInterface.removeLocalNotification(mContext, programChannel.getId());
										programChannel.setId(0);
										
									}else
									{
										// The notification id below is read from the record after
										// the insert.
										dalProgramChannel.insertProgramChannel(programChannel);
										JPushLocalNotification jPush = new JPushLocalNotification();
										jPush.setBuilderId(0);
										jPush.setNotificationId(programChannel.getId());
										// Seconds times 1000, minus 120000 ms: "1700000000" gives
										// 1699999880000. A non-numeric time throws
										// NumberFormatException.
										jPush.setBroadcastTime(Long.parseLong(programChannel.getTime())*1000L-2*60*1000);//提示时间在播放时间点前两分钟
										Map<String, Object> map = new HashMap<String, Object>();
										// Extras carry key 9 and "pid;cid", e.g. "42;7", with cid
										// 0 when ContextData has no channelId.
										map.put(MyReceiver.PUSH_KEY, 9);
										Integer cid = (Integer)ContextData.instanceContextData(mContext).getBusinessData("channelId");
										map.put(MyReceiver.PUSH_VALUE, programChannel.getPid() + ";" + (!Utility.isEmpty(cid)?cid:0));
										JSONObject json = new JSONObject(map);
										jPush.setExtras(json.toString());
										jPush.setContent("您预约的 "+programChannel.getCname()+"的节目"+DateTools.formatHHMM(programChannel.getTime(),mContext)+"即将播放！");
										
										JPushInterface.addLocalNotification(mContext, jPush);
									}
								}
							});
				}
			}
		}
		return convertView;
	}

	class Holder {
		private TextView playTime;
		private TextView program;
		private Button isLive;
	}

}
