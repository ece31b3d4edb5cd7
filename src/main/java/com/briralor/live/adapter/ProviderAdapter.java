/*
 * Lists operators as rows, each with a title and a toggle. A toggle is checked only when the
 * adapter's area equals the city id saved in DataUtils and the operator's name equals the saved
 * provider. getView inflates a new row on every call and ignores convertView, so no state carries
 * over between rows. For the two constructors without areaId, mAreaId stays 0, so a row can be
 * checked only when the saved city id is also 0.
 */
package com.briralor.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.briralor.live.R;
import com.briralor.live.entities.Operators;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Utility;

import java.util.List;

/**
 * 省份 / 运营商适配器
 * 
 */
public class ProviderAdapter extends ArrayAdapter<Operators> {

	private Context mContext;
	/** 当前城市id，管理运营商的适配器需要用到 */
	private int mAreaId;
	private LayoutInflater mInflater;
	TextView mTextView;
	/**
	 * Holds the toggle of the most recently bound row that matched the saved provider; each new
	 * match overwrites it.
	 */
	CompoundButton btn;

	/**
	 * 运营商适配器
	 * 
	 * @param context
	 *            上下文对象
	 * @param areaId
	 *            当前城市id
	 */
	public ProviderAdapter(Context context, List<Operators> operatorss,
			int areaId) {
		super(context, R.layout.provider_listview_item, operatorss);
		init(context);
		mAreaId = areaId;
	}

	/**
	 * 运营商适配器
	 * 
	 * @param context
	 *            上下文对象
	 */
	public ProviderAdapter(Context context, List<Operators> operatorss) {
		super(context, R.layout.provider_listview_item, operatorss);
		init(context);
	}

	public ProviderAdapter(Context context) {
		super(context, R.layout.provider_listview_item);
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
		View view = mInflater.inflate(R.layout.provider_listview_item, null);
		mHodlerView.mTitle = (TextView) view
				.findViewById(R.id.provider_item_title);
		mHodlerView.mToggleButton = (ToggleButton) view
				.findViewById(R.id.provider_item_toggleButton);
		view.setTag(mHodlerView);
		String title = _Operators.getName();
		// The provider and the city id are read from DataUtils for each row, so the check state
		// follows the current saved selection whenever the list is redrawn.
		String provider = DataUtils.getProvider(mContext);
		mHodlerView.mTitle.setText(title);
		int cityId = DataUtils.getCityID(mContext);

		if (mAreaId == cityId) {
			if (!Utility.isEmpty(title)) {
				// Rows match by exact operator name, not by id. With saved provider "X", only the
				// row titled "X" is checked.
				if (title.equals(provider)) {
					mHodlerView.mToggleButton.setChecked(true);
					mHodlerView.mTitle.requestFocus();
					// The matched title is marked selected and given focus. Every unmatched path
					// clears the selection explicitly.
					mHodlerView.mTitle.setSelected(true);
					btn = mHodlerView.mToggleButton;
				} else {
					mHodlerView.mToggleButton.setChecked(false);
					mHodlerView.mTitle.setSelected(false);

				}

			} else {
				mHodlerView.mToggleButton.setChecked(false);
				mHodlerView.mTitle.setSelected(false);
			}

		} else {
			mHodlerView.mToggleButton.setChecked(false);
			mHodlerView.mTitle.setSelected(false);

		}

		return view;
	}

	private class HodlerView {
		TextView mTitle;
		ToggleButton mToggleButton;
	}

}
