/*
 * Feeds a single row that holds an AutoScrollListView filled with the topic text of every
 * ProgramWeibo in the data list. The text list is rebuilt whenever the data changes. Binding the
 * row hands the list to the scrolling view and starts it.
 */
package com.briralor.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.briralor.live.R;
import com.briralor.live.entities.ProgramWeibo;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;
import com.briralor.live.weiget.AutoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class AutoScrollAdapter extends BaseAdapter {

	private List<ProgramWeibo> data;
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Topic strings taken from data. getContent sets this to null when data is null or empty.
	 */
	List<String> content = new ArrayList<String>();

	public AutoScrollAdapter(Context context, List<ProgramWeibo> mProgramWeibo) {
		this.mContext = context;
		this.data = mProgramWeibo;
		inflater = LayoutInflater.from(mContext);
		this.content = getContent(data);
		Log.e("AutoScrollAdapter", (content == null ? 0 : content.size()) + "");
	}

	/**
	 * Rebuilds content but does not notify the view; update does both.
	 */
	public void setData(List<ProgramWeibo> mProgramWeibo) {
		data = mProgramWeibo;
		content = getContent(data);
	}

	public void update(List<ProgramWeibo> mProgramWeibo) {
		setData(mProgramWeibo);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// There is always exactly one row, whatever the size of data, because every topic scrolls
		// inside that single row.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		// With one row, position is 0 here, so this returns the first weibo.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.auto_scroll_adapter_item, null);
		}
		autoScrollListView = (AutoScrollListView) convertView
				.findViewById(R.id.autolistview);
		// Scrolling starts only when there is text. With null content the view is returned as it
		// was inflated or recycled.
		if (!Utility.isEmpty(content)) {
			autoScrollListView.setText(content);
			autoScrollListView.startScroll();
		}
		return convertView;
	}

	private AutoScrollListView autoScrollListView;

	public List<String> getContent(List<ProgramWeibo> mProgramWeibos) {
		// A null or empty input gives null rather than an empty list, which the emptiness check in
		// getView relies on.
		if (mProgramWeibos == null || mProgramWeibos.size() == 0) {
			return null;
		}
		int size = mProgramWeibos.size();
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < size; i++) {
			list.add(mProgramWeibos.get(i).getTopicContent());
		}
		return list;
	}
}
