/*
 * Lists operators by name, each beside an image, and marks the operator whose id equals the
 * provider id saved in DataUtils with the toggle_add drawable. Each getView call inflates a fresh
 * row and ignores convertView. Unmatched rows therefore show whatever image the layout defines,
 * and only a match changes it.
 */
package com.briralor.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.entities.Operators;
import com.briralor.live.utils.DataUtils;

import java.util.List;

/**
 * 省份 / 运营商适配器
 * 
 */
public class ProvidersAdapter extends ArrayAdapter<Operators> {

	private Context mContext;

	private LayoutInflater mInflater;
	TextView mTextView;

	/**
	 * 运营商适配器
	 * 
	 * @param context
	 *            上下文对象
	 * @param areaId
	 *            未使用
	 */
	public ProvidersAdapter(Context context, List<Operators> operatorss,
			int areaId) {
		super(context, R.layout.providers_listview_item, operatorss);
		init(context);
	}

	/**
	 * 运营商适配器
	 * 
	 * @param context
	 *            上下文对象
	 */
	public ProvidersAdapter(Context context, List<Operators> operatorss) {
		super(context, R.layout.providers_listview_item, operatorss);
		init(context);
	}

	public ProvidersAdapter(Context context) {
		super(context, R.layout.providers_listview_item);
		init(context);
	}

	/**
	 * 初始化上下文对象
	 * 
	 * @param context
	 */
	private void init(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView mHodlerView = new HodlerView();
		Operators _Operators = getItem(position);
		View view = mInflater.inflate(R.layout.providers_listview_item, null);
		mHodlerView.mTitle = (TextView) view
				.findViewById(R.id.provider_item_title);
		mHodlerView.mToggleButton = (ImageView) view
				.findViewById(R.id.provider_item_toggleButton);
		view.setTag(mHodlerView);
		String title = _Operators.getName();
		mHodlerView.mTitle.setText(title);
		// getProviderID must return non-null, since equals is called on it.
		String providerId = DataUtils.getProviderID(mContext);
		// Ids are compared as strings. An operator id of 12 becomes "12" and matches a saved "12",
		// but not "012".
		if (providerId.equals("" + _Operators.getId())) {
			mHodlerView.mToggleButton.setImageResource(R.drawable.toggle_add);
		}
		return view;
	}

	@Override
	public Operators getItem(int position) {
		return super.getItem(position);
	}

	private class HodlerView {
		TextView mTitle;
		ImageView mToggleButton;
	}

}
