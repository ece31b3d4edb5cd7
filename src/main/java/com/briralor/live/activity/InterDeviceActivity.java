/*
 * Shows a grid of device types and marks which ones the connected hardware supports. A tap goes
 * either to brand selection or, in DIY mode, to creating and learning a custom remote. onCreate
 * writes the connect type and driver code to preferences before building the adapter, which reads
 * that code to get the supported type codes. For brand selection, getDriverType rewrites the code
 * and connect type that InterBrandActivity then reads. The top-left button toggles a sidebar, and
 * sideIsOpening follows its state through the AnimationLayout callbacks.
 */
package com.briralor.live.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.briralor.live.R;
import com.briralor.live.SuncamActivityManager;
import com.briralor.live.SuncamApplication;
import com.briralor.live.controls.service.AbstractDeviceData;
import com.briralor.live.controls.service.UEIDeviceData;
import com.briralor.live.controls.sidebar.AnimationLayout;
import com.briralor.live.entities.DriverParams;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.fragment.InterMenuView;
import com.briralor.live.services.bluetooth.RemoteControlUtil;
import com.briralor.live.services.bluetooth.ServeForRemoteControl;
import com.briralor.live.services.business.BusinessRemoteControl;
import com.briralor.live.statistics.StasContants;
import com.briralor.live.statistics.StasManager;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * 设备选择界面
 */
