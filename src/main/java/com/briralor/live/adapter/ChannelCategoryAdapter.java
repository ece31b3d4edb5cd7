/*
 * Binds a list of ChannelCategory items to rows inflated from class_listview_item, showing each
 * category's name in the class_item_title text view. Both constructors go through init, which
 * keeps the context and builds the inflater that getView later uses.
 */
package com.briralor.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.entities.ChannelCategory;

import java.util.List;

public class ChannelCategoryAdapter extends ArrayAdapter<ChannelCategory> {
	private Context mContext;
	private LayoutInflater mInflater;

	public ChannelCategoryAdapter(Context context) {
		super(context, R.layout.class_listview_item);
		init(context);
	}

	public ChannelCategoryAdapter(Context context, List<ChannelCategory> channels) {
		super(context, R.layout.class_listview_item, channels);
		init(context);
	}
	
	private void init(Context context){
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * A recycled row is reused with the holder kept in its tag, and a new row gets a fresh holder.
	 * The title view is looked up again on every call before the category name is set.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView mHodlerView;
		if(convertView == null){
			mHodlerView = new HodlerView();
			convertView = mInflater.inflate(R.layout.class_listview_item, null);
			convertView.setTag(mHodlerView);
		}else{
			mHodlerView = (HodlerView) convertView.getTag();
		}
		mHodlerView.mTitle = (TextView) convertView.findViewById(R.id.class_item_title);
		ChannelCategory mChannelCategory = getItem(position);
		mHodlerView.mTitle.setText(mChannelCategory.getCategoryName());
		return convertView;
	}
	private class HodlerView{
		TextView mTitle;
	}
}
