/*
 * Fills the program-details header of an Activity's layout from a ProgramDetails object. It picks
 * one of three header containers, depending on whether the first program image is horizontal,
 * vertical or absent, and sizes the image area to the screen width. The two-argument constructor
 * reads channel id, program name and play time from ContextData business data. setProgramDetails
 * then finds the live URL for that channel, shows the broadcast day and time, and may start a
 * Timer that posts progress percentages to the caller's Handler each second. The play button opens
 * MediaPlayerActivity or a PlayThread, and releaseBitmap cancels the timer and recycles the last
 * loaded bitmap.
 */
package com.briralor.live.services.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.activity.MediaPlayerActivity;
import com.briralor.live.cache.ContextData;
import com.briralor.live.entities.Image;
import com.briralor.live.entities.PgmExts;
import com.briralor.live.entities.PgmInfo;
import com.briralor.live.entities.ProgramChannel;
import com.briralor.live.entities.ProgramDetails;
import com.briralor.live.entities.Videos;
import com.briralor.live.entities.Week;
import com.briralor.live.utils.BitmapTools;
import com.briralor.live.utils.DateTools;
import com.briralor.live.utils.ImgLoader;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 节目详情处理类
 * 
 */
public class ProgramTopInfo {
	
	/**
	 * Alternative header containers: first for a horizontal image, second for a vertical image,
	 * third for no image. The show* methods make exactly one of them visible.
	 */
	private LinearLayout firstLinearLayout;
	
	private RelativeLayout secondLinearLayout, thirdLinearLayout;
	
	private TextView mChannelName, mProgramName, noimgChannelName,
			noimgProgramName;
	private ImageView mProgramImageHorizontal, mProgramImageVertical;
	private FrameLayout mProgramDetailsToplogo;
	
	/**
	 * Message code posted to mHandler by timerTask; arg1 carries the elapsed percentage, 0 to 100.
	 */
	public static final int typeUpdateProgress = 12; // 更新滚动条
	private Timer mTimer = new Timer();
	/**
	 * When true, initProgramDetails does not start the timer. It is set by the one-argument
	 * constructor and after a successful schedule.
	 */
	private boolean mTtimerStarting = false;
	private ProgressBar mSeekBar;
	private Activity mContext;
	private com.briralor.live.cache.ContextData mContextData;
	private ImgLoader mImgLoader; // 图片加载器
	
	private ImageView mWeiboImg, mTransmit;
	private Bitmap mBitmap;
	
	private ProgramDetails mProgramDetails;
	
	private android.widget.LinearLayout.LayoutParams layoutParams;
	
	/**
	 * Screen width in pixels; height is derived from it in getWidthAndHeight.
	 */
	private int defaultWidth;
	
	private int height;

	private String url = null, programName, playTime;

	String channelName;

	/**
	 * Channel id compared with ProgramChannel.getCid() to choose the live URL; it stays 0 when no
	 * id was stored.
	 */
	private int cId;

	private Handler mHandler;
	
	private TextView show_playtime;
	
	/**
	 * Used without a caller Handler: the progress bar is hidden and mTtimerStarting is preset so
	 * the timer never starts.
	 */
	public ProgramTopInfo(Activity context) {
		init(context);
		mHandler = new Handler();
		mSeekBar.setVisibility(View.GONE);
		mTtimerStarting = true;
	}
	
	public ProgramTopInfo(Activity context, Handler mHandlerTmp) {
		mHandler = mHandlerTmp;
		init(context);

		// The stored channel id may be an Integer or a String; a non-numeric String makes
		// Integer.parseInt throw NumberFormatException.
		Object _connId = ContextData.instanceContextData(context).getBusinessData("channelId");
		if (!Utility.isEmpty(_connId)) {
			if (_connId instanceof Integer) {
				this.cId = (Integer) _connId;
			} else if (_connId instanceof String) {
				this.cId = Integer.parseInt((String) _connId);
			}
		}
		programName = (String) ContextData.instanceContextData(context).getBusinessData("channelProgramName");
		playTime = (String) ContextData.instanceContextData(context).getBusinessData("channelProgramTime");
	}
	