public class InterDeviceActivity extends RotationActivity implements AnimationLayout.Listener {
	private GridView gvDeviceType;
	private SelectDeviceTypeAdapter mDeviceTypeAdapter;
	private List<String> arrayDeviceType;
	/**
	 * Resource keys whose types can be opened. getView tests them with String.contains, so a key
	 * found anywhere in this text counts, as "tv" does inside "satv".
	 */
	private String canUser = "tv,air,satv";//可以使用界面
    protected AnimationLayout mLayout;
	/**
	 * True while the sidebar is open. It is flipped in onBack and set by each listener callback.
	 */
	private boolean sideIsOpening = false;
	/**
	 * Set from the isfirst extra. When true, the top-left shows an arrow and onBack finishes the
	 * screen instead of toggling the sidebar.
	 */
	private boolean comefrom;
	private boolean fromAddDIY;
	private RemoteControl diyRemoteControl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SuncamActivityManager.getScreenManager().pushCtrActivity(this);
		setContentView(R.layout.act_inter_device);
		new InterMenuView(this).sethomeTitleBackground(R.drawable.cond_logo);
		gvDeviceType = (GridView) this.findViewById(R.id.device_type);
		ImageView left = (ImageView) findViewById(R.id.top_left);
		mLayout = (AnimationLayout) findViewById(R.id.animation_layout);
		mLayout.setListener(this);
		arrayDeviceType = Arrays.asList(getResources().getStringArray(R.array.type));
		DataUtils.setKeyValue(this, DataUtils.DEVICE_CONNECT_TYPE, ServeForRemoteControl.getDeviceModel(InterDeviceActivity.this));
		// Needs at least one driver params entry. The first entry's code is stored here so the
		// adapter built below can read it.
		DriverParams driverParams = ((SuncamApplication) getApplication()).getResultParams().get(0);
		DataUtils.setKeyValue(this, DataUtils.DEVICE_CODE, driverParams.getDriverCode());
		comefrom=getIntent().getBooleanExtra("isfirst", false);
		fromAddDIY = getIntent().getBooleanExtra("fromAddDIY", false);	
		if(comefrom){
			left.setImageResource(R.drawable.arrows);
		}else{
			left.setImageResource(R.drawable.inter_menu);
		}
		// Unless the screen was opened with isfirst, a false result from deviceNumber sends the
		// user to ControlActivity and closes this screen without building the grid.
		if(!RemoteControlUtil.deviceNumber(InterDeviceActivity.this) && !comefrom){
			Intent intent = new Intent(this, ControlActivity.class);
			intent.putExtra("isFromHome",1);
			startActivity(intent);
			finish();
		}else{
			mDeviceTypeAdapter = new SelectDeviceTypeAdapter(this, arrayDeviceType);
			gvDeviceType.setAdapter(mDeviceTypeAdapter);
			gvDeviceType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					TextView tvDeviceTypeId = (TextView) view.findViewById(R.id.tv_device_type_id);
					TextView tvDeviceTypeName = (TextView) view.findViewById(R.id.tv_device_type_name);
					// These tags are set in getView: the id view holds the type code, and the name
					// view holds a Boolean for whether the type is usable.
					String device_type = (String)tvDeviceTypeId.getTag();
					// Stored before the usable check, so a tap on a dimmed cell still updates the
					// saved type.
					DataUtils.setKeyValue(InterDeviceActivity.this, DataUtils.DEVICE_TYPE, device_type);
					boolean isUse = (Boolean)tvDeviceTypeName.getTag();
					if(isUse) {
						Intent intent = new Intent();
						if(fromAddDIY){
							// In DIY mode, type code 7 is refused with the unsupported toast.
							if(device_type.equals("7")){
								Toast.makeText(InterDeviceActivity.this, getResources().getString(R.string.support_device),
										Toast.LENGTH_SHORT).show();
							}else {
								diyRemoteControl = insertRemoteControl(InterDeviceActivity.this, device_type);
								BusinessRemoteControl mBusinessRemoteControl = new BusinessRemoteControl(InterDeviceActivity.this);
						        // The unsaved record from insertRemoteControl is saved and
						        // replaced by the returned one. Its id is stored before
						        // StudyActivity opens with it.
						        diyRemoteControl = mBusinessRemoteControl.insertRemoteControl(diyRemoteControl, "",true);
						        DataUtils.stroedeviceId(diyRemoteControl.getRcId(), InterDeviceActivity.this);
								intent.setClass(InterDeviceActivity.this, StudyActivity.class);
								intent.putExtra("mRemoteControl", diyRemoteControl);
								startActivity(intent);
							}
						}else{
				            // Returns true on every path and is called for its side effect on the
				            // stored code and connect type.
				            if(getDriverType()){
				            	StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_type",  device_type);
								intent.setClass(InterDeviceActivity.this, InterBrandActivity.class);
								startActivity(intent);
				            }
						}
					} else {
						Toast.makeText(InterDeviceActivity.this, getResources().getString(R.string.support_device),
								Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}
	
	/**
	 * 获取驱动方式：ir,bluetooth,audio
	 */
	private boolean getDriverType() {
		// With infrared, the code and connect type come from the first driver params entry.
		// Without it, code 3 and connect type audio are stored. InterBrandActivity reads this code
		// to pick its data source.
		if (Utility.isHaveIR(this)) {// 是否有红外
			DriverParams mDriverParams = ((SuncamApplication) getApplicationContext()).getResultParams()
					.get(0);
			DataUtils.setKeyValue(this, DataUtils.DEVICE_CODE, "" + mDriverParams.getDriverCode());
			DataUtils.setKeyValue(this, DataUtils.DEVICE_CONNECT_TYPE, mDriverParams.getDriverType());
		} else {
			DataUtils.setKeyValue(this, DataUtils.DEVICE_CODE, 3 + "");
			DataUtils.setKeyValue(this, DataUtils.DEVICE_CONNECT_TYPE, "audio");
		}
		return true;
	}
	
	/**
	 * 选择设备的适配器
	 */
	private class SelectDeviceTypeAdapter extends BaseAdapter {
		private String TAG = SelectDeviceTypeAdapter.class.getSimpleName();
		private Context mContext;
		private List<String> arrayDeviceType;
		private LayoutInflater inflater;
		/**
		 * Screen width minus 2, the base for each cell's size.
		 */
		private int width;
		/**
		 * Read once in the constructor, so it reflects the code written in onCreate before the
		 * adapter was built.
		 */
		private String deviceCode;
		private String[] deviceType;
		private AbstractDeviceData deviceData;

		public SelectDeviceTypeAdapter(Context context, List<String> arrayDeviceType) {
			this.mContext = context;
			this.arrayDeviceType = arrayDeviceType;
			this.inflater = LayoutInflater.from(mContext);
			width = UiUtility.getWidth(context) - 2;
			deviceCode = DataUtils.getKeyStrValue(mContext, DataUtils.DEVICE_CODE);
			getAllType();
		}

		@Override
		public int getCount() {
			return arrayDeviceType.size();
		}

		@Override
		public Object getItem(int position) {
			return arrayDeviceType.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.adapter_device_type, null);
			}
			// Cell width is half of (width minus 40dp), and height is three eighths of that span,
			// giving two columns of 4:3 cells. For example, a 1080 px screen where 40dp is 120 px
			// gives (1078 - 120) / 2 = 479 by 958 * 3 / 8 = 359 px.
			convertView.setLayoutParams(new AbsListView.LayoutParams((width - Utility.dip2px(InterDeviceActivity.this, 40.0F)) / 2, (width - Utility.dip2px(
                    InterDeviceActivity.this, 40.0F)) * 3 / 8));
			TextView tvDeviceTypeId = (TextView) convertView.findViewById(R.id.tv_device_type_id);
			TextView tvDeviceTypeName = (TextView) convertView.findViewById(R.id.tv_device_type_name);
			final ImageView labelbtn= (ImageView) convertView.findViewById(R.id.btn_label);
			labelbtn.setVisibility(View.VISIBLE);
			String[] tempType = arrayDeviceType.get(position).split(",");
			// Only the first cell gets the subtitle, and only when its code is 1. Other cells hide
			// the id view, which still carries the code as its tag.
			if(position == 0 && "1".equals(tempType[0])) {
				tvDeviceTypeId.setText("(换台、看电视)");
			}else {
				tvDeviceTypeId.setVisibility(View.GONE);
			}
			tvDeviceTypeId.setTag(tempType[0]);
			try {
				Field strField = null;
				Field drawableField=null;
				Class<R.string> rString = R.string.class;
				Class<R.drawable> rDrawable = R.drawable.class;
				// Icon and label come from reflection on R.drawable.d_<key> and R.string.<key>. A
				// missing field is logged and the cell keeps its layout defaults.
				drawableField = rDrawable.getField("d_" + tempType[1]);
				strField = rString.getField(tempType[1]);
				tvDeviceTypeName.setText(mContext.getResources().getString(strField.getInt(null)));
				labelbtn.setBackgroundResource(drawableField.getInt(null));
			} catch (Exception e) {
				Log.i(TAG, " error:" + e.getMessage());
			}
			// Each cell starts dimmed, with alpha 126 and marked unusable. The loop below turns a
			// supported code white at alpha 255, and it becomes usable only if canUser also allows
			// its key.
			tvDeviceTypeName.setTextColor(mContext.getResources().getColor(R.color.color_half_white));
			Drawable drawable=labelbtn.getBackground();
			tvDeviceTypeName.setTag(false);
			Log.e(TAG, " drawable:" + drawable);
			drawable.setAlpha(126);
			for(int i = 0; i < deviceType.length; i++) {
				if(deviceType[i].equals(tempType[0])) {
					tvDeviceTypeName.setTextColor(mContext.getResources().getColor(R.color.white));
					if (canUser.contains(tempType[1])){
						tvDeviceTypeName.setTag(true);
						
					}
					drawable.setAlpha(255);
					break;
				}
			}
			return convertView;
		}
		
		/**
		 * For any code other than 5, each R.array.model_type entry is read as code:type,type. The
		 * first entry whose code equals deviceCode gives the list, so 3:1,2 yields {"1","2"}. Code
		 * 5 asks UEIDeviceData for its index instead.
		 */
		private void getAllType() 
		{
			if (!deviceCode.equals("5"))
			{
				String[] modelTypes = mContext.getResources().getStringArray(R.array.model_type);
				for (int i = 0; i < modelTypes.length; i++)
				{
					String[] type = modelTypes[i].split(":");
					if (type[0].equals(deviceCode))
					{
						deviceType = type[1].split(",");
						return;
					}
				}
			} else 
			{
				deviceData = new UEIDeviceData(mContext);
				deviceType = deviceData.getDeviceIndex();
			}
		}
	}

