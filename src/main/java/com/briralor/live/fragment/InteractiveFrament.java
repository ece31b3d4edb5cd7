/*
 * Shows a pull-to-refresh list of Guessing entries for one TagInfo and opens an entry's link when
 * it is tapped. Lists arrive through newInstance, the constructor or updateData, and reach the
 * list through a Handler. Its 2016 message either builds the GuessAdapter from mGuessing or
 * appends the entries Utility.ObjectEquals picks from the incoming list. onAttach builds the
 * adapter early when a non-empty list was supplied; otherwise onCreateView posts 2016.
 * RefreshThead fetches entries off the UI thread, keeps those whose tag contains the tag id, and
 * posts the results followed by 2018. Only mInfo is kept in saved state.
 */
package com.briralor.live.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.briralor.live.R;
import com.briralor.live.activity.ShowBarcodeContentActivity;
import com.briralor.live.adapter.GuessAdapter;
import com.briralor.live.cache.ContextData;
import com.briralor.live.entities.Guessing;
import com.briralor.live.entities.TagInfo;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.ChannelInfoBusinessManage;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.briralor.live.weiget.PullToRefreshListView2;

import java.util.ArrayList;
import java.util.List;

public class InteractiveFrament extends Fragment {

	private static final String TAG = "ProgramInteractiveFrament";
	private static final String KEY_CONTENT = "ProgramInteractiveFrament:Content";
	private Activity mActivity;
	private PullToRefreshListView2 mListView;
	private GuessAdapter mGuessAdapter;
	private TagInfo mInfo = null;
	ChannelInfoBusinessManage mChannelInfoBusinessManage;
	List<Guessing> mGuessing;
	int cid = 0;
	/**
	 * Returns a new instance of this fragment for the given tag and guessing list.
	 */
	public static InteractiveFrament newInstance(TagInfo tagInfo,List<Guessing> guessing) {
		// The list is stored only together with a non-null tagInfo; a null tag gives a fragment
		// with neither.
		Log.e(TAG, "newInstance");
		InteractiveFrament fragment = new InteractiveFrament();
		if(tagInfo!=null){
			fragment.mInfo =tagInfo;
			fragment.mGuessing = guessing;
		}
		
		return fragment;
	}

