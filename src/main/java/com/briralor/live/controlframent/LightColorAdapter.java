/*
 * Supplies color swatches to an adapter view. The constructor keeps only entries whose rcd key
 * contains "c_" and whose value is non-empty, and each row shows an oval filled with a color
 * parsed from the key. The hex text after the first underscore is prefixed with "ff" for full
 * alpha and turned into an int by OxStringtoInt.
 */
package com.briralor.live.controlframent;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.briralor.live.R;
import com.briralor.live.entities.RemoteControlData;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class LightColorAdapter extends BaseAdapter {

	private List<RemoteControlData> mRemoteControlDatas = new ArrayList<RemoteControlData>();
	private Context mContext;
	private LayoutInflater inflater;
	private String TAG = LightColorAdapter.class.getSimpleName();
	/**
	 * Counts the entries kept by getSize at construction; getCount reports this value.
	 */
	int size = 0;
	/**
	 * Stroke width in pixels for one dip, from UiUtility.dip2px.
	 */
	int strokeWidth = 0;

	public LightColorAdapter(Context context, List<RemoteControlData> mRcDatas) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
		getSize(mRcDatas);
		Log.e(TAG, "size:" + size);
		this.strokeWidth = UiUtility.dip2px(context, 1);
	}

	public List<RemoteControlData> getmRemoteControlDatas() {
		return mRemoteControlDatas;
	}

	public void setmRemoteControlDatas(
			List<RemoteControlData> mRemoteControlDatas) {
		this.mRemoteControlDatas = mRemoteControlDatas;
	}

	/**
	 * Appends matching entries to mRemoteControlDatas in input order; a null or empty list adds
	 * nothing and leaves size at 0.
	 */
	private void getSize(List<RemoteControlData> mRcDatas) {
		if (!Utility.isEmpty(mRcDatas)) {
			int listLength = mRcDatas.size();
			for (int i = 0; i < listLength; i++) {
				boolean isContainsKey = (!Utility.isEmpty(mRcDatas.get(i).getRcdValue())
						&& mRcDatas.get(i).getRcdKey().contains("c_"));
				if (isContainsKey) {
					size++;
					mRemoteControlDatas.add(mRcDatas.get(i));
					Log.e(TAG, "key:" + mRcDatas.get(i).getRcdKey());
				}
			}
		}
	}

	@Override
	public int getCount() {
		return size;
	}

	@Override
	public Object getItem(int position) {
		return mRemoteControlDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.adapter_light_color, null);
		}
		ImageView colorImg = (ImageView) convertView.findViewById(R.id.color_img);
		// For key "c_00ff00", split gives "00ff00" and the color text becomes "ff00ff00", which
		// parses to opaque green 0xff00ff00.
		String color = "ff" + mRemoteControlDatas.get(position).getRcdKey().split("_")[1];
		try {
			colorImg.setImageDrawable(getGradientDrawable(strokeWidth, 0x80ffffff,
					OxStringtoInt(color)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public GradientDrawable getGradientDrawable(int strokeWidth,
			int strokeColor, int fillColor) {
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(fillColor);
		gd.setShape(GradientDrawable.OVAL);
		// Intrinsic size of 100 by 100 pixels, outlined with the given stroke; getView passes
		// half-transparent white 0x80ffffff.
		gd.setSize(100, 100);
		gd.setStroke(strokeWidth, strokeColor);

		return gd;
	}

	/**
	 * Parses up to eight hex digits, optionally prefixed "0x", with no range check, so eight
	 * digits with a high first digit give a negative int, as ARGB colors need; an empty string
	 * returns 0.
	 */
	public int OxStringtoInt(String ox) throws Exception {
		String s = ox.toLowerCase();
		if (s.startsWith("0x")) {
			s = s.substring(2, s.length());
		}
		byte left = 0;
		int ri = 0;
		int oxlen = s.length();
		// More than eight digits would not fit in 32 bits, so they are rejected.
		if (oxlen > 8)
			throw new Exception("too lang");

		for (int i = 0; i < oxlen; i++) {
			int h = 0;
			char c = s.charAt(i);
			if ((('0' <= c) && (c <= '9'))) {
				h = c - '0';
			} else {
				if (('a' <= c) && (c <= 'f')) {
					// 'W' is ten less than 'a', so 'a' maps to 10 and 'f' to 15.
					h = c - 'W';
				} else {
					if (('A' <= c) && (c <= 'F'))
						h = c - '7';
					else
						throw new Exception("not a integer ");
				}
			}
			// Each digit goes into its 4-bit slot counted from the right: for "ff00", the first
			// 'f' is shifted by 12 and the result is 0xff00.
			left = (byte) ((oxlen - i - 1) * 4);
			ri |= (h << left);
		}
		return ri;
	}
}
