/*
 * Builds one page of the chat emoji grid. The constructor copies that page's slice of the image
 * and text resource arrays into two parallel arrays. getView then shows each image in a square
 * cell and tags the cell with the matching text.
 */
package com.briralor.live.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.briralor.live.R;
import com.briralor.live.utils.UiUtility;

/**
 * 聊天表情网格的适配器，显示第page页(从1开始)的表情，每页PAGE_SIZE个。
 * 表情图片和表情文字取自R.array.misc_face_images和R.array.misc_face_texts的同一下标。
 * getItemId返回表情图片的资源id，每个表情视图的tag是表情文字，点击时把文字和图片插入输入框。
 */
public class FaceAdapter extends BaseAdapter {

	public static final int PAGE_SIZE = 4;

	private Context mContext;
	private int[] mImageIds;
	private String[] mTexts;
	private int itemSize;

	public FaceAdapter(Context context, int page) {
		mContext = context;
		Resources res = context.getResources();
		TypedArray images = res.obtainTypedArray(R.array.misc_face_images);
		String[] texts = res.getStringArray(R.array.misc_face_texts);
		// Pages start at 1. With 10 texts, page 2 covers indexes 4 to 7 and page 3 covers 8 and 9.
		// Page 4 starts at 12, past the end, so count is clamped to 0 and the grid is empty.
		int start = (page - 1) * PAGE_SIZE;
		int end = Math.min(start + PAGE_SIZE, texts.length);
		int count = Math.max(end - start, 0);
		mImageIds = new int[count];
		mTexts = new String[count];
		for (int i = 0; i < count; i++) {
			// A missing image entry gives resource id 0.
			mImageIds[i] = images.getResourceId(start + i, 0);
			mTexts[i] = texts[start + i];
		}
		// The TypedArray must be recycled once the ids are copied out; after this only the copied
		// arrays are used.
		images.recycle();
		// Every cell is a fixed 48dp square, and the padding below is one eighth of that on each
		// side.
		itemSize = UiUtility.dip2px(context, 48);
	}

	@Override
	public int getCount() {
		return mTexts.length;
	}

	@Override
	public Object getItem(int position) {
		return mTexts[position];
	}

	/**
	 * 表情图片的资源id
	 */
	@Override
	public long getItemId(int position) {
		return mImageIds[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			int padding = itemSize / 8;
			imageView.setPadding(padding, padding, padding, padding);
		} else {
			imageView = (ImageView) convertView;
		}
		imageView.setImageResource(mImageIds[position]);
		// 点击时取tag作为插入输入框的表情文字
		imageView.setTag(mTexts[position]);
		return imageView;
	}
}