	public InteractiveFrament() {
		super();
	

	}
	public InteractiveFrament(TagInfo tagInfo,List<Guessing> guessing) {
		this();
		Log.e(TAG, "newInstance");
		if(tagInfo!=null){
			this.mInfo =tagInfo;
			this.mGuessing = guessing;
		}
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.e(TAG, "onAttach");
		mActivity =  activity;
		mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(activity);
		// An empty list leaves mGuessAdapter null, which makes onCreateView post 2016 instead of
		// attaching an adapter.
		if(!Utility.isEmpty(mGuessing)){
			Log.e("TabInteractiveFragment", "" + mGuessing);

			mGuessAdapter = new GuessAdapter(mActivity,mGuessing);
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// Only the tag is restored; the list is not saved, so after recreation mGuessing stays
		// null unless updateData supplies one.
		if(savedInstanceState!=null&&savedInstanceState.containsKey(KEY_CONTENT)){

			mInfo = (TagInfo) savedInstanceState.getSerializable(KEY_CONTENT);
		}

	}

	private Handler mHandler=new Handler(){
		  public void handleMessage(final Message msg) {
				switch (msg.what) {
				case 2015:
					ArrayList<Guessing> newGuessing =new ArrayList<Guessing>();
					Guessing tempGuessing=  new Guessing();
					break;
				case 2016:
					// A 2016 message that arrives before onCreateView has set mListView is
					// dropped.
					if (mListView != null) {
					
						// The first-build path reads mGuessing and ignores msg.obj.
						if (Utility.isEmpty(mGuessAdapter)) {
							if (!Utility.isEmpty(mGuessing)) {
								mGuessAdapter = new GuessAdapter(mActivity,
										mGuessing);

								mListView.setAdapter(mGuessAdapter);// 初始化列表
							}
						} else {
							// The incoming list replaces mGuessing after the append, so the next
							// comparison is made against it. A null or empty incoming list appends
							// nothing but still replaces mGuessing.
							List<Guessing> mGuessingTemp = (List<Guessing>) msg.obj;
							List<Guessing> temp = new ArrayList<Guessing>();

							if (!Utility.isEmpty(mGuessingTemp)) {

								temp = Utility.ObjectEquals(mGuessingTemp,
										mGuessing);
							}
							 
							for (Guessing tl : temp) {
								mGuessAdapter.add(tl);
								
							}
							mGuessAdapter.notifyDataSetChanged();
							mGuessing = mGuessingTemp;

						}
						// The item listener is bound again each time a 2016 message is handled
						// with the view present.
						binderListener();

					}
					break;
				case 2018:
					// 2018 tells the list that a refresh has finished.
					mListView.onRefreshComplete();
					break;
				default:
					break;
					
				}
		  }
	 };
	 
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			Log.e(TAG, "onCreateView");
			// With a null root, the attachToRoot argument has no effect and the view is returned
			// unattached.
			View viewGuess = inflater.inflate(R.layout.fragment_guess, null, true);
			mListView =  (PullToRefreshListView2) viewGuess.findViewById(R.id.guess_listView);
			// An adapter built in onAttach is attached at once; otherwise 2016 lets the handler
			// try to build one from mGuessing.
			if (null != mGuessAdapter) {
				mListView.setAdapter(mGuessAdapter);
				binderListener();
				
			} else {
			
				mHandler.sendEmptyMessage(2016);
			}
		
			return viewGuess;
		}
		public void binderListener(){
			
		// The tapped link is stored as "barcodeContent" in ContextData before the login check, so
		// both branches record it. Logged-out users get a login dialog tagged
		// "loginPageFromBarcode", and logged-in users get ShowBarcodeContentActivity with the URL
		// in "GUESS_URL".
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Utility.onEvent(mActivity, "interaction_detail");
				// This local variable hides the field of the same name; getItemAtPosition resolves
				// the position through the list's own adapter.
				Guessing mGuessing = (Guessing) parent
						.getItemAtPosition(position);
				if (mGuessing != null) {

					String url = mGuessing.getLinks();
					Log.e("InteractiveFrament：url", url);
					ContextData cd = ContextData
							.instanceContextData(mActivity);
					cd.addBusinessData("barcodeContent", url);
					if (!cd.isLogin()) {
						UiUtility.createisLoginDialog(mActivity,
								"loginPageFromBarcode");
					} else {
							Intent _intent = new Intent(mActivity,
									ShowBarcodeContentActivity.class);
							
							_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							_intent.putExtra("GUESS_URL", url);
							startActivity(_intent);
					}

				}

			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// putSerializable requires TagInfo to be Serializable, which matches the cast in onCreate.
		outState.putSerializable(KEY_CONTENT, mInfo);
	}
	
	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	
	class RefreshThead extends Thread {

		@Override
		public void run() {

			try {
				// The fetch runs on this worker thread; results reach the UI only through
				// mHandler.
				List<Guessing> mGuessing = mChannelInfoBusinessManage.requestGuessing();
				List<Guessing> tempGuessing=  new ArrayList<Guessing>();
				// Keep only the entries whose tag matches the current tag id
				if(!Utility.isEmpty(mGuessing)&& !Utility.isEmpty(mInfo)){
					for (Guessing guessing : mGuessing){
						Log.i(TAG, " guessing tag:"+guessing.getTag()+" mInfo tag:"+mInfo.getId());
						// This is a substring test: tag id 3 matches tags "3", "13" and "30".
						if(guessing.getTag().contains(""+mInfo.getId())){
							tempGuessing.add(guessing);
						}
				}
				}
				// 2016 is posted only when something matched, while 2018 is posted on every path,
				// including the exception.
				if(!Utility.isEmpty(tempGuessing)){
						mHandler.sendMessage(mHandler.obtainMessage(2016, tempGuessing));
				}
			
			
			mHandler.sendEmptyMessage(2018);
			
			} catch (ChannelProgramException e) {
					mHandler.sendEmptyMessage(2018);

			}

		}

	}

	
	
	/**
	 * 刷新列表数据
	 * 
	 */
	public void updateData(List<Guessing> guessings) {
		// Without an adapter, mGuessing is set before the message is handled.
		if (mGuessAdapter == null) {
			mGuessing = guessings;
		}
		// The message carries the new list for the incremental branch of 2016.
		Message _message = new Message();
		_message.obj = guessings;
		_message.what = 2016;
		mHandler.sendMessage(_message);
		
	}
	


}
