/*
 * Shows related programs (Reep) as gallery cells, each with a name and an image sized from the
 * screen width. init reads the display width once and derives a square cell size. getView reuses
 * row views through a HodlerView tag and has the shared RequestImageBitmap download each program
 * image at that size. Through binderListener a caller can make a view open the program detail
 * screen for a given Reep.
 */
package com.briralor.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.activity.TVOChannelProgramDetailsActivity;
import com.briralor.live.entities.Reep;
import com.briralor.live.utils.Utility;
import com.briralor.live.utils.impl.RequestImageBitmap;
import com.briralor.live.utils.impl.SdcWithReadWrite;

import java.util.List;

public class RelatedGalleryItemAdapter extends ArrayAdapter<Reep> {

	private Context mContext;
	private LayoutInflater mInflater;
	private RequestImageBitmap mRequestImageBitmap;
	private int width;
	private int height;

	private int defaultWidth;

	public RelatedGalleryItemAdapter(Context context) {
		super(context, R.layout.related_program_gallery_item);
		init(context);

	}

	public RelatedGalleryItemAdapter(Context context, List<Reep> reeps) {
		super(context, R.layout.related_program_gallery_item, reeps);
		init(context);

	}

	/**
	 * The context must be an Activity, because getWidthAndHeight casts it.
	 */
	private void init(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		getWidthAndHeight(mContext);

		mRequestImageBitmap = new RequestImageBitmap(
				SdcWithReadWrite.EnumImageType.Face,
				new RequestImageBitmap.ImageViweDefaultBitmap() {

					@Override
					public Bitmap getDefaultBitmap() {

						// The loader is given no default bitmap.
						return null;
					}
				});
	}

	/**
	 * Five cells share the screen width after 60 px are set aside. On a 720 px display, width =
	 * (720 - 60) / 5 = 132, and height copies it, giving square cells.
	 */
	public void getWidthAndHeight(Context context) {
		defaultWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();
		width = (defaultWidth - 60) / 5;
		height = width;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView mHodlerView = null;

		final Reep reep = getItem(position);

		if (convertView == null) {
			mHodlerView = new HodlerView();

			convertView = mInflater.inflate(R.layout.related_program_gallery_item, null);

			initWidget(mHodlerView, convertView);
			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}

		mHodlerView.relatedText.setText(reep.getPgmName());

		// Rows with no image data start no download; their image is cleared.
		if (!Utility.isEmpty(reep.getPgmImgs())) {

			int tag = reep.getPgmImgs().getImgtag();
			// 图片标签为0时只按高度缩放
			if (tag == 0) {

				mRequestImageBitmap.setWidthAndHeight(0, height);

				mRequestImageBitmap.download(reep.getPgmImgs().getImgsrc(),
						mHodlerView.relatedImg);

			} else {
				// Any non-zero tag fixes both dimensions of the requested bitmap.
				mRequestImageBitmap.setWidthAndHeight(width, height);

				mRequestImageBitmap.download(reep.getPgmImgs().getImgsrc(),
						mHodlerView.relatedImg);

			}

		} else {
			mRequestImageBitmap.download(null, mHodlerView.relatedImg);
		}

		return convertView;
	}

	/**
	 * Reads epId and the program name from the captured Reep at tap time. It starts
	 * TVOChannelProgramDetailsActivity with them as the extras tvoProgramepid and tvo_epg_name.
	 */
	public void binderListener(View v, final Reep reep) {
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent _intent = new Intent(mContext,
						TVOChannelProgramDetailsActivity.class);
				_intent.putExtra("tvoProgramepid", reep.getEpId());

				_intent.putExtra("tvo_epg_name", reep.getPgmName());

				mContext.startActivity(_intent);

			}
		});
	}

	private void initWidget(HodlerView mHodlerView, View convertView) {
		mHodlerView.relatedImg = (ImageView) convertView
				.findViewById(R.id.related_img);
		mHodlerView.relatedText = (TextView) convertView
				.findViewById(R.id.related_text);

	}

	/**
	 * Child views of one cell, found once in initWidget and kept in the cell's tag.
	 */
	private class HodlerView {

		ImageView relatedImg;
		TextView relatedText;
	}

}