	public void onBack(View v) {
		if(comefrom){
			this.finish();
		}else{
			if (!sideIsOpening) {
				mLayout.toggleSidebar();
				// Sent only when the sidebar opens, asking receivers of this action to hide media
				// playback.
				Intent intent = new Intent("com.briralor.live.hidemediaplay");//发送隐藏媒体播放控件的广播
	            intent.putExtra("hide", true);
	            sendBroadcast(intent);
			} else {
				mLayout.closeSidebar();
			}
			// Flipped after toggling so the next press does the opposite.
			sideIsOpening = !sideIsOpening;
		}
	}

	@Override
	public void onSidebarOpened() {
		mLayout.openSidebar();
		sideIsOpening = true;
	}

	@Override
	public void onSidebarClosed() {
		mLayout.closeSidebar();
		sideIsOpening = false;
	}

	@Override
	public boolean onContentTouchedWhenOpening() {
		mLayout.closeSidebar();
		sideIsOpening = false;
		return true;
	}
	
	/**
	 * Builds an unsaved DIY remote of the given type, marked with source Y. Its connect type, send
	 * interval and device address come from the stored preferences, and the caller saves it.
	 */
	public RemoteControl insertRemoteControl(Context ctx,String device_type) {
		RemoteControl _rc = new RemoteControl();
		_rc.setRcName("DIY Device");
		_rc.setRcNameCH("自定义遥控器");
		_rc.setRcSBType(device_type);
		_rc.setSource("Y");
		String connectType = DataUtils.getKeyStrValue(ctx, DataUtils.DEVICE_CONNECT_TYPE);
		_rc.setConnType(connectType);
		_rc.setIntervalTime(ServeForRemoteControl.getIntervalTimeByConnectType(ctx, connectType));
		_rc.setDeviceAddr(DataUtils.getKeyStrValue(ctx, DataUtils.CONN_DEVICEADDR));
		return _rc;
	}

}
