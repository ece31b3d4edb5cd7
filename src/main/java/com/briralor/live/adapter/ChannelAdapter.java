/*
 * Turns each ChannelInfo into a list row showing its icon, name, current and next program titles
 * and times, a progress bar and a remote-control number. Taps and long presses on a row open
 * program details, open the program list, open a live dialog, or send the channel's number from a
 * background thread. That thread reports back through mHandler, which shows the dialed digits in
 * an optional TextView supplied by setTextView. updateView merges fresh program data into the
 * existing items by channel id and redraws. The Context must be an Activity, since
 * getWidthAndHeight casts it.
 */
package com.briralor.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.activity.ChannelProgramDetailsActivity;
import com.briralor.live.activity.ChannelProgramListActivity;
import com.briralor.live.activity.HomeActivity;
import com.briralor.live.cache.ContextData;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.fragment.HomeFragment;
import com.briralor.live.services.bluetooth.RemoteControlUtil;
import com.briralor.live.statistics.StasContants;
import com.briralor.live.statistics.StasManager;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.DateTools;
import com.briralor.live.utils.DialogUtil;
import com.briralor.live.utils.ImageUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.briralor.live.utils.impl.RequestImageBitmap;
import com.briralor.live.utils.impl.SdcWithReadWrite;

import java.util.List;

/**
 * Rows are built in getView with a cached HodlerView per recycled row, so every field is
 * reassigned on each bind.
 */
public class ChannelAdapter extends ArrayAdapter<ChannelInfo> {
	private final static String TAG = "ChannelAdapter";
	private LayoutInflater mInflater;
	private Context mContext;
	private int width;
	private int height;
	private int defaultWidth;
	private  final int PROGRESS_MAX =100;
	private RequestImageBitmap mRequestImageBitmap;
	/**
	 * Null until setTextView is called; the handler checks it before every use, so the number
	 * display is optional.
	 */
	private   TextView ShowCtrNum;
	/**
	 * Null with the single-argument constructor; the long-press and remote-control paths act only
	 * when it is a HomeFragment.
	 */
	private Fragment  fragment;
	public  ChannelAdapter(Context context) {
		super(context, R.layout.channel_program_listview_item);
		init(context);
		Log.e(TAG, "初始化");
	}

	public ChannelAdapter(Context context,List<ChannelInfo> channels,Fragment fragment) {
		super(context, R.layout.channel_program_listview_item, channels);
		this.fragment=fragment;
		init(context);
	}

