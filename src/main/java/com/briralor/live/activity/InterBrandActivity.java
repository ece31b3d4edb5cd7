/*
 * Shows the brand list for the device type chosen on the previous screen and opens the matching
 * screen when a brand is tapped. initView reads the stored type and device codes, picks a data
 * source and titles the screen. It then starts a background thread that queries that source. The
 * thread posts the outcome to mHandler, which runs on the UI thread, fills the list and closes the
 * progress dialog. The fnames field and the adapter are set together, so click positions index the
 * rows shown.
 */
package com.briralor.live.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.briralor.live.R;
import com.briralor.live.SuncamActivityManager;
import com.briralor.live.controls.service.AbstractDeviceData;
import com.briralor.live.controls.service.UEIDeviceData;
import com.briralor.live.controls.service.CalvirioDeviceData;
import com.briralor.live.entities.BrandnameRemoteControl;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.entities.Results;
import com.briralor.live.statistics.StasContants;
import com.briralor.live.statistics.StasManager;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.ProgressDialogUtils;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * 品牌选择界面
 */
public class InterBrandActivity extends RotationActivity {
	private ListView fnamesLv;
	private FnameAdapter mFnameAdapter;
	/**
	 * Replaced in initView by the stored device type code. The worker thread parses it as an int.
	 */
	private String deviceType = "2";
	private FnamesThread mFnamesThread;
	private TextView topCenter;
	private String TAG = InterBrandActivity.class.getSimpleName();
	/**
	 * Resource key for the device type, set by getTypeName. It stays "tv" when no entry of
	 * R.array.type matches.
	 */
	private String type = "tv";
	private List<RemoteControl> fnames;
	/**
	 * Query handed to the data source. onCreate fills it with fixed values, and the same object is
	 * sent on to MatchDeviceActivity.
	 */
	private Results results;
	private AbstractDeviceData deviceData;
	private ProgressDialogUtils mDialog;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_DATA:
				BrandnameRemoteControl bnrc = (BrandnameRemoteControl)msg.obj;
				dealwithBrandname(bnrc);
				// Sending -1 closes the progress dialog that initView opened by sending 1.
				mDialog.sendMessage(-1);
				break;
			case DATA_EMPTY:
				mDialog.sendMessage(-1);
				Toast.makeText(InterBrandActivity.this, getResources().getString(R.string.brand_nodata),
						Toast.LENGTH_SHORT).show();
				break;
			case NETNOTWORK:
				Toast.makeText(InterBrandActivity.this, getResources().getString(R.string.network_except),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	private final static int DOWNLOAD_DATA = 1;
	private final static int DATA_EMPTY = 2;
	private final static int NETNOTWORK = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		SuncamActivityManager.getScreenManager().pushCtrActivity(this);
		setContentView(R.layout.act_inter_brand);
		results = new Results();
		results.setName("Condor");
		results.setShowName("Condor");
		results.setCommon(0);
		initView();
	}

