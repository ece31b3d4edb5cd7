/*
 * Shows a paged grid of programs for one episode group at a time, chosen from the given PgmNums
 * list. Loading runs in GetDataTask: each task fetches the next page from ShowDetailsService and
 * advances page and isPage under a lock on the dialog. Back on the main thread, the task either
 * creates the grid adapter or appends to it. The arrow buttons switch groups by moving datePage,
 * bumping loadGen, resetting the page and adapter, and starting a new task; tasks started before
 * the bump see a different generation and drop their result.
 */
package com.briralor.live.controls;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.adapter.RelatedGridViewItemAdapter;
import com.briralor.live.entities.PgmExts;
import com.briralor.live.entities.PgmInfo;
import com.briralor.live.entities.PgmNums;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.ShowDetailsService;
import com.briralor.live.http.impl.ShowDetailsServiceImpl;
import com.briralor.live.utils.Utility;
import com.briralor.live.weiget.PullToRefreshAdapterViewBase;
import com.briralor.live.weiget.PullToRefreshBase;
import com.briralor.live.weiget.PullToRefreshGridView;

import java.util.List;

public class HavePlayEpisodeDialog extends Dialog implements android.view.View.OnClickListener {
	private int type = 0;
	private PullToRefreshGridView mPullRefreshGridView;
	private GridView mGridView;
	private int page = 1;
	private int pageSize = 24;
	int datePage = 0;
	List<PgmNums> mPgmNums;
	private ImageView mImageViewLeft, mImageViewRight, mImageViewBack;
	private LinearLayout mLinearLayoutLoading;
	private TextView mTextViewTitle, name;
	private RelativeLayout mRelativeLayout;
	private boolean isPage = true;
	private int loadGen;
	LinearLayout mLinearLayout;
	int spacing;
	RelatedGridViewItemAdapter mRelatedGridViewItemAdapter;
	private int epgId;
	private String num;
	private String mEpnameText;
	private Activity mContext;
	private ShowDetailsService mShowDetailsService;

	public HavePlayEpisodeDialog(Activity context, int type, int epgId, List<PgmNums> pgmNums, String epname) {
		super(context, R.style.rcdialog);
		mContext = context;
		this.type = type;
		this.epgId = epgId;
		this.mPgmNums = pgmNums;
		mEpnameText = epname;
		this.mShowDetailsService = new ShowDetailsServiceImpl(context);

		// num starts as the first group's number, which matches datePage 0.
		if (!Utility.isEmpty(mPgmNums)) {
			PgmNums _PgmNums = mPgmNums.get(0);
			if (_PgmNums != null) {
				num = _PgmNums.getNums();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.have_play_episode);
		Utility.onEvent(this.mContext, "live_detail_playlist");
		// The task is started before initLayout, but onPostExecute runs on the main thread only
		// after onCreate returns, so the views have been found by then.
		new GetDataTask().execute();
		initLayout();
		binderListener(mPullRefreshGridView);
	}

	public void binderListener(PullToRefreshAdapterViewBase mPullToRefreshAdapterViewBase) {
		// Set a listener to be invoked when the list should be refreshed.
		mPullToRefreshAdapterViewBase.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			public void onRefresh(PullToRefreshBase refreshView) {
				String label = DateUtils.formatDateTime(HavePlayEpisodeDialog.this.getContext().getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				new GetDataTask().execute();
			}
		});

		mImageViewBack.setOnClickListener(HavePlayEpisodeDialog.this);
		mImageViewLeft.setOnClickListener(HavePlayEpisodeDialog.this);
		mImageViewRight.setOnClickListener(HavePlayEpisodeDialog.this);
	}

