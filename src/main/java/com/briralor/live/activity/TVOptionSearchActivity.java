/*
 * Searches video-on-demand titles by keyword and shows them in a three-column pull-to-refresh
 * grid. The right navigation image reads the edit box, resets paging and starts GetDataTask for
 * page 1. Each pull then requests the next page of the same keyword until isDownloan marks the
 * end. mPage, isDownloan and mTvOptions, the list the adapter shows, are shared between the click
 * handler, the pull listener and the task.
 */
package com.briralor.live.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.adapter.TvOptionAdapter;
import com.briralor.live.entities.TvOption;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.briralor.live.weiget.PullToRefreshBase;
import com.briralor.live.weiget.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

public class TVOptionSearchActivity extends RotationFragmentActivity {

	protected ImageView mImageViewNavigationLeft;
	protected ImageView mImageViewNavigationRight;
	protected EditText mEditTextNavigationCenter;
	private Fragment mFragment;
	private ViewPager mViewPager;

	private PullToRefreshGridView mPullRefreshGridView;

	private GridView mGridView;

	private TvOptionAdapter mTvOptionAdapter;

	private List<TvOption> mTvOptions;

	private ChannelInfoBusinessManageImpl mChannelInfoBusinessManage;

	private Dialog mDialog;

	/**
	 * Pixel value of padding, used for the grid gaps and the side padding.
	 */
	private int spacing;

	/**
	 * Set when a page comes back empty or shorter than pageSize. While it is set, a pull shows a
	 * toast instead of requesting. A new search clears it.
	 */
	boolean isDownloan = false;

	private int padding = 8;

	private int pageSize = 30;

	/**
	 * Next page to request. It is post-incremented in doInBackground and decremented again on
	 * exception, so the failed page is asked for again.
	 */
	private int mPage = 1;
	
	
	
	/**
	 * Keyword of the last accepted search, reused by every pull.
	 */
	public String mSearchInfos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tvoption_search);

		initWidget();
		initData();
		binderEvent();
	}

	private void initWidget() {
		mImageViewNavigationLeft = (ImageView) findViewById(R.id.home_left_img);
		mImageViewNavigationRight = (ImageView) findViewById(R.id.home_right_img);
		mEditTextNavigationCenter = (EditText) findViewById(R.id.search_edit);
		mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(this);

		spacing = Utility.dip2px(this, padding);

		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
		mGridView = mPullRefreshGridView.getRefreshableView();

		mGridView.setNumColumns(3);
		mGridView.setHorizontalSpacing(spacing);
		mGridView.setVerticalSpacing(spacing);
		// If dip2px yields 16, the gaps are 16 px and each side gets 16/2 - 2 = 6 px.
		mGridView.setPadding(spacing / 2 - 2, 0, spacing / 2 - 2, 0);
		mGridView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		TextView tv = new TextView(this);

		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(getResources().getColor(R.color.black));
		tv.setTextSize(16);

		tv.setText("搜索视频点播影片");
		// This text is shown whenever the grid has no items, including before the first search.
		mPullRefreshGridView.setEmptyView(tv);
		mTvOptions = new ArrayList<TvOption>();

		mTvOptionAdapter = new TvOptionAdapter(this, mTvOptions);
		mGridView.setAdapter(mTvOptionAdapter);

		mEditTextNavigationCenter.setVisibility(View.VISIBLE);

		mImageViewNavigationLeft.setImageResource(R.drawable.arrows);

		// Shown when a search starts and dismissed in onPostExecute. A touch outside the dialog
		// also closes it.
		mDialog = UiUtility.createLoadingDialog(this, "正在加载...");
		mDialog.setCanceledOnTouchOutside(true);
	}

	private void initData() {
	}

	private void binderEvent() {
		mImageViewNavigationLeft.setOnClickListener(mOnClickListener);
		mImageViewNavigationRight.setOnClickListener(mOnClickListener);

		mPullRefreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// With more pages possible, a pull fetches the next page of mSearchInfos.
						// Otherwise it ends the refresh at once so the spinner stops.
						if (!isDownloan) {
							new GetDataTask()
									.execute(mSearchInfos);
						} else {
							UiUtility.showToast(TVOptionSearchActivity.this,"最后一页");
							mPullRefreshGridView.onRefreshComplete();
						}
					}
				});
	}

	/*********************************
	 * event clicks
	 ******************************************/
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.home_left_img:
				onBackPressed();

				break;
			case R.id.home_right_img:
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				String searchText = mEditTextNavigationCenter.getText()
						.toString().trim();

				// A keyword that is empty after trimming shows a hint toast and sends no request.
				if (Utility.isEmpty(searchText)) {
					UiUtility.showToast(TVOptionSearchActivity.this,
							R.string.app_search_condition);
				} else {
					mDialog.show();
					mSearchInfos = searchText;
					// A new search resets paging and the end flag and empties the grid before page
					// 1 is fetched.
					mPage = 1;
					isDownloan = false;
					mTvOptionAdapter.clear();
					new GetDataTask().execute(searchText);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}

	private class GetDataTask extends AsyncTask<String, Void, List<TvOption>> {

		@Override
		protected List<TvOption> doInBackground(String... params) {

			String keywork = params[0];
			List<TvOption> list;
			try {
				// A keyword rejected by Utility.isEmpty, such as a pull before any search, returns
				// an empty list without a request.
				if(!Utility.isEmpty(keywork)){
					
					
				 list = mChannelInfoBusinessManage
										.requestTVOptionSearch(keywork, 1, mPage++,
												pageSize);
				 
				 
				 if (Utility.isEmpty(list)) {
						list = new ArrayList<TvOption>();
						isDownloan = true;
					} else {
						Log.e("@@@", "--->" + list.size());
						// With pageSize 30, a reply of 30 rows leaves more pages possible, while
						// 12 rows marks the last page.
						if(list.size() < pageSize){
							isDownloan = true;
						}
					}
				}else{
					list = new ArrayList<TvOption>();
				}
				
				 
				 

			} catch (ChannelProgramException e) {
				--mPage;
				list = new ArrayList<TvOption>();
			}

			return list;
		}

		@Override
		protected void onPostExecute(List<TvOption> result) {
			super.onPostExecute(result);

			mDialog.dismiss();

			if (!Utility.isEmpty(result)) {

				if (mTvOptionAdapter == null) {
					mTvOptionAdapter = new TvOptionAdapter(
							TVOptionSearchActivity.this, result);
					if (mGridView != null) {
						mGridView.setAdapter(mTvOptionAdapter);
					}
				} else {
					// Appends to mTvOptions, the list the adapter was built on, then redraws.
					mTvOptions.addAll(result);
					mTvOptionAdapter.notifyDataSetChanged();
				}

			}

			// Ends the pull spinner whether or not rows arrived.
			mPullRefreshGridView.onRefreshComplete();

			super.onPostExecute(result);
		}
	}
}
