/*
 * Shows the brands for the device type chosen earlier and opens MatchDeviceActivity for the tapped
 * brand. initView reads the stored device type, device code and connection type, picks the UEI or
 * Calvirio data source, titles the screen and starts FnamesThread. That thread fetches the brands
 * off the main thread and reports through mHandler, which fills the list, attaches the side bar
 * index and closes the loading dialog. The help button maps the connection type and numeric device
 * type to a help page in getHelpUrl.
 */
package com.briralor.live.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.briralor.live.R;
import com.briralor.live.RequestUrl;
import com.briralor.live.SuncamActivityManager;
import com.briralor.live.adapter.FnameAdapter;
import com.briralor.live.controls.service.AbstractDeviceData;
import com.briralor.live.controls.service.UEIDeviceData;
import com.briralor.live.controls.service.CalvirioDeviceData;
import com.briralor.live.controls.sort.SideBar;
import com.briralor.live.entities.Brandname;
import com.briralor.live.entities.Results;
import com.briralor.live.statistics.StasContants;
import com.briralor.live.statistics.StasManager;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.ProgressDialogUtils;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import java.util.Arrays;
import java.util.List;

/***
 * 选择品牌
 */
public class SelectFnameActivity extends RotationActivity implements View.OnClickListener {
	private String TAG = SelectFnameActivity.class.getName();
	private ListView fnamesLv;
	private Button helpBtn;
	private AbstractDeviceData deviceData;
	private TextView topCenter;
	private List<Results> fnames;
	private ProgressDialogUtils mDialog;
	private FnamesThread mFnamesThread;
	private FnameAdapter mFnameAdapter;
	/**
	 * Default used only until initView overwrites it from DataUtils; the worker thread and the
	 * help button both parse it as an int.
	 */
	private String deviceType = "2";
	private String connType;
	/**
	 * Name of the R.string entry used in the title; stays 'tv' when getTypeName finds no match.
	 */
	private String type = "tv";
	private SideBar sideBar;
	/**
	 * Message codes sent from FnamesThread to mHandler.
	 */
	private final int DOWNLOAD_ALL_FNAME = 1, FNAME_EMPTY = 2, NETNOTWORK = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SuncamActivityManager.getScreenManager().pushCtrActivity(this);
		setContentView(R.layout.act_select_fname);
		initView();
		setListener();
	}

	private void initView() {
		topCenter = (TextView) findViewById(R.id.top_center);
		helpBtn = (Button) findViewById(R.id.top_right);
		fnamesLv = (ListView) findViewById(R.id.fname_list);
		sideBar = (SideBar)findViewById(R.id.sidrbar);
		mDialog = new ProgressDialogUtils(SelectFnameActivity.this, getString(R.string.data_loading));
		// The loading dialog is shown before the worker starts. The DOWNLOAD_ALL_FNAME,
		// FNAME_EMPTY and NETNOTWORK branches close it with sendMessage(-1).
		mDialog.sendMessage(DOWNLOAD_ALL_FNAME);
		deviceType = DataUtils.getKeyStrValue(this, DataUtils.DEVICE_TYPE);
		String deviceCode = DataUtils.getKeyStrValue(this, DataUtils.DEVICE_CODE);
		connType = DataUtils.getKeyStrValue(this, DataUtils.DEVICE_CONNECT_TYPE);
		// DEVICE_CODE "5" selects the UEI data source, and any other code selects Calvirio. Only the
		// Calvirio path checks for a network before loading.
		if (deviceCode.equals("5")) {
			deviceData = new UEIDeviceData(this);
		} else {
			deviceData = new CalvirioDeviceData(this);
		}
		// Must run before the title is built, since it sets type.
		getTypeName();
		try {
			// The %S placeholder is replaced literally rather than formatted; the local deviceType
			// holds the localized type name and leaves the field untouched.
			String textType = "选择%S品牌";
			String deviceType = getResources().getString(
					R.string.class.getField(type).getInt(null));
			topCenter.setText(textType.replace("%S", deviceType));
		} catch (Exception e) {
			Log.e(TAG, "error:" + e.getMessage());
		}
		// Started last, because run reads deviceData and deviceType, both set above.
		mFnamesThread = new FnamesThread();
		mFnamesThread.start();
	}

	private void setOnTouch() {
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// Jumps to the first brand under the touched letter; -1 means no brand starts with
				// it, so the list stays where it is.
				int position = mFnameAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					fnamesLv.setSelection(position);
				}
			}
		});
	}

	private void getTypeName() {
		// Entries in R.array.type are matched by prefix and their second comma-separated field
		// becomes type, so the first entry starting with the stored device type wins and array
		// order decides between entries such as '1,...' and '10,...'.
		List<String> arrayDeviceType = Arrays.asList(getResources().getStringArray(R.array.type));
		for (int i = 0; i < arrayDeviceType.size(); i++) {
			if (arrayDeviceType.get(i).startsWith(deviceType)) {
				type = arrayDeviceType.get(i).split(",")[1];
				break;
			}
		}
	}

	private void setListener() {
		helpBtn.setOnClickListener(this);
		fnamesLv.setOnItemClickListener(mFnameClickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}

	class FnamesThread extends Thread {

		@Override
		public void run() {
			// Runs off the main thread, so results reach the UI only through mHandler; only the
			// Calvirio source is checked for a network.
			if (deviceData instanceof CalvirioDeviceData && !Utility.isNetworkAvailable(SelectFnameActivity.this)) {
				mHandler.sendEmptyMessage(NETNOTWORK);
				return;
			}
			try {
				// A non-numeric device type throws here and is reported as FNAME_EMPTY, like any
				// other fetch failure.
				Brandname brandname = deviceData.getDeviceBrands(Integer.parseInt(deviceType));
				if (!Utility.isEmpty(brandname) && !Utility.isEmpty(brandname.getResults())) {
					Message msg = mHandler.obtainMessage();
					msg.what = DOWNLOAD_ALL_FNAME;
					msg.obj = brandname;
					mHandler.sendMessage(msg);
				} else {
					mHandler.sendEmptyMessage(FNAME_EMPTY);
				}
			} catch (Exception e) {
				Log.e(TAG, "error:" + e.getMessage());
				mHandler.sendEmptyMessage(FNAME_EMPTY);
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_ALL_FNAME:
				Brandname brandname = (Brandname) msg.obj;
				dealwithBrandname(brandname);
				mDialog.sendMessage(-1);
				break;
			case FNAME_EMPTY:
				mDialog.sendMessage(-1);
				Toast.makeText(SelectFnameActivity.this, "品牌下载失败", Toast.LENGTH_SHORT).show();
				break;
			case NETNOTWORK:
				mDialog.sendMessage(-1);
				Toast.makeText(SelectFnameActivity.this, "没有网络", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	private AdapterView.OnItemClickListener mFnameClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
			// fnames is assigned only once brands are loaded; the whole Results entry is passed to
			// MatchDeviceActivity under 'brandResult'.
			Results brandResult = fnames.get(position);
			StasManager.addActionLog(StasContants.MODULE_CTRL,"ctr_select_fname", brandResult.getShowName());
			Intent intent = new Intent(SelectFnameActivity.this, MatchDeviceActivity.class);
			intent.putExtra("brandResult", brandResult);
			startActivity(intent);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_right:
			// The help page depends on the connection type stored by SelectDriverActivity and the
			// numeric device type.
			UiUtility.forwardWebViewAct(this, "帮助", getHelpUrl(connType, Integer
					.parseInt(deviceType)));
			StasManager.addActionLog(StasContants.MODULE_CTRL, "app_help",
					getHelpUrl(connType, Integer.parseInt(deviceType)));
			break;
		default:
			break;
		}
	}

	public void clickLeft(View view) {
		onBackPressed();
	}

	private void dealwithBrandname(Brandname brandname) {
		// Repeats the emptiness check the worker already made; on empty data it shows a toast and
		// clears the results held in deviceData.brc.
		if (!Utility.isEmpty(brandname) && !Utility.isEmpty(brandname.getResults())) {
			fnames = brandname.getResults();
			mFnameAdapter = new FnameAdapter(this, fnames);
			fnamesLv.setAdapter(mFnameAdapter);
			// The side bar is wired only now because its listener calls mFnameAdapter.
			setOnTouch();
		} else {
			UiUtility.showToast(this, R.string.app_data_empty);
			deviceData.brc.getResults().clear();
		}
	}

	/**
	 * 得到帮助地址
	 */
	private String getHelpUrl(String type, int typeId) {
		// Stays empty when no branch or case matches.
		String url = "";
		String types = "uei,samsung,htc,mifour,oppo,hsix,lg";
		// contains does a substring test on this list, so 'samsung' and also any piece of a listed
		// name reach the IR branch; e.g. type 'samsung' with typeId 7 gives HELP_FIVE_IR_AIR.
		if (types.contains(type)) {
			switch (typeId) {
			case 10:
				url = RequestUrl.HELP_FIVE_IR_BOX;
				break;
			case 3:
				url = RequestUrl.HELP_FIVE_IR_DVD;
				break;
			case 7:
				url = RequestUrl.HELP_FIVE_IR_AIR;
				break;
			case 4:
				url = RequestUrl.HELP_FIVE_IR_IPTV;
				break;
			case 5:
				url = RequestUrl.HELP_FIVE_IR_PRO;
				break;
			case 6:
				url = RequestUrl.HELP_FIVE_IR_FAN;
				break;
			case 2:
				url = RequestUrl.HELP_FIVE_IR_TV;
				break;
			case 1:
				url = RequestUrl.HELP_FIVE_IR_STB;
				break;
			case 8:
				url = RequestUrl.HELP_FIVE_IR_LIGHT;
				break;
			case 11:
				url = RequestUrl.HELP_FIVE_IR_SATV;
				break;
			case 12:
				url = RequestUrl.HELP_FIVE_IR_SWEEPER;
				break;
			case 13:
				url = RequestUrl.HELP_FIVE_IR_AUDIO;
				break;
			}
		} else if (type.equals("audio")) {
			switch (typeId) {
			case 10:
				url = RequestUrl.HELP_FIVE_AUDIO_BOX;
				break;
			case 3:
				url = RequestUrl.HELP_FIVE_AUDIO_DVD;
				break;
			case 7:
				url = RequestUrl.HELP_FIVE_AUDIO_AIR;
				break;
			case 4:
				url = RequestUrl.HELP_FIVE_AUDIO_IPTV;
				break;
			case 5:
				url = RequestUrl.HELP_FIVE_AUDIO_PRO;
				break;
			case 6:
				url = RequestUrl.HELP_FIVE_AUDIO_FAN;
				break;
			case 2:
				url = RequestUrl.HELP_FIVE_AUDIO_TV;
				break;
			case 1:
				url = RequestUrl.HELP_FIVE_AUDIO_STB;
				break;
			case 8:
				url = RequestUrl.HELP_FIVE_AUDIO_LIGHT;
				break;
			case 11:
				url = RequestUrl.HELP_FIVE_AUDIO_SATV;
				break;
			case 12:
				url = RequestUrl.HELP_FIVE_AUDIO_SWEEPER;
				break;
			case 13:
				url = RequestUrl.HELP_FIVE_AUDIO_AUDIO;
				break;
			}
		} else if (type.equals("bttwo")) {
			switch (typeId) {
			case 10:
				url = RequestUrl.HELP_FIVE_BT_BOX;
				break;
			case 3:
				url = RequestUrl.HELP_FIVE_BT_DVD;
				break;
			case 7:
				url = RequestUrl.HELP_FIVE_BT_AIR;
				break;
			case 4:
				url = RequestUrl.HELP_FIVE_BT_IPTV;
				break;
			case 5:
				url = RequestUrl.HELP_FIVE_BT_PRO;
				break;
			case 6:
				url = RequestUrl.HELP_FIVE_BT_FAN;
				break;
			case 2:
				url = RequestUrl.HELP_FIVE_BT_TV;
				break;
			case 1:
				url = RequestUrl.HELP_FIVE_BT_STB;
				break;
			case 8:
				url = RequestUrl.HELP_FIVE_BT_LIGHT;
				break;
			case 11:
				url = RequestUrl.HELP_FIVE_BT_SATV;
				break;
			case 12:
				url = RequestUrl.HELP_FIVE_BT_SWEEPER;
				break;
			case 13:
				url = RequestUrl.HELP_FIVE_BT_AUDIO;
				break;
			}
		}

		return url;
	}
}
