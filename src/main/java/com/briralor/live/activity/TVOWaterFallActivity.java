/*
 * Shows a program's articles as a two-column waterfall under a header filled with the program's
 * details, and loads one page at a time as the user reaches the bottom. onCreate sizes the columns
 * from the screen width and hides the content behind a loading layout. It then starts one thread
 * that reads the show details and another that fetches the first page. Both threads report to
 * mHandler: INIT_ACTIVITY fills the header, and GONE_PROGRESSBAR reveals the content and clears
 * isLoadingPage. onBottom asks for a further page only while the server's record count exceeds the
 * items already added, and isPage stops requests once a fetch returns no list.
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
import com.briralor.live.entities.ShowDetails;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.impl.ProgramDetailsServiceImpl;
import com.briralor.live.http.impl.ShowDetailsServiceImpl;
import com.briralor.live.services.android.ProgramTopInfoTVO;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.briralor.live.utils.impl.NavigationOnClickListener;
import com.briralor.live.weiget.waterfall.FlowViewHandler;
import com.briralor.live.weiget.waterfall.WaterFallOption;
import com.briralor.live.weiget.waterfall.WaterFallView;
import com.briralor.live.weiget.waterfall.view.ArticleFlowView;
import com.briralor.live.weiget.waterfall.view.FlowView;

import java.util.List;

public class TVOWaterFallActivity extends Activity implements WaterFallView.OnScrollListener {
	private Display display = null;
	private LinearLayout waterfall_container;// 瀑布流最内层容器
	private WaterFallView waterfall_scroll; // 滚动视图
	/**
	 * Fixes both the item width (half the screen) and the row index computed for each article.
	 */
	private final int column_count = 2;// 总列数
	private int item_width;// 每项宽度
	/**
	 * Total record count from the most recent page; it stays zero until a page arrives, so
	 * onBottom does nothing before the first load.
	 */
	private int download_count = 0;// 总记录数
	private Handler handler;
	private LinearLayout mLoadingLayout;
	private ProgressBar mSeekBar;
	private LinearLayout mProgramTopMain;
	private ProgramTopInfoTVO mProgramTopInfoTVO;
	private ShowDetailsServiceImpl mShowDetailsServiceImpl;
	private ContextData mContextData;
	private int epgId;
	
	private final int GONE_PROGRESSBAR = 2;
	private final int INIT_ACTIVITY = 1;

	/**
	 * Built while the activity is constructed on the main thread, so the worker threads post here
	 * to touch views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_ACTIVITY:
				ShowDetails mShowDetails = (ShowDetails) msg.obj;
				if (!Utility.isEmpty(mShowDetails)) {
					if (Utility.isEmpty(mProgramTopInfoTVO)) {
						mProgramTopInfoTVO = new ProgramTopInfoTVO(TVOWaterFallActivity.this);
					}
					mProgramTopInfoTVO.getTvoProgramDetails(mShowDetails);
				}
				break;
			case GONE_PROGRESSBAR:
				// Cleared only after a fetch ends, whether it succeeded or not, so onBottom can
				// request again.
				isLoadingPage = false;
				Utility.goneView(mLoadingLayout);
				Utility.showView(mProgramTopMain);
				Utility.showView(waterfall_scroll);
				break;
			}
		}

	};

	private static final String TAG = "TVOWaterFallActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.waterfall_display);
		display = this.getWindowManager().getDefaultDisplay();
		// For example, a 720 px wide display gives items 360 px wide.
		item_width = (display.getWidth()) / column_count;
		// initWidget must run first: initData reads waterfall_scroll, which is only looked up
		// there.
		initWidget();
		new initTopDataThread().start();
		initData();
	}

	/**
	 * 为瀑布流容器初始化数据
	 */
	private void initData() {
		// Page numbers below 1 are raised to 1 in addItemToContainer.
		addItemToContainer(waterfall_scroll.current_page, waterfall_scroll.pageCount);
	}

	boolean isPage = false;
	private boolean isLoadingPage = false;

	private void initWidget() {
		mContextData = ContextData.instanceContextData(this);
		mLoadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		mSeekBar = (ProgressBar) findViewById(R.id.seekBar);
		mSeekBar.setVisibility(View.GONE);
		mProgramTopMain = (LinearLayout) findViewById(R.id.program_top_main);
		waterfall_scroll = (WaterFallView) findViewById(R.id.waterfall_scroll);
		waterfall_container = (LinearLayout) findViewById(R.id.waterfall_container);
		waterfall_scroll.setOnScrollListener(this);
		/** 给瀑布流添加属性 **/
		WaterFallOption fallOption = new WaterFallOption(waterfall_container, item_width, column_count);

		/** 提交瀑布流属性到瀑布流 **/
		waterfall_scroll.commitWaterFall(fallOption, waterfall_scroll);

		/** 新建线程处理器 **/
		handler = new FlowViewHandler(waterfall_scroll);
		// Unboxes the stored value, so this key must hold an Integer before the activity is
		// created.
		epgId = (Integer) ContextData.instanceContextData(this).getBusinessData("tvoProgramepid");
		// Content stays hidden until the first page's GONE_PROGRESSBAR message arrives.
		Utility.goneView(waterfall_scroll);
		Utility.goneView(mProgramTopMain);
		Utility.showView(mLoadingLayout);
	}

	/**
	 * Clears the items and recommits the layout options. It does not reset current_page or
	 * loaded_count, so the reload fetches whatever page the view currently holds.
	 */
	public void refreshWaterfallView() {
		/** 重新开始，初始化参数 **/
		waterfall_container.removeAllViews();
		WaterFallOption fallOption = new WaterFallOption(
				waterfall_container, item_width, column_count);
		waterfall_scroll.commitWaterFall(fallOption, waterfall_scroll);
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Requires this activity to be hosted inside a TVOChannelProgramDetailsActivity; the
		// barcode action is set again on every resume so the parent's bar serves this screen.
		final TVOChannelProgramDetailsActivity mActivity = (TVOChannelProgramDetailsActivity) getParent();
		mActivity.setNavigationRightImage(R.drawable.barcode,
				new NavigationOnClickListener() {
					@Override
					public void onClick(View v) {
						Intent openCameraIntent = new Intent(TVOWaterFallActivity.this, CaptureActivity.class);
						openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// Started from the parent, so the OPEN_CAPTURE result is delivered to the
						// parent rather than to this activity.
						mActivity.startActivityForResult(openCameraIntent, Contants.OPEN_CAPTURE);
						
					}
				});
	}

	/**
	 * Only hands the page number to a background thread; perPageCount is not passed on.
	 */
	private void addItemToContainer(int current_page, int perPageCount) {

		if (current_page <= 0) {
			current_page = 1;
		}
		new ArticleThread(current_page).start();
	}

	/**
	 * 懒加载，控制加载view
	 */
	private void addImageArticle(Article mArticle, int row_index, int index) {

		/** 创建瀑布流 item 一个图片 item **/
		FlowView<Article> item = new ArticleFlowView(this);
		/** 设置图片边框 **/
		item.setPadding(1, 1, 1, 10);
		/** 设置图片位置属性 **/
		item.setRowIndex(row_index);
		/** 设置图片唯一ID **/
		item.setId(index);

		/** 设置图片线程 **/
		item.setViewHandler(handler);

		/** 给图片项设置图片 **/
		item.setAdverType(mArticle);

		/** 给图片项设置宽度 **/
		item.setItemWidth(item_width);
		// Runs on ArticleThread, off the main thread; the item continues loading through
		// startViewThread with handler, the FlowViewHandler bound to waterfall_scroll.
		item.startViewThread();
	}

	@Override
	public void onTop() {
	}

	@Override
	public void onBottom() {
		// Both flags prevent overlapping or pointless page requests while scrolling sits at the
		// bottom.
		if (!isPage && !isLoadingPage) {
			// For example, with 45 records and 40 loaded, the next page is requested; with 45
			// loaded, nothing happens.
			if (download_count > waterfall_scroll.loaded_count) {
				isLoadingPage = true;
				Utility.showView(mLoadingLayout);
				// The page is advanced before the fetch, so the new thread asks for the next page.
				waterfall_scroll.current_page++;
				addItemToContainer(waterfall_scroll.current_page, waterfall_scroll.pageCount);
			}
		}
	}

	@Override
	public void onScroll() {
	}

	@Override
	public void onAutoScroll(int l, int t, int oldl, int oldt) {

	}

	/**
	 * Prefers the parent's show details and falls back to the copy kept in ContextData under
	 * "tvoprogramdetailsobject".
	 */
	private class initTopDataThread extends Thread {
		public initTopDataThread() {
		}

		public void run() {
			try {
				mShowDetailsServiceImpl = new ShowDetailsServiceImpl(TVOWaterFallActivity.this);
				final TVOChannelProgramDetailsActivity mActivity = (TVOChannelProgramDetailsActivity) getParent();
				ShowDetails mShowDetails = mActivity.getProgramDetails();
				if (Utility.isEmpty(mShowDetails)) {
					mShowDetails = (ShowDetails) mContextData
							.getBusinessData("tvoprogramdetailsobject");
				}
				Message msg = new Message();
				msg.what = INIT_ACTIVITY;
				msg.obj = mShowDetails;
				// The details go to the main thread, even when empty; the handler then skips the
				// header.
				mHandler.sendMessage(msg);
			} catch (ChannelProgramException cpe) {
				UiUtility.showToast(TVOWaterFallActivity.this, cpe.getHttpbaseData().getError());
			} catch (Exception e) {
				Log.i(TAG, "" + e.getMessage());
			}
		}
	}

	private class ArticleThread extends Thread {
		int page;

		public ArticleThread(int curPage) {
			page = curPage;
		}

		public void run() {
			super.run();
			try {
				ProgramDetailsServiceImpl mProgramDetailsServiceImpl = new ProgramDetailsServiceImpl(TVOWaterFallActivity.this);
				// Requests page `page` with the view's pageCount as the size; the second argument
				// is sent empty.
				ArticleList mArticleList = mProgramDetailsServiceImpl.getTvoListArticle(epgId + "", "", page + "", waterfall_scroll.pageCount + "");
				if (mArticleList == null) {
					isPage = true;
				}
				if (mArticleList != null) {
					download_count = mArticleList.getRecordCount();
					List<Article> mArticle = mArticleList.getDataList();
					if (!Utility.isEmpty(mArticle)) {
						for (Article article : mArticle) {
							waterfall_scroll.loaded_count++;
							// Row index is the running count divided by two, rounded up: items 5
							// and 6 share row 3. Ids are the 1-based running count.
							addImageArticle(article, (int) Math.ceil(waterfall_scroll.loaded_count / (double) column_count), waterfall_scroll.loaded_count);
						}
					}
				}
			} catch (ChannelProgramException e) {
				Log.e(TAG, "Article-->" + e.getMessage());
			} finally {
				// In finally so the loading layout is hidden and isLoadingPage cleared even when
				// the fetch throws.
				mHandler.sendEmptyMessage(GONE_PROGRESSBAR);
			}
		}
	}
}
