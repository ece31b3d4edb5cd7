/*
 * Feeds a grid of HomeTagItem rows. getView inflates or reuses a row, writes the name and passes
 * the icon string to showIcon, which either shows a bundled drawable or starts a network load
 * through ImgLoader. setListDate swaps the whole list by reference and triggers the redraw.
 */
package com.briralor.live.homenav.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.homenav.entities.HomeTagItem;
import com.briralor.live.utils.ImgLoader;
import com.briralor.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧边栏的栏目格子：图标和栏目名称
 */
public class HomeTagAdapter extends BaseAdapter {

	protected Activity mActivity;
	protected List<HomeTagItem> listItem;
	private LayoutInflater inflater;
	private ImgLoader imgLoader;

	public HomeTagAdapter(Activity activity, List<HomeTagItem> list) {
		this.mActivity = activity;
		// A null list becomes an empty one, so getCount returns 0 instead of throwing. A non-null
		// list is kept as given, not copied, so the caller's later changes appear at the next
		// redraw.
		this.listItem = list == null ? new ArrayList<HomeTagItem>() : list;
		this.inflater = LayoutInflater.from(activity);
		this.imgLoader = new ImgLoader(activity);
	}

	/**
	 * 更新栏目数据并刷新
	 */
	public void setListDate(List<HomeTagItem> list) {
		this.listItem = list == null ? new ArrayList<HomeTagItem>() : list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listItem.size();
	}

	@Override
	public HomeTagItem getItem(int position) {
		return listItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		// A new row is inflated once, and its two views are cached in a HolderView tag; a reused
		// row gets them back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.homenav_tag_item, parent, false);
			holder = new HolderView();
			holder.icon = (ImageView) convertView.findViewById(R.id.homenav_tag_icon);
			holder.name = (TextView) convertView.findViewById(R.id.homenav_tag_name);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		HomeTagItem item = getItem(position);
		holder.name.setText(item.getLanmuName());
		showIcon(holder.icon, item.getIcon());
		return convertView;
	}

	/**
	 * 图标是本应用的图片名称（如"nav_add"）时直接显示，否则按网络图片地址加载
	 */
	protected void showIcon(final ImageView view, String icon) {
		// Clearing first keeps a recycled row from showing the previous item's icon while the new
		// one loads or when icon is empty.
		view.setImageDrawable(null);
		if (Utility.isEmpty(icon)) {
			return;
		}
		// getIdentifier returns 0 when no drawable has that name. So "nav_add" resolves to a
		// resource, while an address string falls through to the network load.
		int resId = mActivity.getResources().getIdentifier(icon, "drawable", mActivity.getPackageName());
		if (resId > 0) {
			view.setImageResource(resId);
		} else {
			imgLoader.loadImg(icon, view, new ImgLoader.ImgCallback() {

				@Override
				public void refresh(Object v, Bitmap bitmap) {
					if (bitmap != null) {
						((ImageView) v).setImageBitmap(bitmap);
					}
				}
			});
		}
	}

	static class HolderView {
		ImageView icon;
		TextView name;
	}
}