	/**
	 * Prepares a channel-image loader that falls back to the logo bitmap and is sized to a square
	 * of channel_icon_size.
	 */
	private void init(Context context) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		getWidthAndHeight(mContext);
		int iconSize =(int) mContext.getResources().getDimension(R.dimen.channel_icon_size);
		mRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Channel,
				new RequestImageBitmap.ImageViweDefaultBitmap() {

					@Override
					public Bitmap getDefaultBitmap() {
						BitmapDrawable bitmapDraw = (BitmapDrawable) mContext
								.getResources().getDrawable(R.drawable.logo);
						return bitmapDraw.getBitmap();
					}

				});
		mRequestImageBitmap.setWidthAndHeight(iconSize,iconSize);
	}

	/**
	 * Splits the screen into two columns with a 12-pixel total gap at an aspect ratio of 5:12. On
	 * a 720-pixel display, width = (720 - 12) / 2 = 354 and height = 354 * 5 / 12 = 147, with
	 * integer division truncating 147.5.
	 */
	public void getWidthAndHeight(Context context) {
		defaultWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();

		width = (defaultWidth - 12) / 2;
		height = ((width * 5) / 12);
	}
	
	/**
	 * Scales the home_btn bitmap to two fifths of the column width; with width 354 that is 708 / 5
	 * = 141 pixels.
	 */
	public Drawable gethomeBgLeftDrawable() {
		BitmapDrawable bitmapDraw = (BitmapDrawable) mContext.getResources()
				.getDrawable(R.drawable.home_btn);
		int w = width * 2 / 5;
		return new BitmapDrawable(Utility.createImage(
				bitmapDraw.getBitmap(), w, 0));
	}

	/**
	 * Same as the left drawable but three fifths of the column width; with width 354 that is 1062
	 * / 5 = 212 pixels.
	 */
	public Drawable gethomeBgRightDrawable() {
		BitmapDrawable bitmapDraw = (BitmapDrawable) mContext.getResources()
				.getDrawable(R.drawable.home_btn);
		int w = width * 3 / 5;
		return new BitmapDrawable(Utility.createImage(
				bitmapDraw.getBitmap(), w, 0));
	}

	private void initWidget(View convertView, HodlerView mHodlerView) {
		mHodlerView.mDelegateImageView = (ImageView) convertView
				.findViewById(R.id.program_delegate_item);
		mHodlerView.mNumBtn = (Button) convertView
				.findViewById(R.id.program_delegate_num_item);
		mHodlerView.mButtonControl = (ImageView) convertView
				.findViewById(R.id.control_btn);
		mHodlerView.mImageViewFlay=(ImageView) convertView
				.findViewById(R.id.play_flag);
		mHodlerView.mChannelName = (TextView) convertView
				.findViewById(R.id.program_delegate_title_item);
		mHodlerView.mCurTime = (TextView) convertView
				.findViewById(R.id.program_delegate_cur_time_item);
		mHodlerView.mNextTime = (TextView) convertView
				.findViewById(R.id.program_delegate_next_time_item);
		mHodlerView.mCurTitle = (TextView) convertView
				.findViewById(R.id.program_delegate_cur_title_item);
		mHodlerView.mNextTitle = (TextView) convertView
				.findViewById(R.id.program_delegate_next_title_item);
		mHodlerView.mSeekBar = (ProgressBar) convertView
				.findViewById(R.id.seekBar);
		mHodlerView.mDetailsLl = (LinearLayout) convertView
				.findViewById(R.id.details);
		mHodlerView.mPlayFlag=( ImageView) convertView
				.findViewById(R.id.play_flag);
		mHodlerView.epgRl= (RelativeLayout) convertView
				.findViewById(R.id.epg_rl);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ChannelInfo channelInfo = getItem(position);
		HodlerView mHodlerView = null;
		if (convertView == null) {
			mHodlerView = new HodlerView();
			convertView = mInflater.inflate(
					R.layout.channel_program_listview_item, null);
			this.initWidget(convertView, mHodlerView);
			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}
		
		// The image view's tag holds the position it was last bound to. The icon reloads only when
		// a recycled row arrives for a different position, so redrawing the same row does not
		// fetch the image again.
		Integer cid = (Integer) mHodlerView.mDelegateImageView.getTag();
		if(cid==null || cid !=position){
			if(!Utility.isEmpty(channelInfo.getIcon())){
				ImageUtils.getInstance().showImage(channelInfo.getIcon(), mHodlerView.mDelegateImageView);
				
			}else{
				mHodlerView.mDelegateImageView.setImageResource(R.drawable.logo);
			}
		}
		
		// The tag is set after the check, so the next bind of this view compares against this
		// position.
		mHodlerView.mDelegateImageView.setTag(position);
		mHodlerView.mChannelName.setText(channelInfo.getName());
		String noTitile =mContext.getResources().getString(R.string.app_data_empty);
		String noTime =mContext.getResources().getString(R.string.no_time);
		int timecolor=mContext.getResources().getColor(R.color.channel_item_textview_light);
		int noTimecolor=mContext.getResources().getColor(R.color.channel_item_textview_dark);
		String currTitle = channelInfo.getCurrTitle();
		// Both branches set the text, color and size, because a recycled row would otherwise keep
		// the previous channel's styling.
		if (!Utility.isEmpty(currTitle)) {			
			mHodlerView.mCurTitle.setText(currTitle);
			mHodlerView.mCurTitle.setTextColor(timecolor);
			mHodlerView.mCurTitle.setTextSize(16);
		} else {
			mHodlerView.mCurTitle.setText(noTitile);
			mHodlerView.mCurTitle.setTextColor(noTimecolor);
			mHodlerView.mCurTitle.setTextSize(14);
		}
		String nextTitle = channelInfo.getNextTitle();
		if (!Utility.isEmpty(nextTitle)) {
			mHodlerView.mNextTitle.setText(nextTitle);
		} else {
			mHodlerView.mNextTitle.setText(noTitile);
		}
		// An empty formatted time falls back to the no_time placeholder string.
		String curTime = DateTools.formatNorDate(channelInfo.getCurrTime());
		if (!Utility.isEmpty(curTime)) {
			mHodlerView.mCurTime.setText(curTime);
		} else {
			mHodlerView.mCurTime.setText(noTime);
		}
		String nextTime = DateTools.formatNorDate(channelInfo.getNextTime());
		if (!Utility.isEmpty(nextTime)) {
			mHodlerView.mNextTime.setText(nextTime);
		} else {
			mHodlerView.mNextTime.setText(noTime);
		}

		// The percentage comes from the current program's start time and duration. Anything
		// outside 0..100 resets the bar to 0, so a recycled row never shows a stale or invalid
		// value.
		int proress = DateTools.proressValue(channelInfo.getCurrTime(),
				channelInfo.getCurrDuration());
		if (proress >= 0 && proress <= 100) {
			mHodlerView.mSeekBar.setProgress(proress);
		} else {
			mHodlerView.mSeekBar.setProgress(0);
		}
		int _control = channelInfo.getControl();
		mHodlerView.mNumBtn.setText(_control + "");
		//如果pid小于1 就不显示
		if(channelInfo.getPid()<1){
			mHodlerView.mSeekBar.setProgress(0);
			mHodlerView.mPlayFlag.setVisibility(View.GONE);
		}
		// mImageViewFlay and mPlayFlag are the same play_flag view, so this play-URL check sets
		// that view's final visibility.
		if(Utility.isEmpty(channelInfo.getAnd_play_url())){
			mHodlerView.mImageViewFlay.setVisibility(View.GONE);
		}else{
			mHodlerView.mImageViewFlay.setVisibility(View.VISIBLE);
		}
		// Listeners are rebound on every bind because a recycled view may now show a different
		// channel, and each listener captures its channel.
		binderListener(channelInfo, mHodlerView.mDetailsLl,
				mHodlerView.mButtonControl,mHodlerView.epgRl);
		binderLongListener(channelInfo,mHodlerView.mDetailsLl,
				mHodlerView.mButtonControl);
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	private class HodlerView {
		public ImageView mDelegateImageView;
		public ImageView mButtonControl;
		public TextView mChannelName;
		public TextView mCurTime;
		public TextView mNextTime;
		public TextView mCurTitle;
		public TextView mNextTitle;
		ProgressBar mSeekBar;
		public ImageView mImageViewFlay;
		public LinearLayout mDetailsLl;
		public RelativeLayout epgRl;
		public  Button mNumBtn;
		public ImageView mPlayFlag;
	}

	/**
	 * For each incoming channel, scans the adapter items for the first one with the same id and
	 * copies only the program fields (times, titles, duration, pid, epgId). Name, icon, control
	 * number and play URL stay as they were. The list is redrawn even when the input is empty.
	 */
	public void updateView(List<ChannelInfo> cInfos) {
		if (!Utility.isEmpty(cInfos)) {
			for (ChannelInfo channelInfo : cInfos) {
				int count = getCount();
				for (int i = 0; i < count; i++) {
					ChannelInfo cInfo = getItem(i);
					if (cInfo.getId() == channelInfo.getId()) {
						cInfo.setCurrDuration(channelInfo.getCurrDuration());
						cInfo.setCurrTime(channelInfo.getCurrTime());
						cInfo.setCurrTitle(channelInfo.getCurrTitle());
						cInfo.setNextTime(channelInfo.getNextTime());
						cInfo.setNextTitle(channelInfo.getNextTitle());
						cInfo.setPid(channelInfo.getPid());
						cInfo.setEpgId(channelInfo.getEpgId());
						break;
					}
				}
			}
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * A single ClickListener is shared by all the given views; it picks its action from the
	 * clicked view's id.
	 */
	public void binderListener(ChannelInfo info, View... views) {
		// 添加监听
		ClickListener click = new ClickListener(info);
		for (View view : views) {
			binderListener(info, view, click);
		}
	}

	public void binderListener(ChannelInfo info, View view, ClickListener listener) {
		view.setOnClickListener(listener);
	}
	
	public void binderLongListener(final ChannelInfo channelInfo, View... views){
		for(View view: views){
			binderLongListener(channelInfo, view);
		}
	}
	/**
	 * Returns true even for unmatched ids, so the long press is consumed and no click fires
	 * afterwards.
	 */
	public void binderLongListener(final ChannelInfo channelInfo, View view){
		view.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				switch (v.getId()) {
				case R.id.details:
				case R.id.control_btn:
					if(fragment instanceof HomeFragment){
						((HomeFragment)fragment).openLiveDialog(channelInfo);
					}
					break;
				}
				return true;
			}
		});
	}
	class ClickListener implements View.OnClickListener {
		ChannelInfo channelInfo;

		public ClickListener(ChannelInfo channelInfo) {
			this.channelInfo = channelInfo;
		}
		
		@Override
		public void onClick(View v) {
			Log.e("onClick", "onClick");
			switch (v.getId()) {
			case R.id.details:
				Utility.onEvent(mContext, "live_epg_down");
				// When MENULIMIT is positive, tapping the details area sends the remote-control
				// number instead of opening details.
				if(Contants.MENULIMIT >0){
					if (!Utility.isFastDoubleClick()) {
						controlClick(channelInfo);
					}
				}else{
					if (!Utility.isFastDoubleClick()) {
						DialogUtil mDialogUtil =new DialogUtil(mContext);
						boolean  isNewwork =mDialogUtil.isNetworkAvailable();
						if(isNewwork){
							//详情
							if (null != channelInfo && channelInfo.getPid() > 0) {
								StasManager.addActionLog(StasContants.MODULE_M_CHANNEL,
										"m_channel_detail",
										channelInfo.getName() + " " + channelInfo.getCurrTitle());
								Log.e("channelInfo", channelInfo + "");
								DataUtils.editToHome(0,mContext);
								((HomeFragment)fragment).addRecent(channelInfo);
								Intent _intent = new Intent(mContext,
										ChannelProgramDetailsActivity.class);
								// CLEAR_TOP brings an existing details activity in the task
								// forward and finishes any activities above it, instead of
								// stacking a second copy.
								_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								_intent.putExtra("channelId", channelInfo.getId());
								_intent.putExtra("channelProgramId",
										channelInfo.getPid());
								_intent.putExtra("channelName", channelInfo.getName());
								_intent.putExtra("channelIcon", channelInfo.getIcon());
								_intent.putExtra("channelProgramTime",
										channelInfo.getCurrTime());
								_intent.putExtra("channelProgramName",
										channelInfo.getCurrTitle());
								_intent.putExtra("channelRemoteControlNumber",
										channelInfo.getControl() + "");
								Log.i(TAG, "info:" + channelInfo);
								mContext.startActivity(_intent);
							} else {
								UiUtility.showToast(mContext, mContext.getResources().getString(R.string.no_program_details));
							}
						}else{
							UiUtility.showToast(mContext, mContext.getResources().getString(R.string.network_except));
						}
					}
				}
				break;
			case R.id.control_btn:
				Utility.onEvent(mContext, "live_epg_up");
				if (!Utility.isFastDoubleClick()) {
					controlClick(channelInfo);
				}
				break;
			// Opens the channel's program list. It also stores channelId in ContextData, so the id
			// is available outside the intent extras.
			case R.id.epg_rl:
				if (!Utility.isFastDoubleClick()) {
					StasManager.addActionLog(StasContants.MODULE_M_CHANNEL,
					"m_channel_epg",
					channelInfo.getName() + " "+ channelInfo.getCurrTitle());
					// 预告
					Intent _intent = new Intent(mContext,
							ChannelProgramListActivity.class);
					_intent.putExtra(
							"channelId",
							channelInfo.getId());
					_intent.putExtra("channelName",
							channelInfo.getName());
					ContextData.instanceContextData(mContext)
							.addBusinessData(
									"channelId",
									channelInfo.getId());
					mContext.startActivity(_intent);
				}
				break;
			}
		}
	}
	/**
	 * The status text shown while switching channels. controlClick resets it per channel, and the
	 * handler appends each digit to it.
	 */
	private   String   changeChannel="正在换台      ";
	// 按键控制
	private void controlClick(final ChannelInfo channelInfo) {
		if(fragment instanceof HomeFragment){
			if (null != channelInfo) {
				new Thread() {
					@Override
					public void run() {
						StasManager.addActionLog(StasContants.MODULE_M_CHANNEL,
								"m_channel_ctrl",
								channelInfo.getName() + " "
										+ channelInfo.getCurrTitle());
						changeChannel="正在切换到"+channelInfo.getName()+"   ";
						// The channel is added to the recent list only when this call reports that
						// the number was sent.
						if(RemoteControlUtil.isSendNumber(mContext, 
								channelInfo.getControl(),mHandler)){
							// 添加最近点击
							((HomeFragment)fragment).addRecent(channelInfo);						
						}
						// Pending what-0 messages are dropped before a fresh 0 is queued. The -1
						// queued after sending finishes hides the number display.
						mHandler.removeMessages(0);
						mHandler.sendEmptyMessage(0);
						mHandler.sendEmptyMessage(-1);
						}
				}.start();
			} else {
				// Casts the context to HomeActivity, so this branch requires the adapter to live
				// in that activity.
				UiUtility.showToast((HomeActivity)mContext, "没有遥控数据");
			}
		}
	}
	
	/**
	 * Created with the no-argument Handler constructor, so it runs on the looper of the thread
	 * that built the adapter. That lets the sending thread update ShowCtrNum safely from the main
	 * thread.
	 */
	private  Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
	
			case 1:
				Log.d("ChannelAdapter", "ShowCtrNum:"+String.valueOf(ShowCtrNum));
				if(!Utility.isEmpty(ShowCtrNum)){
					if(ShowCtrNum.getVisibility()!=View.VISIBLE){
						ShowCtrNum.setVisibility(View.VISIBLE);
					}
					 // Each what-1 message appends its arg1 digit. For a channel named X, digits 1
					 // then 5 turn the text into the prefix for X followed by "15".
					 changeChannel+=msg.arg1;// 发送数字
					ShowCtrNum.setText(changeChannel);
				}
				break;
			case -1:
				if(!Utility.isEmpty(ShowCtrNum)){
					ShowCtrNum.setVisibility(View.GONE);
					}
				break;
			default:
				break;
			}
		};
	};
	
	public  void  setTextView(TextView tv){
		ShowCtrNum=tv;
		
	}
}