	protected void initView()
	{
		topCenter = (TextView) findViewById(R.id.top_center);
		fnamesLv = (ListView) findViewById(R.id.device_brands);
		mDialog = new ProgressDialogUtils(this, getString(R.string.data_loading));
		mDialog.sendMessage(1);
		deviceType = DataUtils.getKeyStrValue(this, DataUtils.DEVICE_TYPE);
		// Code "5" picks the UEI data source and any other code picks Calvirio. InterDeviceActivity
		// stores DEVICE_CODE before it opens this screen.
		if(DataUtils.getKeyStrValue(this, DataUtils.DEVICE_CODE).equals("5")) {
			deviceData = new UEIDeviceData(this);
		} else {
			deviceData = new CalvirioDeviceData(this);
		}
		
		// Must run after deviceType is read, since it matches entries against that code.
		getTypeName();
		try {
			Class<R.string> rString = R.string.class;
			// Looks up the static R.string field named list_ plus the type key, such as list_tv,
			// and getInt(null) reads its resource id. A missing field is caught and logged, and
			// the layout's title stays.
			Field strField = rString.getField("list_"+type);
			// This local hides the deviceType field, which keeps the numeric code for the worker.
			String deviceType = getResources().getString(strField.getInt(null));
			topCenter.setText(deviceType);
		} catch (Exception e) {
			Log.e(TAG, "error:" + e.getMessage());
		}
		// Started only after deviceData and results are set, because the thread reads both.
		mFnamesThread = new FnamesThread();
		mFnamesThread.start();
		fnamesLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// fnames is the list the adapter shows, so position maps straight to the tapped
				// row.
				RemoteControl brandResult = fnames.get(position);
				Intent intent = new Intent(InterBrandActivity.this, MatchDeviceActivity.class);
				StasManager.addActionLog(StasContants.MODULE_CTRL, "ctr_select_fname", brandResult.getRcName());
				intent.setClass(InterBrandActivity.this, MatchDeviceActivity.class);
				// The extra carries the fixed query built in onCreate, not the tapped brand. The
				// row index goes in position.
				intent.putExtra("brandResult", results);
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Each R.array.type entry is split on commas. The first entry, in array order, whose text
	 * starts with deviceType supplies its second field as type.
	 */
	private void getTypeName()
	{
		List<String> arrayDeviceType = Arrays.asList(getResources().getStringArray(R.array.type));
		for (int i = 0; i < arrayDeviceType.size(); i++)
		{
			 if (arrayDeviceType.get(i).startsWith(deviceType))
			 {
				 type = arrayDeviceType.get(i).split(",")[1];
				 break;
			 }
		}
	}

	/**
	 * 显示品牌
	 */
	private void dealwithBrandname(BrandnameRemoteControl brandname)
	{
		// Both a null object and an empty result list count as no data. In that case the source's
		// own brc result list is cleared and the list view keeps its current adapter.
		if(Utility.isEmpty(brandname) || Utility.isEmpty(brandname.getResults())) {
			UiUtility.showToast(this, R.string.app_data_empty);
			deviceData.brc.getResults().clear();
		} else {
			fnames = brandname.getResults();
			mFnameAdapter = new FnameAdapter(InterBrandActivity.this, fnames);
			fnamesLv.setAdapter(mFnameAdapter);
		}
	}

	public void clickLeft(View view){
		onBackPressed();
	}

	/**
	 * 获取所有品牌名称
	 */
	class FnamesThread extends Thread
	{
		@Override
		public void run()
		{
			try
			{
				// Runs off the UI thread. A non-numeric or null deviceType makes parseInt throw,
				// which lands in the catch and reports no data.
				BrandnameRemoteControl brandnameRemoteControl = deviceData
						.getDeviceResults(Integer.parseInt(deviceType), results);
				StasManager
						.addActionLog(StasContants.MODULE_CTRL, "ctrl_match", "设备类型:" + deviceType + "品牌名称:"
								+ results.getName());
				// Only a non-empty result reaches the handler as DOWNLOAD_DATA. Both outcomes make
				// the handler close the dialog.
				if (Utility.isEmpty(brandnameRemoteControl) || Utility.isEmpty(brandnameRemoteControl.getResults()))
				{
					mHandler.sendEmptyMessage(DATA_EMPTY);
				} else {
					Message msg = mHandler.obtainMessage();
					msg.obj = brandnameRemoteControl;
					msg.what = DOWNLOAD_DATA;
					mHandler.sendMessage(msg);
				}
			} catch (Exception e)
			{
				Log.e(TAG, "error:" + e.getMessage());
				mHandler.sendEmptyMessage(DATA_EMPTY);
			}
		}
	}

	/**
	 * Lists RemoteControl rows by rcName. The one-argument constructor leaves the list unset until
	 * setFnames is called.
	 */
	public class FnameAdapter extends BaseAdapter
	{

		private Context context;
		private LayoutInflater inflater;
		private List<RemoteControl> fnames;

		public FnameAdapter(Context mContext)
		{
			this.context = mContext;
			inflater = LayoutInflater.from(context);
		}

		public FnameAdapter(Context mContext, List<RemoteControl> resultsts)
		{
			this.context = mContext;
			inflater = LayoutInflater.from(context);
			this.fnames = resultsts;
		}

		/**
		 * 更新数据
		 *
		 * @param resultsts
		 */
		public void setFnames(List<RemoteControl> resultsts)
		{
			this.fnames = resultsts;
			notifyDataSetChanged();
		}

		@Override
		public int getCount()
		{
			return fnames.size();
		}

		@Override
		public Object getItem(int position)
		{
			return fnames.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A fresh holder is built on each call, but it is replaced by the tagged one when a
			// view is recycled.
			HodlerView hodler = new HodlerView();
			RemoteControl results = fnames.get(position);
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.fname_listitem, null);
				hodler.showName = (TextView) convertView.findViewById(R.id.tv_showname);
				hodler.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
				convertView.setTag(hodler);
			} else
			{
				hodler = (HodlerView) convertView.getTag();
			}
			// The catalog letter header is hidden on every row, and the row's RemoteControl is
			// kept as the name view's tag.
			hodler.tvLetter.setVisibility(View.GONE);
			hodler.showName.setText(results.getRcName());
			hodler.showName.setTag(results);
			return convertView;
		}

		class HodlerView
		{
			TextView tvLetter;
			TextView showName;
		}
	}

}
