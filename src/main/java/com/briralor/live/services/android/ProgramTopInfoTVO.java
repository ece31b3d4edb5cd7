/*
 * Fills the top area of a programme-details screen from a ShowDetails object and opens a player
 * when the transmit button is tapped. The constructor looks up every view in the given Activity,
 * so the Activity's layout must already be set. It also sizes the logo frame to the full display
 * width and a 5:12 height. getTvoProgramDetails stores the details, saves the first video's url
 * and makes one of three containers visible: horizontal image, vertical image with name, or a
 * name-only panel. The click listener later reads the saved url to choose between the native
 * player and the web player.
 */
package com.briralor.live.services.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.activity.MediaPlayWebActivity;
import com.briralor.live.activity.MediaPlayerActivity;
import com.briralor.live.cache.ContextData;
import com.briralor.live.entities.Epimg;
import com.briralor.live.entities.PgmExts;
import com.briralor.live.entities.PgmInfo;
import com.briralor.live.entities.ShowDetails;
import com.briralor.live.entities.Videos;
import com.briralor.live.utils.BitmapTools;
import com.briralor.live.utils.ImgLoader;
import com.briralor.live.utils.Utility;

import java.util.List;

public class ProgramTopInfoTVO {
	private Activity mContext;
	private ImageView mProgramImageVertical;
	private ImageView mProgramImageHorizontal;
	private TextView mProgramName;
	private TextView noimgProgramName;
	private LinearLayout firstLinearLayout;
	private RelativeLayout secondLinearLayout;
	private RelativeLayout thirdLinearLayout;
	private FrameLayout mProgramDetailsToplogo;
	private ImageView mWeiboImg, mTransmit;
	/**
	 * Derived in getWidthAndHeight as width * 5 / 12; used as the logo frame's height and as the
	 * target height for both image resizes.
	 */
	private int height; // image高度
	private int defaultWidth; // image宽度
	private ImgLoader mImgLoader;
	private ShowDetails mShowDetails;
	private ContextData mContextData;
	/**
	 * Null until initProgramDetails finds a first video; a non-empty value makes a transmit tap
	 * open MediaPlayerActivity instead of the web player.
	 */
	private String url = null; // 直播URL

	public ProgramTopInfoTVO(Activity context) {
		init(context);
	}

	private void init(Activity context) {
		mContext = context;
		mContextData =ContextData.instanceContextData(mContext);
		mImgLoader = new ImgLoader(mContext);
		// Must run before the layout params below, because defaultWidth and height stay zero until
		// this call.
		getWidthAndHeight(mContext);
		// 显示不同类型的图片的容器
		firstLinearLayout = (LinearLayout) mContext
				.findViewById(R.id.first_ll);
		secondLinearLayout = (RelativeLayout) mContext
				.findViewById(R.id.second_ll);
		thirdLinearLayout = (RelativeLayout) mContext.findViewById(R.id.third_ll);
		noimgProgramName = (TextView) mContext
				.findViewById(R.id.noimg_program_name);
		mProgramImageVertical = (ImageView) mContext
				.findViewById(R.id.program_details_vertical);
		mProgramImageHorizontal = (ImageView) mContext
				.findViewById(R.id.program_details_horizontal);
		mProgramDetailsToplogo = (FrameLayout) mContext
				.findViewById(R.id.program_details_top_logo);
		// The frame gets the full display width and the 5:12 height, so a 720-pixel-wide display
		// gives 720 by 300.
		mProgramDetailsToplogo.setLayoutParams(new LinearLayout.LayoutParams(
				defaultWidth, height));
		mProgramName = (TextView) mContext.findViewById(R.id.program_name);
		mWeiboImg = (ImageView) mContext.findViewById(R.id.weibo_img);
		mTransmit = (ImageView) mContext.findViewById(R.id.transmit);
		// Both buttons share one listener, which acts only on the transmit id; taps on the weibo
		// image match no case in its switch.
		mTransmit.setOnClickListener(mOnClickListener);
		mWeiboImg.setOnClickListener(mOnClickListener);
	}

	public void getTvoProgramDetails(ShowDetails showDetails) {
		mShowDetails = showDetails;
		initProgramDetails();
	}

