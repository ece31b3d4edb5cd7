/*
 * Shows one Article as an optional thumbnail above a title, on a background picked at random from
 * TITLE_COLORS. The owner sets the article, item width and handler, then calls startViewThread. A
 * background thread downloads and decodes the image, and on the interface thread the view fills
 * itself in, measures its height and sends it to the handler for placement. recycle frees the
 * bitmap when the item scrolls far away, and Reload fetches it again on another thread when it
 * comes back.
 */
package com.briralor.live.weiget.waterfall.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briralor.live.activity.FurtherReadingActivity;
import com.briralor.live.entities.Article;
import com.briralor.live.utils.BitmapTools;
import com.briralor.live.utils.Utility;
import com.briralor.live.waterfall.util.CacheFetch;
import com.briralor.live.waterfall.util.CacheUtils;

import java.io.File;
import java.util.Random;

/**
 * 瀑布流中的一篇文章：缩略图（有的话）加标题，点击打开 FurtherReadingActivity。
 * 必须用 Activity 创建（图片加载完后回到界面线程）。
 */
public class ArticleFlowView extends LinearLayout implements View.OnClickListener, FlowView<Article> {

	private static final int[] TITLE_COLORS = { -15055764, -11713947, -14661560, -13734276, -10266288 };

	private final Context mContext;
	private final ImageView mImageView;
	private final TextView mTitle;
	/**
	 * Owned by this view: recycle frees it, and a null value tells Reload that an image is needed.
	 */
	private Bitmap bitmap;
	private Article mArticle;
	private int mItemWidth;
	private int columnIndex;
	private int rowIndex;
	/**
	 * Height measured after the content is set; it is sent to the handler and returned by
	 * getViewHeight.
	 */
	private int layoutHeight;
	private Handler viewHandler;

	public ArticleFlowView(Context context) {
		super(context);
		mContext = context;
		setOrientation(LinearLayout.VERTICAL);
		setOnClickListener(this);
		mImageView = new ImageView(context);
		mImageView.setAdjustViewBounds(true);
		mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(mImageView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mTitle = new TextView(context);
		mTitle.setTextColor(Color.WHITE);
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		int padding = Utility.dip2px(context, 6);
		mTitle.setPadding(padding, padding, padding, padding);
		// Each instance picks one entry at random, so neighbouring items usually differ.
		mTitle.setBackgroundColor(TITLE_COLORS[new Random().nextInt(TITLE_COLORS.length)]);
		addView(mTitle, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void setAdverType(Article article) {
		this.mArticle = article;
	}

	/** 图片地址为空或为 "null" 时视为没有图片 */
	private String imageUrl() {
		String url = mArticle != null ? mArticle.getTaobaoSrcUrl() : null;
		if (url == null || url.length() == 0 || "null".equals(url)) {
			return null;
		}
		return url;
	}

	@Override
	public void startViewThread() {
		// Without an article nothing starts, so the item is never sent to the handler or shown.
		if (mArticle != null) {
			new ArticleItemThread().start();
		}
	}

	@Override
	public void Reload() {
		// 只在 recycle() 之后或图片解码失败时重新加载
		if (bitmap == null && imageUrl() != null) {
			new ReloadImageThread().start();
		}
	}

	@Override
	public void recycle() {
		// The image view lets go of the bitmap before it is recycled, so it never draws a recycled
		// bitmap.
		mImageView.setImageBitmap(null);
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		bitmap = null;
	}

	private class ReloadImageThread extends Thread {
		@Override
		public void run() {
			String url = imageUrl();
			if (url == null) {
				return;
			}
			// Downloading and full-size decoding run on this thread; only the result is passed to
			// the interface thread.
			File cacheFile = CacheFetch.dowanLoadBitmap(getContext(), url);
			// A failed download or decode leaves the bitmap null, so a later Reload tries again.
			final Bitmap loaded = cacheFile != null ? BitmapFactory.decodeFile(cacheFile.getPath()) : null;
			((Activity) mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (loaded != null) {
						bitmap = loaded;
						mImageView.setImageBitmap(bitmap);
					} else {
						CacheUtils.Debug("bitmap->" + null);
					}
				}
			});
		}
	}

	/** 加载缩略图，再在界面线程设置标题和图片，量出高度后通知处理器把本项加入瀑布流 */
	private class ArticleItemThread extends Thread {
		@Override
		public void run() {
			Bitmap loaded = null;
			String url = imageUrl();
			if (url != null) {
				File cacheFile = CacheFetch.dowanLoadBitmap(getContext(), url);
				if (cacheFile != null) {
					Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
					// Example: item width 360 and display height 1920 pass 360 * 960 = 345600 as
					// the size argument, so mItemWidth must be set before startViewThread.
					int h = display.getHeight() / 2;
					loaded = BitmapTools.decodeSampledBitmapFromResource(cacheFile.getPath(), mItemWidth * h);
				}
			}
			final Bitmap result = loaded;
			((Activity) mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Fields and child views change only here, on the interface thread.
					bitmap = result;
					String title = mArticle.getArticleTitle();
					mTitle.setText(title != null ? title : "");
					int width = getItemWidth();
					if (bitmap != null) {
						// 图片按项宽等比缩放
						int imageHeight = width * bitmap.getHeight() / bitmap.getWidth();
						mImageView.setLayoutParams(new LinearLayout.LayoutParams(width, imageHeight));
						mImageView.setImageBitmap(bitmap);
						mImageView.setVisibility(View.VISIBLE);
					} else {
						mImageView.setVisibility(View.GONE);
					}
					// An exact width with an unspecified height gives the natural height of image
					// plus title before any layout.
					measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
							MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
					layoutHeight = getMeasuredHeight();
					Handler h = getViewHandler();
					if (h != null) {
						// The 1 matches the case FlowViewHandler handles; width goes in arg1 and
						// height in arg2. Without a handler the item is never placed.
						h.sendMessage(h.obtainMessage(1, width, layoutHeight, ArticleFlowView.this));
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(mContext, FurtherReadingActivity.class);
		if (mArticle != null) {
			// Without an article the activity still opens, only without the cid extra.
			intent.putExtra("cid", mArticle.getArticleId());
		}
		mContext.startActivity(intent);
	}

	@Override
	public Handler getViewHandler() {
		return viewHandler;
	}

	@Override
	public FlowView<Article> setViewHandler(Handler handler) {
		this.viewHandler = handler;
		// Returns this so calls can be chained.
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
	public AdverInterface getObjectType() {
		return mArticle;
	}
}
