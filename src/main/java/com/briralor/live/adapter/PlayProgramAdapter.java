/*
 * Binds a list of ChannelInfo entries into a three-column grid of cells. Each cell shows the
 * current programme title, start time, progress, channel icon, poster and HD/playable markers.
 * init sizes every cell once from the screen width, and getView reuses that size. Tapping a cell
 * flashes a pressed overlay for two seconds, then either opens the channel details screen or, on a
 * background thread, sends the channel's remote-control number. The shared mHandler shows and
 * hides the prompt TextView on the thread that built the adapter. updateData swaps in a new list
 * and redraws.
 */
package com.briralor.live.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.activity.ChannelProgramDetailsActivity;
import com.briralor.live.activity.HomeActivity;
import com.briralor.live.cache.ContextData;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.entities.ChannleNowPlay;
import com.briralor.live.http.ChannelInfoBusinessManage;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.briralor.live.services.bluetooth.RemoteControlUtil;
import com.briralor.live.statistics.StasContants;
import com.briralor.live.statistics.StasManager;
import com.briralor.live.utils.BitmapTools;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.DateTools;
import com.briralor.live.utils.DialogUtil;
import com.briralor.live.utils.ImageUtils;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.briralor.live.utils.impl.RequestImageBitmap;
import com.briralor.live.utils.impl.SdcWithReadWrite;

import java.util.List;

/**
 * 首页各种风格 和台风格的gridview适配器
 */
@SuppressLint("CutPasteId")
public class PlayProgramAdapter extends BaseAdapter {

	private static final String TAG = PlayProgramAdapter.class.getSimpleName();
	private final int PROGRESS_MAX = 100;
	private Fragment mFragment;
	private int mTagId;
	/**
	 * Stays null after the one-argument constructor; getCount, getItem and getItemId read it
	 * directly, so updateData must supply a list before the adapter is attached.
	 */
	private List<ChannelInfo> channels;
	ChannelInfoBusinessManage mChannelInfoManage;
	private LayoutInflater mInflater;
	private Context mContext;

	/**
	 * 每个条目的宽高（屏幕宽度分三列）
	 */
	private int width;
	/**
	 * Cell height, derived from width by the ratio of the 300 and 225 dip values, so cells are
	 * taller than wide.
	 */
	private int height;
	private final char[] mLock = new char[2];
	RequestImageBitmap mRequestImageBitmap;
	private RequestImageBitmap mChannelRequestImageBitmap;

	public PlayProgramAdapter(Context context) {
		init(context, null);
	}

	public PlayProgramAdapter(Context context, List<ChannelInfo> channels,
			int tagId, Fragment fragment) {
		this.channels = channels;
		init(context, fragment);
		mTagId = tagId;
	}

	public PlayProgramAdapter(Context context, List<ChannelInfo> channels,
			Fragment fragment) {
		this.channels = channels;
		init(context, fragment);
	}

	private void init(Context context, Fragment fragment) {
		mInflater = LayoutInflater.from(context);
		mFragment = fragment;
		mContext = context;
		// The prompt view is taken from the host only when it is a HomeActivity; other hosts must
		// call setTextView, and the handler checks the view before touching it.
		if (mContext instanceof HomeActivity) {
			ShowCtrNum = ((HomeActivity) mContext).getPromptText();
		}

		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();

		// Screen width minus an 18-dip gutter, split into three columns; for example, a 1080-pixel
		// screen with a 54-pixel gutter gives (1080 - 54) / 3 = 342.
		width = (dm.widthPixels - Utility.dip2px(mContext, 18)) / 3;

		// Multiplying before dividing keeps integer precision: with the two dip values at 900 and
		// 675, width 342 gives 342 * 900 / 675 = 456.
		height = (width * Utility.dip2px(mContext, 300) / Utility.dip2px(
				mContext, 225));
		int iconSize = (int) mContext.getResources().getDimension(R.dimen.channel_icon_size);
		mChannelInfoManage = new ChannelInfoBusinessManageImpl(mContext);
		// Loader for channel icons, scaled to the channel_icon_size square, with the logo drawable
		// resized to that square as its fallback bitmap.
		mChannelRequestImageBitmap = new RequestImageBitmap(
				SdcWithReadWrite.EnumImageType.Channel, new RequestImageBitmap.ImageViweDefaultBitmap() {
			
			@Override
			public Bitmap getDefaultBitmap() {
				Bitmap bitmap = ImageUtils.readBitMap(mContext,
						R.drawable.logo);
				bitmap = BitmapTools.resizeImageZoom(bitmap, iconSize,
						iconSize);
				return bitmap;
			}
		});
		mChannelRequestImageBitmap.setWidthAndHeight(iconSize, iconSize);
		// Loader for cell-sized images with no fallback bitmap and zoom turned off.
		mRequestImageBitmap = new RequestImageBitmap(
				SdcWithReadWrite.EnumImageType.Face, new RequestImageBitmap.ImageViweDefaultBitmap() {

			@Override
			public Bitmap getDefaultBitmap() {

				return null;
			}
		});
		mRequestImageBitmap.setWidthAndHeight(width, height);
		mRequestImageBitmap.setZoom(false);
	}

