/*
 * Shows the introduction page for one program inside a parent activity that implements IDetail.
 * Each onStart runs LoadingInitData on a background thread, which takes the ProgramDetails the
 * parent already holds or fetches them by pId. It then posts INIT_UI to mHandler, and initContent
 * fills the texts, the host rows and the related-program block on the main thread. The fields
 * pgmInfos, type, epId, num and mEpnameText are set during that pass and read later by the header
 * click listener. A broadcast receiver, registered in onResume and unregistered in onPause, either
 * opens the share screen or reloads the data through updateData.
 */
package com.briralor.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.adapter.RelatedGridViewItemAdapter;
import com.briralor.live.cache.ContextData;
import com.briralor.live.controls.HavePlayEpisodeDialog;
import com.briralor.live.entities.DetailsMore;
import com.briralor.live.entities.Moderator;
import com.briralor.live.entities.PgmExts;
import com.briralor.live.entities.PgmInfo;
import com.briralor.live.entities.PgmNums;
import com.briralor.live.entities.ProgramDetails;
import com.briralor.live.entities.Reep;
import com.briralor.live.entities.ShareObject;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.ProgramDetailsService;
import com.briralor.live.http.impl.ProgramDetailsServiceImpl;
import com.briralor.live.receiver.ProgramDetailBroadcastReceiver;
import com.briralor.live.services.android.ProgramTopInfo;
import com.briralor.live.subscrible.SubscribleView;
import com.briralor.live.utils.ControlPanelProgramDetail;
import com.briralor.live.utils.DateTools;
import com.briralor.live.utils.ImageUtils;
import com.briralor.live.utils.ImgLoader;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.briralor.live.utils.impl.HttpRequestImageUrl;
import com.briralor.live.utils.impl.NavigationOnClickListener;
import com.briralor.live.utils.impl.RequestImageBitmap;
import com.briralor.live.utils.impl.SdcWithReadWrite;
import com.briralor.live.weiget.RecommendGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 节目介绍Activity
 *
 */
