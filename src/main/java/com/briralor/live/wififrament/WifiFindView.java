/*
 * Builds a self-contained Wi-Fi device search panel from R.layout.smart_find, which the host
 * embeds through getConvertView, with three sub-panels (searching, results, failure) of which each
 * show method makes exactly one visible. setFindViewShow starts a spinning radar, queues a
 * TIME_OUT message on mHandler and starts the search manager, which reports devices through
 * deviceAdded into wifiDevices. When TIME_OUT arrives the search stops and the result list or the
 * failure panel is shown, depending on whether anything was collected. Tapping a listed device
 * stores it, broadcasts an update and passes it to the registered WifiFindCallBack, and the retry
 * buttons restart the cycle.
 */
package com.briralor.live.wififrament;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briralor.live.R;
import com.briralor.live.RequestUrl;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.ykan.wifi.exception.WifiSearchException;
import com.ykan.wifi.model.WifiDevice;
import com.ykan.wifi.search.WifiSearchDeviceState;
import com.ykan.wifi.search.WifiSearchManager;
import com.ykan.wifi.search.WifiUtil;

import java.util.ArrayList;
import java.util.List;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.ssdp.SSDPPacket;

public class WifiFindView implements WifiSearchDeviceState {
	private Context context;
	private View convertView;
	private LayoutInflater inflater;
	private RelativeLayout findRl;
	private ImageView ivRadar;
	private RelativeLayout findSucess;
	private ListView lv;
	private Button seachBtn,findBtn;
	private RelativeLayout findFail;
	private TextView tvWifiHelp;
	/**Radar animation while searching**/
	private RotateAnimation animation;
	/**Devices found by the search**/
	private List<WifiDevice> wifiDevices=new ArrayList<WifiDevice>();
	private WifiSearchManager searchManager;
	private WifiDevicesAdapter mWifiDevicesAdapter;
	/**Message sent when the search time is over**/
	private final int TIME_OUT=1;
	/**
	 * Search window in milliseconds: 4*1000 = 4000, so results are judged four seconds after
	 * startFind queues TIME_OUT.
	 */
	private int time=4*1000;
	private WifiFindCallBack wifiFindCallBack;
	
	public View getConvertView() {
		return convertView;
	}
	
	@SuppressLint("InflateParams") 
	public WifiFindView(Context mContext) {
		context=mContext;
		inflater=LayoutInflater.from(context);
		// Inflated with a null parent, so the root's layout params are not resolved against a
		// parent; the SuppressLint on the constructor silences the lint warning for that.
		convertView=inflater.inflate(R.layout.smart_find, null);
		init(convertView);
	}
	private void init(View view){
		findRl=(RelativeLayout) view.findViewById(R.id.find_rl);
		ivRadar=(ImageView) view.findViewById(R.id.iv_radar);
		findSucess=(RelativeLayout) view.findViewById(R.id.find_sucess);
		lv=(ListView) view.findViewById(R.id.lv);
		seachBtn=(Button) view.findViewById(R.id.seach_btn);
		findFail=(RelativeLayout) view.findViewById(R.id.find_fail);
		tvWifiHelp=(TextView) view.findViewById(R.id.tv_wifi_help);
		tvWifiHelp.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG ); //下划线   
		findBtn=(Button) view.findViewById(R.id.find_btn);
		/***find****/
		searchManager = new WifiSearchManager(context);
		// Registers this object as the receiver of the search callbacks, so deviceAdded gets the
		// devices found once startControlPoint runs.
		searchManager.setState(this);
		// Rotates 0 to 359 degrees around the image centre (0.5 of its own width and height); with
		// infinite repeat, 2000 ms per pass and a linear interpolator it turns at a constant rate
		// until the timeout handler clears it.
		animation = new RotateAnimation(0,359, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setDuration(2000);
		LinearInterpolator lir = new LinearInterpolator();
		animation.setInterpolator(lir);
	}
	