	private void initWidget(View convertView, HodlerView hodlerView) {
		hodlerView.mImageView = (ImageView) convertView
				.findViewById(R.id.play_programClassify_item_image);
		hodlerView.mChannelIconImageView = (ImageView) convertView
				.findViewById(R.id.program_delegate_item);
		hodlerView.mProgramStarTimrTextView = (TextView) convertView
				.findViewById(R.id.play_programClassify_item_linear_one_text);
		hodlerView.mProgramNameTextView = (TextView) convertView
				.findViewById(R.id.program_delegate_title_item);
		hodlerView.mControlLinearLayout = (LinearLayout) convertView
				.findViewById(R.id.play_programClassify_item_linear_two);
		hodlerView.mRelativeLayout = (RelativeLayout) convertView
				.findViewById(R.id.program_delegate_relativelayout);
		hodlerView.mProgressBar = (ProgressBar) convertView
				.findViewById(R.id.seekBar);
		hodlerView.mTextViewHd = (ImageView) convertView
				.findViewById(R.id.play_hd);
		hodlerView.mImageViewPlay = (ImageView) convertView
				.findViewById(R.id.play_flag);
		hodlerView.top = (RelativeLayout) convertView.findViewById(R.id.top);
		hodlerView.bottom = (RelativeLayout) convertView
				.findViewById(R.id.bottom);
		hodlerView.bg = convertView.findViewById(R.id.press);
		hodlerView.top1 = convertView.findViewById(R.id.top1);
		hodlerView.bottom1 = convertView.findViewById(R.id.bottom1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ChannelInfo channelInfo = (ChannelInfo) getItem(position);

		HodlerView mHodlerView = null;
		// A new cell gets a holder stored in its tag; recycled cells reuse that holder instead of
		// searching the view tree again.
		if (convertView == null) {
			mHodlerView = new HodlerView();
			convertView = mInflater.inflate(
					R.layout.channel_program_style_gridview_item, null);
			// Inflating with a null root leaves the view without layout params, so grid params are
			// set here: cell height plus 30 dip for the text row.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.WRAP_CONTENT, height
							+ Utility.dip2px(mContext, 30)));
			initWidget(convertView, mHodlerView);
			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}


		// Progress comes from the current programme's start time and duration and feeds the bar
		// below.
		int pro = DateTools.proressValue(channelInfo.getCurrTime(),channelInfo.getCurrDuration());
		// Falls back to the channel name when the current programme title is empty.
		mHodlerView.mProgramNameTextView
				.setText(Utility.isEmpty(channelInfo.getCurrTitle()) ? channelInfo
						.getName() : channelInfo.getCurrTitle());
		mHodlerView.mProgramStarTimrTextView.setText(DateTools.getDateFormatString(channelInfo
				.getCurrTime()));
		


		mHodlerView.mProgressBar.setProgress(pro);

		ImageUtils.getInstance().showImage(channelInfo.getIcon(),
				mHodlerView.mChannelIconImageView);

		List<ChannleNowPlay> mChannleNowPlays = channelInfo
				.getChannleNowPlays();

