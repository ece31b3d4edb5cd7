/*
 * Shows one tag's programmes as a three-column pull-to-refresh grid, loaded page by page through
 * ChannelInfoBusinessManageImpl. newInstance sets the TagInfo and the hot flag. onCreateView
 * builds the grid and shows the host HomeActivity's dialog, onActivityCreated starts the first
 * GetDataTask, and each pull starts another. Each task requests page mPage of 30 items and
 * advances mPage only when items come back, so an empty or failed pull asks for the same page
 * again. onDetach resets paging and drops the adapter, so a reattached fragment starts over.
 */
package com.briralor.live.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.briralor.live.R;
import com.briralor.live.activity.HomeActivity;
import com.briralor.live.adapter.TvOptionAdapter;
import com.briralor.live.entities.TagInfo;
import com.briralor.live.entities.TvOption;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;
import com.briralor.live.weiget.PullToRefreshBase;
import com.briralor.live.weiget.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

public class TVOptionFragment extends Fragment {
	/**
	 * Bundle key under which onSaveInstanceState stores mInfo and from which onCreate restores it.
	 */
	private static final String KEY_CONTENT = "TVOptionFragment";
	private static final String HOTTAG = "hotTag";
	private Activity mActivity;
	private ChannelInfoBusinessManageImpl mChannelInfoBusinessManage;
	private static final String TAG = "TVOptionFragment";
	/**
	 * Passed first to requestTVOption; the values 0 and 1 also pick the event names that
	 * setYoumengEvent sends.
	 */
	private int mHotTag;
	public TagInfo mInfo;
	private int pageSize = 30;
	/**
	 * Next page to request, starting at 1; pageSize is sent with it as the page size.
	 */
	private int mPage = 1;
	private TvOptionAdapter mTvOptionAdapter;
	private PullToRefreshGridView mPullRefreshGridView;
	private GridView mGridView;
	GetDataTask mGetDataTask;
	int spacing;
	private int padding = 8;

