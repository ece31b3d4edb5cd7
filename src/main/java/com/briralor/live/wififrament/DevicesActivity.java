/*
 * Main screen listing the user's remote controls in a grid, with a sidebar menu, a Wi-Fi device
 * entry, an optional shop logo and an edit toggle. onCreate builds the views and listeners.
 * onResume reloads the list from BusinessRemoteControl and refreshes the sidebar menu every time
 * the screen returns. An empty list shows only the add panel. A non-empty list gets an extra
 * phone-control entry appended and is shown in two columns through DevicesAdapter. Back must be
 * pressed twice within two seconds to quit.
 */
package com.briralor.live.wififrament;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.SuncamActivityManager;
import com.briralor.live.activity.IrConnectActivity;
import com.briralor.live.activity.RotationActivity;
import com.briralor.live.activity.SelectDriverActivity;
import com.briralor.live.activity.WebViewActivity;
import com.briralor.live.controls.sidebar.AnimationLayout;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.entities.Shop;
import com.briralor.live.fragment.InterMenuView;
import com.briralor.live.services.bluetooth.ServeForRemoteControl;
import com.briralor.live.services.business.BusinessRemoteControl;
import com.briralor.live.statistics.StasContants;
import com.briralor.live.statistics.StasManager;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.briralor.live.utils.impl.RequestImageBitmap;
import com.briralor.live.utils.impl.SdcWithReadWrite;
import com.ykan.wifi.model.WifiDevice;

import java.util.List;

public class DevicesActivity extends RotationActivity implements View.OnClickListener, AnimationLayout.Listener {
	/******************************** Variables **********************************/
	private String TAG = DevicesActivity.class.getSimpleName();
	private GridView noScrollGridView;
	private List<RemoteControl> mRemoteControls;
	private DevicesAdapter mDevicesAdapter;
	private BusinessRemoteControl mBRC;
	private ImageView changeBtn;
	private RelativeLayout wifiRl ;
	private FrameLayout addFl;
 	protected AnimationLayout mLayout;
 	private ImageView ivIndicatorLight;
 	private Button top_left,top_right;
 	/**
 	 * Mirrors the sidebar state; the click handlers invert it, and the AnimationLayout callbacks
 	 * set it to a fixed value.
 	 */
 	private boolean sideIsOpening = false;
 	private TextView wifi_device_name;
 	private WifiDevice mWifiDevice;
 	private RequestImageBitmap mRequestImageBitmap;
 	private InterMenuView interMenuView;
	/**********************************************************************/
	/***************************** Functions ********************************/
	