		// Uses the style image of the first now-playing entry. A blank image or an empty list
		// falls back to the bundled poster, so every branch sets an image and a recycled cell
		// never keeps an earlier poster.
		if ((!Utility.isEmpty(mChannleNowPlays))) {

			ChannleNowPlay mChannleNowPlay = mChannleNowPlays.get(0);
			if (mChannleNowPlay.getStyleImg() == null
					|| mChannleNowPlay.getStyleImg().trim().length() == 0) {
				Bitmap bitmap = ImageUtils.readBitMap(mContext, R.drawable.poster);
                mHodlerView.mImageView.setImageBitmap(bitmap); 
			}else
			{
				ImageUtils.getInstance().showImage(mChannleNowPlay.getStyleImg(),
						mHodlerView.mImageView);
			}
		
		} else {
			Bitmap bitmap = ImageUtils.readBitMap(mContext, R.drawable.poster);
             mHodlerView.mImageView.setImageBitmap(bitmap);
		}
		// The play marker shows only when the channel has an Android play URL; both branches set
		// visibility because cells are recycled.
		if(Utility.isEmpty(channelInfo.getAnd_play_url())){
			mHodlerView.mImageViewPlay.setVisibility(View.GONE);
		}else{
			mHodlerView.mImageViewPlay.setVisibility(View.VISIBLE);
		}

		if (channelInfo.isHd()) {
			mHodlerView.mTextViewHd.setVisibility(View.VISIBLE);
		} else {
			mHodlerView.mTextViewHd.setVisibility(View.GONE);
		}
		// Listeners are rebound on every bind so they capture this position's ChannelInfo rather
		// than whichever channel first used the recycled view.
		binderListener(mHodlerView.bg, channelInfo, mHodlerView.top1,
				mHodlerView.bottom1);

