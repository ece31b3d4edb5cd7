/*
 * Lets the user pick a TV operator for their area. onCreate reads the stored area and the
 * TV_COOPERATE value, then localOrGps either starts ProviderThread at once when a city id is
 * stored, or asks for a location first. Both paths report to mBtnHandler: what 10 fills the list
 * with operators, and what 11 hides the list and shows a location dialog. Tapping a row stores
 * that operator and logs the choice. The next button saves it again and opens SelectFnameActivity.
 */
package com.briralor.live.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.briralor.live.R;
import com.briralor.live.RequestUrl;
import com.briralor.live.SuncamActivityManager;
import com.briralor.live.adapter.ProvidersAdapter;
import com.briralor.live.entities.Area;
import com.briralor.live.entities.Operators;
import com.briralor.live.statistics.StasContants;
import com.briralor.live.statistics.StasManager;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.LocationDialog;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.ProviderThread;
import com.briralor.live.utils.SuncamBDLocationListener;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import java.util.HashMap;
import java.util.List;

public class ProvidereditActivity extends RotationActivity implements AdapterView.OnItemClickListener, View.OnClickListener ,LocationDialog.OnClick{
	private ListView mListView;
	private ProvidersAdapter mProvidersAdapter;
	private Operators provider;
	private Button nextBtn;
	private RelativeLayout layout;
	private Button helpBtn;
	private ImageView inputLocation;
	private TextView mGPSCity;
	private TextView provider_title;
	private TextView prompt;
	private String text;
	private String areaName;
	private Dialog mDialog;
	private String operatorName;
	private BDLocation bDLocation;
	private Area area;
	/**
	 * Read in onCreate and written back after the operator list loads, when the stored area has a
	 * positive id.
	 */
	private int tvCooperate;
	private LocationDialog locationDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_provider_edit);
		SuncamActivityManager.getScreenManager().pushCtrActivity(this);
		// Read before any location work, so case 10 writes back the values found at creation.
		area = DataUtils.findArea(this);
		tvCooperate = DataUtils.getKeyIntValue(this, DataUtils.TV_COOPERATE);
		initView();
		setListener(); 
		localOrGps();
	}

	private void initView() {
		((TextView) findViewById(R.id.top_center)).setText("请选择电视运营商");
		prompt = (TextView) findViewById(R.id.prompt);
		mListView = (ListView) findViewById(R.id.provider_listview);
		nextBtn = (Button) findViewById(R.id.next_btn);
		helpBtn = (Button)findViewById(R.id.top_right);
		inputLocation = (ImageView) findViewById(R.id.input_location);
		mGPSCity = (TextView) findViewById(R.id.gps_city);
		mDialog = UiUtility.createLoadingDialog(this,"正在加载...");
		mDialog.setCanceledOnTouchOutside(false);
		layout = (RelativeLayout) findViewById(R.id.rl);
		nextBtn = (Button) findViewById(R.id.next_btn);
		provider_title = (TextView) findViewById(R.id.provider_title);
		layout.setVisibility(View.GONE);
		nextBtn.setVisibility(View.GONE);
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
	private void setListener() {
		nextBtn.setOnClickListener(this);
		inputLocation.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		prompt.setOnClickListener(this);
		helpBtn.setOnClickListener(this);
	}

	private void localOrGps() {
		operatorName = DataUtils.getProvider(this);
		HashMap<String,Object> hashmap = DataUtils.getLocationCity(getApplicationContext());
		// The stored city id picks the path. Example: id 5 shows the loading dialog, starts
		// ProviderThread and displays the stored city right away. A null id or 0 starts location
		// lookup instead.
		Integer cityId = (Integer)hashmap.get("cityId");
		if(!Utility.isEmpty(cityId)&&cityId.intValue()>0){
			mDialog.show();
			new ProviderThread(this, mBtnHandler).start();
			areaName = (String)hashmap.get("city");
			text = "所在地：" + areaName;
			mGPSCity.setText(text);
		}else{
			AutomaticPositioning();
		}		
	}

	@SuppressLint("HandlerLeak")
	private Handler mBtnHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			HashMap<String,Object> hashmap = null;
			switch (msg.what) {
			case 10:
				hashmap = DataUtils.getLocationCity(getApplicationContext());
				areaName = (String)hashmap.get("city");
				text = "所在地：" + areaName;
				mGPSCity.setText(text);
				mGPSCity.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.VISIBLE);
				@SuppressWarnings("unchecked")
				List<Operators> mOperators = (List<Operators>) msg.obj;
				int areaId = msg.arg1;
				// An area id of 0 or less builds the adapter without an area id.
				if(areaId<=0){
					mProvidersAdapter = new ProvidersAdapter(ProvidereditActivity.this,mOperators);
				}else{
					mProvidersAdapter = new ProvidersAdapter(ProvidereditActivity.this,mOperators,areaId);
				}
				mListView.setAdapter(mProvidersAdapter);
				mDialog.dismiss();
				// Only when the area read at creation has a positive id are it and tvCooperate
				// saved again.
				if(!Utility.isEmpty(area)&&area.getId()>0){
					Utility.saveAreaInfo("",area.getAreaName(), ProvidereditActivity.this);
					DataUtils.setKeyValue(ProvidereditActivity.this, DataUtils.TV_COOPERATE, tvCooperate);
				}
				break;
			case 11:
				mDialog.dismiss();
				mGPSCity.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				provider_title.setVisibility(View.VISIBLE);
				provider_title.setText(getResources().getString(R.string.show_location));
				// The dialog is created once and reused. Its selection comes back through
				// onClickSelected.
				if(locationDialog==null)
				{
					locationDialog=new LocationDialog(ProvidereditActivity.this);
					locationDialog.setOnClick(ProvidereditActivity.this);
				}
				locationDialog.show();
				break;
				default:
					break;
			}
		}
	};

	public void clickLeft(View view) {
		onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		Intent mIntent = new Intent();
		switch (v.getId()) {
		case R.id.next_btn:
			// Next needs an operator chosen in onItemClick; without one, only a toast appears.
			if(Utility.isEmpty(provider)){
				Toast.makeText(this, "请选择一个运营商", Toast.LENGTH_LONG).show();
			}else{
				DataUtils.provider(this,provider);
				mIntent.setClass(this, SelectFnameActivity.class);
				startActivity(mIntent);
			}
			break;
		case R.id.top_right:
			UiUtility.forwardWebViewAct(this, "帮助", RequestUrl.HELP_FOUR);
			break;
		case R.id.prompt:
			UiUtility.forwardWebViewAct(this, "帮助", RequestUrl.HELP_FOUR_WHAT);
			break;
		case R.id.input_location:
			AutomaticPositioning();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Log.e("ProvidereditActivity", "position:" + position + " id" + id);
		ImageView img = (ImageView)view.findViewById(R.id.provider_item_toggleButton);
		img.setImageResource(R.drawable.toggle_add);
		provider = mProvidersAdapter.getItem(position);
		// The code 1109 is passed when the tapped operator's name differs from the stored provider
		// name, and 1108 when it matches.
		if(!provider.getName().equals(operatorName)){
			DataUtils.editToHome(1109, this);
		}else{
			DataUtils.editToHome(1108, this);
		}
		// The location from automatic positioning is saved again only if one was obtained.
		if(!Utility.isEmpty(bDLocation)){
			Utility.saveAreaInfoByLocation(bDLocation, this);
		}
		DataUtils.provider(this, provider);
		mProvidersAdapter.notifyDataSetChanged();
		StasManager.addActionLog(StasContants.MODULE_APP,"app_provider", provider.getAreaName()+provider.getName()); 
	}
	
	private void AutomaticPositioning() {
		mDialog.show();
		// The result is kept even when it is null. A result that resolves to an area starts
		// ProviderThread, leading to message 10; a null result or an unresolved area sends 11.
		new SuncamBDLocationListener(this, new SuncamBDLocationListener.GPSExecutCity() {
			@Override
			public void reBack(BDLocation result) {
				bDLocation = result;
				if(result!=null){
					Area mArea = Utility.saveAreaInfoByLocation(result, ProvidereditActivity.this);
					if(!Utility.isEmpty(mArea)){
						new ProviderThread(ProvidereditActivity.this, mBtnHandler).start();
					}else{
						mBtnHandler.sendEmptyMessage(11);
					}
				}else{
					mBtnHandler.sendEmptyMessage(11);
				}
					  
			}
		});
	}


	@Override
	public void onClickSelected(View view) { 
		// Switches the parent's TabHost to index 1. The parent must contain android.R.id.tabhost,
		// or the cast or lookup fails.
		TabHost tabHost = (TabHost) (getParent().findViewById(android.R.id.tabhost));
		tabHost.setCurrentTab(1);
	}
	
	
	 
	
}