	private void init(Activity context) {
		mContext = context;
		mContextData = ContextData.instanceContextData(mContext);
		mImgLoader = new ImgLoader(mContext);

		getWidthAndHeight(mContext);

		firstLinearLayout = (LinearLayout) mContext
				.findViewById(R.id.first_ll);
		secondLinearLayout = (RelativeLayout) mContext
				.findViewById(R.id.second_ll);
		thirdLinearLayout = (RelativeLayout) mContext
				.findViewById(R.id.third_ll);
		noimgChannelName = (TextView) mContext
				.findViewById(R.id.noimg_channel_name);
		noimgProgramName = (TextView) mContext
				.findViewById(R.id.noimg_program_name);
		mProgramImageVertical = (ImageView) mContext
				.findViewById(R.id.program_details_vertical);
		mProgramImageHorizontal = (ImageView) mContext
				.findViewById(R.id.program_details_horizontal);
		mProgramDetailsToplogo = (FrameLayout) mContext
				.findViewById(R.id.program_details_top_logo);

		// 竖图
		mChannelName = (TextView) mContext.findViewById(R.id.channel_name);
		mProgramName = (TextView) mContext.findViewById(R.id.program_name);
		mSeekBar = (ProgressBar) mContext.findViewById(R.id.seekBar);

		mWeiboImg = (ImageView) mContext.findViewById(R.id.weibo_img);
		mWeiboImg.setOnClickListener(mOnClickListener);

		mTransmit = (ImageView) mContext.findViewById(R.id.transmit);
		mTransmit.setOnClickListener(mOnClickListener);
		
		show_playtime = (TextView) mContext.findViewById(R.id.show_playtime);
	}
	
	/**
	 * Each call re-runs initProgramDetails; once the timer has started, later calls do not
	 * reschedule it.
	 */
	public void setProgramDetails(ProgramDetails programDetails) {
		mProgramDetails = programDetails;
		initProgramDetails();
	}
	
