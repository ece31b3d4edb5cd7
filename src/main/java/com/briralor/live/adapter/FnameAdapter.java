/*
 * Shows the brand list grouped by first letter. Each brand's show name is split at '@': the part
 * before it is the display name, and the first character after the last '@' is the group letter. A
 * row shows its letter header only when its letter differs from the row above, so the list is
 * expected to be sorted by letter. getPositionForSection lets a side index bar jump to the first
 * row of a letter.
 */
package com.briralor.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.entities.Results;

import java.util.List;
import java.util.Locale;

/**
 * 品牌列表Adapter。品牌的显示名为 "名称@首字母"，@ 前面的部分显示在 tv_showname，
 * 首字母变化的行在 catalog 显示字母分组，供侧边字母栏定位。
 */
public class FnameAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<Results> fnames;

	class HodlerView {
		TextView tvLetter;
		TextView showName;
		TextView name;
	}

	public FnameAdapter(Context mContext, List<Results> fnames) {
		this.context = mContext;
		this.inflater = LayoutInflater.from(context);
		this.fnames = fnames;
	}

	/**
	 * 更新数据
	 */
	public void setFnames(List<Results> fnames) {
		// Replaces the whole list reference instead of copying it, then redraws.
		this.fnames = fnames;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return fnames == null ? 0 : fnames.size();
	}

	@Override
	public Object getItem(int position) {
		return fnames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 第一个首字母为 section 的品牌位置，没有时为 -1
	 */
	public int getPositionForSection(int section) {
		// Linear scan from the top, so the first brand with the matching letter wins. Brands
		// without a letter are grouped under "#" and match section '#'.
		for (int i = 0; i < getCount(); i++) {
			String letter = getLetter(fnames.get(i));
			if (letter.length() > 0 && letter.charAt(0) == Character.toUpperCase((char) section)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 显示名 @ 后面的首字母（大写），没有时为 "#"
	 */
	private String getLetter(Results results) {
		String showName = results.getShowName();
		if (showName != null) {
			// The last '@' is used here, but getDisplayName splits at the first one. For "Sony@S"
			// the letter is "S" and the display name is "Sony". A trailing '@' with nothing after
			// it gives "#".
			int at = showName.lastIndexOf('@');
			if (at >= 0 && at < showName.length() - 1) {
				return showName.substring(at + 1, at + 2).toUpperCase(Locale.getDefault());
			}
		}
		return "#";
	}

	private String getDisplayName(Results results) {
		String showName = results.getShowName();
		if (showName == null) {
			// With no show name, the plain name is shown instead.
			return results.getName() + "";
		}
		int at = showName.indexOf('@');
		return at >= 0 ? showName.substring(0, at) : showName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView hodler;
		Results results = fnames.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fname_listitem, null);
			hodler = new HodlerView();
			hodler.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
			hodler.showName = (TextView) convertView.findViewById(R.id.tv_showname);
			hodler.name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(hodler);
		} else {
			hodler = (HodlerView) convertView.getTag();
		}
		String letter = getLetter(results);
		// 本行首字母与上一行不同时显示字母分组
		if (position == 0 || !letter.equals(getLetter(fnames.get(position - 1)))) {
			hodler.tvLetter.setVisibility(View.VISIBLE);
			hodler.tvLetter.setText(letter);
		} else {
			hodler.tvLetter.setVisibility(View.GONE);
		}
		String displayName = getDisplayName(results);
		hodler.showName.setText(displayName);
		// 品牌名与显示名不同时（如英文名）另外显示
		if (results.getName() != null && !results.getName().equals(displayName)) {
			hodler.name.setVisibility(View.VISIBLE);
			hodler.name.setText(results.getName());
		} else {
			hodler.name.setVisibility(View.GONE);
		}
		// The Results object is kept on the name view so click handling can read the brand without
		// looking up the position.
		hodler.showName.setTag(results);
		return convertView;
	}
}
