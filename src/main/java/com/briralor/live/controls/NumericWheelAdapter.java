/*
 * Supplies a wheel with the whole numbers from the minimum to the maximum, both included, each
 * shown as centered text in a TextView. The count and every label are worked out from the two
 * bounds, so no list of values is kept. A TextView handed back by the wheel is reused; otherwise
 * createTextView builds one. Empty slots use the same kind of view with blank text. Observers are
 * only added to and removed from a list.
 */
package com.briralor.live.controls;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * 数字滚轮的数据：从 minValue 到 maxValue 的整数，每个条目是一个居中的 TextView。
 */
public class NumericWheelAdapter implements WheelViewAdapter {

	private static final int TEXT_SIZE_SP = 24;
	private static final int PADDING_DP = 8;

	private final Context mContext;
	private final int mMinValue;
	private final int mMaxValue;
	private final List<DataSetObserver> mObservers = new LinkedList<DataSetObserver>();

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		mContext = context;
		mMinValue = minValue;
		mMaxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		// Both ends are counted, so bounds 1 and 12 give 12 items and equal bounds give one.
		return mMaxValue - mMinValue + 1;
	}

	/**
	 * 第 index 个条目的文字
	 */
	public CharSequence getItemText(int index) {
		if (index >= 0 && index < getItemsCount()) {
			// Index 0 maps to the minimum, so with a minimum of 1, index 3 yields "4"; an index
			// outside the count yields null.
			return Integer.toString(mMinValue + index);
		}
		return null;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// Any TextView passed in is re-bound with new text; a null or non-TextView convertView
		// gets a freshly built view.
		TextView textView = convertView instanceof TextView ? (TextView) convertView : createTextView();
		textView.setText(getItemText(index));
		return textView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView textView = convertView instanceof TextView ? (TextView) convertView : createTextView();
		textView.setText("");
		return textView;
	}

	private TextView createTextView() {
		TextView view = new TextView(mContext);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
		view.setTextColor(Color.BLACK);
		// Density turns the dp constant into pixels, so at density 2 every side gets 16 px of
		// padding.
		int padding = (int) (PADDING_DP * mContext.getResources().getDisplayMetrics().density);
		view.setPadding(padding, padding, padding, padding);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		mObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mObservers.remove(observer);
	}
}
