/*
 * Feeds a list of "id;name" strings to a list view, splitting each entry at ';' so the id and the
 * name appear in two text fields of one row.
 */
package com.briralor.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briralor.live.R;

import java.util.List;

public class DeviceTypeAdapter extends BaseAdapter {
	private List<String> arrayDeviceType;
	private LayoutInflater inflater;
	private Context mContext;

	public DeviceTypeAdapter(Context mContext,List<String> arrayDeviceType) {
		this.mContext = mContext;
		this.arrayDeviceType = arrayDeviceType;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return arrayDeviceType.size();
	}

	@Override
	public Object getItem(int i) {
		return arrayDeviceType.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The row position doubles as the id, since plain strings carry no id of their own.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered; both text fields of a recycled
		// row are overwritten below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.new_rcdmodel_list_item,
					null);
		}
		// 获取Item的TextView控件
		TextView tvrcdmodelId = (TextView) convertView
				.findViewById(R.id.tv_rcdmodel_id);
		TextView tvCustomChannelTypes = (TextView) convertView
				.findViewById(R.id.tv_rcdmodel);

		// Each entry must contain at least one ';': "5;Cable" shows "5" as the id and "Cable" as
		// the name, and any text after a second ';' is not shown.
		String[] tempType = arrayDeviceType.get(position).split(";");
		// 将切割并解析的数据设置到TextView控件上
		tvrcdmodelId.setText(tempType[0]);
		tvCustomChannelTypes.setText(tempType[1]);
		return convertView;
	}
}
