/*
 * Guides the user to pair and connect a Bluetooth remote forwarder. onCreate registers mReceiver
 * for discovery and bond broadcasts, then either asks for Bluetooth to be turned on or lists the
 * bonded devices. Discovery appends unpaired matches, and connDevice either starts bonding or
 * hands the device to the shared BluetoothControlService, with mHandler as its callback.
 * mDeviceList is shared with PairedDevicesAdapter, so every change to it is followed by
 * notifyDataSetChanged. The device address is saved when a connection reports success and again
 * when the user moves to the next step.
 */
package com.briralor.live.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.RequestUrl;
import com.briralor.live.SuncamActivityManager;
import com.briralor.live.ctrl.adapter.PairedDevicesAdapter;
import com.briralor.live.ctrl.entities.CtrlDevice;
import com.briralor.live.services.bluetooth.BluetoothControlService;
import com.briralor.live.statistics.StasContants;
import com.briralor.live.statistics.StasManager;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 蓝牙遥控连接引导界面：列出已配对和搜索到的蓝牙红外转发器(名称含blk、kukan或calvirio)，
 * 未配对的先配对，已配对的通过BluetoothControlService连接。连接成功后保存设备地址
 * (DataUtils.CONN_DEVICEADDR)，“下一步”进入设备类型选择。
 */