	// if you press Button BACK,this method will be executed.
	long exitTime = 0;
	@Override
	public void onBackPressed() {
		// A first press, or one more than 2000 ms after the last, only shows a hint and records
		// the time. A second press, for example 1500 ms later, finishes the activity, logs an
		// app_end action and exits the whole application.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			UiUtility.showToast(this, R.string.prompt_click_again);
			exitTime = System.currentTimeMillis();
		} else {
			super.onBackPressed();
			StasManager.addActionLog(StasContants.MODULE_APP, "app_end",
					"主界面返回退出");
			UiUtility.exitApplication(getApplicationContext());
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_devices);
		SuncamActivityManager.getScreenManager().pushActivity(this);
		mBRC = new BusinessRemoteControl(this);
 		initView();
 		setListener();
	}
	@Override
	protected void onResume() {
		
		super.onResume();
		// The list is rebuilt on every resume, so controls added or removed in other screens
		// appear on return.
		initData();
		interMenuView.updateData();
	}
	private void setListener() {
		top_left.setOnClickListener(this);
		top_right.setOnClickListener(this);
		addFl.setOnClickListener(this);
		wifiRl.setOnClickListener(this);
		mLayout.setListener(this);
		mLayout.setOnClickListener(this);
	}
	/**
	 * Appends a pseudo entry of type "-1" named from the use-phone-control string, after the real
	 * controls in the list the business layer returned.
	 */
	private void addRemoteControl(){
		RemoteControl rc = new RemoteControl();
		rc.setRcSBType("-1");
		rc.setRcName(getResources().getString(R.string.use_phone_control_device));
		mRemoteControls.add(rc);
	}
	private void initView() {
		mLayout = (AnimationLayout) findViewById(R.id.animation_layout);
 		ivIndicatorLight = (ImageView) findViewById(R.id.iv_indicatorLight);
 		noScrollGridView = (GridView) findViewById(R.id.gv);
 		top_left = (Button) findViewById(R.id.top_left);
 		top_right = (Button) findViewById(R.id.top_right);
 		addFl  = (FrameLayout) findViewById(R.id.add_fl);
 		wifiRl  = (RelativeLayout) findViewById(R.id.wifi_rl);
 		wifi_device_name = (TextView) findViewById(R.id.wifi_device_name);
 		changeBtn = (ImageView) findViewById(R.id.change);
 		top_left.setBackgroundResource(R.drawable.inter_menu);
 		top_right.setBackground(null);
 		top_right.setText("编辑");
 		top_right.setTextSize(16);
 		ivIndicatorLight.setVisibility(View.GONE);
 		interMenuView = new InterMenuView(this);
 		interMenuView.sethomeTitleText(R.string.setting);
 		mWifiDevice = DataUtils.getWifiDevice(this);
 		if (!Utility.isEmpty(mWifiDevice)) {
 			wifi_device_name.setText(mWifiDevice.getName());//控制设备
 		}
 		
 		// Loader for the shop logo using the Channel image type; the default-bitmap callback
 		// returns null, so no placeholder is supplied.
 		mRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Channel,new RequestImageBitmap.ImageViweDefaultBitmap() {
			
			@Override
			public Bitmap getDefaultBitmap() {
				return null;
			}
		});
 		// Must follow the loader's creation, since setShopVisibility downloads through it.
 		setShopVisibility(changeBtn);
	}
	/** 
	 * @see android.view.View.OnClickListener#onClick(android.view.View) 
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			// Opening the sidebar also broadcasts the hidemediaplay action with extra hide=true.
			if (!sideIsOpening) {
				mLayout.toggleSidebar();
				Intent mIntent = new Intent("com.briralor.live.hidemediaplay");
				mIntent.putExtra("hide", true);
				sendBroadcast(mIntent);
			} else {
				mLayout.closeSidebar();
			}
			// Inverts the flag to match the toggle or close just done.
			sideIsOpening = sideIsOpening ? false : true;
			break;

		case R.id.animation_layout:
			if (sideIsOpening) {
				mLayout.closeSidebar();
			}
			// The flag is inverted whether or not the sidebar was open before the tap.
			sideIsOpening = sideIsOpening ? false : true;
			break;
		case R.id.wifi_rl:
				Intent wifiIntent = new Intent(this,WifiSmartMainActivity.class);
				startActivity(wifiIntent);
			break;
		case R.id.add_fl:
			createDevice();
			break;
		case R.id.top_right:
			editAdapter();
			break;
		default:
			break;
		}
	}
	/**
	 * Toggles the adapter's edit status and the button label between 编辑 and 完成, then redraws the
	 * grid. Nothing happens before initData has created an adapter.
	 */
	private void editAdapter() {
		if(!Utility.isEmpty(mDevicesAdapter)){
			if(!mDevicesAdapter.getStatus()){
				mDevicesAdapter.setStatus(true);
				top_right.setText("完成");
			}else{
				top_right.setText("编辑");
				mDevicesAdapter.setStatus(false);
			}
			mDevicesAdapter.notifyDataSetChanged();
		}
	}
	private void createDevice() {
		Intent intent = new Intent();
		// When isByoIR reports true, opens IrConnectActivity with isfirst=true and stores the
		// device model under DEVICE_CONNECT_TYPE first. Otherwise it opens SelectDriverActivity.
		if (ServeForRemoteControl.isByoIR(this)) {
			intent.setClass(this, IrConnectActivity.class);
			intent.putExtra("isfirst", true);
			DataUtils.setKeyValue(this, DataUtils.DEVICE_CONNECT_TYPE,
					ServeForRemoteControl.getDeviceModel(this));
			startActivity(intent);
		} else {
			intent.setClass(this, SelectDriverActivity.class);
			startActivity(intent);
		}
	}
	/** 
	 * @see com.briralor.live.controls.sidebar.AnimationLayout.Listener#onSidebarOpened() 
	 */
	@Override
	public void onSidebarOpened() {
		mLayout.openSidebar();
		// Set to a fixed value rather than inverted, so it matches the layout whatever the click
		// handlers did before.
		sideIsOpening = true;
		Log.e(TAG, "onSidebarOpened");

	}

	/** 
	 * @see com.briralor.live.controls.sidebar.AnimationLayout.Listener#onSidebarClosed() 
	 */
	@Override
	public void onSidebarClosed() {
		mLayout.closeSidebar();
		sideIsOpening = false;
		Log.e(TAG, "onSidebarClosed");

	}

	/** 
	 * @see com.briralor.live.controls.sidebar.AnimationLayout.Listener#onContentTouchedWhenOpening() 
	 */
	@Override
	public boolean onContentTouchedWhenOpening() {
		mLayout.closeSidebar();
		sideIsOpening = false;
		Log.e(TAG, "onContentTouchedWhenOpening");
		// Reports the touch that closed the sidebar as handled.
		return true;
	}
	public void initData() {
		mRemoteControls = mBRC.getRemoteControlList(null);//获取所有
		// With no controls, the grid and the edit button are hidden and only the add panel shows.
		if(Utility.isEmpty(mRemoteControls)){
			noScrollGridView.setNumColumns(1);
			noScrollGridView.setVisibility(View.GONE);
			addFl.setVisibility(View.VISIBLE);
			top_right.setVisibility(View.GONE);
		}else{
			// The extra entry is added only to a non-empty list, before the adapter is built, so
			// it is the last item handed to the adapter.
			addRemoteControl();
			noScrollGridView.setNumColumns(2);
			addFl.setVisibility(View.GONE);
			noScrollGridView.setVisibility(View.VISIBLE);
			// A new adapter is built on each resume and replaces the previous one in the grid.
			mDevicesAdapter = new DevicesAdapter(this, mRemoteControls);
			noScrollGridView.setAdapter(mDevicesAdapter);
			top_right.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 设置店铺是否可见
	 */
	protected void setShopVisibility(ImageView iv)
	{
		//这里不从网络中拿值，直接从缓存中拿
		String imgUrl =DataUtils.getKeyStrValue(getApplicationContext(), Shop.BAPP_LOGO);
		Log.d(TAG, "bappLogo"+imgUrl);
		// The logo is hidden when no URL is cached or when iSCondorctrol reports true; otherwise
		// it is shown and downloaded into the view.
		if(Utility.isEmpty(imgUrl)|| Utility.iSCondorctrol(getApplicationContext()))
		{
			iv.setVisibility(View.GONE);
		}
		else
		{
			iv.setVisibility(View.VISIBLE);
			mRequestImageBitmap.download(imgUrl, iv);
		}
	}
	/**
	 * 店铺跳转显示方法
	 * @param view
	 */
	@SuppressWarnings("deprecation")
	public void gotoShop(View view)
	{
		// Does nothing when no shop URL is cached. Otherwise it opens the web view with that URL
		// and passes the stored shop name under HIDE_HEADER, falling back to a fixed title when no
		// name is stored.
		final String shopurl = DataUtils.getKeyStrValue(getApplicationContext(), Shop.BAPP_URL);
		if(!Utility.isEmpty(shopurl))
		{
			String bAppName = DataUtils.getKeyStrValue(getApplicationContext(), Shop.BAPP_NAME);
			if(Utility.isEmpty(bAppName)){
				bAppName = "商业信息";
			}
			Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
			intent.putExtra(WebViewActivity.URL_PARAM, shopurl);
			intent.putExtra(WebViewActivity.HIDE_HEADER, bAppName);
			startActivity(intent);
		}
	}
}
