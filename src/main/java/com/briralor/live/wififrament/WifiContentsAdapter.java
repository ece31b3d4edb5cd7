/*
 * Binds loaded program items to grid cells: each cell shows the item's title and, when the item
 * carries a thumbnail URL, an image fetched by RequestImageBitmap. The fragment builds it with the
 * first page and appends later pages with add(). On a click it reads items back by position, and
 * it uses getMaxPosition to scroll to the end.
 */
package com.briralor.live.wififrament;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;
import com.briralor.live.utils.impl.RequestImageBitmap;
import com.briralor.live.utils.impl.SdcWithReadWrite;

import java.util.List;

/**
 * Grid adapter for program items. ArrayAdapter stores the list passed in, so add() also grows
 * wifiDetailsContents until updateData replaces that list.
 */
public class WifiContentsAdapter extends ArrayAdapter<WifiDetailsContent> {

	private Context context;
	private List<WifiDetailsContent> wifiDetailsContents;
	private LayoutInflater inflater;
	private RequestImageBitmap mRequestImageBitmap;
	private String TAG = WifiContentsAdapter.class.getName();

	public WifiContentsAdapter(Context mContext, List<WifiDetailsContent> wifiDetailsContents) {
		super(mContext, R.layout.adapter_wifi_content, wifiDetailsContents);
		this.context = mContext;
		this.inflater = LayoutInflater.from(context);
		this.wifiDetailsContents = wifiDetailsContents;
		Log.e(TAG, "wifiDetailsContents:" + wifiDetailsContents);
		// Images are requested as the Channel type, and the default-bitmap callback returns null.
		mRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Channel, new RequestImageBitmap.ImageViweDefaultBitmap() {
			@Override
			public Bitmap getDefaultBitmap() {
				return null;

			}
		});
	}
	
	public List<WifiDetailsContent> getWifiDetailsContents() {
		return wifiDetailsContents;
	}
	
	/**
	 * Index of the last item, or -1 when the list is empty.
	 */
	public int getMaxPosition(){
		return wifiDetailsContents.size()-1;
	}

	/**
	 * Count and items come from the field, so after updateData they follow the new list.
	 */
	@Override
	public int getCount() {
		return wifiDetailsContents.size();
	}

	@Override
	public WifiDetailsContent getItem(int position) {
		return wifiDetailsContents.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is filled only for a newly inflated view; a recycled view brings its own
		// holder in its tag, which replaces the one allocated here.
		HodlerView hodler = new HodlerView();
		WifiDetailsContent mWifiDetailsContent = wifiDetailsContents.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_wifi_content, null);
			hodler.title = (TextView) convertView.findViewById(R.id.title);
			hodler.ivSrc = (ImageView) convertView.findViewById(R.id.iv_src);
			convertView.setTag(hodler);
		} else {
			hodler = (HodlerView) convertView.getTag();
		}
		// 显示图片
		download(mWifiDetailsContent, hodler.ivSrc);
		// 显示节目名称
		hodler.title.setText(mWifiDetailsContent.getTitle());
		return convertView;
	}

	class HodlerView {
		ImageView ivSrc;
		TextView title;
	}

	/**
	 * @param mWifiDetailsContent
	 *            节目数据, 其封面图地址为图片下载路径
	 * @param iv
	 *            显示图片加载的控件
	 */
	private void download(WifiDetailsContent mWifiDetailsContent, ImageView iv) {
		// Each level is checked, so an item without a thumbnail object or URL starts no download
		// and the ImageView keeps whatever it showed before.
		if (!Utility.isEmpty(mWifiDetailsContent)) {
			WifiThumbImg mWifiThumbImg = mWifiDetailsContent.getThumbImg();
			if (!Utility.isEmpty(mWifiThumbImg)) {
				String url = mWifiThumbImg.getThumb_url();
				if (!Utility.isEmpty(url)) {
					mRequestImageBitmap.download(url, iv);
				}
			}
		}
	}

	public void updateData(List<WifiDetailsContent> wifiDetailsContents) {
		this.wifiDetailsContents = wifiDetailsContents;
		notifyDataSetChanged();
	}
}