	/**
	 * mHotTag is set only when tInfo is non-null, so a null tag leaves it at 0.
	 */
	public static TVOptionFragment newInstance(TagInfo tInfo,int hotTag) {
		TVOptionFragment f = new TVOptionFragment();
		if (tInfo != null) {
			f.mInfo = tInfo;
			f.mHotTag = hotTag;
		}
		return f;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(activity);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the tag after the fragment is recreated, since the field writes made by
		// newInstance are not carried over to a new instance.
		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {
			mInfo = (TagInfo) savedInstanceState.getSerializable(KEY_CONTENT);
		}
		// spacing is padding (8) run through Utility.dip2px. onCreateView uses it for both gaps,
		// and half of it minus 2 for each side's padding; for example, 16 gives 6 px on each side.
		spacing = Utility.dip2px(mActivity, padding);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tvo_grid,null, true);
		mPullRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.pull_refresh_grid);
		mGridView = mPullRefreshGridView.getRefreshableView();
		mGridView.setNumColumns(3);
		mGridView.setHorizontalSpacing(spacing);
		mGridView.setVerticalFadingEdgeEnabled(false);
		mGridView.setVerticalSpacing(spacing);
		mGridView.setPadding(spacing / 2-2, 0, spacing / 2-2, 0);
		mGridView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		((HomeActivity)mActivity).mDialog.show();
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mGetDataTask = new GetDataTask();
		mGetDataTask.execute();
		mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
			    mGetDataTask = new GetDataTask();
			    mGetDataTask.execute();
			}
		});
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(KEY_CONTENT, mInfo);
	}
	@Override
	public void onDestroyView() {
		Log.e(TAG, "onDestroyView");
		super.onDestroyView();
		// Only a still-running task is cancelled. cancel(true) interrupts doInBackground and makes
		// AsyncTask call onCancelled instead of onPostExecute, so the destroyed grid is not
		// updated.
		if(mGetDataTask != null && mGetDataTask.getStatus() == AsyncTask.Status.RUNNING){
			mGetDataTask.cancel(true);
		}
	}
	@Override
	public void onDetach() {
		super.onDetach();
		// With mPage back at 1 and the adapter set to null, the next task after reattach fetches
		// page 1 and builds a fresh adapter in the first-result branch.
		mPage = 1;
		if(mTvOptionAdapter != null){
			mTvOptionAdapter.clear();
			mTvOptionAdapter = null;
		}
		System.gc();
	}
	@Override
	public void onResume() {
		super.onResume();
		setYoumengEvent();
	}
	
	private void setYoumengEvent() {
		// An event is sent only for hot values 0 or 1 combined with one of the four tag names
		// compared below; any other combination sends nothing. mInfo must be non-null here.
		if(mHotTag==0){
			if(mInfo.getName().equals("电视剧")){
				Utility.onEvent(mActivity, "demand_alltvplay");
			}else if(mInfo.getName().equals("综艺")){
				Utility.onEvent(mActivity, "demand_allvariety");
			}else if(mInfo.getName().equals("电影")){
				Utility.onEvent(mActivity, "demand_allflim");
			}else if(mInfo.getName().equals("动漫")){
				Utility.onEvent(mActivity, "demand_allanimation");
			}
		}
		if(mHotTag==1){
			if(mInfo.getName().equals("电视剧")){
				Utility.onEvent(mActivity, "demand_hottvplay");
			}else if(mInfo.getName().equals("综艺")){
				Utility.onEvent(mActivity, "demand_hotvariety");
			}else if(mInfo.getName().equals("电影")){
				Utility.onEvent(mActivity, "demand_hotflim");
			}else if(mInfo.getName().equals("动漫")){
				Utility.onEvent(mActivity, "demand_hotanimation");
			}
		}
	}
	private class GetDataTask extends AsyncTask<Void, Void, List<TvOption>> {
		@Override
		protected List<TvOption> doInBackground(Void... params) {
			try {
				// A cancelled task's result goes to onCancelled, not onPostExecute, so this null
				// never reaches the loop there.
				if(isCancelled()){
					return null;
				}
				// Apart from tag id, page and size, the arguments are fixed at 0 and 1. mPage
				// advances only on a non-empty list: after pages 1 and 2 return items it is 3, and
				// an empty page 3 leaves it at 3 for the next pull.
				List<TvOption> tvoptions = mChannelInfoBusinessManage.requestTVOption(mHotTag, mInfo.getId(), 0, 1, mPage, pageSize);
				if(!Utility.isEmpty(tvoptions)){
					mPage ++;
				}
				return tvoptions;
			} catch (ChannelProgramException e) {
			}
			// On ChannelProgramException an empty list comes back, so onPostExecute still releases
			// the refresh and mPage is left unchanged.
			return new ArrayList<TvOption>();
		}
		@Override
		protected void onPostExecute(List<TvOption> result) {
			// The first result creates the adapter, even when it is empty, and dismisses the
			// dialog. Later results are appended; a grid rebuilt since then also gets the adapter
			// and the dialog is dismissed.
			if(mTvOptionAdapter == null){
				((HomeActivity)mActivity).mDialog.dismiss();
				mTvOptionAdapter = new TvOptionAdapter(mActivity, result);
				if(mGridView != null){
					mGridView.setAdapter(mTvOptionAdapter);
				}
			}else{
				for (TvOption o : result) {
					mTvOptionAdapter.add(o);
				}
				mTvOptionAdapter.notifyDataSetChanged();
				if(mGridView != null && mGridView.getAdapter() != mTvOptionAdapter){
					((HomeActivity)mActivity).mDialog.dismiss();
					mGridView.setAdapter(mTvOptionAdapter);
				}
			}
			// Runs for every delivered result, so the pull header is released even when nothing
			// was added.
			mPullRefreshGridView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
}
