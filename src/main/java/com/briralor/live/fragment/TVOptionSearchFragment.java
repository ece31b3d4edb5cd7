/*
 * Shows search results for one tag in a three-column pull-to-refresh grid, starting from a list
 * passed in through newInstance. onCreate wraps that list in an adapter, and onCreateView installs
 * it with a loading text as the empty view. Each pull runs a GetDataTask that fetches the next
 * page for the activity's mSearchInfos query and passes it through Utility.getSearchTvOption with
 * the tag's id. Once a page comes back empty, isDownloan stops all further requests. Results are
 * appended to the existing adapter, or create one if none was built yet.
 */
package com.briralor.live.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.activity.TVOptionSearchActivity;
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

public class TVOptionSearchFragment extends Fragment {
	private static final String KEY_CONTENT = "TVOptionFragment";
	private static final String HOTTAG = "hotTag";
	/**
	 * Cast in onAttach so the task can read mSearchInfos; attaching this fragment to any other
	 * activity throws ClassCastException.
	 */
	private TVOptionSearchActivity mActivity;
	private ChannelInfoBusinessManageImpl mChannelInfoBusinessManage;
	private static final String TAG = "TVOptionFragment";
	private int mHotTag;
	private TagInfo mInfo;
	private int pageSize = 30;
	/**
	 * Pre-incremented before each request, so from 1 the first pull asks for page 2 and the next
	 * for page 3.
	 */
	private int mPage = 1;
	private TvOptionAdapter mTvOptionAdapter;
	private PullToRefreshGridView mPullRefreshGridView;
	private GridView mGridView;
	private int spacing;
	private int padding = 8;
	/**
	 * Set once a search page comes back empty; while it is true, doInBackground skips the request
	 * and returns an empty list.
	 */
	boolean isDownloan =false;
	private List<TvOption> mTvOptions;

	public static TVOptionSearchFragment newInstance(TagInfo tInfo,List<TvOption> tvOptions) {
		TVOptionSearchFragment f = new TVOptionSearchFragment();
		// Both fields are set only for a non-null tag. onCreateView and onDetach call
		// mInfo.getName() and throw NullPointerException without one.
		if (tInfo != null) {
			f.mInfo = tInfo;
			f.mTvOptions = tvOptions;
		}
		return f;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (TVOptionSearchActivity) activity;
		mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(activity);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {
			mInfo = (TagInfo) savedInstanceState.getSerializable(KEY_CONTENT);
			mHotTag = savedInstanceState.getInt("HOTTAG");
		}
		spacing = Utility.dip2px(mActivity, padding);
		// An adapter exists only when a non-empty list was passed in. Otherwise the grid starts
		// with a null adapter and the loading text until a pull creates one.
		if(!Utility.isEmpty(mTvOptions)){
			mTvOptionAdapter = new TvOptionAdapter(mActivity, mTvOptions);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.w(TAG, "TVOptionFragment-->onCreateView"+mInfo.getName()+"<-->"+mInfo.getId());
		View view = inflater.inflate(R.layout.fragment_tvo_grid,null, true);
		mPullRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.pull_refresh_grid);
		mGridView = mPullRefreshGridView.getRefreshableView();
		mGridView.setNumColumns(3);
		mGridView.setHorizontalSpacing(spacing);
		mGridView.setVerticalSpacing(spacing);
		mGridView.setPadding(spacing / 2-2, 0, spacing / 2-2, 0);
		mGridView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);      
		TextView tv = new TextView(mActivity);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(getResources().getColor(R.color.black));
		tv.setTextSize(16.0f);
		tv.setText(R.string.loading);
		mPullRefreshGridView.setEmptyView(tv);
		if(mGridView != null){
			mGridView.setAdapter(mTvOptionAdapter);
		}
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
			    // Nothing loads on start; data comes only from newInstance and from pulls, and
			    // each pull starts a new task.
			    new GetDataTask().execute();
			}
		});
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(KEY_CONTENT, mInfo);
		outState.putSerializable(HOTTAG, mHotTag);
	}
	@Override
	public void onDetach() {
		super.onDetach();
		if(mTvOptionAdapter != null){
			mTvOptionAdapter.clear();
		}
		Log.e(TAG, "TVOptionFragment-->"+mInfo.getName()+"<-->"+mInfo.getId());
		System.gc();
	}
	
	private class GetDataTask extends AsyncTask<Void, Void, List<TvOption>> {
		@Override
		protected List<TvOption> doInBackground(Void... params) {
			try {
				String mSearchInfos = mActivity.mSearchInfos;
				// Requests only while the activity holds a non-empty query and no empty page has
				// been seen; otherwise it falls through to the empty list at the end.
				if(!Utility.isEmpty(mSearchInfos)&&!isDownloan){
					List<TvOption> tvoptions = mChannelInfoBusinessManage.requestTVOptionSearch(mSearchInfos,  1, ++mPage, pageSize);
					// An empty page ends paging, and mPage keeps the value just used.
					if(Utility.isEmpty(tvoptions)){
						isDownloan = true;
						return new ArrayList<TvOption>();
					}
					// The page goes through Utility.getSearchTvOption with this tag's id, and the
					// list it returns is what gets appended.
					return Utility.getSearchTvOption(tvoptions,mInfo.getId());
				}
			} catch (ChannelProgramException e) {
				// Undoes the pre-increment so the failed page is requested again on the next pull;
				// for example, 2 becomes 3 for the request and then goes back to 2.
				--mPage;
			}
			return new ArrayList<TvOption>();
		}
		@Override
		protected void onPostExecute(List<TvOption> result) {
			// An empty result leaves the grid as it is, but the refresh is still released below.
			if(!Utility.isEmpty(result)){
				if(mTvOptionAdapter == null){
					mTvOptionAdapter = new TvOptionAdapter(mActivity, result);
					if(mGridView != null){
						mGridView.setAdapter(mTvOptionAdapter);
					}
				}else{
					for (TvOption o : result) {
						mTvOptionAdapter.add(o);
					}
					mTvOptionAdapter.notifyDataSetChanged();
				}
			}
			mPullRefreshGridView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
}
