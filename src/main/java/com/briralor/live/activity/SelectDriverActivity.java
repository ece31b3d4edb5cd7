/*
 * Lets the user pick one connection method from the list held by SuncamApplication, shown as a
 * grid of square tiles, and then moves on to the matching connect screen. onCreate sizes the grid
 * and calls init, which selects entry defautValue, fills the description and buy button, and
 * installs DriverAdpater. Each tap goes through onItemSelected, which updates
 * selectedDriverParams, the description text and the tile backgrounds. The Next button stores the
 * selected driver's code and type through DataUtils, where SelectFnameActivity later reads them,
 * and forwardConnActivity picks the next screen from the type.
 */
package com.briralor.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briralor.live.R;
import com.briralor.live.RequestUrl;
import com.briralor.live.SuncamActivityManager;
import com.briralor.live.SuncamApplication;
import com.briralor.live.entities.DriverParams;
import com.briralor.live.services.bluetooth.ServeForRemoteControl;
import com.briralor.live.statistics.StasContants;
import com.briralor.live.statistics.StasManager;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/***
 * 选择遥控器(方式)
 *
 */
public class SelectDriverActivity extends RotationActivity implements View.OnClickListener {

	private String TAG = SelectDriverActivity.class.getSimpleName();
	private Button buyBtn;
	private Button nextStepBtn;
	private Button helpBtn;
	private GridView listdriver;
	private List<DriverParams> resultParams = new ArrayList<DriverParams>();
	private DriverAdpater driverAdpater;
	private TextView topCenter;
	private int screenWidth;
	/**
	 * Index of the entry that init selects first and that getView draws highlighted; 0 is the
	 * first driver in the list.
	 */
	private int defautValue = 0;
	private TextView descConnect;
	/**
	 * Stays null if init throws before assigning it, for example when the application's list is
	 * empty.
	 */
	private DriverParams selectedDriverParams;
	private String phoneModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SuncamActivityManager.getScreenManager().pushCtrActivity(this);
		// Compared with the selected driver type when the buy button is tapped.
		phoneModel = ServeForRemoteControl.getDeviceModel(this);
		setContentView(R.layout.act_selectdriver);
		topCenter = (TextView) findViewById(R.id.top_center);
		listdriver = (GridView) findViewById(R.id.listdriver);
		topCenter.setText(R.string.select_driver);
		descConnect = (TextView) findViewById(R.id.desc_connect);
		nextStepBtn = (Button) findViewById(R.id.step_next);
		helpBtn = (Button) findViewById(R.id.top_right);
		ImageView ivLight = (ImageView) findViewById(R.id.iv_indicatorLight);
		ivLight.setVisibility(View.GONE);
		buyBtn = (Button) findViewById(R.id.buy);
		nextStepBtn.setOnClickListener(this);
		helpBtn.setOnClickListener(this);
		buyBtn.setOnClickListener(this);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		// The grid spans the full screen width with a 480:320 aspect, so a 1080-pixel-wide screen
		// gives a 1080 x 720 grid, placed below the driver_top view.
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
				screenWidth, (int) (screenWidth * 320.0 / 480.0));
		layout.addRule(RelativeLayout.BELOW, R.id.driver_top);
		listdriver.setLayoutParams(layout);
		init();
	}

	private void init() {
		// Replaces the empty list created at field init with the application's list; the adapter
		// below wraps this same list.
		resultParams = ((SuncamApplication) getApplicationContext())
				.getResultParams();
		try {
			// A failure here, such as an empty list or no matching R.string field, is only logged
			// and leaves the description unset; the adapter is still installed afterwards.
			selectedDriverParams = resultParams.get(defautValue);
			setBuyBtnVisibility();
			String prefix = "desc_true_";
			// The description is found by reflection, so a driver type 'audio' needs an R.string
			// field named desc_true_audio.
			descConnect.setText(R.string.class.getField(
					prefix + selectedDriverParams.getDriverType()).getInt(null));
		} catch (Exception e1) {
			Log.e(TAG, "error:" + e1.getMessage());
		}
		driverAdpater = new DriverAdpater(this, resultParams);
		listdriver.setAdapter(driverAdpater);
		listdriver.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onItemSelected(parent, position);
			}

		});
	}

	/**
	 * Shows the buy button only for the 'audio' driver type; it reads selectedDriverParams, so
	 * callers must set that first.
	 */
	private void setBuyBtnVisibility() {
		if ("audio".equals(selectedDriverParams.getDriverType())) {
			buyBtn.setVisibility(View.VISIBLE);
		} else {
			buyBtn.setVisibility(View.GONE);
		}
	}

	private void onItemSelected(AdapterView<?> parent, int position) {
		listdriver.setSelection(position);
		try {
			// The selection is stored before setBuyBtnVisibility runs because that method reads
			// it; a missing description field aborts the block and leaves the buy button as it
			// was.
			selectedDriverParams = resultParams.get(position);
			String prefix = "desc_true_";
			descConnect.setText(R.string.class.getField(
					prefix + selectedDriverParams.getDriverType()).getInt(null));
			setBuyBtnVisibility();
		} catch (Exception e) {
			Log.e(TAG, "error:" + e.getMessage());
		}
		// Repaints the grid's current child views: the child at the tapped position gets the
		// selected drawable and every other non-null child is cleared.
		for (int i = 0; i < listdriver.getChildCount(); i++) {
			if (i == position) {
				parent.getChildAt(position).setBackgroundResource(
						R.drawable.bg_gridview_selected);
			} else if (parent.getChildAt(i) != null) {
				parent.getChildAt(i).setBackgroundResource(R.color.transparent);
			}
		}
	}

	public void clickLeft(View view) {
		onBackPressed();
	}

	class DriverAdpater extends ArrayAdapter<DriverParams> {
		private LayoutInflater mInflater;

		public DriverAdpater(Context context, List<DriverParams> resource) {
			// Passes driver_item to ArrayAdapter, but getView inflates every tile itself.
			super(context, R.layout.driver_item, resource);
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DriverParams driverParams = getItem(position);
			HodlerView mHodlerView = null;
			// A tile is inflated only when no recycled view is offered; its holder is kept as the
			// tag so recycled tiles skip the findViewById calls.
			if (convertView == null) {
				mHodlerView = new HodlerView();
				convertView = mInflater.inflate(R.layout.driver_item, null);
				// Each tile is a square a third of the screen wide, e.g. 360 x 360 on a 1080-pixel
				// screen; API levels above 19 use ViewGroup.LayoutParams, older ones
				// AbsListView.LayoutParams.
				if (Build.VERSION.SDK_INT > 19) {
					convertView.setLayoutParams(new ViewGroup.LayoutParams(
							screenWidth / 3, screenWidth / 3));
				} else {
					convertView.setLayoutParams(new AbsListView.LayoutParams(
							screenWidth / 3, screenWidth / 3));
				}
				initWidget(convertView, mHodlerView);
				convertView.setTag(mHodlerView);
			} else {
				mHodlerView = (HodlerView) convertView.getTag();
			}
			// The background here is chosen only by comparing with defautValue; later taps repaint
			// tiles in onItemSelected instead.
			if (position == defautValue) {
				convertView.setBackgroundResource(R.drawable.bg_gridview_selected);
			} else {
				convertView.setBackgroundResource(R.color.transparent);
			}
			try {
				// Label is the R.string field named exactly as the driver type, looked up by
				// reflection.
				mHodlerView.name.setText(getResources().getString(
						R.string.class.getField(driverParams.getDriverType())
								.getInt(null)));
				mHodlerView.name.setTextColor(getResources().getColor(
						R.color.white));
				int resId;
				// Drivers with an empty model list, and the 'audio' driver in any case, get the
				// drawable named icon_ plus the type; all others get icon_phone.
				if (Utility.isEmpty(driverParams.getModelContain())
						&& Utility.isEmpty(driverParams.getModelContain())) {
					resId = R.drawable.class.getField(
							"icon_" + driverParams.getDriverType()).getInt(
							null);
				} else if ("audio".equals(driverParams.getDriverType())) {
					resId = R.drawable.class.getField(
							"icon_" + driverParams.getDriverType()).getInt(
							null);
				} else {
					resId = R.drawable.icon_phone;
				}
				mHodlerView.ivIcon.setImageResource(resId);
				// The label turns transparent when the type is a suffix of 'other', such as
				// 'other' itself.
				if ("other".endsWith(driverParams.getDriverType())) {
					mHodlerView.name.setTextColor(getResources().getColor(
							R.color.transparent));
				}

			} catch (Exception e) {
				// A missing resource field stops binding and is logged; the tile is still returned
				// with whatever text or icon was set so far.
				Log.i(TAG, "error:" + e.getMessage());
			}
			return convertView;
		}

		private void initWidget(View convertView, HodlerView mHodlerView) {
			mHodlerView.name = (TextView) convertView
					.findViewById(R.id.driver_name);
			mHodlerView.ivIcon = (ImageView) convertView
					.findViewById(R.id.iv_icon);

		}

		class HodlerView {
			TextView name;
			ImageView ivIcon;
		}
	}

	/**
	 * Logs the choice, then routes: 'bttwo' and 'btfour' go to Bluetooth connection, 'other' to
	 * device type selection, and every other type to IrConnectActivity with isfirst false.
	 */
	private void forwardConnActivity(String type) {
		StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_driver", ""
				+ type);
		Intent mIntent = new Intent();
		if (type.equals("bttwo") || type.equals("btfour")) {
			mIntent.setClass(this, BluetoothConnectActivity.class);
		} else if (type.equals("other")) {
			mIntent.setClass(this, SelectDeviceTypeActivity.class);
		} else {
			mIntent.setClass(this, IrConnectActivity.class);
			mIntent.putExtra("isfirst", false);
		}
		startActivity(mIntent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_right:
			UiUtility.forwardWebViewAct(this, "帮助", RequestUrl.HELP_TWO);
			StasManager.addActionLog(StasContants.MODULE_CTRL, "app_help",
					RequestUrl.HELP_TWO);
			break;
		case R.id.step_next:
			if (Utility.isEmpty(selectedDriverParams)) {
				Toast.makeText(this, "请选择一种方式", Toast.LENGTH_SHORT).show();
			} else {
				// Saves the driver code as a string and the type under DEVICE_CODE and
				// DEVICE_CONNECT_TYPE before leaving; SelectFnameActivity reads both to choose its
				// data source and help page.
				DataUtils.setKeyValue(this, DataUtils.DEVICE_CODE,
						"" + selectedDriverParams.getDriverCode());
				DataUtils.setKeyValue(this, DataUtils.DEVICE_CONNECT_TYPE,
						selectedDriverParams.getDriverType());
				StasManager.addActionLog(StasContants.MODULE_CTRL,
						"ctrl_connect_type",
						selectedDriverParams.getDriverType());
				forwardConnActivity(selectedDriverParams.getDriverType());
			}
			break;
		case R.id.buy:
			// The purchase page opens only when the phone model reported by ServeForRemoteControl
			// differs from the selected driver type.
			if (!phoneModel.equals(selectedDriverParams.getDriverType())){
				UiUtility.forwardWebViewAct(this, "购买遥控键", RequestUrl.TAOBAO_URL);
				StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_taobao",
						"url:" + RequestUrl.TAOBAO_URL);
			}
			break;
		default:
			break;
		}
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

}