	private void initLayout() {
		name = (TextView) findViewById(R.id.name);
		mTextViewTitle = (TextView) findViewById(R.id.date_title);
		mImageViewLeft = (ImageView) findViewById(R.id.date_left);
		mImageViewRight = (ImageView) findViewById(R.id.date_right);
		mImageViewRight.setVisibility(View.GONE);
		mImageViewBack = (ImageView) findViewById(R.id.back);
		mRelativeLayout = (RelativeLayout) findViewById(R.id.date_page_relativelayout);

		mLinearLayoutLoading = (LinearLayout) findViewById(R.id.loading_layout);
		mLinearLayoutLoading.setVisibility(View.VISIBLE);

		spacing = Utility.dip2px(getContext(), 8);
		int vspacing = Utility.dip2px(getContext(), 12);
		int hspacing = Utility.dip2px(getContext(), 10);

		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
		mGridView = mPullRefreshGridView.getRefreshableView();
		mGridView.setNumColumns(3);
		mGridView.setHorizontalSpacing(hspacing);
		mGridView.setVerticalFadingEdgeEnabled(false);
		mGridView.setVerticalSpacing(vspacing);
		mGridView.setPadding(spacing / 2 - 2, 0, spacing / 2 - 2, 0);
		mGridView.setScrollBarStyle(GridView.SCROLLBARS_OUTSIDE_OVERLAY);
		

		int height = Utility.dip2px(mContext, 360.0f);
		mGridView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, height));

		mLinearLayout = (LinearLayout) findViewById(R.id.related_linear_layout);
		name.setText(mEpnameText);

		// Type 0 shows three columns and hides the group pager; any other type shows two columns
		// and shows the pager.
		if (type == 0) {
			mGridView.setNumColumns(3);
			mRelativeLayout.setVisibility(View.GONE);
		} else {
			mGridView.setNumColumns(2);
			mRelativeLayout.setVisibility(View.VISIBLE);
		}

	}

	private class GetDataTask extends AsyncTask<Void, Void, PgmExts> {
		/**
		 * Holds the generation at the time the task was created; comparing it with loadGen tells
		 * whether the group has changed since then.
		 */
		private final int gen = loadGen;

		@Override
		protected PgmExts doInBackground(Void... params) {
			PgmExts mGridViewData = null;
			try {
				// When isPage is false there is nothing more to load, so an empty PgmExts is
				// returned without making a request.
				if (isPage) {
					mGridViewData = mShowDetailsService.requestOptionDetails(epgId, num, page, pageSize);
					synchronized (HavePlayEpisodeDialog.this) {
					// The generation check stops a stale task from moving the paging state of a
					// newly selected group.
					if (mGridViewData != null && gen == loadGen) {
						int total = mGridViewData.getTotal();
						// More pages remain while the total exceeds the items fetched so far. With
						// pageSize 24 and a total of 50, pages 1 and 2 advance page, and page 3
						// (50 is not above 72) sets isPage to false.
						if (total > page * pageSize) {
							page++;
							isPage = true;
						} else {
							isPage = false;
						}
					}
					}
				} else {
					mGridViewData = new PgmExts();
				}
			} catch (ChannelProgramException e) {
				// A failed request yields an empty PgmExts, so onPostExecute still runs and ends
				// the refresh.
				mGridViewData = new PgmExts();
			}
			return mGridViewData;
		}

		@Override
		protected void onPostExecute(PgmExts result) {
			super.onPostExecute(result);
			if (gen != loadGen) {
				return;
			}

			// Pull-to-load is turned off once the last page is in; otherwise it is set to load
			// from the end of the grid.
			if (!isPage) {
				mPullRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
			} else {
				mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			}

			List<PgmInfo> pgmInfos = result == null ? null : result.getPgmInfo();
			// Later pages are appended to the existing adapter. The first page with items builds
			// the adapter and hides the loading view, while an empty first page leaves the loading
			// view showing.
			if (mRelatedGridViewItemAdapter != null) {
				if (!Utility.isEmpty(pgmInfos)) {
					for (PgmInfo tvOption : pgmInfos) {
						mRelatedGridViewItemAdapter.add(tvOption);
					}

					mRelatedGridViewItemAdapter.notifyDataSetChanged();
				}
			} else {
				if (!Utility.isEmpty(pgmInfos)) {
					mLinearLayoutLoading.setVisibility(View.GONE);
					
					mTextViewTitle.setText(num);
					
					mRelatedGridViewItemAdapter = new RelatedGridViewItemAdapter(mContext, 2016, pgmInfos,
							type, mEpnameText);
					mGridView.setAdapter(mRelatedGridViewItemAdapter);



				}

			}

			// Ends the pull animation even when nothing was added.
			mPullRefreshGridView.onRefreshComplete();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				this.dismiss();
				break;
			case R.id.date_left:
				if (!Utility.isEmpty(mPgmNums)) {
					int size = mPgmNums.size();
					// Left moves to the next index of mPgmNums and hides itself at the last one;
					// right moves back and hides itself at index 0.
					if (datePage < (size - 1)) {
						datePage++;
						PgmNums pgmNum = mPgmNums.get(datePage);
						if (pgmNum != null) {
							num = pgmNum.getNums();
							synchronized (HavePlayEpisodeDialog.this) {
								// Raising loadGen under the same lock as the background check
								// makes any running task discard its result, and resetting page to
								// 1 restarts paging for the new group.
								loadGen++;
								page = 1;
							}
							if (mRelatedGridViewItemAdapter != null) {
								mRelatedGridViewItemAdapter.clear();
							}
							// Clearing and dropping the adapter makes the next result build a
							// fresh one for the new group.
							mRelatedGridViewItemAdapter = null;
							mLinearLayoutLoading.setVisibility(View.VISIBLE);
							mImageViewRight.setVisibility(View.VISIBLE);

							mTextViewTitle.setText(num);

							if (datePage == (size - 1)) {
								mImageViewLeft.setVisibility(View.GONE);
							}
							
							isPage = true;

							new GetDataTask().execute();
						}
					}
				}
				break;
			case R.id.date_right:
				if (!Utility.isEmpty(mPgmNums)) {
					if (datePage > 0) {
						datePage--;
						PgmNums pgmNum = mPgmNums.get(datePage);
						if (pgmNum != null) {
							num = pgmNum.getNums();
							synchronized (HavePlayEpisodeDialog.this) {
								loadGen++;
								page = 1;
							}
							if (mRelatedGridViewItemAdapter != null) {
								mRelatedGridViewItemAdapter.clear();
							}
							mRelatedGridViewItemAdapter = null;
							mLinearLayoutLoading.setVisibility(View.VISIBLE);
							mImageViewLeft.setVisibility(View.VISIBLE);

							mTextViewTitle.setText(num);

							if (datePage == 0) {
								mImageViewRight.setVisibility(View.GONE);
							}
							
							isPage = true;
							new GetDataTask().execute();
						}
					}
				}

				break;
			default:
				break;
		}
	}
}
