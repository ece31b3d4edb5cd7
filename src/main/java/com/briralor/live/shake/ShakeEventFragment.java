package com.briralor.live.shake;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.activity.ShakeActivity;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.shake.dao.BusinessEvent;
import com.briralor.live.shake.model.Event;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 摇一摇“热门活动”页：摇晃结束后取服务端的活动列表(INTERACT_LIST)存入本地活动表，摇出被摇到次数最少的活动，
 * 并列出以前摇到过的活动；点击活动在网页界面打开它的地址
 */
public class ShakeEventFragment extends Fragment implements ShakeInteface {

	private static final String TAG = "ShakeEventFragment";
	/** 摇一摇结果 */
	private static final int SHAKE_RESULT = 1;

	private ShakeActivity mActivity;
	private BusinessEvent businessEvent;

	private TextView mEventName;
	private ListView mListView;
	private ArrayAdapter<String> mAdapter;

	/** 本次摇到的活动 */
	private Event mEvent;
	/** 以前摇到过的活动 */
	private List<Event> mOldEvents = new ArrayList<Event>();
	private List<String> mOldNames = new ArrayList<String>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (ShakeActivity) activity;
		businessEvent = new BusinessEvent(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shake_event_fragment, container, false);
		mEventName = (TextView) view.findViewById(R.id.shake_event_name);
		mListView = (ListView) view.findViewById(R.id.shake_event_listview);

		mAdapter = new ArrayAdapter<String>(mActivity,
				android.R.layout.simple_list_item_1, mOldNames);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				openEvent(mOldEvents.get(position));
			}
		});
		mEventName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openEvent(mEvent);
			}
		});
		return view;
	}

	@Override
	public void shakeStart() {
		// 开始摇晃时先隐藏上一次摇到的活动
		Utility.goneView(mEventName);
	}

	@Override
	public void shakeEnd() {
		mActivity.getDialogUtils().sendMessage(1);
		new ShakeThread().start();
	}

	/**
	 * 在网页界面打开活动
	 */
	private void openEvent(Event event) {
		if (!Utility.isEmpty(event)) {
			UiUtility.forwardWebViewAct(mActivity, event.getName(), event.getUrl());
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHAKE_RESULT:
				mActivity.getDialogUtils().sendMessage(-1);
				// 切换到另一页后本页已移除，结果不再显示
				if (!isAdded()) {
					break;
				}
				ShakeResult result = (ShakeResult) msg.obj;
				mEvent = result.event;
				if (Utility.isEmpty(mEvent)) {
					Utility.goneView(mEventName);
					UiUtility.showToast(mActivity, R.string.shake_event_none);
				} else {
					mEventName.setText(mEvent.getName());
					Utility.showView(mEventName);
				}
				mOldEvents.clear();
				mOldNames.clear();
				if (!Utility.isEmpty(result.oldEvents)) {
					for (Event event : result.oldEvents) {
						mOldEvents.add(event);
						mOldNames.add(event.getName());
					}
				}
				mAdapter.notifyDataSetChanged();
				// 显示结果后重新开始检测摇晃
				mActivity.startShake();
				break;
			}
		}
	};

	/**
	 * 取活动列表并摇出一个活动；取列表失败时用本地保存的活动
	 */
	private class ShakeThread extends Thread {
		@Override
		public void run() {
			ShakeResult result = new ShakeResult();
			try {
				List<Event> events = businessEvent.requestListEvent();
				if (!Utility.isEmpty(events)) {
					businessEvent.insertListEvent(events);
				}
			} catch (ChannelProgramException e) {
				Log.e(TAG, "request event list error:" + e.getMessage());
			}
			result.event = businessEvent.getMinCountEvent();
			if (!Utility.isEmpty(result.event)) {
				businessEvent.updateEvent(result.event);
			}
			result.oldEvents = businessEvent.getListOldEvent();
			mHandler.sendMessage(mHandler.obtainMessage(SHAKE_RESULT, result));
		}
	}

	private static class ShakeResult {
		private Event event;
		private List<Event> oldEvents;
	}
}