	public void setFindViewShow(){
		findRl.setVisibility(View.VISIBLE);
		findSucess.setVisibility(View.GONE);
		findFail.setVisibility(View.GONE);
		startFind();
	}
	public void setFindSucessViewShow(){
		findRl.setVisibility(View.GONE);
		findSucess.setVisibility(View.VISIBLE);
		findFail.setVisibility(View.GONE);
		seachBtn.setOnClickListener(mOnClickListener);
		// The adapter is created on the first successful search and afterwards reused, with the
		// current list handed to it again.
		if(Utility.isEmpty(mWifiDevicesAdapter)){
			mWifiDevicesAdapter=new WifiDevicesAdapter(context,wifiDevices);
		}else{
			mWifiDevicesAdapter.setDeviceList(wifiDevices);
		}
		lv.setAdapter(mWifiDevicesAdapter);
		lv.setOnItemClickListener(mOnItemClickListener);
	}
	public void setFindFailViewShow(){
		findRl.setVisibility(View.GONE);
		findSucess.setVisibility(View.GONE);
		findFail.setVisibility(View.VISIBLE);
		findBtn.setOnClickListener(mOnClickListener);
		tvWifiHelp.setOnClickListener(mOnClickListener);
	}
	private void startFind(){
		ivRadar.startAnimation(animation);//开始动画
		// The timeout is queued before the search starts; if startControlPoint throws, the
		// exception is only printed and the timeout still fires, so the view ends on the failure
		// panel when no device was collected.
		mHandler.sendEmptyMessageDelayed(TIME_OUT, time);
		try {
			searchManager.startControlPoint();
		} catch (WifiSearchException e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * A Handler built without a Looper binds to the looper of the thread that constructs
	 * WifiFindView, so the panel switches in handleMessage run on that thread.
	 */
	private Handler mHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
	  		super.handleMessage(msg);
	  		switch (msg.what) {
				case TIME_OUT:
					ivRadar.clearAnimation();//停止动画
					searchManager.stopControlPoint();
					if(Utility.isEmpty(wifiDevices)){
				  		setFindFailViewShow();
				  	}else{
				  		setFindSucessViewShow();
				  	}
					break;
				default:
			   		break;
			}
		};
	};
	
	private View.OnClickListener mOnClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Both retry buttons fall through to the same full restart of the search.
			case R.id.seach_btn://Refind
			case R.id.find_btn://Refind
				setFindViewShow();
				break;
			case R.id.tv_wifi_help:
				// The cast requires the Context given to the constructor to be an Activity,
				// otherwise this tap throws ClassCastException.
				UiUtility.forwardWebViewAct((Activity) context, "帮助", RequestUrl.HELP_ZERO);
				break;

			default:
				break;
			}
		}
	};
	
	private AdapterView.OnItemClickListener mOnItemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Assumes list positions line up with wifiDevices, the list handed to the adapter.
			WifiDevice wifiDevice=wifiDevices.get(position);
			// With no callback registered a tap does nothing at all: no toast, no stored device
			// and no broadcast.
			if(!Utility.isEmpty(wifiFindCallBack)){
				Toast.makeText(context, "此设备已连接上", Toast.LENGTH_LONG).show();
				DataUtils.setWifiDevice(context, wifiDevice);
				Intent intent = new Intent(WifiTabFragment.UPDATE_WIFIDATA);
				context.sendBroadcast(intent);
				wifiFindCallBack.getWifiDevice(wifiDevice);
			}
		}
	};
	
	@Override
	public void deviceAdded(Device device) {
		// Duplicates are filtered by contains, so they are caught only as far as WifiDevice.equals
		// recognises two converted devices as equal.
		WifiDevice wifiDevice=WifiUtil.getWifiDevice(device);
		if(!wifiDevices.contains(wifiDevice)){
			wifiDevices.add(wifiDevice);
		}
	}
	/**
	 * SSDP notifications and removals are ignored, so a device once added stays in the list.
	 */
	@Override
	public void deviceNotifyReceived(SSDPPacket packet) {
		
	}
	@Override
	public void deviceRemoved(Device device) {
		
	}
	public void setWifiFindCallBack(WifiFindCallBack wifiFindCallBack) {
		this.wifiFindCallBack = wifiFindCallBack;
	}
	public interface WifiFindCallBack{
		public void getWifiDevice(WifiDevice wifiDevice);
	}
}
