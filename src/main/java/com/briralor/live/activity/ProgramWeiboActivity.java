/*
 * Shows a program's comment list in a pull-to-refresh list, inside a parent activity that
 * implements IDetail. onCreate sets up the control panel, the receiver callback and the widgets,
 * then initData starts two GetDataTasks. One task loads the program details, from the parent or
 * from the service, into ProgramTopInfo. The other loads one page of comments into mProgramWeibos.
 * The page counter is shared: each comment request advances it and updateData resets it to 1.
 * Reloads come from the pull gesture, the navigation refresh button and the "suncam.update.weibo"
 * broadcast, which is only received while the activity is resumed.
 */
package com.briralor.live.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.adapter.ProgramWBAdapter;
import com.briralor.live.cache.ContextData;
import com.briralor.live.controls.ImageDialog.AlertImageDialog;
import com.briralor.live.entities.ProgramDetails;
import com.briralor.live.entities.ProgramWeibo;
import com.briralor.live.entities.ShareObject;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.ProgramDetailsService;
import com.briralor.live.http.impl.ProgramDetailsServiceImpl;
import com.briralor.live.receiver.ProgramDetailBroadcastReceiver;
import com.briralor.live.services.android.ProgramTopInfo;
import com.briralor.live.utils.ControlPanelProgramDetail;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.briralor.live.utils.impl.HttpRequestImageUrl;
import com.briralor.live.utils.impl.NavigationOnClickListener;
import com.briralor.live.utils.impl.SdcWithReadWrite;
import com.briralor.live.weiget.OverScrollListView;

import java.util.ArrayList;
import java.util.List;

public class ProgramWeiboActivity extends RotationActivity implements OverScrollListView.OnRefreshListener,OverScrollListView.OnLoadMoreListener,ProgramDetailBroadcastReceiver.UpdateCallInterface{
	/**
	 * Next comment page to request. GetDataTask reads it and then advances it after each request,
	 * and updateData resets it to 1.
	 */
	private int page = 1;
	/**
	 * Page size sent with each request. onPostExecute also uses it as the threshold: a page with
	 * at least this many items turns load-more on.
	 */
	private int pagesize = 10;
	private OverScrollListView mPullToRefreshListView;
	/**
	 * Backing list handed to mProgramWBAdapter. onPostExecute appends each page here and then
	 * notifies the adapter.
	 */
	private List<ProgramWeibo> mProgramWeibos = new ArrayList<ProgramWeibo>();
	private ProgramWBAdapter mProgramWBAdapter;
	private LinearLayout mLoadingLayout;
	private ProgramDetails mProgramDetails;
	private ProgramDetailsService mProgramDetailsService;
	private ContextData mContextData;
	/**
	 * Program id read from ContextData in initWidget, or 0 when absent. Both service calls receive
	 * it twice.
	 */
	private int pID ;
	private TextView noData;
	private ProgramTopInfo mProgramTopInfo;
	private ImageView mWeiboImg;
	private ProgressBar seekBar;
	private ControlPanelProgramDetail panelCtrl ;
	/**
	 * Delivers to onReceive through the callback set in onCreate. It is registered in onResume and
	 * unregistered in onPause.
	 */
	private ProgramDetailBroadcastReceiver updateReceiver = new ProgramDetailBroadcastReceiver();
	private boolean isFirstLoading = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isFirstLoading = true;
		setContentView(R.layout.activity_ptr_list);
		panelCtrl = new ControlPanelProgramDetail(this);
		panelCtrl.setMainView(R.id.control_panel);
		// The parent must implement IDetail or this cast throws. onResume and GetDataTask make the
		// same cast.
		panelCtrl.setIDetail((IDetail)getParent()); 
		if(Contants.APP_VERSION==30 || Contants.APP_VERSION ==20  ){
			panelCtrl.setVisible(View.GONE);
		}
	 
		updateReceiver.setUpdateCallInterface(this);
		initWidget();
		// Widgets must exist before initData, because each task's onPostExecute touches the list,
		// the adapter and the loading layout.
		initData();
		bindListener();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化控件
	 * 
	 */
	private void initWidget() {
		 
		mProgramDetailsService = new ProgramDetailsServiceImpl(this);
		mContextData = ContextData.instanceContextData(this);
		// Example: a stored value "42" gives pID 42, and an empty value gives 0. The 0 passed to
		// CInt is its default.
		pID =!Utility.isEmpty(mContextData.getBusinessData("channelProgramId"))?
                Utility.CInt(mContextData.getBusinessData("channelProgramId").toString(),0) : 0;
		mPullToRefreshListView = (OverScrollListView) this
				.findViewById(R.id.pull_refresh_list);
		LinearLayout view = (LinearLayout) getLayoutInflater().inflate(
				R.layout.channel_program_details_top, null);
		
		seekBar = (ProgressBar) view.findViewById(R.id.seekBar);
		// The inflated top view, which holds the progress bar, becomes the list header, so it
		// scrolls with the comments.
		mPullToRefreshListView.addHeaderView(view);
		mLoadingLayout = (LinearLayout) this.findViewById(R.id.loading_layout);
		noData = (TextView) findViewById(R.id.no_data);
		noData.setVisibility(View.GONE);
		mWeiboImg = (ImageView) this.findViewById(R.id.weiboimg);
		mLoadingLayout.setVisibility(View.VISIBLE);
		// The adapter receives the shared list and mHandler, so it can post to the handler below.
		mProgramWBAdapter = new ProgramWBAdapter(this, mHandler,
				mProgramWeibos);
		mPullToRefreshListView.setAdapter(mProgramWBAdapter);
	}

