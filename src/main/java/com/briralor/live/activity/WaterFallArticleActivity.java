/*
 * Lists the programme's articles in a multi-column view with pull-up paging, inside a
 * ChannelProgramDetailsActivity parent. initData reads the programme details and EPG id from the
 * parent and starts ArticleThread. That thread fetches a page off the UI thread and posts either
 * message 2016 with the articles or 2015 with error text to mHandler. The handler appends the
 * articles, dismisses the dialog and ends the footer refresh. Each footer pull starts another
 * thread for the next page.
 */
package com.briralor.live.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.adapter.ArticleBaseAdapter;
import com.briralor.live.controls.PullToPblRefreshView;
import com.briralor.live.entities.Article;
import com.briralor.live.entities.ArticleList;
import com.briralor.live.entities.ProgramDetails;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.impl.ProgramDetailsServiceImpl;
import com.briralor.live.services.android.ProgramTopInfo;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.briralor.live.weiget.libs.MultiColumnListView;

import java.util.ArrayList;
import java.util.List;

public class WaterFallArticleActivity extends Activity implements
		PullToPblRefreshView.OnFooterRefreshListener {
	private PullToPblRefreshView mPullToRefreshView;
	private MultiColumnListView mMultiColumnListView = null;
	private int epgId;
	ArticleBaseAdapter mAdapter;
	private ProgressDialog mDialog;
	/**
	 * True until the first response arrives; onResume shows the loading dialog only while it
	 * holds.
	 */
	private boolean mLoading = true;
	private int mLanmuID;
	/**
	 * Post-incremented inside ArticleThread, so the page advances even when the request fails.
	 */
	private int page = 1;
	private int pageSize = 20;
	private ProgressBar mSeekBar;
	List<Article> mArticles = new ArrayList<Article>();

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
		Utility.onEventBegin(this, "live_detail_extendedin");
		// The dialog is created in initWidget, so this only re-shows it while the first page is
		// still loading.
		if (mLoading && !Utility.isEmpty(mDialog) && !mDialog.isShowing()) {
			mDialog.show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utility.onEventEnd(this, "live_detail_extendedout");
	}

	private void initWidget() {
		mMultiColumnListView = (MultiColumnListView) findViewById(R.id.list);
		mPullToRefreshView = (PullToPblRefreshView) findViewById(R.id.pullToRefreshView);
		mSeekBar = (ProgressBar) findViewById(R.id.seekBar);
		mPullToRefreshView.setIsTopLoadView(false);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mDialog = new ProgressDialog(this, R.style.provider_dialog);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setMessage(getResources().getString(R.string.loading));
	}

	private long exitTime = 0;

	@Override
	public void onBackPressed() {
		// Only when APP_VERSION is 30 does back need two presses within 2000 ms, which also exits
		// the application. For example, presses 1500 ms apart exit, while presses 2500 ms apart
		// show the toast again and restart the window.
		if (Contants.APP_VERSION != 30) {
			super.onBackPressed();
		} else {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				UiUtility.showToast(this, R.string.prompt_click_again);
				exitTime = System.currentTimeMillis();
			} else {
				super.onBackPressed();
				UiUtility.exitApplication(getApplicationContext());
			}
		}
	}

	private void initData() {
		mAdapter = new ArticleBaseAdapter(this, mArticles);
		mMultiColumnListView.setAdapter(mAdapter);

		// Assumes this activity is hosted by ChannelProgramDetailsActivity.
		ChannelProgramDetailsActivity mActivity = (ChannelProgramDetailsActivity) getParent();
		ProgramDetails mProgramDetails = mActivity.getProgramDetails();
		// Without details mLanmuID stays 0, and that is sent as the column id.
		if (!Utility.isEmpty(mProgramDetails)) {
			// ProgramTopInfo reports its progress to mHandler as typeUpdateProgress messages.
			ProgramTopInfo mProgramTopInfo = new ProgramTopInfo(this, mHandler);
			mProgramTopInfo.setProgramDetails(mProgramDetails);
			mLanmuID = mProgramDetails.getPId();
		}
		epgId = mActivity.getEPGId();
		new ArticleThread().start();
	}

	
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ProgramTopInfo.typeUpdateProgress:
				int progress = msg.arg1;
				if (progress < 100) {
					mSeekBar.setProgress(progress);
				} else {
					// The bar resets to empty once progress reaches 100.
					mSeekBar.setProgress(0);
				}
				break;
			// Error text from ChannelProgramException; it ends loading without changing the list.
			case 2015:
				String message = (String) msg.obj;
				UiUtility.showToast(WaterFallArticleActivity.this, message);
				mLoading = false;
				mDialog.dismiss();
				mPullToRefreshView.onFooterRefreshComplete();
				break;

			// Appends rather than replaces, so each page adds to the articles already shown.
			case 2016:
				mLoading = false;
				mDialog.dismiss();
				List<Article> mArticle = (List<Article>) msg.obj;
				mArticles.addAll(mArticle);
				mAdapter.notifyDataSetChanged();
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			default:
				break;

			}
		}

	};

	/**
	 * 加载数据
	 */
	private class ArticleThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				ProgramDetailsServiceImpl mProgramDetailsServiceImpl = new ProgramDetailsServiceImpl(
						WaterFallArticleActivity.this);
				ArticleList mArticleList = mProgramDetailsServiceImpl
						.getListArticle(epgId + "", "", page++ + "", pageSize
								+ "", mLanmuID + "");
				if (mArticleList != null) {
					List<Article> mArticle = mArticleList.getDataList();
					mHandler.sendMessage(mHandler.obtainMessage(2016, mArticle));
				} else {
					// An empty list still goes through 2016, so the dialog and footer are cleared
					// when no list comes back.
					mHandler.sendMessage(mHandler.obtainMessage(2016, new ArrayList<Article>()));
				}
			} catch (ChannelProgramException e) {
				mHandler.sendMessage(mHandler.obtainMessage(2015,
						e.getHttpbaseData().getError()));
			}
		}

	}

	@Override
	public void onFooterRefresh(PullToPblRefreshView view) {
		// Each pull starts a new thread, which requests the next page number.
		new ArticleThread().start();
	}

}
