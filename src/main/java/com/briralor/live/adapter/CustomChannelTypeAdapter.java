/*
 * Lists custom channel types given as comma-separated strings, showing the part before the first
 * comma and the part after it in the two text views of rcdmodel_list_item.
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

public class CustomChannelTypeAdapter extends BaseAdapter {

	private Context mContext;
	
	private List<String> mCustomChannelTypes;
	
	private LayoutInflater inflater;
	
	public CustomChannelTypeAdapter(Context context , List<String> mCustomChannelTypes) {
		mContext = context;
		this.mCustomChannelTypes = mCustomChannelTypes;
		inflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return mCustomChannelTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return mCustomChannelTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.rcdmodel_list_item, null);
		}
		TextView tvrcdmodelId = (TextView) convertView.findViewById(R.id.tv_rcdmodel_id);
		TextView tvCustomChannelTypes = (TextView) convertView.findViewById(R.id.tv_rcdmodel);
		// Each entry needs at least one comma: "3,Sports" shows "3" and "Sports", while an entry
		// without a comma makes index 1 throw ArrayIndexOutOfBoundsException. Text after a second
		// comma is not shown.
		tvrcdmodelId.setText(mCustomChannelTypes.get(position).split(",")[0]);
		tvCustomChannelTypes.setText(mCustomChannelTypes.get(position).split(",")[1]);
		return convertView;
	}
	
}
