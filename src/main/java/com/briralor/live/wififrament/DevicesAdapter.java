/*
 * Shows the user's remote controls as list rows, where the last row is an "add" tile rather than a
 * real remote. Each row gets its type label and icon by reflection, using resource field names
 * built from the type id. Tapping a row either starts the add flow or stores the chosen remote's
 * id and provider and opens its control screen. When the status flag is on, every row except the
 * last shows a delete button, and deletion goes through a confirmation dialog. The shared field
 * pos carries the tapped position from onClick to the dialog's OK handler.
 */
package com.briralor.live.wififrament;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.briralor.live.R;
import com.briralor.live.activity.IrConnectActivity;
import com.briralor.live.activity.SelectDriverActivity;
import com.briralor.live.entities.Operators;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.nav.activity.IrControlMainActivity;
import com.briralor.live.services.bluetooth.ServeForRemoteControl;
import com.briralor.live.services.business.BusinessRemoteControl;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.JsonUtil;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

public class DevicesAdapter extends BaseAdapter implements OnClickListener {
	private Context context;
	private LayoutInflater inflater;
	private List<RemoteControl> mRemoteControls;
	private String TAG = DevicesAdapter.class.getName();
	/**
	 * Edit mode: when true, getView shows delete buttons; a change appears only once rows are
	 * bound again.
	 */
	private boolean status = false;
	private BusinessRemoteControl mBRC;