public class ProgramMoreActivity extends RotationActivity
		implements ProgramDetailBroadcastReceiver.UpdateCallInterface {
	private static final String TAG = ProgramMoreActivity.class.getSimpleName();
	private TextView mProgramDetailsTextView;
	private TextView mColumnDetailsTextView;
	private TextView mEpisodeDetailsTextView;
	private TextView mProgramDetailsLabel;
	private TextView mColumnDetailsLabel;
	private TextView mEpisodeDetailsLabel;
	private LinearLayout mCompereHonoredLayout;
	private LinearLayout mAddModeratorsLinearLayout;
	private ProgramDetails mProgramDetails;
	private RequestImageBitmap mRequestImageBitmap;
	private ProgramTopInfo mProgramTopInfo;
	private LinearLayout mLoadingLayout;
	private ProgressBar mSeekBar;
	private ControlPanelProgramDetail panelCtrl;
	private ContextData mContextData;
	private LinearLayout mMainLayout;
	/**
	 * Value of msg.what for the "details loaded" message, which mHandler answers by calling
	 * initContent.
	 */
	private final int INIT_UI = 1;
	/**
	 * Filled by getWidthAndHeight from the display width; height is derived from width.
	 */
	private int defaultWidth;
	private int width;
	private int height;
	private LayoutInflater inflater;
	/**
	 * Program id read from ContextData key "channelProgramId" in initComponent, and 0 when that
	 * key is empty; it is passed as both arguments of getProgramDetailsById.
	 */
	private int pId;
	/**
	 * Time in milliseconds of the last back press, used by the press-again-to-exit check in
	 * onBackPressed.
	 */
	private long exitTime = 0;
	private ImgLoader imgLoader;
	/**
	 * Episode list from the latest PgmExts; the header click listener reads it at click time, so
	 * it always sees the last load.
	 */
	private ArrayList<PgmInfo> pgmInfos;
	private RecommendGridView episode;
	private RecommendGridView variety;

	/**
	 * Created once and reused; it only delivers to onReceive between onResume and onPause, while
	 * it is registered.
	 */
	private ProgramDetailBroadcastReceiver mBroadcastReceiver = new ProgramDetailBroadcastReceiver();
	private LinearLayout showBackToSeeLineaLayout;

	private TextView mEpname;
	private TextView epTime;
	/**
	 * Episode id and episode numbers taken from the latest details in mHandler, later handed to
	 * HavePlayEpisodeDialog.
	 */
	int epId;
	List<PgmNums> num;
	private LinearLayout horizontalLinearLayout;
	/** 上次加入 horizontalLinearLayout 的相关节目块 */
	private View mRelatedBlock;
	/**
	 * Layout kind from PgmExts: 0 builds the episode grid and 1 builds the variety list; it is
	 * also passed to the adapter and the dialog.
	 */
	private int type;
	LinearLayout mLinearLayout;
	private TextView no_empty;
	private String mEpnameText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		imgLoader = new ImgLoader(this);
		mContextData = ContextData.instanceContextData(this);

		setContentView(R.layout.channel_program_details_more);

		panelCtrl = new ControlPanelProgramDetail(ProgramMoreActivity.this);
		panelCtrl.setMainView(R.id.control_panel);
		// Assumes the hosting parent activity implements IDetail; the same cast is repeated in
		// onResume and LoadingInitData.
		panelCtrl.setIDetail((IDetail) getParent());
		// For APP_VERSION 30 or 20 the control panel is hidden.
		if (Contants.APP_VERSION == 30 || Contants.APP_VERSION == 20) {
			panelCtrl.setVisible(View.GONE);
		}
		initComponent();
		setListener();
		// The loading layout stays up until initContent calls goneLoadingLayout at the end of a
		// load.
		showLoadingLayout();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.e(TAG, "onStart");
		// A new load thread starts on every onStart, so coming back to this page reloads the
		// details; initContent replaces the related block that the previous load added.
		new LoadingInitData().start();
	}

	@Override
	protected void onDestroy() {
		if (mProgramTopInfo != null) {
			// mProgramTopInfo exists only after a load has reached initContent, hence the null
			// check.
			mProgramTopInfo.releaseBitmap();
		}
		super.onDestroy();
	}

	private void setListener() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
		IDetail mActivity = (IDetail) getParent();
		// Puts a scan icon in the parent's navigation bar; the capture screen is started through
		// the parent, so the OPEN_CAPTURE result goes to the parent and not to this activity.
		mActivity.setNavigationRightImage(R.drawable.barcode, new NavigationOnClickListener() {
			@Override
			public void onClick(View v) {
				Intent openCameraIntent = new Intent(ProgramMoreActivity.this, CaptureActivity.class);
				openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				getParent().startActivityForResult(openCameraIntent, Contants.OPEN_CAPTURE);
			}
		});
		// Listens only for the "suncam.update.details" action, the same one onReceive checks.
		registerReceiver(mBroadcastReceiver, new IntentFilter("suncam.update.details"));
		mBroadcastReceiver.setUpdateCallInterface(this);
	}

	@Override
	protected void onPause() {
		unregisterReceiver(mBroadcastReceiver);
		// Hides the loading layout on pause, so a load still running does not leave the spinner up
		// when the user returns.
		goneLoadingLayout();
		Utility.onPause(this);
		super.onPause();
	}

	public void getWidthAndHeight(Context context) {
		defaultWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		// Splits the display width minus 30 into five columns and makes each one 1.55 times as
		// tall as it is wide; for example, a width of 480 gives width 90 and height 13950/100 =
		// 139.
		width = (defaultWidth - 30) / 5;
		height = (width * 155) / 100;
		Log.e("height", "" + height);
	}

	/**
	 * For a string shaped "Y-M-D h:m", the first split by space gives "Y-M-D", the split by "-"
	 * gives [Y, M, D], and the method returns "M-D"; input without two dashes before the first
	 * space throws ArrayIndexOutOfBoundsException.
	 */
	private String getTime(String currentTimeString) {
		String[] array1 = currentTimeString.split(" ");
		String str = "" + array1[0];
		String[] array2 = str.split("-");
		return array2[1] + "-" + array2[2];
	}

	/**
	 * Created on the main thread, so messages from LoadingInitData and from ProgramTopInfo are
	 * handled on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_UI:
				// obj is null when loading failed; initContent still runs, so the loading layout
				// is cleared and ProgramTopInfo receives null.
				mProgramDetails = (ProgramDetails) msg.obj;
				if (mProgramDetails != null) {
					epId = mProgramDetails.getEpId();
					// Publishes the program's PId in ContextData under "programLanmuId" for other
					// code that reads it.
					mContextData.addBusinessData("programLanmuId", mProgramDetails.getPId());

					PgmExts mPgmExts = mProgramDetails.getPgmExts();
					if (mPgmExts != null) {
						num = mPgmExts.getPgmNums();
					}
				}
				initContent(mProgramDetails);
				break;
			case ProgramTopInfo.typeUpdateProgress:
				// Progress messages arrive from ProgramTopInfo, which is given this handler when
				// it is created in initContent.
				mSeekBar.setProgress(msg.arg1);
				break;
			}
		}
	};

	private void initContent(ProgramDetails mProgramDetails) {
		if (!Utility.isEmpty(mProgramDetails)) {
			// When the stored channelId is 0, a SubscribleView is built for these details.
			int mChannelId = (Integer) ContextData.instanceContextData(this).getBusinessData("channelId");
			if (mChannelId == 0) {
				new SubscribleView(ProgramMoreActivity.this, mProgramDetails);
			}

			// The concatenation turns a null program name into the text "null"; the same string is
			// passed to HavePlayEpisodeDialog.
			mEpnameText = "" + mProgramDetails.getProgramName();
			mEpname.setText(mEpnameText);
			initModerators(mProgramDetails);
			DetailsMore more = mProgramDetails.getDetailsMore();
			if (more != null) {
				String programDetails = more.getDetails();
				String epdetails = more.getEpDetails();
				String programaMdetails = more.getLmDetails();
				// The empty hint is shown only when all three texts and the channel info are
				// empty.
				if (Utility.isEmpty(programDetails) && Utility.isEmpty(epdetails) && Utility.isEmpty(programaMdetails)
						&& Utility.isEmpty(mProgramDetails.getChannelInfo())) {
					no_empty.setVisibility(View.VISIBLE);
				} else {
					no_empty.setVisibility(View.GONE);
				}

				// The getDetails text fills the episode view and label, while getEpDetails fills
				// the program view below; each view and its label are shown or hidden together.
				if (!Utility.isEmpty(programDetails)) {
					mEpisodeDetailsTextView.setText(Html.fromHtml(programDetails));
					mEpisodeDetailsLabel.setVisibility(View.VISIBLE);
					mEpisodeDetailsTextView.setVisibility(View.VISIBLE);
				} else {
					mEpisodeDetailsLabel.setVisibility(View.GONE);
					mEpisodeDetailsTextView.setVisibility(View.GONE);
				}

				if (!Utility.isEmpty(epdetails)) {
					mProgramDetailsTextView.setText(Html.fromHtml(epdetails));
					mProgramDetailsTextView.setVisibility(View.VISIBLE);
					mProgramDetailsLabel.setVisibility(View.VISIBLE);

				} else {
					mProgramDetailsTextView.setVisibility(View.GONE);
					mProgramDetailsLabel.setVisibility(View.GONE);
				}

				if (!Utility.isEmpty(programaMdetails)) {
					mColumnDetailsTextView.setText(Html.fromHtml(programaMdetails));
					mColumnDetailsTextView.setVisibility(View.VISIBLE);
					mColumnDetailsLabel.setVisibility(View.VISIBLE);
				} else {
					mColumnDetailsLabel.setVisibility(View.GONE);
					mColumnDetailsTextView.setVisibility(View.GONE);
				}
			}

			// 每次加载（onStart）都会重新加入相关节目块，先移除上次加入的
			horizontalLinearLayout.removeView(mRelatedBlock);
			// Related programs path: epTime shows the current month-day, a new related block is
			// inserted at index 1 of horizontalLinearLayout, and programRelated is pointed at that
			// new block's container so initProgramRelated starts from an empty one.
			if (!Utility.isEmpty(mProgramDetails.getReeps())) {
				epTime.setText(getTime(DateTools.getFormatCurrentTimeString()));
				Utility.showView(relatedLinearLayout);
				View vies_programRelated = inflater.inflate(R.layout.related_liner_layout, null);
				programRelated = (LinearLayout) vies_programRelated
						.findViewById(R.id.program_details_moderators_related);
				horizontalLinearLayout.addView(mRelatedBlock = vies_programRelated, 1);

				initProgramRelated(mProgramDetails.getReeps());

				if (!Utility.isEmpty(mProgramDetails.getPgmExts())) {
					PgmExts mPgmExts = mProgramDetails.getPgmExts();
					type = mPgmExts.getType();
					pgmInfos = mPgmExts.getPgmInfo();
					int size = pgmInfos == null ? 0 : pgmInfos.size();
					Log.e("ProgramMoreActivity", "" + size);
					// With more than one PgmInfo, a click on the header opens the episode dialog;
					// with zero or one, both the related section and details_hk are hidden, even
					// though the related programs were just filled.
					if (size > 1) {
						LayOutOnclick(showBackToSeeLineaLayout);
					} else {
						relatedLinearLayout.setVisibility(View.GONE);
						mLinearLayout.setVisibility(View.GONE);
					}
				}
			} else
				if (Utility.isEmpty(mProgramDetails.getPgmExts())) {
					Utility.goneView(relatedLinearLayout);
				} else if (!Utility.isEmpty(mProgramDetails.getPgmExts().getPgmInfo())) {
					Utility.showView(relatedLinearLayout);
					PgmExts mPgmExts = mProgramDetails.getPgmExts();
					type = mPgmExts.getType();
					pgmInfos = mPgmExts.getPgmInfo();
					if (type == 0) {
						View vies_episode = inflater.inflate(R.layout.episode_grid_view, null);
						episode = (RecommendGridView) vies_episode.findViewById(R.id.episode);
						// epTime reads 第N集 only when pgm_ep is present and parses to a positive
						// number; otherwise epTime is hidden.
						if (!Utility.isEmpty(mPgmExts.getPgm_ep()) && Integer.parseInt(mPgmExts.getPgm_ep()) > 0) {
							epTime.setText("第" + mPgmExts.getPgm_ep() + "集");
						} else {
							epTime.setVisibility(View.GONE);
						}
						horizontalLinearLayout.addView(mRelatedBlock = vies_episode, 1);

						// The grid gets an adapter only when Utility.subList(pgmInfos, 0, 8) has
						// more than one item; with a single item the whole section is hidden.
						List<PgmInfo> mNewPgmInfos = (List<PgmInfo>) Utility.subList(pgmInfos, 0, 8);
						if (mNewPgmInfos.size() > 1) {
							RelatedGridViewItemAdapter mRelatedGridViewItemAdapter = new RelatedGridViewItemAdapter(
									this, 1, mNewPgmInfos, type, mProgramDetails.getProgramName());
							episode.setAdapter(mRelatedGridViewItemAdapter);
						} else {
							relatedLinearLayout.setVisibility(View.GONE);
						}
					} else if (type == 1) {
						epTime.setText(getTime(DateTools.getFormatCurrentTimeString()));
						View vies_variety = inflater.inflate(R.layout.variety_list_view, null);
						variety = (RecommendGridView) vies_variety.findViewById(R.id.variety_program);
						horizontalLinearLayout.addView(mRelatedBlock = vies_variety, 1);

						// The variety list is built the same way as the episode grid, but with a
						// limit of 4 items.
						List<PgmInfo> mNewPgmInfos = (List<PgmInfo>) Utility.subList(pgmInfos, 0, 4);
						if (mNewPgmInfos.size() > 1) {
							RelatedGridViewItemAdapter mRelatedGridViewItemAdapter = new RelatedGridViewItemAdapter(
									this, 1, mNewPgmInfos, type, mProgramDetails.getProgramName());
							variety.setAdapter(mRelatedGridViewItemAdapter);
						} else {
							relatedLinearLayout.setVisibility(View.GONE);
						}
					}
					// The header click is wired for both types, even when the adapter was not set
					// and the section was hidden.
					LayOutOnclick(showBackToSeeLineaLayout);
				}
			if (Utility.isEmpty(mProgramDetails.getPgmExts()) && Utility.isEmpty(mProgramDetails.getReeps())) {
				Utility.goneView(relatedLinearLayout);
			}
		}
		// ProgramTopInfo is created once and reused on reloads; each load hands it the newest
		// details.
		if (Utility.isEmpty(mProgramTopInfo)) {
			mProgramTopInfo = new ProgramTopInfo(ProgramMoreActivity.this, mHandler);
		}
		mProgramTopInfo.setProgramDetails(mProgramDetails);
		goneLoadingLayout();
	}

	private void LayOutOnclick(View view) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// pgmInfos is read when the click happens, so after a reload the dialog shows the
				// data from the newest load.
				if (Utility.isEmpty(pgmInfos)) {
					UiUtility.showToast(ProgramMoreActivity.this, "没有更多剧集");
				} else {
					Log.e("pgmInfos", "" + String.valueOf(pgmInfos));
					new HavePlayEpisodeDialog(ProgramMoreActivity.this, type, epId, num, mEpnameText).show();
				}
			}
		});
	}

	/**
	 * 初始化
	 */
	private void initComponent() {
		inflater = LayoutInflater.from(this);
		getWidthAndHeight(ProgramMoreActivity.this);
		// Falls back to 0 when "channelProgramId" is missing in ContextData.
		pId = !Utility.isEmpty(mContextData.getBusinessData("channelProgramId"))
				? Utility.CInt(mContextData.getBusinessData("channelProgramId").toString(), 0) : 0;
		mMainLayout = (LinearLayout) findViewById(R.id.program_details_more_content);
		relatedLinearLayout = (LinearLayout) findViewById(R.id.related_linear_layout);
		// The related section starts hidden; initContent decides whether to show it.
		relatedLinearLayout.setVisibility(View.GONE);
		mEpname = (TextView) findViewById(R.id.ep_name);
		epTime = (TextView) findViewById(R.id.ep_time);
		mLinearLayout = (LinearLayout) findViewById(R.id.details_hk);
		horizontalLinearLayout = (LinearLayout) findViewById(R.id.horizontal_linear_layout);
		showBackToSeeLineaLayout = (LinearLayout) findViewById(R.id.show_back_to_see_linear_layout);

		mAddModeratorsLinearLayout = (LinearLayout) findViewById(R.id.program_details_moderators);
		mCompereHonoredLayout = (LinearLayout) findViewById(R.id.compere_honored_layout);
		mProgramDetailsTextView = (TextView) findViewById(R.id.program_details_intro);
		mColumnDetailsTextView = (TextView) findViewById(R.id.column_details_intro);
		mEpisodeDetailsTextView = (TextView) findViewById(R.id.episode_details_intro);
		mProgramDetailsLabel = (TextView) findViewById(R.id.program_details_label);
		mColumnDetailsLabel = (TextView) findViewById(R.id.column_details_label);
		mEpisodeDetailsLabel = (TextView) findViewById(R.id.episode_details_label);
		mLoadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		mSeekBar = (ProgressBar) findViewById(R.id.seekBar);
		no_empty = (TextView) findViewById(R.id.no_empty);
		// The default bitmap callback returns null.
		mRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Face,
				new RequestImageBitmap.ImageViweDefaultBitmap() {
					@Override
					public Bitmap getDefaultBitmap() {
						return null;
					}
				});
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void showLoadingLayout() {
		Utility.hideView(mMainLayout);
		Utility.showView(mLoadingLayout);
	}

	public void goneLoadingLayout() {
		Utility.showView(mMainLayout);
		Utility.goneView(mLoadingLayout);
	}

	/**
	 * Host rows are built only when the container has no children yet, so a reload keeps the rows
	 * built the first time instead of adding them again.
	 */
	private void initModerators(ProgramDetails mProgramDetails) {
		moderators = getListModerators(mProgramDetails);
		if (!Utility.isEmpty(moderators)) {
			Utility.showView(mCompereHonoredLayout);
			if (mAddModeratorsLinearLayout.getChildCount() <= 0) {
				for (int i = 0; i < moderators.size(); i++) {
					Moderator _moderator = moderators.get(i);
					// Hosts without a name are skipped; the face ImageView is looked up but not
					// filled here.
					if (!Utility.isEmpty(_moderator.getHostName())) {
						LinearLayout _LinearLayout = (LinearLayout) LayoutInflater.from(ProgramMoreActivity.this)
								.inflate(R.layout.channel_program_details_moderators, null);
						ImageView view = (ImageView) _LinearLayout.findViewById(R.id.moderator_face);
						TextView _TextView = (TextView) _LinearLayout.findViewById(R.id.moderator_name);
						_TextView.setText(_moderator.getHostName());
						mAddModeratorsLinearLayout.addView(_LinearLayout);
					}
				}
			}
		} else {
			Utility.goneView(mCompereHonoredLayout);
		}
	}

	private List<Moderator> moderators;

	/**
	 * Returns an empty list when the details or their DetailsMore are missing; otherwise it
	 * returns DetailsMore's moderator list, which initModerators checks with Utility.isEmpty.
	 */
	private List<Moderator> getListModerators(ProgramDetails mProgramDetails) {
		moderators = new ArrayList<Moderator>();
		if (!Utility.isEmpty(mProgramDetails) && !Utility.isEmpty(mProgramDetails.getDetailsMore())) {
			moderators = mProgramDetails.getDetailsMore().getModerator();
		}
		return moderators;
	}

	@Override
	public void onBackPressed() {
		// Only APP_VERSION 30 needs a double press: a first press records the time and shows a
		// prompt. A second press within 2000 ms, for example at +1500, exits the application; a
		// press at +2500 shows the prompt again.
		if (Contants.APP_VERSION != 30) {
			super.onBackPressed();
		} else {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				UiUtility.showToast(ProgramMoreActivity.this, R.string.prompt_click_again);
				exitTime = System.currentTimeMillis();
			} else {
				super.onBackPressed();
				UiUtility.exitApplication(getApplicationContext());
			}
		}
	}

	/**
	 * Called from onReceive for a reload broadcast: it shows the loading layout again and starts a
	 * new load thread.
	 */
	private void updateData() {
		showLoadingLayout();
		new LoadingInitData().start();
	}

	private class LoadingInitData extends Thread {
		ProgramDetailsService mDetailsService;

		@Override
		public void run() {
			ProgramDetails mProgramDetails = null;
			try {
				// Prefers the details the parent already holds and calls the service only when
				// they are empty.
				IDetail activity = (IDetail) getParent();
				mProgramDetails = activity.getProgramDetails();
				if (Utility.isEmpty(mProgramDetails)) {
					mDetailsService = new ProgramDetailsServiceImpl(ProgramMoreActivity.this);
					mProgramDetails = mDetailsService.getProgramDetailsById(pId, pId);
				}
			} catch (ChannelProgramException cpe) {
				Log.e(TAG, "ChannelProgramException   " + cpe.getMessage());
			} catch (Exception e) {
				Log.e(TAG, "" + e.getMessage());
			}
			// The UI message is sent before the share image download, so the page appears without
			// waiting for that download on this background thread.
			Message msg = mHandler.obtainMessage();
			msg.what = INIT_UI;
			msg.obj = mProgramDetails;
			mHandler.sendMessage(msg);
			if (!Utility.isEmpty(mProgramDetails) && !Utility.isEmpty(mProgramDetails.getProgramShareLinks())
					&& !Utility.isEmpty(mProgramDetails.getProgramShareLinks().getImgUrl())) {
				new HttpRequestImageUrl(SdcWithReadWrite.EnumImageType.Face)
						.downloadBitmap(mProgramDetails.getProgramShareLinks().getImgUrl());
			}
		}
	}

	/**
	 * Points at the container inside the newest related block; initContent sets it again each time
	 * it inflates a block.
	 */
	private LinearLayout programRelated;
	private LinearLayout relatedLinearLayout;

	private void initProgramRelated(List<Reep> reeps) {
		if (!Utility.isEmpty(reeps)) {
			Log.e("ProgramMoreActivity", "show");
			Utility.showView(programRelated);
			// Rows are added only to an empty container; because each load inflates a fresh block,
			// rows are built again for every load that has related programs.
			if (programRelated.getChildCount() <= 0) {
				for (int i = 0; i < reeps.size(); i++) {
					final Reep mReep = reeps.get(i);
					// Related items without an image source are skipped entirely.
					if (!Utility.isEmpty(mReep) && !Utility.isEmpty(mReep.getPgmImgs())
							&& !Utility.isEmpty(mReep.getPgmImgs().getImgsrc())) {
						RelativeLayout mLinearLayout = (RelativeLayout) LayoutInflater.from(ProgramMoreActivity.this)
								.inflate(R.layout.related_program_gallery_item, null);
						ImageView _ImageView = (ImageView) mLinearLayout.findViewById(R.id.related_img);
						TextView mTextView = (TextView) mLinearLayout.findViewById(R.id.related_text);
						mRequestImageBitmap.setWidthAndHeight(70, 0);

						ImageUtils.getInstance().showImage(mReep.getPgmImgs().getImgsrc(), _ImageView);

						mTextView.setText(mReep.getPgmName());
						programRelated.addView(mLinearLayout);
						// A tap opens TVOChannelProgramDetailsActivity for that related item's
						// episode id and name; mReep is final so the listener keeps each row's own
						// item.
						mLinearLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Utility.onEvent(ProgramMoreActivity.this, "live_detail_relate");
								Intent _intent = new Intent(ProgramMoreActivity.this,
										TVOChannelProgramDetailsActivity.class);
								_intent.putExtra("tvoProgramepid", mReep.getEpId());
								_intent.putExtra("tvo_epg_name", mReep.getPgmName());
								ProgramMoreActivity.this.startActivity(_intent);
							}
						});
					}
				}
			}
		} else {
			Log.e("ProgramMoreActivity", "gone");
			Utility.goneView(programRelated);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("suncam.update.details".equals(action)) {

			// A true share flag opens ShareActivity, unless Utility.isFastDoubleClick reports a
			// fast repeat; any other broadcast with this action reloads the details.
			if (intent.getBooleanExtra(ChannelProgramDetailsActivity.CHANNEL_PROGRAM_SHARE, false)) {
				if (!Utility.isFastDoubleClick()) {
					Intent _shareIntent = new Intent(ProgramMoreActivity.this, ShareActivity.class);
					ShareObject shareObject = null;
					if (!Utility.isEmpty(mProgramDetails)) {
						shareObject = mProgramDetails.getProgramShareLinks();
					}

					// When share links exist, their URL is set from pgmUrl and the title becomes
					// the app name plus "分享"; without details the extra is null.
					if (!Utility.isEmpty(shareObject)) {
						shareObject.setUrl(shareObject.getPgmUrl());
						String title = context.getResources().getString(R.string.app_name);
						shareObject.setTitle(title + "分享");
					}
					_shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					_shareIntent.putExtra(ShareActivity.SHARE_OBJECT, shareObject);
					startActivity(_shareIntent);
				}
			} else {
				updateData();
			}

		}
	}
}
