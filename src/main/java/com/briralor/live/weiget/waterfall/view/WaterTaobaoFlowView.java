/*
 * A waterfall-grid cell that shows a product picture with its price and title laid over it. The
 * host sets the entity and the column width, then calls startViewThread. That fills the text and
 * starts a worker thread. The worker downloads or reuses the cached picture and decodes a sampled
 * bitmap. Back on the UI thread, it shows the image and reports the scaled height to the handler
 * given to setViewHandler. The bitmap field is shared between the worker threads and the UI
 * thread; recycle clears it and Reload fetches it again.
 */
package com.briralor.live.weiget.waterfall.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.entities.TaoBaoAdverPic;
import com.briralor.live.entities.TaobaoAdver;
import com.briralor.live.utils.BitmapTools;
import com.briralor.live.utils.Utility;
import com.briralor.live.waterfall.util.CacheFetch;
import com.briralor.live.waterfall.util.CacheUtils;

import java.io.File;

/**
 * @ClassName: WaterTaobaoFlowView
 * @Description: 瀑布流的另一个view（淘宝）【这边将这个布局分两个部分】
 */

public class WaterTaobaoFlowView extends FrameLayout implements
		View.OnClickListener, FlowView<TaobaoAdver> {

	ImageView mImageView;
	TextView mPrice;
	TextView mTitle;
	/**
	 * Written by the worker threads and read on the UI thread; recycle nulls it, which is what
	 * lets Reload fetch the picture again.
	 */
	Bitmap bitmap;
	private TaobaoAdver mTaobaoAdver;
	/**
	 * Column width in pixels set by the host; it bounds the decode size and fixes the displayed
	 * width.
	 */
	private int mItemWidth;
	private int columnIndex;
	private int rowIndex;
	/**
	 * Scaled image height computed after the first load; getViewHeight returns it and it stays 0
	 * until that load finishes.
	 */
	int layoutHeight;
	private final Context mContext;
	private Handler viewHandler;

	public WaterTaobaoFlowView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public WaterTaobaoFlowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public WaterTaobaoFlowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	/**
	 * Stacks two children in the frame: a full-size image with 2 px top and bottom margins, then
	 * the inflated price/title layout drawn over it.
	 */
	private void init() {
		LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
		mImageView = new ImageView(getContext());
		mImageView.setAdjustViewBounds(true);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mImageView.setOnClickListener(this);
		FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mLayoutParams.setMargins(0, 2, 0, 2);
		mImageView.setLayoutParams(mLayoutParams);
		addView(mImageView);
		View view = mLayoutInflater.inflate(R.layout.water_item_taobao, null);
		mPrice = (TextView) view.findViewById(R.id.taobao_price);
		mTitle = (TextView) view.findViewById(R.id.taobao_title);
		// Single line with marquee ellipsis and touch-mode focus lets a long title scroll rather
		// than wrap.
		mTitle.setFocusableInTouchMode(true);
		mTitle.setSingleLine();
		mTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		addView(view);
	}

	/**
	 * @Title: getTaobaoAdver
	 * @Description: 获取淘宝信息
	 * @return TaobaoAdver 淘宝广告
	 */

	public TaobaoAdver getTaobaoAdver() {
		return mTaobaoAdver;
	}

	@Override
	public void setAdverType(TaobaoAdver taobaoAdver) {
		this.mTaobaoAdver = taobaoAdver;
	}

	@Override
	public void startViewThread() {
		// Without an entity no text is set and no thread starts.
		if (mTaobaoAdver != null) {
			mPrice.setText(mTaobaoAdver.getPrice());
			mTitle.setText(mTaobaoAdver.getTitle());
			new TaoBaoItemThread().start();
		}
	}

	@Override
	public void Reload() {
		// Refetches only when no bitmap is held, for example after recycle. This path decodes the
		// file at full size and neither resizes the view nor notifies the handler.
		if (bitmap == null) {
			new ReloadImageThread().start();
		}
	}

	@Override
	public void recycle() {
		// The bitmap is detached from the view before recycling so the ImageView never draws a
		// recycled bitmap.
		mImageView.setImageBitmap(null);
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	class ReloadImageThread extends Thread {

		@Override
		public void run() {
			if (mTaobaoAdver != null) {
				TaoBaoAdverPic mTaoBaoAdverPic = mTaobaoAdver.getTaoBaoAdverPic();
				if (mTaoBaoAdverPic != null) {
					// Returns the cache file for the picture URL, downloading it if needed; the
					// decode below reads from that file's path.
					File cacheFile = CacheFetch.dowanLoadBitmap(getContext(),
							mTaoBaoAdverPic.getTaobaoSrcUrl());
					bitmap = BitmapFactory.decodeFile(cacheFile.getPath());
					((Activity) mContext).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (bitmap != null) {
								mImageView.setImageBitmap(bitmap);
							} else {
								CacheUtils.Debug("bitmap->" + null);
							}

						}
					});
				}
			}

		}

	}

	private class TaoBaoItemThread extends Thread {
		@Override
		public void run() {
			super.run();
			if (mTaobaoAdver != null) {
				TaoBaoAdverPic mTaoBaoAdverPic = mTaobaoAdver
						.getTaoBaoAdverPic();
				if (mTaoBaoAdverPic != null) {
					File cacheFile = CacheFetch.dowanLoadBitmap(getContext(),
							mTaoBaoAdverPic.getTaobaoSrcUrl());
					Display display = ((Activity) mContext).getWindowManager()
							.getDefaultDisplay();
					// The sampling bound is item width times half the screen height. For example,
					// a 360 px column on a 1280 px tall screen gives 360 * 640 = 230400.
					int h = display.getHeight() / 2;
					bitmap = BitmapTools.decodeSampledBitmapFromResource(
							cacheFile.getPath(), mItemWidth * h);
					((Activity) mContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (bitmap != null) {
								int width = bitmap.getWidth();
								int height = bitmap.getHeight();
								FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mImageView
										.getLayoutParams();
								// Keeps the aspect ratio at the column width: a 400×600 bitmap in
								// a 200 px column gives 200 * 600 / 400 = 300; multiplying before
								// dividing keeps integer precision.
								layoutHeight = getItemWidth() * height / width;
								// New params are built only when the view has none. init always
								// sets MATCH_PARENT params, so those are reused here, and
								// layoutHeight reaches the host through the message.
								if (lp == null) {
									lp = new FrameLayout.LayoutParams(
											getItemWidth(), layoutHeight);
								}

								mImageView.setLayoutParams(lp);
								mImageView.setImageBitmap(bitmap);
								Handler h = getViewHandler();
								// Message what 1 carries the bitmap width as arg1, the scaled
								// height as arg2 and this view as obj. setViewHandler must have
								// been called before the load finishes.
								Message m = h.obtainMessage(1,
										width, layoutHeight,
										WaterTaobaoFlowView.this);
								h.sendMessage(m);
							}
						}
					});
				}
			}

		}
	}

	@Override
	public Handler getViewHandler() {
		return viewHandler;
	}

	/**
	 * 设置handler执行
	 **/

	@Override
	public FlowView<TaobaoAdver> setViewHandler(Handler handler) {
		this.viewHandler = handler;
		return this;
	}

	@Override
	public int getItemWidth() {
		return mItemWidth;
	}

	@Override
	public void setItemWidth(int itemWidth) {
		this.mItemWidth = itemWidth;
	}

	@Override
	public int getColumnIndex() {
		return columnIndex;
	}

	@Override
	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;

	}

	@Override
	public int getRowIndex() {
		return rowIndex;
	}

	@Override
	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	@Override
	public int getViewHeight() {
		return layoutHeight;
	}

	@Override
	public View getCurrView() {
		return this;
	}

	@Override
	public int getId() {
		// Parses the entity id with a default of 0. The result is also 0 when no entity is set or
		// the number is malformed.
		int i = 0;
		if (mTaobaoAdver != null) {
			try {
				i = Utility.CInt(mTaobaoAdver.getTaobaoId(), 0);
			} catch (NumberFormatException e) {
			}
		}
		return i;

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public AdverInterface getObjectType() {
		// The picture entity serves as the ad object; null when no entity is set.
		return mTaobaoAdver != null ? mTaobaoAdver.getTaoBaoAdverPic() : null;
	}

}
