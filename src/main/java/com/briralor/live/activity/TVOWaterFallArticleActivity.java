/*
 * Lists a program's articles in a multi-column list with a pull-up footer that loads the next
 * page. onCreate shows a modal progress dialog, binds an adapter over mArticles, fills the header
 * from the parent activity's show details and starts the first ArticleThread. Each ArticleThread
 * fetches the next page of 20 and posts either the list or an error text to mHandler. mHandler
 * appends the list, refreshes the adapter, dismisses the dialog and ends the footer refresh on the
 * main thread.
 */
package com.briralor.live.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import com.briralor.live.R;
import com.briralor.live.adapter.ArticleBaseAdapter;
import com.briralor.live.controls.PullToPblRefreshView;
import com.briralor.live.entities.Article;
import com.briralor.live.entities.ArticleList;
import com.briralor.live.entities.ShowDetails;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.impl.ProgramDetailsServiceImpl;
import com.briralor.live.services.android.ProgramTopInfoTVO;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.briralor.live.weiget.libs.MultiColumnListView;

import java.util.ArrayList;
import java.util.List;

public class TVOWaterFallArticleActivity extends Activity implements
		PullToPblRefreshView.OnFooterRefreshListener {
	ArticleBaseAdapter mAdapter;

	/**
	 * Chosen so they do not clash with the literal 12 used for progress updates.
	 */
	private static final int GONE_DIALOG = 2016;
	private static final int SHOW_ERROR = 2015;

	private int epgId;
	private ProgressBar mSeekBar;
	private int mChannelId;
	private PullToPblRefreshView mPullToRefreshView;
	private MultiColumnListView mMultiColumnListView = null;
	private ProgressDialog mDialog;

	/**
	 * Next page to request, starting at 1; it advances on every fetch, including fetches that
	 * fail.
	 */
	private int page = 1;
	private int pageSize = 20;

	List<Article> mArticles = new ArrayList<Article>();

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 12:
				// Any value of 100 or more resets the bar to empty.
				if (msg.arg1 < 100) {
					mSeekBar.setProgress(msg.arg1);
				} else {
					mSeekBar.setProgress(0);
				}
				break;
			case GONE_DIALOG:
				mDialog.dismiss();
				List<Article> mArticle = (List<Article>) msg.obj;
				// mArticles is the list given to the adapter in initData, so appending it and then
				// notifying shows the new rows.
				mArticles.addAll(mArticle);
				mAdapter.notifyDataSetChanged();
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			case SHOW_ERROR:
				String message = (String) msg.obj;
				UiUtility.showToast(TVOWaterFallArticleActivity.this, message);
				mDialog.dismiss();
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_sample);
		initWidget();
		initData();

	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.onEventBegin(this, "demand__detail_extendedin");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utility.onEventEnd(this, "demand_detail_extendedout");
	}

	private void initWidget() {
		mMultiColumnListView = (MultiColumnListView) findViewById(R.id.list);
		mPullToRefreshView = (PullToPblRefreshView) findViewById(R.id.pullToRefreshView);
		mSeekBar = (ProgressBar) findViewById(R.id.seekBar);
		// Only the footer pull is used here; the top pull is turned off.
		mPullToRefreshView.setIsTopLoadView(false);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mDialog = new ProgressDialog(this, R.style.provider_dialog);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setMessage(getResources().getString(R.string.loading));
		mDialog.show();
	}

	private void initData() {

		mAdapter = new ArticleBaseAdapter(this, mArticles);
		mMultiColumnListView.setAdapter(mAdapter);
		
		final TVOChannelProgramDetailsActivity mActivity = (TVOChannelProgramDetailsActivity) getParent();
		ShowDetails mShowDetails = mActivity.getProgramDetails();
		if (!Utility.isEmpty(mShowDetails)) {
			ProgramTopInfoTVO mProgramTopInfoTVO = new ProgramTopInfoTVO(this);
			mProgramTopInfoTVO.getTvoProgramDetails(mShowDetails);
		}
		// Unlike TVOWaterFallActivity, the program id comes from the parent instead of
		// ContextData.
		epgId = mActivity.getEPId();
		new ArticleThread().start();
	}

	@Override
	public void onFooterRefresh(PullToPblRefreshView view) {
		// Each footer pull starts its own thread; the page counter is advanced inside it.
		new ArticleThread().start();
	}

	private class ArticleThread extends Thread {
		public void run() {
			super.run();
			try {
				ProgramDetailsServiceImpl mProgramDetailsServiceImpl = new ProgramDetailsServiceImpl(TVOWaterFallArticleActivity.this);
				// Post-increment sends the current page and then advances it: the first call sends
				// "1", the next "2".
				ArticleList mArticleList = mProgramDetailsServiceImpl.getTvoListArticle(epgId + "", "", page++ + "", pageSize + "");
				if (mArticleList != null) {
					List<Article> mArticle = mArticleList.getDataList();
					mHandler.sendMessage(mHandler.obtainMessage(GONE_DIALOG, mArticle));
				} else {
					// A missing list is treated as an empty page, so the dialog and the footer
					// still finish.
					mHandler.sendMessage(mHandler.obtainMessage(GONE_DIALOG, new ArrayList<Article>()));
				}
			} catch (ChannelProgramException e) {
				// The error text is sent to the main thread, which shows it as a toast and ends
				// the footer refresh.
				mHandler.sendMessage(mHandler.obtainMessage(SHOW_ERROR, e.getHttpbaseData().getError()));
			}
		}
	}

}
