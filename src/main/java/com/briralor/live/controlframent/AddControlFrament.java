/*
 * Shows the closing "add device" page of the control pager. It inflates its layout into the
 * parent's mLinearLayout once the activity exists, styles the create button by device kind, and
 * wires the click. A click logs a statistics action, then opens one of three add-device screens.
 * Condor devices and byo IR devices load their screen by class name and first store the device
 * model under DEVICE_CONNECT_TYPE. All other devices go to SelectDriverActivity. If a named class
 * cannot be found, the trace is printed and nothing starts.
 */
package com.briralor.live.controlframent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.activity.SelectDriverActivity;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.services.bluetooth.ServeForRemoteControl;
import com.briralor.live.statistics.StasContants;
import com.briralor.live.statistics.StasManager;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

public class AddControlFrament extends ControlFragment {
	private static final String TAG = AddControlFrament.class.getSimpleName();

	private Button createDevice;
	private TextView promptTv;
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.create_device:
				// 统计数据

				StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_new",
						"滑动到最后添加");

				Intent intent = new Intent();
				// Condor is checked before byo IR, so a device that passes both takes this branch.
				if (Utility.iSCondorctrol(mActivity)) {
					String addControl = "InterDeviceActivity";
					// For package name p this builds p.activity.InterDeviceActivity, loaded below
					// through Class.forName.
					String packageName = mActivity.getPackageName()
							+ ".activity." + addControl;
					try {
						intent.setClass(mActivity, Class.forName(packageName));
						intent.putExtra("isfirst", true);
						DataUtils.setKeyValue(mActivity,
								DataUtils.DEVICE_CONNECT_TYPE,
								ServeForRemoteControl.getDeviceModel(mActivity));
						mActivity.startActivity(intent);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				} else {
					// byo设备
					if (ServeForRemoteControl.isByoIR(mActivity)) {
						// Here the class name comes from the add_control string resource and gets
						// the same ".activity." prefix.
						String addControl = mActivity
								.getString(R.string.add_control);
						String packageName = mActivity.getPackageName()
								+ ".activity." + addControl;
						try {
							intent.setClass(mActivity,
									Class.forName(packageName));
							intent.putExtra("isfirst", true);
							DataUtils
									.setKeyValue(mActivity,
											DataUtils.DEVICE_CONNECT_TYPE,
											ServeForRemoteControl
													.getDeviceModel(mActivity));
							startActivity(intent);
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					} else {
						// The third path needs no reflective lookup, no isfirst flag and no stored
						// connection type.
						intent.setClass(mActivity, SelectDriverActivity.class);
						startActivity(intent);
					}
				}
				break;
			}
		}
	};

	public AddControlFrament(RemoteControl mRemoteControl) {

	}

	public AddControlFrament() {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.e(TAG, "onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "onCreate");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Depends on mActivity and mLinearLayout from ControlFragment already being set when the
		// activity is created.
		LayoutInflater inflater = mActivity.getLayoutInflater();
		// With a non-null root the layout is attached to mLinearLayout and the root is returned,
		// so the lookups in initView search mLinearLayout.
		View view = inflater.inflate(R.layout.act_add_device, mLinearLayout);
		initView(view);
		binderEvent();
	}

	protected void initView(View view) {
		createDevice = (Button) view.findViewById(R.id.create_device);
		promptTv = (TextView) view.findViewById(R.id.prompt_tv);
		// Hides the inherited green button and indicator light on this page.
		greenBtn.setVisibility(View.GONE);
		ivIndicatorLight.setVisibility(View.INVISIBLE);
		// 根据不同的设备加载不同的图片
		if (ServeForRemoteControl.isByoIR(mActivity)) {
			createDevice.setBackgroundResource(R.drawable.createbgstyle);
		} else {
			// 其他设备加载其他图片
			createDevice.setBackgroundResource(R.drawable.peripheralstyle);
		}
		// 判断是否为condor设备，
		if (Utility.iSCondorctrol(mActivity)) {
			createDevice
					.setBackgroundResource(R.drawable.selector_device_create);
			promptTv.setVisibility(View.VISIBLE);
		}
	}

	private void binderEvent() {
		createDevice.setOnClickListener(mOnClickListener);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sets the title to the app name on every resume, since this page has no device of its
		// own.
		deviceName.setText(getResources().getString(R.string.app_name));
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
