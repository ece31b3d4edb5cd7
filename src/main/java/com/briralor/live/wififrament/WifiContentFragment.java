/*
 * Shows one category of programs in a pull-up grid, loads them a page at a time, and pushes a
 * tapped program to a saved Wi-Fi TV device. The arguments give the category and the TV app id.
 * Creating the view starts a DataThread, which fetches the page in mPage on a worker thread and
 * hands the result or failure to mHandler as a message. The handler fills or extends the adapter,
 * scrolls to the end, and then advances mPage or marks it OVER. Each later pull-up starts a new
 * DataThread that reads the updated mPage, and item clicks send a push key event whose connection
 * callback reports back through the same handler.
 */
package com.briralor.live.wififrament;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.briralor.live.R;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.JsonUtil;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;
import com.briralor.live.weiget.PullToRefreshBase;
import com.briralor.live.weiget.PullToRefreshGridView;
import com.ykan.wifi.conn.IConnStatus;
import com.ykan.wifi.conn.SendMsgClient;
import com.ykan.wifi.model.KeyEvent;
import com.ykan.wifi.model.VideoApp;

import java.lang.reflect.Type;
import java.util.List;

public class WifiContentFragment extends Fragment 
	                                  implements PullToRefreshBase.OnRefreshListener2<GridView>{

	private static final String TAG = WifiContentFragment.class.getSimpleName();
	/**
	 * Values of Message.what sent to mHandler by DataThread and by the click listener; each one
	 * selects one case of handleMessage.
	 */
	private final int DATA_EMPTY=1;
	private final int SUCESS=2;
	private final int PUSH_SUCESS=3;
	private final int PUSH_FAIL=4;
	/** 当前fragment 显示的节目列表类型 **/
	private WifiContentStyle wifiContentStyle;
	
	private WifiContentsAdapter mWifiContentsAdapter;

	private PullToRefreshGridView mPullRefreshGridView;
	
	private GridView gv;
	/**
	 * Items asked for per request. A reply of exactly this many means more pages may follow, and
	 * fewer means the last page was reached.
	 */
	private int pageSize = 21;

	/**
	 * Page number sent with the next request, starting at 1. It is written only in mHandler and
	 * read by DataThread when that thread runs.
	 */
	private int mPage = 1;

	private DataThread mRunnable;
	/** Activity 上下文 **/
	protected Activity mActivity;

	/**
	 * TV app id sent with every request; it stays 0 until onAttach reads it from the arguments.
	 */
	private int tvAppid = 0;
	/** -1 则说明已经是最后一页 **/
	private final int OVER = -1;

	/**
	 * Public no-argument constructor that the framework uses when it re-creates the fragment; the
	 * stored arguments then restore its state.
	 */
	public WifiContentFragment() {

	}

	/**
	 * Both values are sent with every page request, so they must be set before the first load.
	 * They are kept in the arguments, which a fragment re-created by the system gets back, and
	 * read from there in onAttach.
	 */
	public WifiContentFragment(WifiContentStyle mWifiContentStyle,int tv_appid) {
		this();
		Bundle args = new Bundle();
		args.putSerializable("wifiContentStyle", mWifiContentStyle);
		args.putInt("tvAppid", tv_appid);
		setArguments(args);
		Log.e("WifiTabFragmentPagerAdapter", "wifiContentStyle" + mWifiContentStyle);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
		// Requires arguments from the two-argument constructor: with none set, getArguments() is
		// null and this line throws NullPointerException.
		wifiContentStyle = (WifiContentStyle) getArguments().getSerializable("wifiContentStyle");
		tvAppid = getArguments().getInt("tvAppid");
		Log.e(TAG, "onAttach");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.wifi_content_fragment, null, true);
		// initWidget also starts the first page load, so loading begins before onActivityCreated
		// attaches the refresh listener.
		initWidget(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// mPullRefreshGridView already exists here because onCreateView runs before
		// onActivityCreated.
		mPullRefreshGridView.setOnRefreshListener(this);
	}

	/** 初始化 控件 **/
	private void initWidget(View view) {
		mPullRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.gv);
		// Only pulling up from the end of the grid triggers a refresh, which calls
		// onPullUpToRefresh.
		mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		gv = mPullRefreshGridView.getRefreshableView();
		mHandler.removeCallbacks(mRunnable);
		// The first DataThread requests page mPage, which is 1 on a new fragment.
		mRunnable = new DataThread();
		mRunnable.start();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mHandler.removeCallbacks(mRunnable);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Drops the adapter reference; a SUCESS message handled after this would build a new
		// adapter holding only that page.
		if (!Utility.isEmpty(mWifiContentsAdapter)) {
			mWifiContentsAdapter = null;
		}
		System.gc();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		/** 暂时不 刷新 **/
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		mHandler.removeCallbacks(mRunnable);
		// Each pull starts a fresh thread, which reads mPage when it runs, so it gets whatever the
		// last SUCESS left, or OVER.
		mRunnable = new DataThread();
		mRunnable.start();
	}
	
	 Handler mHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Runs on the Looper thread the handler was bound to when the fragment was created, so
			// views and toasts are touched there; a Toast duration of 0 is LENGTH_SHORT.
			switch (msg.what) {
			case DATA_EMPTY:
				// Ends the pull animation for both an empty reply and a ChannelProgramException;
				// mPage is left unchanged, so the next pull retries the same page.
				mPullRefreshGridView.onRefreshComplete();
				Toast.makeText(mActivity, "数据下载失败", 0).show();
				break;
			case SUCESS:
				List<WifiDetailsContent> wifiDetailsContents = (List<WifiDetailsContent>) msg.obj;
				// On the first page the adapter takes this list as its backing list; later pages
				// are appended item by item to that same list.
				if (Utility.isEmpty(mWifiContentsAdapter)) {
					mWifiContentsAdapter = new WifiContentsAdapter(mActivity, wifiDetailsContents);
				} else {
					for (WifiDetailsContent mWifiDetailsContent : wifiDetailsContents) {
						mWifiContentsAdapter.add(mWifiDetailsContent);
					}
					mWifiContentsAdapter.notifyDataSetChanged();
				}
				gv.setAdapter(mWifiContentsAdapter);
				gv.setOnItemClickListener(mOnItemClickListener);
				// Scrolls to the last loaded item: after pages of 21 and 15 items the adapter
				// holds 36, so position 35 is selected.
				gv.setSelection(mWifiContentsAdapter.getMaxPosition());
				mPullRefreshGridView.onRefreshComplete();
				// Example: 21 items moves the page from 2 to 3. 15 items sets OVER, and the next
				// pull only shows the last-page toast and ends the pull.
				if (wifiDetailsContents.size() == pageSize) {
					mPage++;
				} else {
					mPage = OVER;
				}
				break;
			case PUSH_SUCESS:
				Toast.makeText(mActivity, "推送成功！", 0).show();
				break;
			case PUSH_FAIL:
				Toast.makeText(mActivity, "sorry,推送失败.", 0).show();
				break;
			default:
				break;
			}
		}
	};

	private class DataThread extends Thread {
		@Override
		public void run() {
			try {
				// OVER stops further requests: no service call is made, only a toast and the end
				// of the pull animation.
				if (mPage == OVER) {
					// Toast 只能在主线程显示
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mActivity, "已经是最后一页", 0).show();
							mPullRefreshGridView.onRefreshComplete();
						}
					});
					return;
				}
				WifiSmartDataServiceImpl mWifiSmartDataServiceImpl = new WifiSmartDataServiceImpl(mActivity);
				// Blocking call made off the UI thread, using the category's cid, tvAppid, the
				// current page and pageSize.
				List<WifiDetailsContent> wifiDetailsContents = mWifiSmartDataServiceImpl.getWifiDetailsContents(wifiContentStyle.getCid(), tvAppid, mPage,pageSize);
				if (Utility.isEmpty(wifiDetailsContents)) {
					mHandler.sendEmptyMessage(DATA_EMPTY);
				} else {
					// The list travels as Message.obj and is cast back to List<WifiDetailsContent>
					// in the SUCESS case.
					Message message = mHandler.obtainMessage();
					message.obj = wifiDetailsContents;
					message.what = SUCESS;
					mHandler.sendMessage(message);
				}
			} catch (ChannelProgramException e) {
				mHandler.sendEmptyMessage(DATA_EMPTY);
			}
		}
	}

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			// The position indexes the adapter's backing list, which holds every loaded page in
			// display order.
			WifiDetailsContent mWifiDetailsContent = mWifiContentsAdapter.getWifiDetailsContents().get(position);
			// Without a saved Wi-Fi device there is no IP to send to, so the push is reported as
			// failed at once.
			if (DataUtils.getWifiDevice(mActivity) == null) {
				mHandler.sendEmptyMessage(PUSH_FAIL);
				return;
			}
			SendMsgClient msgClient = new SendMsgClient(mActivity.getApplicationContext());
			msgClient.setIP(DataUtils.getWifiDevice(mActivity).getIp());
			KeyEvent keyEvent = new KeyEvent();
			keyEvent.setKeycode(keyEvent.KEYEVENT_PUSH_MSG);
			keyEvent.setKeyvalue(getKeyvalue(mWifiDetailsContent));
			// The connection callback's state, not the send call, decides which toast appears;
			// posting through mHandler keeps that toast on the handler's thread whichever thread
			// calls back.
			msgClient.setConnStatus(new IConnStatus() {
				@Override
				public void onConnectChange(boolean state) {
					if (state) {
						mHandler.sendEmptyMessage(PUSH_SUCESS);
					} else {
						mHandler.sendEmptyMessage(PUSH_FAIL);
					}
				}
			});
			msgClient.sendMsg(keyEvent);
		}
	};
	

	/**
	 * Turns the item's VideoApp into the String key value of the push event, passing JsonUtil the
	 * VideoApp type built from a Gson TypeToken.
	 */
	private String getKeyvalue(WifiDetailsContent mWifiDetailsContent) {
		Type type = new TypeToken<VideoApp>() {
		}.getType();
		return JsonUtil.parseToObjecta(mWifiDetailsContent.getmVideoApp(), type);

	}


}