	private void initProgramDetails() {
		// With no details set, every view is left as a previous call left it.
		if (Utility.isEmpty(mShowDetails)) {
			return;
		}
		List<Videos> videos = mShowDetails.getVideos();
		// 加载视频流
		if (!Utility.isEmpty(videos)) {
			// Only the first video is read. The transmit button is made visible only when that
			// video has no url but has a pcurl; nothing here hides it again.
			Videos video = videos.get(0);
			if (video != null) {
				url = video.getUrl();
				// 当apk提供的地址为空时，提供网络流的播放器
				if (Utility.isEmpty(url)) {
					String path = video.getPcurl();
					if (!Utility.isEmpty(path)) {
						mTransmit.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		if (!Utility.isEmpty(mContextData.getBusinessData("tvo_epg_name"))) {
			String channelName = (String) mContextData
					.getBusinessData("channelName");

		}
		// 显示图片
		com.briralor.live.entities.Epimg listEpimgs = mShowDetails.getEpimgs();
		// Without an image object the third container is shown, and the episode name goes into its
		// own text view.
		if (Utility.isEmpty(listEpimgs)) {
			showNotImg();
			noimgProgramName.setText(mShowDetails.getEpName());
		} else if (!Utility.isEmpty(listEpimgs)) {
			com.briralor.live.entities.Epimg epimg = listEpimgs;
			int imgTag = epimg.getImgtag();
			// Tag 0 selects the horizontal layout and tag 1 the vertical one, which also sets the
			// name in mProgramName; any other tag leaves the visible container unchanged.
			if (imgTag == 0) {
				showHorizontaImg();
				loadHorizontalImage(epimg);
			} else if (imgTag == 1) {
				showVerticalImg();
				mProgramName.setText(mShowDetails.getEpName());
				loadVerticalImage(epimg);
			}
		}
	}

	/**
	 * 加载节目图片 横图
	 */
	private void loadHorizontalImage(Epimg horizontalEpimg) {
		asyncImageLoader(horizontalEpimg.getImgsrc(),
				mProgramImageHorizontal,
				R.drawable.program_datails_logo_horizontal);
	}

	/**
	 * 加载节目图片 竖图
	 */
	private void loadVerticalImage(Epimg verticalEpimg) {
		mImgLoader.loadImgNoZoom(verticalEpimg.getImgsrc(),
				mProgramImageVertical, new ImgLoader.ImgCallback() {
					@Override
					public void refresh(Object view, Bitmap bitmap) {
						// Resizes to the fixed height, passing 0 as the width; if the load gives
						// no bitmap, the logo drawable is shown instead.
						if (bitmap != null) {
							Bitmap newbBitmap = BitmapTools.resizeImage(bitmap,
									0, height);
							((ImageView) view).setImageBitmap(newbBitmap);
						} else {
							((ImageView) view).setImageDrawable(mContext
									.getResources()
									.getDrawable(R.drawable.logo));
						}
					}
				});
	}

	public void asyncImageLoader(String imageUrl, View showImageView,
			final int defaultImage) {

		mImgLoader.loadImgNoZoom(imageUrl, showImageView, new ImgLoader.ImgCallback() {
			@Override
			public void refresh(Object view, Bitmap bitmap) {
				// Resizes to full display width by the 5:12 height. If resizing throws, the
				// default drawable is set as the view's background rather than its image, and a
				// null bitmap leaves the view as it was.
				if (bitmap != null) {
					try {
						Bitmap newbBitmap = BitmapTools.resizeImage(bitmap,
								defaultWidth, height);
						((ImageView) view).setImageBitmap(newbBitmap);
					} catch (Exception e) {
						((ImageView) view).setBackgroundResource(defaultImage);
					}
				}
			}
		});
	}

	private void showHorizontaImg() {
		// Each of the three show methods makes exactly one container visible and hides the other
		// two.
		Utility.showView(this.firstLinearLayout);
		Utility.goneView(this.secondLinearLayout);
		Utility.goneView(this.thirdLinearLayout);
	}

	private void showVerticalImg() {
		Utility.goneView(this.firstLinearLayout);
		Utility.showView(this.secondLinearLayout);
		Utility.goneView(this.thirdLinearLayout);
	}

	private void showNotImg() {
		Utility.goneView(this.firstLinearLayout);
		Utility.goneView(this.secondLinearLayout);
		Utility.showView(this.thirdLinearLayout);
	}

	public void getWidthAndHeight(Context context) {
		defaultWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();
		// Integer division truncates: a width of 1080 gives 450, and a width of 1000 gives 5000 /
		// 12 = 416.
		height = (defaultWidth * 5) / 12;
	}

	/**
	 * 直播按钮点击事件
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.transmit:
				String defurl = "";
				String episodes = "";
				int type = 0;
				// Gathers extras for the player. Type and episode come from PgmExts. defurl
				// becomes the url of the first video of the first PgmInfo whose vid, as a string,
				// equals the show's vid, and the loop stops at that match even if it has no
				// videos.
				if (mShowDetails != null) {
					String vid = mShowDetails.getVid();
					PgmExts mPgmExts = mShowDetails.getPgmExts();
					if (mPgmExts != null) {
						type = mPgmExts.getType();
						episodes = mPgmExts.getPgm_ep();
						List<PgmInfo> mPgmInfos = mPgmExts.getPgmInfo();
						if (!Utility.isEmpty(mPgmInfos)) {
							for (PgmInfo pgmInfo : mPgmInfos) {
								if (pgmInfo != null) {
									String pVid = String.valueOf(pgmInfo
											.getVid());
									if ((!Utility.isEmpty(vid))
											&& vid.equals(pVid)) {
										List<Videos> list = pgmInfo
												.getVideosFrom();
										if (!Utility.isEmpty(list)) {
											Videos video = list.get(0);
											if (video != null) {
												defurl = video.getUrl();
											}
										}
										break;
									}
								}
							}
						}
					}
				}
				// 当apk提供的地址为空时，提供网络流的播放器
				if (!Utility.isEmpty(url)) {
					Intent intent = new Intent(mContext,
							MediaPlayerActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("vid", mShowDetails.getVid());
					intent.putExtra("defurl", defurl);
					intent.putExtra("EPISODES", episodes);
					intent.putExtra("PROGRAM_NAME", mShowDetails.getEpName());
					intent.putExtra("ENTRY", false);
					intent.putExtra("TYPE", type);
					mContext.startActivity(intent);
				} else {
					if (!Utility.isEmpty(mShowDetails)) {
						List<Videos> videos = mShowDetails.getVideos();
						if (!Utility.isEmpty(videos)) {
							Videos video = videos.get(0);
							if (!Utility.isEmpty(video)) {
								String path = video.getPcurl();
								Intent _intent = new Intent(mContext,
										MediaPlayWebActivity.class);
								_intent.putExtra("url", path);
								_intent.putExtra("vid", mShowDetails.getVid());
								_intent.putExtra("EPISODES", episodes);
								_intent.putExtra("PROGRAM_NAME",
										mShowDetails.getEpName());
								mContext.startActivity(_intent);
							}
						}
					}
				}
				break;
			}
		}
	};
}
