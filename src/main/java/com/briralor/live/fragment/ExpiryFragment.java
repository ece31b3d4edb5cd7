/*
 * Shows a pull-to-refresh list filled with ten empty TvOption items through ExpiryAdapter. Pulling
 * the header or footer waits one second, starts a worker thread and marks the refresh complete at
 * once, without waiting for that thread. The worker posts message 2016, or 2015 when a
 * ChannelProgramException is caught. The handler takes no action for any message code.
 */
package com.briralor.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.adapter.ExpiryAdapter;
import com.briralor.live.controls.PullToRefreshView;
import com.briralor.live.entities.Guessing;
import com.briralor.live.entities.TvOption;
import com.briralor.live.exception.ChannelProgramException;

import java.util.ArrayList;
import java.util.List;

public class ExpiryFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

	private static final String KEY_CONTENT = "ExpiryFragment:Content";
	private static final String TAG = "ExpiryFragment";
	private Activity mActivity;
	
	private ListView mListView;
	
	private PullToRefreshView mPullToRefreshView;//上下拉动
	
	private ExpiryAdapter mExpiryAdapter;//适配器对象
	
	List<Guessing> mListGuessing;
	
	
	
	int cid = 0;
	 private Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				default:
					break;
				}
			};
		};

	
	public ExpiryFragment()
	{	 

	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;

	}

	   
	   
	@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			if (savedInstanceState != null
					&& savedInstanceState.containsKey(KEY_CONTENT)) {
				
			}
			
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			
			View viewGuess = inflater.inflate(R.layout.guess, null, true);
			mListView = (ListView)viewGuess.findViewById(R.id.guess_listView);
			// The padding is 4 raw pixels, not converted from dp as CollectFragment does.
			int spacing = 4;
			mListView.setPadding(spacing, spacing, spacing, spacing);
			
			mPullToRefreshView = (PullToRefreshView)viewGuess.findViewById(R.id.pullToRefreshView);
			mPullToRefreshView.setOnHeaderRefreshListener(this);
			mPullToRefreshView.setOnFooterRefreshListener(this);
			
			List<TvOption> mTvOptions = new ArrayList<TvOption>();
			// Ten default-constructed options give the list a fixed number of rows.
			for(int i =0;i<10;i++){
				TvOption mTvOption = new TvOption();
				mTvOptions.add(mTvOption);
			}
			mExpiryAdapter = new ExpiryAdapter(mActivity, mTvOptions);
			mListView.setAdapter(mExpiryAdapter);
			return viewGuess;
		}

		
		public void binderListener(  ){
		
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
				}
			});			
		}
		

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);

			
		}

		@Override
		public void onDetach() {
			super.onDetach();
		}
		
		private class ThreadData extends Thread{
			public void run() {
				try {
					// The version value is only compared here; none of the branches does any work
					// before the 2016 message with a null object is sent.
					int channelType = Contants.APP_VERSION;
					if (channelType == 0 || 40 == channelType)
						;
					else if (channelType == 20){
					}
				
					mHandler.sendMessage(mHandler.obtainMessage(
							2016, null));
				} catch (ChannelProgramException e) {
					mHandler.sendEmptyMessage(2015);
				}
			}	
		}

		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			
			// The Runnable runs on the UI thread after 1000 ms, so every pull starts its own
			// ThreadData, and repeated pulls can start several at once.
			mPullToRefreshView.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					new ThreadData().start();
					mPullToRefreshView.onHeaderRefreshComplete();
				}
			}, 1000);
		}

		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			
			mPullToRefreshView.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					new ThreadData().start();
					mPullToRefreshView.onFooterRefreshComplete();
				}
			}, 1000);
		}

		
		 
	   
	
}
