/*
 * Shows, after each shake, the channels whose programs are on air now, and opens the details of a
 * tapped program. shakeStart empties the list. shakeEnd sends 1 through the host's dialog utility
 * and starts a ShakeThread, which fetches the playing channels off the UI thread and posts them to
 * mHandler as SHAKE_RESULT. mHandler sends -1, refills mChannels and mTitles together, refreshes
 * the adapter and calls startShake on the host. onAttach must run before the shake callbacks,
 * since it sets mActivity, the business manager and mAdapter, which they all use.
 */
package com.briralor.live.shake;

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
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.briralor.live.R;
import com.briralor.live.activity.ChannelProgramDetailsActivity;
import com.briralor.live.activity.ShakeActivity;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.http.ChannelInfoBusinessManage;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 摇一摇“海选直播”页：摇晃结束后列出本地频道正在播出的节目；点击打开该节目的详情
 */
public class ShakeLiveFragment extends Fragment implements ShakeInteface {

	/** 摇一摇结果 */
	private static final int SHAKE_RESULT = 1;

	private ShakeActivity mActivity;
	private ChannelInfoBusinessManage mChannelInfoBusinessManage;

	private ListView mListView;
	private ArrayAdapter<String> mAdapter;

	/** 正在播出的频道 */
	private List<ChannelInfo> mChannels = new ArrayList<ChannelInfo>();
	/**
	 * Display text for mChannels, kept at the same length and in the same order; the adapter shows
	 * this list, and a clicked position is used as an index into mChannels.
	 */
	private List<String> mTitles = new ArrayList<String>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException in any host other than ShakeActivity.
		mActivity = (ShakeActivity) activity;
		mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(activity);
		// The adapter is backed by mTitles itself, so the list is updated by clearing or filling
		// mTitles and then calling notifyDataSetChanged.
		mAdapter = new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_1, mTitles);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shake_live_fragment, container, false);
		mListView = (ListView) view.findViewById(R.id.shake_live_listview);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				openChannel(mChannels.get(position));
			}
		});
		return view;
	}

	@Override
	public void shakeStart() {
		// 开始摇晃时先清空上一次的结果
		mChannels.clear();
		mTitles.clear();
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void shakeEnd() {
		mActivity.getDialogUtils().sendMessage(1);
		// Each call starts a new thread and nothing cancels an earlier one, so results are handled
		// in the order their threads finish.
		new ShakeThread().start();
	}

	/**
	 * 打开频道当前节目的详情，与首页频道列表的“详情”相同；没有节目id时提示没有详情
	 */
	private void openChannel(ChannelInfo channelInfo) {
		// A pid of 0 or below means there is no program id, so only the toast is shown.
		if (channelInfo.getPid() > 0) {
			Intent _intent = new Intent(mActivity, ChannelProgramDetailsActivity.class);
			_intent.putExtra("channelProgramId", channelInfo.getPid());
			_intent.putExtra("channelName", channelInfo.getName());
			_intent.putExtra("channelProgramEPGId", channelInfo.getEpgId());
			_intent.putExtra("channelIcon", channelInfo.getIcon());
			_intent.putExtra("channelProgramTime", channelInfo.getCurrTime());
			_intent.putExtra("channelProgramName", channelInfo.getCurrTitle());
			// Concatenating with an empty string turns control into a String, so this extra is put
			// as a String.
			_intent.putExtra("channelRemoteControlNumber", channelInfo.getControl() + "");
			startActivity(_intent);
		} else {
			UiUtility.showToast(mActivity, R.string.shake_live_no_details);
		}
	}

	/**
	 * Built without a Looper, so it handles messages on the thread that created the fragment; the
	 * worker thread's result therefore touches the views only there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHAKE_RESULT:
				// Sent before the isAdded check, so every result sends -1, even one that is then
				// dropped.
				mActivity.getDialogUtils().sendMessage(-1);
				// 切换到另一页后本页已移除，结果不再显示
				if (!isAdded()) {
					// A dropped result neither refills the lists nor calls startShake.
					break;
				}
				@SuppressWarnings("unchecked")
				List<ChannelInfo> result = (List<ChannelInfo>) msg.obj;
				mChannels.clear();
				mTitles.clear();
				// Both lists were cleared just above, so an empty result leaves an empty list
				// behind the toast.
				if (Utility.isEmpty(result)) {
					UiUtility.showToast(mActivity, R.string.shake_live_none);
				} else {
					for (ChannelInfo channelInfo : result) {
						mChannels.add(channelInfo);
						// Added in the same loop as mChannels, so index i of both lists is always
						// the same channel.
						mTitles.add(getString(R.string.shake_live_item, channelInfo.getName(),
								channelInfo.getCurrTitle()));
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
	 * 读取本地频道中正在播出节目的频道
	 */
	private class ShakeThread extends Thread {
		@Override
		public void run() {
			List<ChannelInfo> result = mChannelInfoBusinessManage.getChannelInfosPlay();
			// The list travels as msg.obj and is cast back in handleMessage.
			mHandler.sendMessage(mHandler.obtainMessage(SHAKE_RESULT, result));
		}
	}
}