	private void playForLanmuVersion() {
		// Window length defaults to one hour; a duration is given in seconds and converted to
		// milliseconds.
		long playLength = 60*60*1000, playTime = 0;
		if(!Utility.isEmpty(mProgramDetails.getPlayDuration())) {
			playLength = mProgramDetails.getPlayDuration()*1000;
		}
		playTime = DateTools.getDayTimeByString(mProgramDetails.getBroadcastTime());
		
		long now = DateTools.getCurrentTime();
		
		// Both bounds are exclusive. For example, broadcast 20:00 with duration 1800 gives a live
		// window from 20:00 to 20:30, and a tap at 20:10 opens the player on the live URL.
		if(playTime<now && now<playTime + playLength) {
			if (!Utility.isEmpty(url)) {
				Intent intent = new Intent(mContext, MediaPlayerActivity.class);
				intent.putExtra("url", url);
				PgmExts mPgmExts = mProgramDetails.getPgmExts();
				if(mPgmExts!=null) {
					intent.putExtra("EPISODES", mPgmExts.getPgm_ep());
				}
				intent.putExtra("PROGRAM_NAME", mProgramDetails.getProgramName());
				intent.putExtra("channelName", channelName);
				intent.putExtra("ENTRY", true );
				mContext.startActivity(intent);
			}
		} else {
			// Outside the live window, playback needs details, extensions, a first PgmInfo with a
			// non-empty video list, and a URL. Any missing level shows the same "no play address"
			// toast.
			if (!Utility.isEmpty(mProgramDetails)) {
				String programName = mProgramDetails.getProgramName();
				List<Videos> mVideos = null;
				PgmExts mPgmExts = mProgramDetails.getPgmExts();
				if (!Utility.isEmpty(mPgmExts)) {
					int type = mPgmExts.getType();
					ArrayList<PgmInfo> pgmInfos = mPgmExts.getPgmInfo();
					if (!Utility.isEmpty(pgmInfos)) {
						mVideos = pgmInfos.get(0).getVideosFrom();
						int vid = pgmInfos.get(0).getVid();
						String episodes = pgmInfos.get(0).getEpisode();
						if (!Utility.isEmpty(mVideos)) {
							Videos video = mVideos.get(0);
							if (!Utility.isEmpty(video)) {
								if (!Utility.isEmpty(url)) {
									// The thread receives the live URL together with the first
									// PgmInfo's vid and episode and the extension type.
									new PlayThread(mContext, url, vid, false, programName, episodes, type).start();
								} else {
									Toast.makeText(mContext, "没有播放地址", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(mContext, "没有播放地址", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(mContext, "没有播放地址", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(mContext, "没有播放地址", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mContext, "没有播放地址", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, "没有播放地址", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private void initProgramDetails() {
		if (!Utility.isEmpty(mProgramDetails)) {
			if (!Utility.isEmpty(mProgramDetails.getBroadcastTime())) {
				// The broadcast time is parsed to a Date only to find its weekday label.
				Date date = new Date(DateTools.getDayTimeByString(mProgramDetails.getBroadcastTime()));
				Week week = new Week(date);
				String dayOfWeek = Utility.getChinaWeekDay(mContext, week.getDayOfWeek(date));
				// Takes characters 5 to 15, so a broadcast string shorter than 16 characters
				// throws StringIndexOutOfBoundsException.
				String playtime = mProgramDetails.getBroadcastTime().substring(5, 16);
				show_playtime.setText(dayOfWeek +"\n"+ playtime);
			}

			List<ProgramChannel> listChannel = mProgramDetails.getChannelInfo();
			if (!Utility.isEmpty(listChannel)) {
				// The first channel whose id matches wins. url is not reset beforehand, so without
				// a match it keeps any value from an earlier call.
				for (ProgramChannel programChannel : listChannel) {
					if (cId == programChannel.getCid()) {
						url = programChannel.getLiveUrl();
						break;
					}
				}
			}
			// The play button is only ever made visible here, never hidden.
			if(!Utility.isEmpty(url)) {
				mTransmit.setVisibility(View.VISIBLE);
			}
			channelName = !Utility.isEmpty(mContextData.getBusinessData("channelName")) ? (String) mContextData
					.getBusinessData("channelName") : "";
			List<Image> listImages = mProgramDetails.getProgramImages();
			
			if (Utility.isEmpty(listImages)) {
				showNotImg();
				// In the no-image and vertical cases the texts come from the constructor's
				// business data, not from mProgramDetails.
				noimgChannelName.setText(getCurrentProgramPlayTime(playTime));
				noimgProgramName.setText(programName);
			} else {
				if (!Utility.isEmpty(listImages)) {
				Image image = listImages.get(0);
				int imgTag = image.getImgTag();
				// An imgTag other than 0 or 1 leaves the container visibility unchanged and loads
				// no image.
				if (imgTag == 0) {
					showHorizontaImg();
					loadHorizontalImage(image);
				} else if (imgTag == 1) {
					showVerticalImg();
					mChannelName.setText(getCurrentProgramPlayTime(playTime));
					mProgramName.setText(programName);
					loadVerticalImage(image);
				}
			}
			}
			// Progress tracking starts only for the two-argument constructor and only once.
			if (!mTtimerStarting) {
				startTimer();
			}
		}

	}

	/**
	 * 加载横图
	 */
	private void loadHorizontalImage(Image horizontalImage) {
		asyncImageLoader(horizontalImage.getImgUrl(), mProgramImageHorizontal,
				R.drawable.program_datails_logo_horizontal);
	}
	
	private void loadVerticalImage(Image verticalImage) {

		// The frame gets a fixed size of width by width*267/640, the same ratio as height. A
		// 1080-pixel screen gives 1080 by 450.
		layoutParams = new android.widget.LinearLayout.LayoutParams(
				defaultWidth, (defaultWidth * 267 / 640));
		layoutParams.gravity = Gravity.CENTER;
		mProgramDetailsToplogo.setLayoutParams(layoutParams);
		mImgLoader.loadImgNoZoom(verticalImage.getImgUrl(), mProgramImageVertical,
				new ImgLoader.ImgCallback() {
			
			@Override
			public void refresh(Object obj, Bitmap bitmap) {
				if (bitmap != null) {
					// The bitmap is kept in mBitmap so releaseBitmap can recycle it.
					mBitmap = BitmapTools.resizeImage(bitmap, 0, height);
					((ImageView) obj).setImageBitmap(mBitmap);
				}
			}
		});
	}
	
	/**
	 * Also used for the horizontal image. The frame height follows the bitmap's aspect ratio so
	 * the image fills the screen width.
	 */
	public void asyncImageLoader(String imgUrl, final View imageView,
			final int imgDrawable) {
		mImgLoader.loadImgNoZoom(imgUrl, imageView, new ImgLoader.ImgCallback() {
			@Override
			public void refresh(Object obj, Bitmap bitmap) {
				if (bitmap != null) {
					try {
						mBitmap = bitmap;
						ImageView iv = ((ImageView) obj);
						// 原图片宽高
						int wb = mBitmap.getWidth();
						int hb = mBitmap.getHeight();
						// 直接计算宽度的比例
						float rate = defaultWidth / (float) wb;
						mProgramDetailsToplogo
								.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
										defaultWidth, (int) (hb * rate)));
						iv.setImageBitmap(mBitmap);
						
					} catch (Exception e) {
						((ImageView) obj).setBackgroundResource(imgDrawable);
					}
				}
			}
		});
	}
	
	private void showHorizontaImg() {
		Utility.showView(firstLinearLayout);
		Utility.goneView(secondLinearLayout);
		Utility.goneView(thirdLinearLayout);
	}

	private void showVerticalImg() {
		Utility.goneView(firstLinearLayout);
		Utility.showView(secondLinearLayout);
		Utility.goneView(thirdLinearLayout);
	}

	private void showNotImg() {
		Utility.goneView(firstLinearLayout);
		Utility.goneView(secondLinearLayout);
		Utility.showView(thirdLinearLayout);
	}

	private void startTimer() {
		// The bar is hidden when duration or broadcast time is missing, or when now is outside the
		// broadcast window.
		if ((Utility.isEmpty(mProgramDetails.getPlayDuration())) || (Utility.isEmpty(mProgramDetails.getBroadcastTime()))) {
			Utility.goneView(mSeekBar);
		} else {
			long playLength = mProgramDetails.getPlayDuration() * 1000;
			long playTime = DateTools.getDayTimeByString(mProgramDetails.getBroadcastTime());
			long now = DateTools.getCurrentTime();
			if (now > playLength + playTime || now < playTime) {
				Utility.goneView(mSeekBar);
			} else {
				// A cancelled Timer cannot schedule again, so the old one is cancelled and
				// replaced before scheduling.
				mTimer.cancel();
				mTimer = new Timer();
				// First run after 100 ms, then every 1000 ms.
				mTimer.schedule(timerTask, 100, 1000);
				mTtimerStarting = true;
			}
		}
	}
	
	private TimerTask timerTask = new TimerTask() {
		
		@Override
		public void run() {
			// The timer ends with the screen that shows the bar.
			if (mContext.isFinishing()) {
				mTimer.cancel();
				return;
			}
			long percent = getplayPercent() ;
			// Dropping any still-queued update leaves only the newest percentage pending on the
			// Handler.
			mHandler.removeMessages(ProgramTopInfo.typeUpdateProgress);
			Message message = mHandler.obtainMessage(ProgramTopInfo.typeUpdateProgress);
			message.what = ProgramTopInfo.typeUpdateProgress;
			message.arg1 = (int)percent;
			mHandler.sendMessage(message);
		}
	};
	
	/**
	 * Example: broadcast 20:00, duration 1800 s, now 20:12 gives 720000*100/1800000 = 40. Without
	 * details, playTime stays 0 and the window of one hour from epoch has passed, so the result is
	 * 100.
	 */
	private long getplayPercent() {
		long playLength = 3600000;
		long playTime = 0;
		if (Utility.isEmpty(mProgramDetails)) {
			;
		} else {
			if(!Utility.isEmpty(mProgramDetails.getPlayDuration())) {
				playLength = mProgramDetails.getPlayDuration()*1000;
			}
			playTime = DateTools.getDayTimeByString(mProgramDetails.getBroadcastTime());
		}
		
		long now = DateTools.getCurrentTime();
		
		long percent = 0;
		if (now > playLength + playTime) {
			percent = 100;
		} else if (now < playTime) {
			percent = 0;
		} else {
			long currentPlayTime = now - playTime;
			percent = currentPlayTime*100/playLength;
			// Integer division cannot exceed 100 inside the window, but the clamp bounds the
			// result anyway.
			if (percent > 100) {
				percent =100;
			}
		}
		return percent;
	}
	
	/**
	 * Only the transmit button is handled. When APP_VERSION is 30, the live-window check in
	 * playForLanmuVersion runs first; otherwise the player opens directly when a URL exists.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.transmit:
				if(Contants.APP_VERSION == 30) {
					playForLanmuVersion();
				} else {
					if (!Utility.isEmpty(url)) {
						intent = new Intent(mContext, MediaPlayerActivity.class);
						intent.putExtra("url", url);
						PgmExts mPgmExts = mProgramDetails.getPgmExts();
						if(mPgmExts!=null) {
							intent.putExtra("EPISODES", mPgmExts.getPgm_ep());
						}
						intent.putExtra("PROGRAM_NAME", mProgramDetails.getProgramName());
						intent.putExtra("channelName", channelName);
						intent.putExtra("ENTRY", true );
						mContext.startActivity(intent);
					}
				}
				break;
			}
		}
	};
	
	public void getWidthAndHeight(Context context) {
		// Reads from mContext rather than the parameter, so it must run after init has set
		// mContext.
		defaultWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		// Integer arithmetic: 1080 * 267 / 640 = 450.
		height = (defaultWidth * 267 / 640);
Log.i("wave", "change before: width:"+defaultWidth+" height:"+height);
	}
	
	private String getCurrentProgramPlayTime(String playtime) {
		// Returns characters 10 to 15 of the stored play time, or an empty string when it is
		// empty.
		return Utility.isEmpty(playtime) ? "" : playtime.substring(10, 16);
	}
	
	/**
	 * Cancels the timer and recycles the bitmap most recently kept by either image callback.
	 */
	public void releaseBitmap() {
		mTimer.cancel();
		if(mBitmap != null) 
			mBitmap.recycle();
	}
}