	public DevicesAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		mBRC = new BusinessRemoteControl(context);
	}

	/**
	 * The list is kept by reference, so deleteRemoteControl removes entries from the caller's own
	 * list.
	 */
	public DevicesAdapter(Context context, List<RemoteControl> remoteControls) {
		this(context);
		mRemoteControls = remoteControls;
	}

	@Override
	public int getCount() {
		return mRemoteControls.size();
	}

	@Override
	public Object getItem(int position) {
		return mRemoteControls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A fresh holder is built on every call, but for a recycled view it is replaced by the
		// holder stored in the view's tag.
		HodlerView hodler = new HodlerView();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_devices, null);
			hodler.tvDeviceName = (TextView) convertView.findViewById(R.id.tv_device_name);
			hodler.tvDeviceType = (TextView) convertView.findViewById(R.id.tv_device_type);
			hodler.ivType = (ImageView) convertView.findViewById(R.id.iv);
			hodler.deleteBtn = (Button) convertView.findViewById(R.id.delete);
			hodler.fl = (FrameLayout) convertView.findViewById(R.id.fl);
			hodler.linearLayout = (LinearLayout) convertView.findViewById(R.id.remoteDetails);
			convertView.setTag(hodler);
		} else {
			hodler = (HodlerView) convertView.getTag();
		}

		final RemoteControl _rc = mRemoteControls.get(position);

		hodler.tvDeviceName.setText(_rc.getRcName());
		try {
			// The resolved type name must match both a string resource and a drawable prefixed
			// with "d_". If either lookup fails, the error is only logged and the row keeps
			// whatever label and icon the view already had.
			String type = getTypeName(_rc.getRcSBType());
			Field drawableField = com.briralor.live.R.drawable.class.getField("d_" + type);
			Field strField = com.briralor.live.R.string.class.getField(type);
			hodler.tvDeviceType.setText(context.getResources().getString(strField.getInt(null)));
			hodler.ivType.setImageResource(drawableField.getInt(null));
		} catch (Exception e) {
			Log.e(TAG, "error:" + e.getMessage());
		}

		// The last position is the add tile, so it never shows a delete button, even in edit mode.
		if (status && (position != mRemoteControls.size() - 1)) {
			hodler.deleteBtn.setVisibility(View.VISIBLE);
		} else {
			hodler.deleteBtn.setVisibility(View.GONE);
		}
		if (position == mRemoteControls.size() - 1) {
			hodler.fl.setBackgroundResource(R.drawable.bg_item_add);
		} else {
			hodler.fl.setBackgroundResource(R.drawable.bg_item_device);
		}
		// Both listeners read the position back from the tag, because a single onClick serves
		// every row.
		hodler.linearLayout.setTag(position);
		hodler.linearLayout.setOnClickListener(DevicesAdapter.this);
		hodler.deleteBtn.setTag(position);
		hodler.deleteBtn.setOnClickListener(this);
		return convertView;
	}

	/**
	 * Each entry of the type array is "id,name", and the first entry whose text starts with typeId
	 * gives the name. For example, typeId "3" with an entry "3,fan" yields "fan". With no match, a
	 * fixed default name is kept. An id of "-1" always becomes "add_ir", whatever matched.
	 */
	private String getTypeName(String typeId) {
		String type = "电视机";
		List<String> arrayDeviceType = Arrays.asList(context.getResources().getStringArray(R.array.type));
		for (int i = 0; i < arrayDeviceType.size(); i++) {
			if (arrayDeviceType.get(i).startsWith(typeId)) {
				type = arrayDeviceType.get(i).split(",")[1];
				break;
			}
		}
		if (typeId.equals("-1")) {
			type = "add_ir";
		}
		Log.e(TAG, "type:" + type);
		return type;
	}

	class HodlerView {
		TextView tvDeviceName;
		TextView tvDeviceType;
		ImageView ivType;
		Button powerBtn;
		Button deleteBtn;
		FrameLayout fl;
		LinearLayout linearLayout;
	}

	/**
	 * On an IR device, records the device model under DEVICE_CONNECT_TYPE before opening the IR
	 * connect screen with isfirst set; otherwise opens driver selection.
	 */
	private void createDevice() {
		Intent intent = new Intent();

		if (ServeForRemoteControl.isByoIR(context)) {
			intent.setClass(context, IrConnectActivity.class);
			intent.putExtra("isfirst", true);
			DataUtils.setKeyValue(context, DataUtils.DEVICE_CONNECT_TYPE, ServeForRemoteControl.getDeviceModel(context));
			context.startActivity(intent);
		} else {
			intent.setClass(context, SelectDriverActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * Last tapped row position. It is set in onClick and read later when the delete dialog's OK is
	 * pressed.
	 */
	int pos = 0;

	public void setStatus(boolean status) {
		this.status = status;
	}

	public boolean getStatus() {
		return status;
	}

	@Override
	public void onClick(View v) {
		// Tags are set in getView as boxed ints, so the unboxing cast holds for both delete and
		// row views.
		pos = (Integer) v.getTag();
		//是否删除遥控器
		switch (v.getId()) {
		case R.id.delete:
			String deviceId = mRemoteControls.get(pos).getRcId();
			isDeleteRemoteControl(deviceId);
			break;
		case R.id.remoteDetails:
			// 打开新界面
			if (pos == mRemoteControls.size() - 1) {
				createDevice();
			} else {
				// The provider JSON is parsed into Operators and stored only when it is non-empty.
				if (!Utility.isEmpty(mRemoteControls.get(pos).getProvider())) {
					Type type = new TypeToken<Operators>() {}.getType();
					DataUtils.provider(context, (Operators)JsonUtil.parseObjecta(mRemoteControls.get(pos).getProvider(), type));
				}
				// The remote's id is stored before the control screen opens, and the whole
				// RemoteControl goes as the "remote_control" extra.
				DataUtils.stroedeviceId(mRemoteControls.get(pos).getRcId(), context);
				Intent intent = new Intent(context, IrControlMainActivity.class);
				intent.putExtra("remote_control", mRemoteControls.get(pos));
				context.startActivity(intent);
			}
			break;

		default:
			break;
		}

	}

	//删除遥控器
	private void deleteRemoteControl(String deviceId) {
		// Deletes from the store first, then clears the saved set-top-box id to an empty string if
		// it pointed at this remote.
		mBRC.deleteRemoteControlByRcID(mRemoteControls.get(pos).getRcId());
		String stbUsedDeviceId = DataUtils.getKeyStrValue(context, DataUtils.STB_USED_DEVICEID);
		if (deviceId.equals(stbUsedDeviceId)) {
			UiUtility.setUsedSTBDeviceID(context, "");
		}
		mRemoteControls.remove(pos);
		// When at most one entry remains, only the add tile is left, so a DevicesActivity host
		// reloads its data through initData.
		if (mRemoteControls.size() <= 1 && context instanceof DevicesActivity) {
			DevicesActivity devicesActivity = (DevicesActivity) context;
			devicesActivity.initData();
		}
		notifyDataSetChanged();
	}

	@SuppressLint("InlinedApi")
	private void isDeleteRemoteControl(final String deviceId) {
		AlertDialog.Builder _builder;
		if (Build.VERSION.SDK_INT > 15) {
			_builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		} else {
			_builder = new AlertDialog.Builder(context);
		}
		View view = View.inflate(context, R.layout.delete_ctrl, null);
		_builder.setView(view);
		final AlertDialog dialog = _builder.create();
		dialog.show();
		Button ok = (Button) view.findViewById(R.id.ok);
		Button cancel = (Button) view.findViewById(R.id.cancel);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteRemoteControl(deviceId);
				dialog.dismiss();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

}
