/*
 * Shows a program's weibo posts in an over-scroll list, with a header view above the rows.
 * onCreate builds the widgets and then calls initData, which starts two GetDataTask runs: one
 * reads ShowDetails from the parent TVOChannelProgramDetailsActivity and passes them to
 * ProgramTopInfoTVO, and the other fetches a page of posts and appends it to mProgramWeibos, the
 * list the adapter displays. The page counter is shared by these tasks, by pull-to-refresh, by
 * load-more and by the parent's refresh button. Refresh paths reset it to 1 and clear the rows,
 * while load-more keeps counting. Rows reach back through mHandler to open an image dialog.
 */
package com.briralor.live.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.adapter.ProgramWBAdapter;
import com.briralor.live.controls.ImageDialog.AlertImageDialog;
import com.briralor.live.entities.ProgramWeibo;
import com.briralor.live.entities.ShowDetails;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.ProgramDetailsService;
import com.briralor.live.http.impl.ProgramDetailsServiceImpl;
import com.briralor.live.http.impl.ShowDetailsServiceImpl;
import com.briralor.live.services.android.ProgramTopInfoTVO;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;
import com.briralor.live.utils.impl.NavigationOnClickListener;
import com.briralor.live.weiget.OverScrollListView;

import java.util.ArrayList;
import java.util.List;

