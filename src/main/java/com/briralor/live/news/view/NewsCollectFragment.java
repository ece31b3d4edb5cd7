/*
 * Lists the names of locally saved channels marked as liked, with an empty-state text when there
 * are none. onAttach creates the business manager and onCreateView finds the list and empty views.
 * Every onResume starts a background thread that posts its result as LOAD_FINISH to mHandler,
 * which fills the list on the main thread.
 */
package com.briralor.live.news.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.http.ChannelInfoBusinessManage;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏：本地保存的"喜欢"频道列表
 */
public class NewsCollectFragment extends Fragment {

	/** 频道喜欢标记（与首页"喜欢"标签相同） */
	private static final int LOVE_TAG = -1;
	private static final int LOAD_FINISH = 1;

	private Activity mActivity;
	private ListView mListView;
	private TextView mEmptyView;
	private ChannelInfoBusinessManage mChannelInfoBusinessManage;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_FINISH:
				// Messages that arrive while mListView is still null are dropped.
				if (mListView == null) {
					return;
				}
				List<ChannelInfo> channels = (List<ChannelInfo>) msg.obj;
				List<String> names = new ArrayList<String>();
				for (ChannelInfo channel : channels) {
					names.add(channel.getName());
				}
				mListView.setAdapter(new ArrayAdapter<String>(mActivity,
						android.R.layout.simple_list_item_1, names));
				// The empty text is shown only when no channel came back. For example, 0 names
				// shows it and 3 names hide it.
				mEmptyView.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
				break;
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.news_collect_fragment, container, false);
		mListView = (ListView) view.findViewById(R.id.news_collect_list);
		mEmptyView = (TextView) view.findViewById(R.id.news_collect_empty);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 每次回到页面重新读取，显示其他页面改过的收藏
		new Thread() {
			public void run() {
				// The fixed first argument 1 and LOVE_TAG are passed as they are. The query runs
				// off the main thread, and only its result reaches the handler.
				List<ChannelInfo> channels = mChannelInfoBusinessManage
						.getChannelInfosByAreaIdAndCustomType(1, LOVE_TAG);
				mHandler.sendMessage(mHandler.obtainMessage(LOAD_FINISH, channels));
			}
		}.start();
	}
}