	private long exitTime = 0;

	@Override
	public void onBackPressed() {
		// Only when APP_VERSION is 30 does back need a second press within 2000 ms. Example: a
		// first press at time t shows a toast and stores t. A press at t+1500 finishes the
		// activity and exits the app, while a press at t+2500 shows the toast again.
		if (Contants.APP_VERSION != 30)
			super.onBackPressed();
		else
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				UiUtility.showToast(this,R.string.prompt_click_again);
				exitTime = System.currentTimeMillis();
			} else {
				super.onBackPressed();
				UiUtility.exitApplication(getApplicationContext());
			}
	}
	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
		IDetail mActivity = (IDetail) getParent();
		// The parent's right navigation button is set on every resume, to an icon that reloads the
		// comments from page 1.
		mActivity.setNavigationRightImage(R.drawable.refresh,new NavigationOnClickListener(){
			@Override
			public void onClick(View v) {
				updateData();
			}
		});
		registerReceiver(updateReceiver, new IntentFilter(
				"suncam.update.weibo"));
		
	}
	/**
	 * Restarts the comment list: page goes back to 1, load-more is off until a full page returns,
	 * the adapter is cleared, one comment task starts and the loading layout shows. Details are
	 * not reloaded here.
	 */
	public void updateData(){
		page =1;
		mPullToRefreshListView.enableLoadMore(false);
		mProgramWBAdapter.clear();
		new GetDataTask(true).execute();
		mLoadingLayout.setVisibility(View.VISIBLE);
	}
	@Override
	protected void onPause() {
		// Pairs with the registerReceiver call in onResume. Unregistering a receiver that is not
		// registered throws.
		unregisterReceiver(updateReceiver);
		Utility.onPause(this);
		super.onPause();
	}

	/**
	 * 从网络获取
	 * 
	 */
	private void initData() {
		// The false task loads the program details and the true task loads the next comment page.
		new GetDataTask(false).execute();
		new GetDataTask(true).execute();
	}

	/**
	 * 绑定listener
	 * 
	 */
	private void bindListener() {
		View footer = getLayoutInflater().inflate(R.layout.footer, null);
		mPullToRefreshListView.setPullToLoadMoreFooterView(footer);
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setOnLoadMoreListener(this);
		mWeiboImg.setOnClickListener(mOnClickListener);
	}

	@Override
	public void onLoadMore() {
		// Waits 1 s on a worker thread, then posts initData to the list's UI thread. That starts
		// both tasks again: the details are fetched or taken once more, and the comments are
		// requested at the current page.
		new Thread() {
			public void run() {
				SystemClock.sleep(1000);
				mPullToRefreshListView.post(new Runnable() {
					@Override
					public void run() {
						initData();
					}
				});
			};
		}.start();
	}

	@Override
	public void onRefresh() {
		// After a 2 s wait off the main thread, updateData runs on the UI thread and the header
		// refresh is finished.
		new Thread() {
			public void run() {
				SystemClock.sleep(2000);
				mPullToRefreshListView.post(new Runnable() {
					@Override
					public void run() {
						updateData();
						mPullToRefreshListView.finishRefreshing();
					}
				});
			};
		}.start();
	}

	@Override
	public void onRefreshAnimationEnd() { 

	}
	/**
	 * Both the adapter and ProgramTopInfo are given this handler. typeUpdateProgress sets the
	 * header progress bar to arg1, and what 3 shows the image URL carried in obj in a dialog.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ProgramTopInfo.typeUpdateProgress:
				int progress = msg.arg1;
				seekBar.setProgress(progress);
				break;
			case 3:
				String imgUrl  = (String)msg.obj;
				new AlertImageDialog(ProgramWeiboActivity.this,imgUrl).show();
				break;
			default:
				break;
			}
		}
	};
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case  R.id.weiboimg:
				// Not logged in: a login dialog opens. Logged in: the edit screen opens with flag
				// 1, unless the click is a fast double click.
				if(!mContextData.isLogin()){ 
					UiUtility.createisLoginDialog(ProgramWeiboActivity.this,"loginPageFromProgramComment");
				}else{
					if(!Utility.isFastDoubleClick()){// 防止快速连续点击 
						Utility.onEvent(ProgramWeiboActivity.this,"live_detail_weibo");
						Intent intent = new Intent(ProgramWeiboActivity.this, ProgramCommentEditActivity.class);
						 intent.putExtra("flag", 1);
						 startActivity(intent);
					}
				}
				break;
			}
		}
	};
	
	/**
	 * 从网络获取评论和节目详情
	 */
	@SuppressWarnings("unchecked")
	private class GetDataTask extends AsyncTask<Void, Void, Object> {
		/**
		 * Used only for the details request. The comment request goes through the activity's
		 * mProgramDetailsService.
		 */
		ProgramDetailsService mDetailsService;
		boolean isWeibo = false;
		public GetDataTask(boolean isWeibo) {
			super();
			this.isWeibo = isWeibo;
			mDetailsService = new ProgramDetailsServiceImpl(ProgramWeiboActivity.this); 
		}

		@Override
		protected Object doInBackground(Void... params) {
			try {
				// page++ sends the current page and then advances it, on the background thread.
				// Example: page 1 sends "1" and leaves page at 2.
				if(isWeibo)
					return mProgramDetailsService.getListProgramWeibo(pID, ""
							+ (page++), "" + pagesize, pID);
				else{
					// Details the parent already holds are reused. Only when they are empty is the
					// program fetched by id, and its share image then downloads on a separate
					// thread that is not waited for.
					IDetail mActivity = (IDetail) getParent();
					Object object  = mActivity.getProgramDetails();
					if(Utility.isEmpty(object)){
						object = mDetailsService.getProgramDetailsById(pID, pID);	
						if(!Utility.isEmpty(object)){
							final ProgramDetails p = (ProgramDetails)object;
							if(!Utility.isEmpty(p.getProgramShareLinks())&&
									!Utility.isEmpty(p.getProgramShareLinks().getImgUrl())){
								final String imageUrl = p.getProgramShareLinks().getImgUrl();
								new Thread(){
									@Override
									public void run() { 
										HttpRequestImageUrl obj = new HttpRequestImageUrl(SdcWithReadWrite.EnumImageType.Face);
				            			obj.downloadBitmap(imageUrl); 
									} 
								}.start();
									
							}
					}
					}
					return object;
				}
			} catch (ChannelProgramException e) { 
				if(isWeibo)
					return new ArrayList<ProgramWeibo>();
				else
					return new ProgramDetails();
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(isWeibo){
				List<ProgramWeibo> mProgramWeibo = (List<ProgramWeibo>)result;
				if (!Utility.isEmpty(mProgramWeibo)){
					// Example with pagesize 10: a 10-item page turns load-more on if it is off,
					// and a 7-item page leaves it unchanged.
					if (mProgramWeibo.size() >= pagesize && !mPullToRefreshListView.isLoadingMoreEnabled())
						mPullToRefreshListView.enableLoadMore(true);
					mProgramWeibos.addAll(mProgramWeibo);
					mProgramWBAdapter.notifyDataSetChanged();
				}
				if (Utility.isEmpty(mProgramWeibos)&&isFirstLoading){
					isFirstLoading = false;
				}
				// Finishing load-more and scrolling to the top happen for every comment result,
				// whether or not it had items.
				mPullToRefreshListView.finishLoadingMore(); 
				mPullToRefreshListView.scrollTo(0, 0);
				
				// noData depends on the accumulated list, not on this page, so an empty later page
				// keeps earlier comments shown.
				if (mProgramWeibos.size() > 0)
					noData.setVisibility(View.GONE);
				else
					noData.setVisibility(View.VISIBLE);
				mLoadingLayout.setVisibility(View.GONE);
			}else{
				mProgramDetails = (ProgramDetails) result;  
				// ProgramTopInfo is created once with mHandler and reused; later detail results
				// only replace its details.
				if(Utility.isEmpty(mProgramTopInfo)){
					mProgramTopInfo = new ProgramTopInfo(ProgramWeiboActivity.this, mHandler);  
				}
				mProgramTopInfo.setProgramDetails(mProgramDetails);
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("suncam.update.weibo")) {
			// With the share extra set, ShareActivity opens with the program's share links, whose
			// url is replaced by the weibo url and whose title is the app name plus "分享". If
			// details have not loaded yet, a null share object is passed.
			if (intent.getBooleanExtra(ChannelProgramDetailsActivity.CHANNEL_PROGRAM_SHARE, false)) {
				Log.i("wave", "onReceive  BROADCAST_UPDATE_WEIBO action: CHANNEL_PROGRAM_SHARE ");
				if (!Utility.isFastDoubleClick()) {// 防止快速连续点击.
					Intent shareIntent = new Intent(this, ShareActivity.class);
					ShareObject shareObj = null;
					if(!Utility.isEmpty(mProgramDetails))shareObj=mProgramDetails.getProgramShareLinks(); 
					if (!Utility.isEmpty(shareObj)) {
						shareObj.setUrl(shareObj.getWbUrl());
						String title = context.getResources().getString(R.string.app_name);
						shareObj.setTitle(title+"分享");
					}
					shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
					shareIntent.putExtra(ShareActivity.SHARE_OBJECT, shareObj);
					startActivity(shareIntent);
				}
			}else{ 
				// Any other update broadcast reloads the comments from page 1.
				updateData(); 
			}
		}

	}
}
