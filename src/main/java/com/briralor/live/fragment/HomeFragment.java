/*
 * Shows the channel list for one tag. ThreadData loads the channels off the main thread and sends
 * them to mHandler as message 1; that message builds a new ChannelAdapter, attaches it to the
 * list, toggles the empty hint, and then queues message 2 to record the first row's height. Loads
 * are started from onCreate, from onStart when the edit flag is 1102, from updateView, and from
 * broadcasts. The receiver is registered in onAttach and unregistered in onDetach: the "ids"
 * action refreshes only the listed channels in the current adapter, while the other actions
 * rebuild the whole list.
 */
package com.briralor.live.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.adapter.ChannelAdapter;
import com.briralor.live.adapter.ChannelUtils;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.entities.TagInfo;
import com.briralor.live.http.ChannelInfoBusinessManage;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public final class HomeFragment extends Fragment {
	private static final String TAG = "HomeFragment";
	private static final String KEY_CONTENT = "HomeFragment:Content";
	/**
	 * Read without a null check by getChannelData, openLiveDialog and showLive, so a tag must be
	 * supplied through newInstance or restored from saved state.
	 */
	private TagInfo mInfo;

	private ChannelAdapter mChannelAdapter;// 适配器
	private LinearLayout imgDesc;// 热爱内容为空是的提示图片
	private Activity mActivity;
	private ListView mGridView;
	private ChannelInfoBusinessManage mChannelInfoBusinessManage;
	private ChannelUtils channelUtils;
	private TextView ShowCtrNum;

	private HomeBroadcastReceiver mHomeBroadcastReceiver;

	public static final String UPDATE_LOVE_CHANNEL = "com.briralor.live.channel.update_love";
	public static final String UPDATE_RECENT_CHANNEL = "com.briralor.live.channel.update_recent";
	public HomeFragment() {

	}

	/**
	 * The tag is kept only in a field, not in arguments; after recreation it comes back in
	 * onCreate from KEY_CONTENT, which is after onAttach has already built the intent filter.
	 */
	public static HomeFragment newInstance(TagInfo info) {
		HomeFragment homeFragment = new HomeFragment();
		if (info != null) {
			homeFragment.mInfo = info;
		}

		return homeFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(activity);
		if (mInfo != null) {
			Log.e(TAG, "HomeFragmenthomeFragment is onAttach" + mInfo.getName());
		}

		mHomeBroadcastReceiver = new HomeBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// Every instance listens for the "ids" and "init" actions. The love-update action is added
		// only for the tab named by R.string.app_select, and the recent-update action only for the
		// tab named "最近".
		intentFilter.addAction("com.briralor.live.channel.ids");
		intentFilter.addAction("com.briralor.live.channel.init");
		//判断添加理由通知
		if (!Utility.isEmpty(mInfo)) {
			if (mActivity.getResources().getString(R.string.app_select).equals(mInfo.getName())) {
				// 我喜欢更新定位器action
				intentFilter.addAction(UPDATE_LOVE_CHANNEL);
			} else {
				if ("最近".equals(mInfo.getName())) {
					// 最近更新定位器action
					intentFilter.addAction(UPDATE_RECENT_CHANNEL);
				}
			}
		}

		mActivity.registerReceiver(mHomeBroadcastReceiver, intentFilter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mInfo != null) {
			Log.e(TAG, "HomeFragmenthomeFragment is onCreate" + mInfo.getName());
		}

		channelUtils = new ChannelUtils(getActivity());
		// mInfo is restored before the loader thread starts because getChannelData reads it.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			mInfo = (TagInfo) savedInstanceState
					.getSerializable(KEY_CONTENT);
		}
		
		//此处换线程来具体实现
		mHandler.removeCallbacks(mRunnable);
		mRunnable = new ThreadData();
		mRunnable.start();
	}
	
    private ThreadData mRunnable;

    /**
     * Runs getChannelData off the main thread and delivers the list as obj of a what=1 message, so
     * the adapter is only touched inside mHandler.
     */
    private class ThreadData extends Thread
    {

        public ThreadData()
        {
        }

        public void run()
        {
            Message message = mHandler.obtainMessage();
            long start = System.currentTimeMillis();
            List<ChannelInfo> clist = getChannelData();
            message.obj = clist;
            long end = System.currentTimeMillis();
            Log.d(TAG, "-->end-start:" + (end - start));
            message.what = 1;
            mHandler.sendMessage(message);
        }
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_fragment, null, true);
		mGridView = (ListView) view.findViewById(R.id.program_gridview);
		imgDesc = (LinearLayout) view.findViewById(R.id.show_lovedesc);
		// Looked up in the activity's views rather than this fragment's, and handed to each new
		// adapter in message 1.
		ShowCtrNum = (TextView)mActivity.findViewById(R.id.show_ctr_num);
		// When the view is recreated after an earlier load, the existing adapter is reattached so
		// the list shows data without waiting for a reload.
		if (mChannelAdapter != null) {
			Log.d(TAG, "onCreateView is mChannelAdapter!=null");
			mGridView.setAdapter(mChannelAdapter);
		}
		//添加尾视图
        View footerview = View.inflate(mActivity, R.layout.gridview_footview, null);
        // A footer is added to each new ListView that onCreateView creates.
        mGridView.addFooterView(footerview);
        
        android.util.Log.i("xyl", "homeFragment的onCreateView方法执行完毕了");
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(KEY_CONTENT, mInfo);
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.e(TAG, "onStart");
		// Reloads on start only when DataUtils.getEditToHome returns 1102; any other value keeps
		// the current list.
		if(DataUtils.getEditToHome(mActivity)==1102){
		    //此处换线程来具体实现
	        mHandler.removeCallbacks(mRunnable);
	        mRunnable = new ThreadData();
	        mRunnable.start();
		}
	}

	@Override
    public void onResume() 
	{
		super.onResume();
		//添加当前界面统计
		Utility.onEventBegin(mActivity, "live_listin");
		Log.e(TAG+":onResume", TAG+":onResume");
	}
	@Override
    public void onPause() 
	{
		super.onPause();
		Utility.onEventEnd(mActivity, "live_listout");
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mHandler.removeCallbacks(mRunnable);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (!Utility.isEmpty(mHomeBroadcastReceiver)) {
			mActivity.unregisterReceiver(mHomeBroadcastReceiver);
		}

		// Dropping the adapter here means the next message 1 builds a fresh one.
		if (mChannelAdapter != null) {
			mChannelAdapter.clear();
			mChannelAdapter = null;
		}
		System.gc();
	}

	/**
	 * Uses the given view to find the list only if onCreateView has not already set it, then
	 * starts a full reload.
	 */
	public void updateView(View view) {
		if (mGridView == null) {
			mGridView = (ListView) view.findViewById(R.id.program_gridview);
		}
		//此处换线程来具体实现
		mHandler.removeCallbacks(mRunnable);
		mRunnable = new ThreadData();
		mRunnable.start();
	}

	public void addRecent(ChannelInfo info) {
		if (!Utility.isEmpty(info)) {
			mChannelInfoBusinessManage.changeRecent(info);
		}
	}

	/**
	 * The tab named by R.string.app_select opens the delete dialog; every other tab opens the
	 * normal live dialog.
	 */
	public void openLiveDialog(ChannelInfo info) {
		if (mActivity.getResources().getString(R.string.app_select).equals(mInfo.getName())) {
			channelUtils.openDeleteLiveDialog(info);
		} else {
			channelUtils.openLiveDialog(info);
		}
	}

	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				long start = System.currentTimeMillis();
				
				List<ChannelInfo> cInfos = (List<ChannelInfo>) msg.obj;
				int edit=DataUtils.getEditToHome(mActivity);
				Log.i(TAG, "wave edit:"+edit+" channelSize:"+cInfos.size());
				// With edit flag 1102, the old adapter is cleared before it is replaced; otherwise
				// it is simply replaced.
				if(edit==1102){
					if(mChannelAdapter!=null){
					    mChannelAdapter.clear();
				        System.gc();
					}
				}
				mChannelAdapter = new ChannelAdapter(mActivity, cInfos,HomeFragment.this);
				mChannelAdapter.setTextView(ShowCtrNum);
				if (mGridView != null) {
					mGridView.setAdapter(mChannelAdapter);
				}
				// The list's emptiness decides the hint; see showLive.
				showLive(Utility.isEmpty(cInfos));
				
				long end = System.currentTimeMillis();
				Log.e(TAG, "-->end-start:" + (end - start));
				// Message 2 is queued behind the adapter change, so the measurement runs after the
				// list has been given its new data.
				this.sendEmptyMessage(2);


				break;
			case 2:
			    //计算item的高
                if(mGridView!=null)
                {
                    // Only the first visible row is measured, and the saved height only grows. For
                    // example, with 120 stored, a 150 row stores 150, while a 100 row changes
                    // nothing.
                    View view = mGridView.getChildAt(0);
                    if(view!=null)
                    {
                        int h = view.getMeasuredHeight();
                        if(h>Contants.itemHigt)
                        {
                            Contants.itemHigt = h;
                            DataUtils.setItemHeight(mActivity, h);
                        }
                    }
                }
			    break;
			default:
				break;
			}
		};
	};

	/**
	 * Picks the query from Contants.APP_VERSION and the tag id. For 0 or 40, an id at or below 0
	 * uses the two-argument call (1, id) and any other id uses (0, 1, id). For 20, the same split
	 * applies when MENULIMIT is above 0, and otherwise it uses (0, 1, null) for every tag. Any
	 * other version uses (0, 1, id). For example, version 40 with id -1 calls (1, -1).
	 */
	private List<ChannelInfo> getChannelData() 
	{
	    Log.i("wave", "getChannelData start");
		List<ChannelInfo> cInfos=new ArrayList<ChannelInfo>();
		
		if (Contants.APP_VERSION != 0 && Contants.APP_VERSION != 40) {
			if (Contants.APP_VERSION == 20)
			{
				if (Contants.MENULIMIT > 0)
				{
					if (mInfo.getId() <= 0)
					{
						cInfos = mChannelInfoBusinessManage.getChannelInfosByAreaIdAndCustomType(1, mInfo.getId());
					}
					else
					{
						cInfos = mChannelInfoBusinessManage.getChannelInfosByAreaIdAndCustomType(0, 1,mInfo.getId());
					}
				}
				else
				{
					cInfos = mChannelInfoBusinessManage.getChannelInfosByAreaIdAndCustomType(0, 1, null);
				}
			}
			else
			{
				cInfos = mChannelInfoBusinessManage.getChannelInfosByAreaIdAndCustomType(0, 1,mInfo.getId());
			}

		} else {
			if (mInfo.getId() <= 0)
			{
				// 热爱和全部指令
				cInfos = mChannelInfoBusinessManage
						.getChannelInfosByAreaIdAndCustomType(1, mInfo.getId());
			}
			else
			{
				cInfos = mChannelInfoBusinessManage
						.getChannelInfosByAreaIdAndCustomType(0, 1, mInfo.getId());
			}

		}
		Log.i("wave", "getChannelData end");
		return cInfos;
	}

	/**
	 * The hint is shown only for the tag with id -1 when its list is empty; all other tags hide
	 * it, and nothing happens before onCreateView has set imgDesc.
	 */
	protected void showLive(boolean empty) {
		if (!Utility.isEmpty(imgDesc)) {

			if (mInfo.getId() == -1 && empty) {
				imgDesc.setVisibility(View.VISIBLE);
			} else {
				imgDesc.setVisibility(View.GONE);
			}
		}
	}

	public class HomeBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			// The tag's full channel list is reloaded on every broadcast, inside onReceive, before
			// the action is checked.
			List<ChannelInfo> cInfos=new ArrayList<ChannelInfo>();
			String ids = intent.getStringExtra("ids");
			
			// 每个fragment应该刷新哪些频道数据
			List<ChannelInfo> mChannelInfo = new ArrayList<ChannelInfo>();
			cInfos = getChannelData();

			// 哪些频道做了相关操作，需要通知相关页面进行更新
			String action = intent.getAction();
			Log.d(TAG, "onReceive-->向服务器端更新的频道id集：" + ids+"action:"+action);
			if ("com.briralor.live.channel.ids".equals(action)) 
			{

				if (!Utility.isEmpty(ids)) 
				{
					// The ids are split on commas and each is parsed with Utility.CInt using 0 as
					// the default. Matching channels are collected in the order of the loaded
					// list, so "7,3" yields channel 3 before 7 if 3 comes first in that list.
					String cid[] = ids.split(",");
					for (ChannelInfo channelInfo : cInfos) {
						for (String s : cid) {
							int id = Utility.CInt(s, 0);
							if (channelInfo.getId() == id) {
								mChannelInfo.add(channelInfo);
								break;
							}
						}
					}
				}
				//当前需要对这里进行操作，用集合保存需要更新的频道
				if (mChannelAdapter != null) 
				{
					// Only the matched channels are passed to the current adapter; if no adapter
					// exists yet, the broadcast has no visible effect.
					mChannelAdapter.updateView(mChannelInfo);
				}
			}
			else if("com.briralor.live.channel.init".equals(action))//点击全部更新全部频道
			{
				// Feeds the freshly loaded list through the same message-1 path that ThreadData
				// uses, rebuilding the adapter.
				Message message = new Message();
				message.what = 1;
				message.obj = cInfos;
				mHandler.sendMessage(message);
			}
			else if(UPDATE_LOVE_CHANNEL.equals(action) ||  UPDATE_RECENT_CHANNEL.equals(action))//点击最近和我喜欢更新相关的频道
			{
				Message message = new Message();
				message.what = 1;
				message.obj = cInfos;
				mHandler.sendMessage(message);
			}

		}
	}

}
