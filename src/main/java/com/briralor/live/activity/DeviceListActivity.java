/*
 * Lets the user pick a Bluetooth remote-control device and returns its MAC address to the caller
 * as a result extra. onCreate builds the screen in a fixed order: window, views and receiver, then
 * the choice between connect and search mode, then click handlers. The "action" intent extra picks
 * the mode: "search" shows the search panel, and anything else lists bonded devices whose names
 * pass a name filter. Discovery runs through doDiscovery, and mReceiver fills mNewDeviceslist from
 * the broadcasts it gets. Tapping a row or its button cuts the address from the row text, sets
 * RESULT_OK and finishes.
 */
package com.briralor.live.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briralor.live.R;
import com.briralor.live.SuncamActivityManager;
import com.briralor.live.services.bluetooth.ServeForRemoteControl;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DeviceListActivity extends Activity {

	/**
	 * Return Intent extra
	 */
	public static String EXTRA_DEVICE_ADDRESS = "device_address";	
	private Button scanFoDevicesBtn;
	private RelativeLayout connectDeviceRl;
	private Button startSearchDeviceBtn;
	private Button continueSearchBtn;
	private Button giveUpSearchBtn;
	private ProgressBar mProgressBar;
	private RelativeLayout giveUpSearchRl;
	private RelativeLayout matchDeviceRl;
	private TextView deviceListTitle;
	private TextView noneFoundText;
	private TextView prompt;
	private LinearLayout advertisementll;
	private ImageView immediatelyBuy;
	private Button exit;
	private Button giveUpBtn;
	private Button inGuide;
	private BluetoothAdapter mBtAdapter;	
	private ListView pairedListView;
	private ListView newDevicesListView;
	private PairedDevicesAdapter mPairedDevicesAdapter;
	private NewDevicesAdapter mNewDevicesAdapter;
	/**
	 * Snapshot of bonded devices taken once in initComponent; it is not refreshed when bonding
	 * changes later.
	 */
	private Set<BluetoothDevice> pairedDevices;
	/**
	 * Rows are "name  address" with two spaces; the click handlers rely on the address being the
	 * last 17 characters.
	 */
	private List<String> mPairedDeviceslist;
	/**
	 * Rows are "name   address" with three spaces; mReceiver uses the exact string to skip
	 * duplicates.
	 */
	private List<String> mNewDeviceslist;
	/**
	 * Set by the last row click, just before the result Intent is built.
	 */
	private String address;
	/**
	 * Mode from the launching intent; onResume and initConnectOrSearch compare it
	 * case-insensitively with "search".
	 */
	private String action;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Setup the window
		initWindow();
		initComponent();
		initConnectOrSearch();
		setListener();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
		// Only search mode records the "rc_search" event, and it does so on every resume, not just
		// on first show.
		if(action.equalsIgnoreCase("search")){
			Utility.onEvent(this, "rc_search");
		}
	}

	@Override
	protected void onPause() {
		Utility.onPause(this);
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any scan still running so discovery does not continue after the screen is gone;
		// the receiver registered in initComponent is released next.
		if (mBtAdapter != null) {
			mBtAdapter.cancelDiscovery();
		}
		unregisterReceiver(mReceiver);
	}
	
	/**
	 * Starts a fresh Bluetooth scan whose results come back to mReceiver as ACTION_FOUND
	 * broadcasts, ended by ACTION_DISCOVERY_FINISHED.
	 */
	private void doDiscovery() {
		// Indicate scanning in the title
		setProgressBarIndeterminateVisibility(true);

		// If we're already discovering, stop it
		if (mBtAdapter.isDiscovering()) {
			// A scan already in progress is cancelled first, so each call restarts discovery
			// instead of being ignored.
			mBtAdapter.cancelDiscovery();
		}
		// Request discover from BluetoothAdapter
		mBtAdapter.startDiscovery();
		
	}

	@Override
	protected void onStop() {
		super.onStop();		
	}

	private void initWindow() {
		// The window feature must be requested before setContentView, or Android throws;
		// setResult(RESULT_CANCELED) stays the result unless a row click replaces it with
		// RESULT_OK.
		Utility.onError(this);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_list);
		SuncamActivityManager.getScreenManager().pushActivity(this);
		// Set result CANCELED in case the user backs out
		setResult(Activity.RESULT_CANCELED);		
	}

	private void initComponent() {
		// Both lists are created before the adapters, because each adapter's getCount reads its
		// list as soon as it is attached to a ListView.
		action = getIntent().getStringExtra("action");
		scanFoDevicesBtn = (Button) findViewById(R.id.scan_for_devices);
		
		mPairedDeviceslist = new ArrayList<String>();
		mNewDeviceslist = new ArrayList<String>();
		mPairedDevicesAdapter = new PairedDevicesAdapter(this);
		mNewDevicesAdapter = new NewDevicesAdapter(this);
		mProgressBar = (ProgressBar) findViewById(R.id.mprogress_bar);
		startSearchDeviceBtn = (Button) findViewById(R.id.start_search_device_btn);
		continueSearchBtn = (Button) findViewById(R.id.continue_search_btn);
		giveUpSearchBtn = (Button) findViewById(R.id.give_up_search_btn);
		
		connectDeviceRl = (RelativeLayout) findViewById(R.id.connect_device_rl);
		giveUpSearchRl = (RelativeLayout) findViewById(R.id.give_up_search_rl);
		matchDeviceRl = (RelativeLayout) findViewById(R.id.match_device_rl);
		
		deviceListTitle = (TextView) findViewById(R.id.device_list_title);
		noneFoundText = (TextView) findViewById(R.id.none_found_text);
		prompt = (TextView)findViewById(R.id.prompt);
		
		advertisementll = (LinearLayout) findViewById(R.id.advertisement);
		immediatelyBuy = (ImageView) findViewById(R.id.immediately_buy);
		
		giveUpBtn = (Button) findViewById(R.id.give_up);
		exit = (Button) findViewById(R.id.exit);
		inGuide = (Button) findViewById(R.id.in_guide);
		
		pairedListView = (ListView) findViewById(R.id.paired_devices);
		pairedListView.setAdapter(mPairedDevicesAdapter);
		newDevicesListView = (ListView) findViewById(R.id.new_devices);
		newDevicesListView.setAdapter(mNewDevicesAdapter);

		// Register for broadcasts when a device is discovered
		IntentFilter filter = new IntentFilter();
		// mReceiver acts only on ACTION_FOUND and ACTION_DISCOVERY_FINISHED; the other three
		// actions reach onReceive but fall through both branches.
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(mReceiver, filter);
		registerReceiver(mReceiver,filter);
		
		// Get the local Bluetooth adapter
		mBtAdapter =BluetoothAdapter.getDefaultAdapter();
		
		// Get a set of currently paired devices
		pairedDevices = mBtAdapter.getBondedDevices();
		
	}

	private void initConnectOrSearch() {
		// Connect mode falls back to the same search panel as search mode when no device is
		// bonded.
		if(action.equalsIgnoreCase("search")){
			advertisementll.setVisibility(View.VISIBLE);
			noneFoundText.setVisibility(View.VISIBLE);
			noneFoundText.setText(R.string.search_device_to_match);
			prompt.setText(R.string.prompt_search_device);
			deviceListTitle.setText(R.string.search_device);
			connectDeviceRl.setVisibility(View.GONE);
			matchDeviceRl.setVisibility(View.GONE);
			inGuide.setVisibility(View.VISIBLE);
			giveUpSearchRl.setVisibility(View.VISIBLE);
			startSearchDeviceBtn.setVisibility(View.VISIBLE);
		}else{
			// If there are paired devices, add each matching one to the list
			newDevicesListView.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.GONE);
			if (pairedDevices.size() > 0) {
				deviceListTitle.setText(R.string.device_connect);
				prompt.setText(R.string.select_device_connect);
				noneFoundText.setVisibility(View.GONE);
				advertisementll.setVisibility(View.GONE);
				for (BluetoothDevice device : pairedDevices){
					// The trimmed, lower-cased name must appear inside the comma-joined string, so
					// " Kukan " passes while "kukan2" does not; names Utility.isEmpty rejects are
					// skipped first.
					if(!Utility.isEmpty(device.getName()) && "blk,kukan,calvirio".contains(device.getName().trim().toLowerCase())){
					mPairedDeviceslist.add(device.getName() + "  " + device.getAddress());
					}
				}
			}else{
				advertisementll.setVisibility(View.VISIBLE);
				noneFoundText.setVisibility(View.VISIBLE);
				noneFoundText.setText(R.string.search_device_to_match);
				prompt.setText(R.string.prompt_search_device);
				deviceListTitle.setText(R.string.search_device);
				connectDeviceRl.setVisibility(View.GONE);
				giveUpSearchRl.setVisibility(View.VISIBLE);
				startSearchDeviceBtn.setVisibility(View.VISIBLE);
				inGuide.setVisibility(View.VISIBLE);
				matchDeviceRl.setVisibility(View.GONE);
			}
		}		
	}
	
	@Override
	public void onBackPressed() {
		// The indicator-update broadcast is sent only when ServeForRemoteControl reports Bluetooth
		// mode and no connected device; every exit button also goes through here.
		if(ServeForRemoteControl.isBlueTooth(this)&&!ServeForRemoteControl.isConnedDevice(this)){
			Intent intent = new Intent("com.briralor.live.controlframent.updateIndicatorLight");
			intent.putExtra("update", "updateed");
			sendBroadcast(intent);
		}
		super.onBackPressed();
	}
	private void setListener() {	
		// One listener class dispatches on view id; a separate instance per button is harmless
		// because it keeps no state.
		scanFoDevicesBtn.setOnClickListener(new ButtonOnClickListener());
		startSearchDeviceBtn.setOnClickListener(new ButtonOnClickListener());
		continueSearchBtn.setOnClickListener(new ButtonOnClickListener());
		immediatelyBuy.setOnClickListener(new ButtonOnClickListener());
		giveUpBtn.setOnClickListener(new ButtonOnClickListener());
		giveUpSearchBtn.setOnClickListener(new ButtonOnClickListener());
		exit.setOnClickListener(new ButtonOnClickListener());
		inGuide.setOnClickListener(new ButtonOnClickListener());
	}

	// The BroadcastReceiver that listens for discovered devices and
	// changes the title when discovery is finished
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// This local action is the broadcast action and hides the mode field of the same name.
			String action = intent.getAction();
			// When discovery finds a device
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				// Get the BluetoothDevice object from the Intent
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// If it's already paired, skip it, because it's been listed
				// already
				if (device.getBondState() != BluetoothDevice.BOND_BONDED && !Utility.isEmpty(device.getName())
						&& "blk,kukan,calvirio".contains(device.getName().trim().toLowerCase())) {
					String source = device.getName() + "   "
							+ device.getAddress();
					// Devices can be reported more than once in a scan; the exact "name   address"
					// string is compared so each device is listed once.
					if(!mNewDeviceslist.contains(source)){
						mNewDeviceslist.add(source);
						mNewDevicesAdapter.notifyDataSetChanged();
					}				
				}
				// When discovery is finished, change the Activity title
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
					.equals(action)) {
				setProgressBarIndeterminateVisibility(false);				
				mProgressBar.setVisibility(View.GONE);
				noneFoundText.setVisibility(View.GONE);
				newDevicesListView.setVisibility(View.VISIBLE);
				deviceListTitle.setText(R.string.device_connect);
				// With no matches, the search view returns along with a continue button for
				// another scan; otherwise the match layout shows the found devices.
				if (mNewDeviceslist.size() == 0) {
					String noDevices = getResources().getText(
							R.string.none_found).toString();
					noneFoundText.setVisibility(View.VISIBLE);
					noneFoundText.setText(noDevices);
					continueSearchBtn.setVisibility(View.VISIBLE);
					inGuide.setVisibility(View.VISIBLE);
					advertisementll.setVisibility(View.VISIBLE);
					deviceListTitle.setText(R.string.search_device);
					pairedListView.setVisibility(View.GONE);
				} else {
					advertisementll.setVisibility(View.GONE);
					prompt.setText(R.string.selecte_matches);
					deviceListTitle.setText(R.string.find_device_to_match);
					giveUpBtn.setText(R.string.drop_out);
					inGuide.setVisibility(View.GONE);
					giveUpSearchRl.setVisibility(View.GONE);
					connectDeviceRl.setVisibility(View.GONE);
					matchDeviceRl.setVisibility(View.VISIBLE);
					pairedListView.setVisibility(View.VISIBLE);
				}
			} 
		}
	};
	
	/**
	 * 设置按钮点击事件
	 * 
	 * @param myview
	 *            按钮
	 * @param data
	 *            进行处理的数据
	 * @param posintion
	 *            数据在列表中的位置
	 */
	public void binderButtonListener(final Button myview,
			final List<String> data, final int posintion) {
		// The list and position are captured at bind time, and the row text is read only at click
		// time.
		myview.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
					try {
						String info = data.get(posintion).toString();
						// The MAC address is the last 17 characters of the entry
						address = info.substring(info.length() - 17);
						if (!Utility.isEmpty(address)) {
							// Create the result Intent and include the MAC
							// address
							Intent intent = new Intent();
							intent.putExtra(EXTRA_DEVICE_ADDRESS, address);

							// Set result and finish this Activity
							setResult(Activity.RESULT_OK, intent);
							deviceListTitle.setText(R.string.device_connect);
							advertisementll.setVisibility(View.GONE);
							// The RESULT_OK Intent set just above is what the caller receives once
							// the activity finishes.
							finish();
						} else {
							Toast.makeText(DeviceListActivity.this, "请选择一个遥控大师", Toast.LENGTH_SHORT).show();
						}
					} catch (StringIndexOutOfBoundsException e) {
						Log.e("StringIndexOutOfBoundsException", "越界");
					}
			}
		});
	}
	
	/**
	 * 设置列表项点击事件
	 * @param convertView
	 */
	public void binderListener(final View convertView){
		// Reads the text the row shows when clicked, so a recycled row reports its current device,
		// not the one it was first bound to.
		convertView.setOnClickListener(new android.view.View.OnClickListener(){
			@Override
			public void onClick(View v) {
					try {
						TextView bluetoothtv = (TextView) convertView.findViewById(R.id.bluetoothtv);
						String info = bluetoothtv.getText().toString();
						// The same 17-character MAC cut as the button handler; both row formats
						// end in the address whatever the spacing.
						address = info.substring(info.length() - 17);
						if (!Utility.isEmpty(address)) {
							// Create the result Intent and include the MAC
							// address
							Intent intent = new Intent();
							intent.putExtra(EXTRA_DEVICE_ADDRESS, address);

							// Set result and finish this Activity
							setResult(Activity.RESULT_OK, intent);
							deviceListTitle.setText(R.string.device_connect);
							advertisementll.setVisibility(View.GONE);
							finish();
						} else {
							Toast.makeText(DeviceListActivity.this, "请选择一个遥控大师", Toast.LENGTH_SHORT).show();
						}
					} catch (StringIndexOutOfBoundsException e) {
						Log.e("StringIndexOutOfBoundsException", "越界");
					}
				}
		});
	}
	
	class PairedDevicesAdapter extends BaseAdapter {

		private Context mContext;
		public PairedDevicesAdapter(Context context) {
			mContext = context;			
		}

		@Override
		public int getCount() {
			return mPairedDeviceslist.size();
		}

		@Override
		public Object getItem(int position) {
			return mPairedDeviceslist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled by the ListView, so both click listeners are rebound on every
			// getView with the current position.
			LayoutInflater inflater = LayoutInflater.from(mContext);
			HodlerView holder;
			if (convertView == null) {
				holder = new HodlerView();
				// Inflated without a parent, so the row layout's root layout parameters are not
				// applied from a parent.
				convertView = inflater.inflate(R.layout.paired_device_name,null);	
				holder.bluetoothtv = (TextView) convertView.findViewById(R.id.bluetoothtv);
				holder.btn = (Button) convertView.findViewById(R.id.btn);
				convertView.setTag(holder);					
			}else{
				holder = (HodlerView) convertView.getTag();
			}
			holder.bluetoothtv.setText(mPairedDeviceslist.get(position).toString());
			binderButtonListener(holder.btn,mPairedDeviceslist, position);
			binderListener(convertView);
			return convertView;
			
		}
	}

	/**
	 * Caches each row's text view and button in the row tag so a recycled row skips findViewById.
	 */
	private class HodlerView {
		Button btn;
		TextView bluetoothtv;
	}

	class NewDevicesAdapter extends BaseAdapter {

		private Context mContext;

		public NewDevicesAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return mNewDeviceslist.size();
		}

		@Override
		public Object getItem(int position) {
			return mNewDeviceslist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			HodlerView holder;
			if (convertView == null) {
				holder = new HodlerView();
				// Same holder pattern as PairedDevicesAdapter, but with the new-device row layout
				// and list.
				convertView = inflater.inflate(R.layout.new_device_name, null);				
				holder.bluetoothtv = (TextView) convertView.findViewById(R.id.bluetoothtv);
				holder.btn = (Button)convertView.findViewById(R.id.btn);
				convertView.setTag(holder);
			}else{
				holder = (HodlerView) convertView.getTag();							
			}
			holder.bluetoothtv.setText(mNewDeviceslist.get(position).toString());
			binderButtonListener(holder.btn,mNewDeviceslist, position);
			binderListener(convertView);
			return convertView;
		}

	}

	class ButtonOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Switches from the paired list to the search panel without starting a scan; the user
			// still has to press the start button.
			case R.id.scan_for_devices:
				pairedListView.setVisibility(View.GONE);
				advertisementll.setVisibility(View.VISIBLE);
				noneFoundText.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.GONE);
				inGuide.setVisibility(View.VISIBLE);
				noneFoundText.setText(R.string.search_device_to_match);
				prompt.setText(R.string.prompt_search_device);
				deviceListTitle.setText(R.string.search_device);
				startSearchDeviceBtn.setVisibility(View.VISIBLE);
				newDevicesListView.setVisibility(View.VISIBLE);
				connectDeviceRl.setVisibility(View.GONE);
				giveUpSearchRl.setVisibility(View.VISIBLE);
				matchDeviceRl.setVisibility(View.GONE);
				break;
			case R.id.immediately_buy:
				Utility.onEvent(DeviceListActivity.this, "rc_search_link");
				Intent intent = new Intent();
				// Opens the purchase page in whatever app handles VIEW intents for web addresses.
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse("http://shop.example/item.htm?id=10000000000");
				intent.setData(content_url);
				startActivity(intent);
				break;
			case R.id.start_search_device_btn:
				Utility.onEvent(DeviceListActivity.this, "rc_search_start");
				// The start button hides itself, so a second tap cannot start another scan; the
				// continue button is the only way to scan again.
				v.setVisibility(View.GONE);
				noneFoundText.setText(R.string.finding_device);
				noneFoundText.setVisibility(View.VISIBLE);
				pairedListView.setVisibility(View.GONE);
				mProgressBar.setVisibility(View.VISIBLE);
				advertisementll.setVisibility(View.VISIBLE);
				inGuide.setVisibility(View.VISIBLE);
				doDiscovery();
				newDevicesListView.setVisibility(View.VISIBLE);
				break;
			case R.id.continue_search_btn:
				v.setVisibility(View.GONE);
				// The continue button also hides itself and reappears only if the next scan again
				// finds nothing.
				noneFoundText.setText(R.string.finding_device);
				mProgressBar.setVisibility(View.VISIBLE);
				inGuide.setVisibility(View.VISIBLE);
				doDiscovery();
				break;
			case R.id.in_guide:
				Intent editIntent = new Intent(DeviceListActivity.this,HomeActivity.class);
				startActivity(editIntent);
				break;
			case R.id.give_up:
				// The give-up, exit and give-up-search buttons all leave through onBackPressed, so
				// the indicator broadcast applies to each; give-up records no event.
				onBackPressed();
				break;
			case R.id.exit:
				Utility.onEvent(DeviceListActivity.this, "rc_reslut_quit");
				onBackPressed();
				break;
			case R.id.give_up_search_btn:
				Utility.onEvent(DeviceListActivity.this, "rc_search_quit");
				onBackPressed();
				break;
			default:
				break;
			}
		}
	}

}