		return convertView;
	}

	/**
	 * 点击事件监听器
	 * 
	 * @param bg
	 * @param channelInfo
	 * @param views
	 */
	public void binderListener(final View bg, final ChannelInfo channelInfo, View... views) {
		// Gives each view the same click behaviour and pressed overlay.
		for (View v : views) {
			bind(bg, channelInfo, v);
		}
	}

	public void binderLongListener(ChannelInfo channelInfo, View... views) {
		for (View v : views) {
			binderLongListener(channelInfo, v);
		}
	}

	/**
	 * Returning true marks the long press as handled, so the view does not also deliver a click.
	 */
	public void binderLongListener(final ChannelInfo channelInfo, View view) {
		view.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {

				int id = v.getId();
				return true;
			}
		});
	}

	/**
	 * The overlay shows at once and is hidden 2000 ms later through the view's queue. A tap on
	 * bottom1 opens details; any other bound view, such as top1, goes to controlClick.
	 */
	public void bind(final View bg, final ChannelInfo channelInfo, View view) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bg.setVisibility(View.VISIBLE);
				view.postDelayed(new Runnable() {

					@Override
					public void run() {
						bg.setVisibility(View.GONE);

					}
				}, 2000);
				if (v.getId() == R.id.bottom1) {
					enterChannelDetails(channelInfo);
				} else {
					controlClick(channelInfo);
				}

			}

		});// 点击控制
	}

	/**
	 * 进入电视台详情
	 * 
	 * @param channelInfo
	 */
	private void enterChannelDetails(final ChannelInfo channelInfo) {

		// Logged before the network check, so offline taps are counted too.
		StasManager.addActionLog(StasContants.MODULE_M_PROGRAM,
				"m_program_epg", channelInfo.getName() + " "
						+ channelInfo.getCurrTitle());
		boolean isNewwork = new DialogUtil(mContext).isNetworkAvailable();
		if (isNewwork) {

			// Details need a positive programme id; otherwise only a toast is shown.
			if (channelInfo != null && channelInfo.getPid() > 0) {
				DataUtils.editToHome(0, mContext);

				// 保存到最近收看
				mChannelInfoManage.changeRecent(channelInfo);

				Intent _intent = new Intent(mContext,
						ChannelProgramDetailsActivity.class);
				// CLEAR_TOP brings an existing details screen forward, clearing what is above it,
				// instead of stacking another copy.
				_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				_intent.putExtra("channelId", channelInfo.getId());
				_intent.putExtra("channelName", channelInfo.getName());
				_intent.putExtra("channelIcon", channelInfo.getIcon());
				_intent.putExtra("channelProgramId", channelInfo.getPid());
				_intent.putExtra("channelProgramTime",
						channelInfo.getCurrTime());
				_intent.putExtra("channelProgramName",
						channelInfo.getCurrTitle());
				// The control number is passed as a string built by concatenation.
				_intent.putExtra("channelRemoteControlNumber", ""
						+ channelInfo.getControl());
				ContextData.instanceContextData(mContext).addBusinessData(
						"channelName", channelInfo.getName());

				Log.i(TAG, "info:" + channelInfo);
				mContext.startActivity(_intent);
			} else {
				UiUtility.showToast(
						mContext,
						mContext.getResources().getString(
								R.string.no_program_details));
			}
		} else {
			UiUtility.showToast(mContext, mContext.getResources().getString(R.string.network_except));
		}

	}

	/**
	 * 遥控换台，或进入详情
	 * 
	 * @param channelInfo
	 */
	private void controlClick(final ChannelInfo channelInfo) {
		// When channelInfo is null the toast casts the context to HomeActivity, so this path
		// requires a HomeActivity host.
		if (channelInfo != null) {
			// Logging and sending run off the UI thread; view changes reach the UI through
			// mHandler.
			new Thread() {
				public void run() {
					super.run();
					StasManager.addActionLog(StasContants.MODULE_M_PROGRAM,
							"m_program_ctrl", channelInfo.getName() + " "
									+ channelInfo.getCurrTitle());
					// A positive MENULIMIT sends every control tap to the details screen instead
					// of changing channel.
					if (Contants.MENULIMIT > 0) {
						enterChannelDetails(channelInfo);
					} else {
						// Resets the prompt prefix on each tap; later what = 1 messages append
						// digits to it.
						changeChannel = "正在切换到" + channelInfo.getName()
								+ "   ";
						// The channel is saved to the recent list only when isSendNumber returns
						// true.
						if (RemoteControlUtil.isSendNumber(mContext,
								channelInfo.getControl(), mHandler)) {
							// 保存到最近收看
							mChannelInfoManage.changeRecent(channelInfo);
						}
						mHandler.removeMessages(0);
						mHandler.sendEmptyMessage(0);
						// Queues the hide (what = -1) after anything already in the handler queue.
						mHandler.sendEmptyMessage(-1);
					}
				};

			}.start();
		} else {
			UiUtility.showToast((HomeActivity) mContext, "没有遥控数据");
		}
	}

	@Override
	public int getCount() {
		return channels.size();
	}

	@Override
	public Object getItem(int position) {
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the channel id, not the position.
		return channels.get(position).getId();
	}

	/**
	 * Stores the given list reference as is, then redraws.
	 */
	public void updateData(List<ChannelInfo> result) {
		this.channels = result;
		notifyDataSetChanged();
	}

	private class HodlerView {
		View top1;
		View bottom1;
		ImageView mImageViewPlay;
		View bg;
		ImageView mImageView;
		ImageView mChannelIconImageView;
		TextView mProgramStarTimrTextView;
		TextView mProgramNameTextView;
		RelativeLayout mRelativeLayout;
		LinearLayout mControlLinearLayout;
		ProgressBar mProgressBar;
		ImageView mTextViewHd;
		RelativeLayout top;
		RelativeLayout bottom;

	}

	private TextView ShowCtrNum;
	/**
	 * Prompt text. Each what = 1 message appends arg1, so arg1 values 5 then 3 leave the prefix
	 * followed by "53".
	 */
	private String changeChannel = "正在换台";
	/**
	 * Created without a Looper argument, so it runs on the thread that constructs the adapter.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:// 判断隐藏发送控制提示
				if (!Utility.isEmpty(ShowCtrNum)) {
					ShowCtrNum.setVisibility(View.GONE);
				}
				break;

			case 1:// 控制提示
				if (!Utility.isEmpty(ShowCtrNum)) {
					ShowCtrNum.setVisibility(View.VISIBLE);
					changeChannel += msg.arg1;
					ShowCtrNum.setText(changeChannel);
				}
				break;

			default:
				break;
			}

		};
	};

	/**
	 * Lets a host that is not a HomeActivity supply the prompt view the handler updates.
	 */
	public void setTextView(TextView showCtrNum2) {
		ShowCtrNum = showCtrNum2;
	}

}
