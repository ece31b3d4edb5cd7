/*
 * Shows a programme's articles as a two-column waterfall inside a ChannelProgramDetailsActivity
 * parent. On create it reads the channel and programme ids from shared ContextData and starts two
 * threads: initTopDataThread fetches programme details from the parent, and ArticleThread fetches
 * the first page of articles. Both report back through mHandler, which runs on the thread that
 * built the activity. Reaching the bottom requests another page while none is loading and more
 * records remain. Once ProgramTopInfo reports progress of 100, a timer polls the channel every
 * second; when its EPG id changes, the details and the waterfall are reloaded.
 */
package com.briralor.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.cache.ContextData;
import com.briralor.live.entities.Article;
import com.briralor.live.entities.ArticleList;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.entities.ProgramDetails;
import com.briralor.live.entities.TaobaoAdver;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.briralor.live.http.impl.ProgramDetailsServiceImpl;
import com.briralor.live.services.android.ProgramTopInfo;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.briralor.live.utils.impl.NavigationOnClickListener;
import com.briralor.live.weiget.waterfall.FlowViewHandler;
import com.briralor.live.weiget.waterfall.WaterFallOption;
import com.briralor.live.weiget.waterfall.WaterFallView;
import com.briralor.live.weiget.waterfall.view.ArticleFlowView;
import com.briralor.live.weiget.waterfall.view.FlowView;
import com.briralor.live.weiget.waterfall.view.WaterTaobaoFlowView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WaterFallActivity extends Activity implements WaterFallView.OnScrollListener {
	private final String TAG = "WaterFallActivity";
	private WaterFallView waterfall_scroll;	
	private LinearLayout waterfall_container;
	private Display display;
	private int item_width;
	/**
	 * Together with item_width set to half the display width, this makes the two columns span the
	 * screen.
	 */
	private final int column_count = 2;
	private Handler handler;
	/**
	 * Total record count from the last article response; onBottom compares it with loaded_count to
	 * decide whether more pages remain.
	 */
	private int download_count = 0;
	private int epgId;
	private LinearLayout mProgramTopMain;
	private ContextData mContextData;
	private LinearLayout mLoadingLayout;
	private ProgressBar mSeekBar;
	private ProgramTopInfo mProgramTopInfo;
	private ProgramDetails mProgramDetails;
	private int lanmuID;
	private final int GONE_PROGRESSBAR = 2;
	private final int INIT_ACTIVITY = 1;
	private final int TEMPEPGID = 3;
	private int mChannelId;
	private int tempEPGId;
	private Timer mTimer;
	private boolean mTtimerStarting = false;

	/**
	 * Every background thread here posts its results to this handler rather than touching shared
	 * activity state directly.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_ACTIVITY:
				ProgramDetails mProgramDetails = (ProgramDetails) msg.obj;
				// Details are null if the parent lookup failed; then lanmuID keeps its old value,
				// 0 on the first run, and later article requests send that.
				if (!Utility.isEmpty(mProgramDetails)) {
					if (Utility.isEmpty(mProgramTopInfo)) {
						mProgramTopInfo = new ProgramTopInfo(
								WaterFallActivity.this, mHandler);
					}
					mProgramTopInfo.setProgramDetails(mProgramDetails);
					lanmuID = mProgramDetails.getPId();
					mContextData
							.addBusinessData("programLanmuId", lanmuID);
				}
				break;
			// ArticleThread sends this from its finally block after every page, so the loading
			// view is hidden even when the request fails.
			case GONE_PROGRESSBAR:
				Utility.goneView(mLoadingLayout);
				Utility.showView(mProgramTopMain);
				Utility.showView(waterfall_scroll);
				break;
			case TEMPEPGID:
				// Without a change the timer keeps polling. After the first change the timer is
				// cancelled, and mTtimerStarting stays true, so a later progress of 100 does not
				// start polling again.
				if (tempEPGId != epgId) {
					epgId = tempEPGId;
					mContextData
							.addBusinessData("channelProgramEPGId", epgId);
					new initTopDataThread().start();
					refreshWaterfallView();
					mTimer.cancel();
				}
				break;
			case ProgramTopInfo.typeUpdateProgress:
				int progress = msg.arg1;
				if (progress < 100) {
					mSeekBar.setProgress(progress);
				} else {
					// startTimer reuses the single timerTask instance, and a TimerTask cannot be
					// scheduled twice, so this flag keeps it to one call.
					if (!mTtimerStarting) {
						startTimer();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Posts INIT_ACTIVITY even after an exception; msg.obj then carries whatever mProgramDetails
	 * already held, null on the first run.
	 */
	private class initTopDataThread extends Thread {

		@Override
		public void run() {
			try {
				// Assumes the activity is hosted by ChannelProgramDetailsActivity; a
				// ClassCastException falls to the generic catch and is only logged.
				ChannelProgramDetailsActivity mActivity = (ChannelProgramDetailsActivity) getParent();
				mProgramDetails = mActivity.getProgramDetails();
			} catch (ChannelProgramException cpe) {
				UiUtility.showToast(WaterFallActivity.this, cpe.getHttpbaseData()
						.getError());
			} catch (Exception e) {
				Log.i(TAG, e.getMessage() + "");
			}
			Message msg = new Message();
			msg.what = INIT_ACTIVITY;
			msg.obj = mProgramDetails;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.waterfall_display);
		display = this.getWindowManager().getDefaultDisplay();
		// For example, a 720-pixel-wide display gives 360-pixel items.
		item_width = display.getWidth() / 2;
		initWidget();
		// The two threads run in parallel, so the first article request may go out before
		// INIT_ACTIVITY sets lanmuID and still use 0.
		new initTopDataThread().start();
		initData();
	}

	private void startTimer() {
		mTimer = new Timer();
		// The first poll comes after 100 ms, then one every 1000 ms.
		mTimer.schedule(timerTask, 100, 1000);
		mTtimerStarting = true;
	};

	/**
	 * Runs on the Timer's own thread. It takes the first channel in the response, so it expects at
	 * least one. On ChannelProgramException tempEPGId keeps its old value, so the TEMPEPGID
	 * message then sees no change.
	 */
	private TimerTask timerTask = new TimerTask() {

		@Override
		public void run() {
			ChannelInfoBusinessManageImpl channelInfoBusinessManageImpl = new ChannelInfoBusinessManageImpl(
					WaterFallActivity.this);

			try {
				ChannelInfo channelInfo = channelInfoBusinessManageImpl
						.requestChannelInfoById(String.valueOf(mChannelId)).get(0);
				tempEPGId = channelInfo.getEpgId();
			} catch (ChannelProgramException e) {
				Log.e(TAG, e.getMessage() + "");
			}
			mHandler.sendEmptyMessage(TEMPEPGID);
		}
	};

	private void initData() {
		addItemToContainer(waterfall_scroll.current_page,
				waterfall_scroll.pageCount);
	}

	/**
	 * Must run before initData, because it wires the scroll listener, commits the column layout
	 * and sets epgId, which ArticleThread reads.
	 */
	private void initWidget() {
		mContextData = ContextData.instanceContextData(this);
		mLoadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		mSeekBar = (ProgressBar) findViewById(R.id.seekBar);
		mProgramTopMain = (LinearLayout) findViewById(R.id.program_top_main);
		waterfall_scroll = (WaterFallView) findViewById(R.id.waterfall_scroll);
		waterfall_container = (LinearLayout) findViewById(R.id.waterfall_container);
		waterfall_scroll.setOnScrollListener(this);
		WaterFallOption fallOption = new WaterFallOption(waterfall_container,
				item_width, column_count);
		waterfall_scroll.commitWaterFall(fallOption, waterfall_scroll);
		handler = new FlowViewHandler(waterfall_scroll);
		// Falls back to channel 0 when the key is absent.
		mChannelId = !Utility.isEmpty(mContextData.getBusinessData("channelId")) ? Utility
				.CInt(mContextData.getBusinessData("channelId").toString(), 0)
				: 0;
		// The details screen stores the programme id as "channelProgramId".
		epgId = (Integer) ContextData.instanceContextData(this).getBusinessData(
				"channelProgramId");
		// Content stays hidden behind the loading layout until the first GONE_PROGRESSBAR message.
		Utility.goneView(waterfall_scroll);
		Utility.goneView(mProgramTopMain);
		Utility.showView(mLoadingLayout);
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// The scanner is started from the parent activity, so its result goes to the parent's
		// onActivityResult.
		final Activity mActivity = this.getParent();
		((ChannelProgramDetailsActivity) this.getParent())
				.setNavigationRightImage(R.drawable.barcode,
						new NavigationOnClickListener() {
							@Override
							public void onClick(View v) {

								// 启动二维码工具扫描
								Intent openCameraIntent = new Intent(
										WaterFallActivity.this,
										CaptureActivity.class);
								openCameraIntent
										.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								mActivity
										.startActivityForResult(
												openCameraIntent,
												Contants.OPEN_CAPTURE);
							}
						});
	}

	@Override
	protected void onDestroy() {
		// mTimer is only created once progress reaches 100, so it may still be null here.
		if (mTimer != null) {
			mTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Called when the EPG id changes: it drops all item views, commits a fresh column layout and
	 * reloads from waterfall_scroll.current_page.
	 */
	public void refreshWaterfallView() {
		waterfall_container.removeAllViews();
		WaterFallOption fallOption = new WaterFallOption(waterfall_container,
				item_width, column_count);
		waterfall_scroll.commitWaterFall(fallOption, waterfall_scroll);
		initData();
	}

	private void addItemToContainer(int pageindex, int pagecount) {
		// Page numbers start at 1; zero or negative values are clamped, e.g. 0 becomes 1.
		pageindex = pageindex <= 0 ? 1 : pageindex;
		// Set before the thread starts, so onBottom ignores further scroll events until
		// ArticleThread's finally clears it.
		mPageLoading = true;
		new ArticleThread(pageindex).start();
	}

	private void addImageArticle(final Article mArticle, int rowIndex, int id) {
		FlowView<Article> item = new ArticleFlowView(this);
		// Article cards get a 10-pixel bottom gap; the advert cards in addImage get 1 pixel.
		item.setPadding(1, 1, 1, 10);
		item.setRowIndex(rowIndex);
		item.setId(id);
		// All cards share the single FlowViewHandler bound to waterfall_scroll.
		item.setViewHandler(handler);
		item.setAdverType(mArticle);
		item.setItemWidth(item_width);
		item.startViewThread();
	}

	private void addImage(final TaobaoAdver mTaobaoAdver, int rowIndex, int id) {
		FlowView<TaobaoAdver> item = new WaterTaobaoFlowView(this);
		item.setPadding(1, 1, 1, 1);
		item.setRowIndex(rowIndex);
		item.setId(id);
		item.setViewHandler(handler);
		mTaobaoAdver.setPrice(mTaobaoAdver.getPrice());
		mTaobaoAdver.setTitle(mTaobaoAdver.getTitle());
		item.setAdverType(mTaobaoAdver);
		item.setItemWidth(item_width);
		item.startViewThread();
	}

	/**
	 * Set once a page request returns null; after that onBottom never requests another page.
	 */
	boolean isPage = false;
	/**
	 * Volatile because ArticleThread writes it and onBottom reads it on the UI thread.
	 */
	private volatile boolean mPageLoading = false;

	@Override
	public void onBottom() {
		// 加载下一页资料
		if (!isPage && !mPageLoading && download_count > waterfall_scroll.loaded_count) {
			addItemToContainer(++waterfall_scroll.current_page,
					waterfall_scroll.pageCount);
		}
	}

	@Override
	public void onTop() {

	}

	@Override
	public void onScroll() {

	}

	@Override
	public void onAutoScroll(int l, int t, int oldl, int oldt) {

	}

	/**
	 * Fetches one page off the UI thread and adds a card for each article it returns.
	 */
	private class ArticleThread extends Thread {
		int page;

		public ArticleThread(int curPage) {
			super();
			this.page = curPage;
		}

		@Override
		public void run() {
			super.run();
			try {
				ProgramDetailsServiceImpl mProgramDetailsServiceImpl = new ProgramDetailsServiceImpl(
						WaterFallActivity.this);
				ArticleList mArticleList = mProgramDetailsServiceImpl
						.getListArticle(epgId + "", "", page + "",
								waterfall_scroll.pageCount + "", lanmuID + "");

				if (mArticleList == null) {
					isPage = true;
				}
				if (mArticleList != null) {
					// Overwritten on every response, so the newest page's total is used.
					download_count = mArticleList.getRecordCount();
					List<Article> mArticle = mArticleList.getDataList();
					if (!Utility.isEmpty(mArticle)) {
						for (Article article : mArticle) {
							waterfall_scroll.loaded_count++;
							// loaded_count 1 and 2 give row 1, 3 and 4 give row 2, so each pair
							// shares a row; the id is the running count.
							addImageArticle(
									article,
									(int) Math
											.ceil(waterfall_scroll.loaded_count / 2d),
									waterfall_scroll.loaded_count);
						}
					}
				}
			} catch (ChannelProgramException e) {
				Log.e(TAG, "Article-->" + e.getMessage());
			} finally {
				// Runs after both success and exception, so paging is never left locked.
				mPageLoading = false;
				mHandler.sendEmptyMessage(GONE_PROGRESSBAR);
			}
		}

	}

}