public class TVOProgramWeiboActivity extends RotationActivity implements
		OverScrollListView.OnRefreshListener, OverScrollListView.OnLoadMoreListener {
	private final String TAG = "ProgramWeiboActivity";
	private OverScrollListView mPullToRefreshListView;
	private ProgramWBAdapter mProgramWBAdapter;
	/**
	 * Program id read from the "tvoProgramepid" extra. It is 0 when the extra is absent and is
	 * sent to the service as a string.
	 */
	private int mEPGId;
	/**
	 * Next page to request. doInBackground post-increments it, so the first fetch sends "1" and
	 * leaves 2. Each refresh path sets it back to 1.
	 */
	private int page = 1;
	/**
	 * Rows asked for per request. A reply holding at least this many rows turns load-more on.
	 */
	private int pagesize = 10;
	private LinearLayout mLoadingLayout;
	private ProgramDetailsService mProgramDetailsService;
	private ShowDetailsServiceImpl mShowDetailsServiceImpl;
	private ProgramTopInfoTVO mProgramTopInfoTVO;
	private ProgressBar seekBar;
	private TextView noData;
	/**
	 * Backing list handed to the adapter. onPostExecute appends to it directly, then notifies the
	 * adapter.
	 */
	private List<ProgramWeibo> mProgramWeibos = new ArrayList<ProgramWeibo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ptr_list);

		initWidget();
		initData();
		bindListener();
	}

	private void initWidget() {

		mShowDetailsServiceImpl = new ShowDetailsServiceImpl(this);
		mProgramDetailsService = new ProgramDetailsServiceImpl(this);

		mPullToRefreshListView = (OverScrollListView)findViewById(R.id.pull_refresh_list);
		// The header is inflated without a parent and added to the list before the adapter is set.
		View view = getLayoutInflater().inflate(
				R.layout.channel_program_details_top, null);
		seekBar = (ProgressBar) view.findViewById(R.id.seekBar);
		seekBar.setVisibility(View.GONE);
		noData = (TextView) findViewById(R.id.no_data);
		noData.setVisibility(View.GONE);
		mPullToRefreshListView.addHeaderView(view);
		mLoadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		
		// The loading panel stays up until a non-empty post page or an empty first page arrives in
		// onPostExecute.
		mLoadingLayout.setVisibility(View.VISIBLE);

		
		// The adapter receives mHandler so that a row can post message 3 with an image url.
		mProgramWBAdapter = new ProgramWBAdapter(this, mHandler, mProgramWeibos);
		mPullToRefreshListView.setAdapter(mProgramWBAdapter);
		
		Intent intent = getIntent();
		if (intent != null) {
			// Pages fetched before this line runs would use id 0, so initWidget must run before
			// initData.
			mEPGId = intent.getIntExtra("tvoProgramepid", 0);

		}
	}

	private void initData() {
		// Each call starts both loads, so load-more also fetches the program details again.
		new GetDataTask(false).execute();
		new GetDataTask(true).execute();
	}

	private void bindListener() {
		
		View footer = getLayoutInflater().inflate(R.layout.footer, null);
		mPullToRefreshListView.setPullToLoadMoreFooterView(footer);
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setOnLoadMoreListener(this);
	}
	
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
		
		// Assumes this activity runs embedded in a TVOChannelProgramDetailsActivity; any other
		// parent fails the cast.
		TVOChannelProgramDetailsActivity mActivity = (TVOChannelProgramDetailsActivity) getParent();
		mActivity.setNavigationRightImage(R.drawable.refresh, new NavigationOnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The refresh button resets paging and clears the rows, but refetches only the
				// posts, not the details.
				page = 1;
				mProgramWBAdapter.clear();
				new GetDataTask(true).execute();
				mLoadingLayout.setVisibility(View.VISIBLE);
			}
		});
	}

	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}

	private class GetDataTask extends AsyncTask<Void, Void, Object> {
		/**
		 * True fetches a page of posts and false reads program details. The result types differ,
		 * so onPostExecute casts by this flag.
		 */
		boolean isWeibo = false;
	

		public GetDataTask(boolean isWeibo) {
			this.isWeibo = isWeibo;
		}

		@Override
		protected Object doInBackground(Void... params) {
			Object listTvoProgramWeibo;
			try {

				if (isWeibo) {
					// The page counter advances before the call can throw, so a failed page is not
					// retried.
					listTvoProgramWeibo = mProgramDetailsService
							.getListTvoProgramWeibo("" + mEPGId, ""
									+ page++, "" + pagesize);
				} else {
					TVOChannelProgramDetailsActivity mActivity = (TVOChannelProgramDetailsActivity) getParent();
					listTvoProgramWeibo = mActivity.getProgramDetails();
				}
			} catch (ChannelProgramException e) {

				// On failure an empty result of the expected type is returned, so a failed post
				// fetch is handled as an empty page.
				listTvoProgramWeibo = isWeibo ? new ArrayList<ProgramWeibo>()
						: new ShowDetails();
			}

			return listTvoProgramWeibo;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (isWeibo) {
				List<ProgramWeibo> mProgramWeibo = (List<ProgramWeibo>) result;

				Log.e("mProgramWeibo", "" + mProgramWeibo);
				// An empty page after rows are shown only ends load-more. Otherwise an empty page
				// switches the parent tab host to index 1 and shows the no-data text.
				if (Utility.isEmpty(mProgramWeibo) && mProgramWBAdapter.getCount() > 0) {
					mPullToRefreshListView.finishLoadingMore();
				} else if (Utility.isEmpty(mProgramWeibo)) {

					TabHost tabhost = (TabHost) getParent().findViewById(
							android.R.id.tabhost);
					tabhost.setCurrentTab(1);
					mLoadingLayout.setVisibility(View.GONE);
					noData.setVisibility(View.VISIBLE);
				} else {

					// Load-more is switched on only by a full page. For example, 10 rows enable
					// it, while 7 rows leave it as it was.
					if (mProgramWeibo.size() >= pagesize) {
						if(!mPullToRefreshListView.isLoadingMoreEnabled()) {
						mPullToRefreshListView.enableLoadMore(true);
	                   }
					}
					
					mProgramWeibos.addAll(mProgramWeibo);
					mProgramWBAdapter.notifyDataSetChanged();
					
					if(Utility.isEmpty(mProgramWBAdapter)) {
						noData.setVisibility(View.VISIBLE);
					}
					
					mLoadingLayout.setVisibility(View.GONE);
					
					mPullToRefreshListView.finishLoadingMore();
					
					
					// Resets the list view's own scroll offset after each appended page.
					mPullToRefreshListView.scrollTo(0, 0);

				}
			} else {
				ShowDetails mShowDetails = (ShowDetails) result;
				// The header helper is created on the first details result and reused afterwards.
				if(Utility.isEmpty(mProgramTopInfoTVO)){
					mProgramTopInfoTVO = new ProgramTopInfoTVO(TVOProgramWeiboActivity.this);
				}
				
				mProgramTopInfoTVO.getTvoProgramDetails(mShowDetails);
			}

		}
	}

	/**
	 * Runs on the main thread and acts only on message 3, whose obj is the image url.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// show the image at the given url
			case 3:

				String url = (String) msg.obj;

				new AlertImageDialog(TVOProgramWeiboActivity.this, url).show();
				break;
			default:
				break;
			}

		}

	};

	@Override
	public void onRefreshAnimationEnd() {
		
		
	}

	@Override
	public void onLoadMore() {
		// Waits 1 s off the UI thread, then posts initData back to the UI thread, where the
		// AsyncTasks are started. page is not reset, so the next page is appended.
		new Thread() {

			@Override
			public void run() {


				SystemClock.sleep(1000);
				
				mPullToRefreshListView.post(new Runnable() {
					
					

					public void run() {
						initData();
						
					}
				});
				
			}
			
		} .start();
		
		
	}

	@Override
	public void onRefresh() {

		// Waits 2 s before reloading page 1 in place of the old rows.
		new Thread() {

			@Override
			public void run() {

				SystemClock.sleep(2000);
				
				mPullToRefreshListView.post(new Runnable() {

					public void run() {
						page = 1;
						mProgramWBAdapter.clear();
						initData();
						// The refresh spinner is closed as soon as the tasks start, before any
						// data arrives.
						mPullToRefreshListView.finishRefreshing();
						mPullToRefreshListView.resetLoadMoreFooterView();
						
					}
				});
				
			}
			
		} .start();
		
	}
	
	
}