public class BluetoothConnectActivity extends RotationActivity implements View.OnClickListener,
		PairedDevicesAdapter.IConnDevice {

	private static final String TAG = "BluetoothConnectActivity";

	/** 未配对的设备 */
	private static final int STATUS_UNPAIRED = -1;

	// BluetoothControlService 的连接状态(MESSAGE_STATE_CHANGE 的 arg1)
	private static final int STATE_CONNECTING = 2;
	private static final int STATE_CONNECTED = 3;
	private static final int STATE_FAILED = 4;
	private static final int STATE_LOST = 5;

	private BluetoothAdapter mBluetoothAdapter;
	private List<CtrlDevice> mDeviceList = new ArrayList<CtrlDevice>();
	private PairedDevicesAdapter mPairedDevicesAdapter;
	private ListView lvDevices;
	private Button searchBtn;
	private Button nextStep;
	private Button helpBtn;
	private ProgressBar mProgressBar;
	private TextView tvPrompt;
	/** 正在连接的设备 */
	private CtrlDevice mConnectingDevice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in the setup-flow stack, so popAllCtrActivity closes this screen when the
		// flow ends.
		SuncamActivityManager.getScreenManager().pushCtrActivity(this);
		setContentView(R.layout.misc_bluetooth_connect);
		initView();
		setListener();

		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		// Registered before any discovery or bonding can start, so no ACTION_FOUND or bond
		// broadcast is missed; onDestroy unregisters it.
		registerReceiver(mReceiver, filter);

		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// getDefaultAdapter returns null on hardware without Bluetooth; the screen then only shows
		// a prompt and disables search.
		if (mBluetoothAdapter == null) {
			// 本机没有蓝牙
			tvPrompt.setText("本机不支持蓝牙，请选择其他遥控方式");
			searchBtn.setEnabled(false);
		} else if (!mBluetoothAdapter.isEnabled()) {
			Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			// While Bluetooth is off, listing waits for onActivityResult with REQUEST_ENABLE_BT,
			// which loads bonded devices only on RESULT_OK.
			startActivityForResult(enableIntent, Contants.REQUEST_ENABLE_BT);
		} else {
			loadBondedDevices();
		}
	}

	private void initView() {
		tvPrompt = (TextView) findViewById(R.id.tv_prompt);
		searchBtn = (Button) findViewById(R.id.bt_search);
		mProgressBar = (ProgressBar) findViewById(R.id.bt_progress);
		lvDevices = (ListView) findViewById(R.id.bt_devices);
		nextStep = (Button) findViewById(R.id.next_step);
		helpBtn = (Button) findViewById(R.id.top_right);
		mPairedDevicesAdapter = new PairedDevicesAdapter(this, mDeviceList);
		mPairedDevicesAdapter.setIConnDevice(this);
		lvDevices.setAdapter(mPairedDevicesAdapter);
	}

	private void setListener() {
		searchBtn.setOnClickListener(this);
		nextStep.setOnClickListener(this);
		helpBtn.setOnClickListener(this);
	}

	/**
	 * 列出已配对的转发器，当前已连接的显示为已连接
	 */
	private void loadBondedDevices() {
		Set<BluetoothDevice> bondedDevices = mBluetoothAdapter.getBondedDevices();
		// Computed once before the loop. A bonded device is marked connected only if the service
		// state is STATE_CONNECTED and its address equals BluetoothControlService.deviceName.
		boolean conned = BluetoothControlService.getInstance().getState() == STATE_CONNECTED;
		for (BluetoothDevice device : bondedDevices) {
			// The findDevice check prevents duplicate addresses when this runs again, for example
			// after Bluetooth is turned on from the search button.
			if (isCtrlDevice(device.getName()) && findDevice(device.getAddress()) == null) {
				int status = CtrlDevice.status_noconn;
				if (conned && device.getAddress().equals(BluetoothControlService.deviceName)) {
					status = CtrlDevice.status_conned;
				}
				mDeviceList.add(new CtrlDevice(device.getAddress(), status));
			}
		}
		mPairedDevicesAdapter.notifyDataSetChanged();
	}

	/**
	 * 名称中含有blk、kukan或calvirio的设备是蓝牙红外转发器
	 */
	private boolean isCtrlDevice(String name) {
		if (Utility.isEmpty(name)) {
			return false;
		}
		// Matching is a substring test: the trimmed, lower-cased name is checked against each
		// comma-separated entry of Contants.DEVICE_NAME_COLLECTION, and a null or empty name never
		// matches.
		String lowerName = name.trim().toLowerCase();
		for (String deviceName : Contants.DEVICE_NAME_COLLECTION.split(",")) {
			if (lowerName.contains(deviceName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Linear search by address that returns null when the address is absent; callers use it both
	 * to skip duplicates and to ignore bond events for devices not in the list.
	 */
	private CtrlDevice findDevice(String addr) {
		for (CtrlDevice ctrlDevice : mDeviceList) {
			if (ctrlDevice.getAddr().equals(addr)) {
				return ctrlDevice;
			}
		}
		return null;
	}

	/**
	 * 搜索附近的转发器，结果由mReceiver接收
	 */
	private void doDiscovery() {
		// A running scan is cancelled first so that startDiscovery begins a fresh one; results
		// arrive as ACTION_FOUND broadcasts, and the end arrives as ACTION_DISCOVERY_FINISHED.
		if (mBluetoothAdapter.isDiscovering()) {
			mBluetoothAdapter.cancelDiscovery();
		}
		mProgressBar.setVisibility(View.VISIBLE);
		tvPrompt.setText("正在搜索设备...");
		mBluetoothAdapter.startDiscovery();
	}

	/**
	 * 点击列表中的配对/连接按钮：未配对的先配对，配对完成后在mReceiver中连接
	 */
	@Override
	public void connDevice(CtrlDevice ctrlDevice, View view) {
		// Discovery is adapter-wide, so it is stopped before bonding or connecting begins.
		if (mBluetoothAdapter.isDiscovering()) {
			mBluetoothAdapter.cancelDiscovery();
		}
		BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(ctrlDevice.getAddr());
		// For an unpaired entry this only starts bonding; the connection follows in mReceiver when
		// ACTION_BOND_STATE_CHANGED reports BOND_BONDED.
		if (ctrlDevice.getStatus() == STATUS_UNPAIRED) {
			tvPrompt.setText("正在配对...");
			device.createBond();
		} else {
			connect(ctrlDevice, device);
		}
	}

	private void connect(CtrlDevice ctrlDevice, BluetoothDevice device) {
		mConnectingDevice = ctrlDevice;
		// The handler is installed on the shared service before connect is called, so the state
		// changes for this attempt come back to this screen.
		BluetoothControlService.getInstance().setmHandler(mHandler);
		BluetoothControlService.getInstance().connect(device);
	}

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only MESSAGE_STATE_CHANGE is handled; arg1 carries the service state, which is
			// matched against the STATE_ constants.
			if (msg.what != Contants.MESSAGE_STATE_CHANGE) {
				return;
			}
			Log.i(TAG, "state:" + msg.arg1);
			switch (msg.arg1) {
			case STATE_CONNECTING:
				tvPrompt.setText("正在连接...");
				break;
			case STATE_CONNECTED:
				// The adapter is updated with the device recorded by connect, and its address is
				// stored only when that device is not null.
				mPairedDevicesAdapter.updateData(mConnectingDevice);
				if (mConnectingDevice != null) {
					DataUtils.setKeyValue(getApplicationContext(), DataUtils.CONN_DEVICEADDR,
							mConnectingDevice.getAddr());
				}
				tvPrompt.setText("“遥看控键”已经连接正常，请点击“下一步”");
				break;
			case STATE_FAILED:
				tvPrompt.setText(R.string.misc_bt_connect_prompt);
				Toast.makeText(BluetoothConnectActivity.this, "连接失败，请确认“遥看控键”已打开",
						Toast.LENGTH_SHORT).show();
				break;
			case STATE_LOST:
				mPairedDevicesAdapter.updateData(null);
				tvPrompt.setText("连接已断开，请重新连接");
				break;
			}
		}
	};

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// 已配对的已在列表中
				if (device.getBondState() != BluetoothDevice.BOND_BONDED
						&& isCtrlDevice(device.getName())
						&& findDevice(device.getAddress()) == null) {
					// A found device is added only if it is not bonded, matches the name filter
					// and is not already listed. It is marked STATUS_UNPAIRED, so a tap on it
					// starts bonding.
					mDeviceList.add(new CtrlDevice(device.getAddress(), STATUS_UNPAIRED));
					mPairedDevicesAdapter.notifyDataSetChanged();
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				mProgressBar.setVisibility(View.GONE);
				// The count includes the bonded entries loaded earlier, so the not-found prompt
				// appears only when the list is completely empty.
				if (mDeviceList.size() == 0) {
					tvPrompt.setText("未找到设备，请打开“遥看控键”后重新搜索");
				} else {
					tvPrompt.setText("请选择要连接的设备");
				}
			} else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				CtrlDevice ctrlDevice = findDevice(device.getAddress());
				if (ctrlDevice == null) {
					return;
				}
				// BOND_NONE is the default when the extra is absent, so a missing state takes the
				// pairing-failed branch.
				int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE,
						BluetoothDevice.BOND_NONE);
				// BOND_BONDING and other intermediate states match neither branch and change
				// nothing.
				if (bondState == BluetoothDevice.BOND_BONDED) {
					// 配对完成后直接连接
					ctrlDevice.setStatus(CtrlDevice.status_noconn);
					mPairedDevicesAdapter.notifyDataSetChanged();
					connect(ctrlDevice, device);
				} else if (bondState == BluetoothDevice.BOND_NONE) {
					tvPrompt.setText(R.string.misc_bt_connect_prompt);
					Toast.makeText(BluetoothConnectActivity.this, "配对失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == Contants.REQUEST_ENABLE_BT) {
			if (resultCode == Activity.RESULT_OK) {
				loadBondedDevices();
			} else {
				Toast.makeText(this, "蓝牙未打开", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void clickLeft(View view) {
		onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_search:
			// Bluetooth may have been turned off, or the first request refused, so the state is
			// checked again before searching.
			if (!mBluetoothAdapter.isEnabled()) {
				Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableIntent, Contants.REQUEST_ENABLE_BT);
			} else {
				doDiscovery();
			}
			break;
		case R.id.next_step:
			// The adapter decides which entry counts as connected. The next step is refused until
			// it returns one, and that entry's address is saved again before leaving.
			CtrlDevice connDevice = mPairedDevicesAdapter.getConnCtrlDevice();
			// 连接成功后才能进入下一步
			if (connDevice == null) {
				Toast.makeText(this, "请先连接“遥看控键”", Toast.LENGTH_SHORT).show();
				return;
			}
			DataUtils.setKeyValue(getApplicationContext(), DataUtils.CONN_DEVICEADDR, connDevice.getAddr());
			Intent intent = new Intent(this, SelectDeviceTypeActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP reuses an existing SelectDeviceTypeActivity in the task and
			// closes the screens above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.top_right:
			UiUtility.forwardWebViewAct(this, "帮助", RequestUrl.HELP_ONE_BT);
			StasManager.addActionLog(StasContants.MODULE_CTRL, "app_help", RequestUrl.HELP_ONE_BT);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Discovery is adapter-wide and would keep running after this screen is gone, so it is
		// cancelled; the receiver is unregistered before super.onDestroy.
		if (mBluetoothAdapter != null) {
			mBluetoothAdapter.cancelDiscovery();
		}
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}
}
