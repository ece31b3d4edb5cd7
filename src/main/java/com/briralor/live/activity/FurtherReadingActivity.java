/*
 * Shows one article: the views are wired, the loading layout is shown, and then a background
 * thread fetches the article for the "cid" extra and posts a message to mHandler. On success the
 * handler fills in the title and the plain-text body, and it attaches a gallery whose thumbnails
 * load through imgLoader and are fitted by scaleImg to the preset size from getWidthAndHeight.
 * Tapping a thumbnail opens it in a dialog. On any fetch exception a toast is shown and the screen
 * is left. The article field is written on the worker thread and read only after the message
 * arrives.
 */
package com.briralor.live.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.controls.ImageDialog.AlertImageDialog;
import com.briralor.live.entities.Article;
import com.briralor.live.entities.ArticleImage;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.impl.ArticleServiceImpl;
import com.briralor.live.utils.ImgLoader;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

public class FurtherReadingActivity extends RotationActivity {

	private final String TAG = FurtherReadingActivity.class.getSimpleName();
	private ImageView back;
	private TextView noData;
	private LinearLayout mLoadingLayout;
	private LinearLayout mContentlinearLayout;
	private TextView tvtitle;
	private TextView tvcontent;
	private Gallery gimage;
	private Article article;
	private String articleId;
	private ImgLoader imgLoader;
	/**
	 * Only the length of this array is used, as the gallery item count. It stays null until the
	 * success message sizes it, so the adapter must not be attached before then.
	 */
	private int[] imgs = null;
	/**
	 * All three values are set by getWidthAndHeight. For a 720-pixel screen, width is 700 and
	 * height is 700*5/12 = 291 after integer division.
	 */
	private int defaultWidth;
	private int width;
	private int height;
	
	private final int DOWNLOAD_ARTICLE = 1;
	private final int DATA_EMPTY = 2;

	/**
	 * A Handler built with no Looper binds to the thread that constructs it. Field initialisation
	 * runs during activity construction on the main thread, so both cases touch views safely.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case DOWNLOAD_ARTICLE:
				
				mLoadingLayout.setVisibility(View.GONE);
				mContentlinearLayout.setVisibility(View.VISIBLE);
				tvtitle.setText(article.getArticleTitle().toString());				
				// The HTML body is reduced to plain text by Html.fromHtml and then passed through
				// Utility.toSemiangle before display.
				String content = Utility.toSemiangle(Html.fromHtml(article.getArticleContent().toString()).toString());
				tvcontent.setText(content);
				String articlefrom = article.getArticleFromUrl();
				Log.e(TAG + articlefrom,"articlefrom");
				// The array must be sized to the thumbnail list before setAdapter, because
				// getCount reads imgs.length.
				imgs = new int[article.getThumbnailImages().size()];
				gimage.setAdapter(new MyImageAdapter(FurtherReadingActivity.this));

				gimage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The position indexes the same thumbnail list the adapter draws from, so
						// item n opens the URL of thumbnail n.
						AlertImageDialog dialog = new AlertImageDialog(FurtherReadingActivity.this, 
								article.getThumbnailImages().get(position).getImgUrl());						
						dialog.show();
					}
				});
				
				break;
			case DATA_EMPTY:
				Utility.goneView(mLoadingLayout);
				UiUtility.showToast(FurtherReadingActivity.this, R.string.app_data_empty);
				// The screen is left after a failed load rather than showing an empty page.
				onBackPressed();
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.further_reading);
		initComponent();
		initVisibility();
		downLoad();
		setListener();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initComponent() {
		// This call must run first, because width and height feed scaleImg for every thumbnail.
		getWidthAndHeight(this);
		// This id is the one passed to getListAreaById. It is null when the extra is absent.
		articleId = getIntent().getStringExtra("cid");
		back = (ImageView) findViewById(R.id.left_arrow);
		noData = (TextView)findViewById(R.id.no_data);
		Utility.goneView(noData);
		mLoadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		mContentlinearLayout = (LinearLayout)findViewById(R.id.content_linearLayout);
		tvtitle = (TextView) findViewById(R.id.tvtitle);
		tvcontent = (TextView) findViewById(R.id.tvcontent);
		gimage = (Gallery) findViewById(R.id.gimage);
		imgLoader = new ImgLoader(this);
	}

	private void initVisibility() {
		mLoadingLayout.setVisibility(View.VISIBLE);
		mContentlinearLayout.setVisibility(View.GONE);
	}

	private void downLoad() {
		new Thread() {
			@Override
			public void run() {
				try {

					ArticleServiceImpl articleServiceImpl = new ArticleServiceImpl(FurtherReadingActivity.this);
					// The network call runs off the main thread. Its result reaches the UI only
					// through the handler message sent after this assignment.
					article = articleServiceImpl.getListAreaById(articleId);
					mHandler.sendEmptyMessage(DOWNLOAD_ARTICLE);
					
				} catch (ChannelProgramException e) {
					// Both catch branches post DATA_EMPTY, so any exception ends in the
					// toast-and-back path.
					mHandler.sendEmptyMessage(DATA_EMPTY);
				}catch (Exception e){
					mHandler.sendEmptyMessage(DATA_EMPTY);
				}
			}
		}.start();
	}
	
	private void setListener() {

		back.setOnClickListener(new ButtonOnClickListener());
	}

	// 图片的缩放
	public Bitmap scaleImg(Bitmap bm) {

		// 获取这个图片的宽和高

		int bmwidth = bm.getWidth();
		// Both branches below do the same arithmetic. The scale is presetWidth/bmwidth, so the
		// width always becomes presetWidth, whether the bitmap is enlarged or shrunk.
		int bmheight = bm.getHeight();
		// 计算缩放比例
		int presetWidth = width;// 预设宽度
		int presetHeight = height;// 预设高度
		Bitmap newbm = bm;

		Matrix matrix = new Matrix();
		// Example with a 700x291 preset: a 350x200 bitmap scales by 2 to 700x400. Because 400 is
		// greater than 291, it is then cropped from the top-left to 700x291.
		if (bmwidth <= presetWidth) {

			float scale = ((float) presetWidth) / bmwidth;
			// 取得想要缩放的matrix参数
			matrix.postScale(scale, scale);
			// 得到新的图片
			float tempheight = scale * bmheight;//缩放后的高度

			Bitmap tempbitmap = Bitmap.createBitmap(bm, 0, 0, bmwidth, bmheight,
					matrix, true);

			// 限定高度
			if (tempheight > presetHeight) {

				// The crop keeps the top-left presetWidth x presetHeight region, so a tall image
				// loses its lower part.
				tempbitmap = Bitmap.createBitmap(tempbitmap, 0, 0, presetWidth,
						presetHeight);
			}

			newbm = tempbitmap;

		} else if (bmwidth > presetWidth) {

			// Example: a 1400x400 bitmap scales by 0.5 to 700x200. That is within the 291 preset
			// height, so it is not cropped.
			float scale = ((float) presetWidth) / bmwidth;
			matrix.postScale(scale, scale);
			float tempheight = scale * bmheight;
			Bitmap tempbitmap = Bitmap.createBitmap(bm, 0, 0, bmwidth, bmheight,
					matrix, true);

			// 限定高度
			if (tempheight > presetHeight) {

				tempbitmap = Bitmap.createBitmap(tempbitmap, 0, 0, presetWidth,
						presetHeight);
			}

			newbm = tempbitmap;

		}

		// 返回
		return newbm;
	}

	/** 获取屏幕宽度，并计算图片的预设宽和高 */
	public void getWidthAndHeight(Context context) {
		defaultWidth = ((Activity) context).getWindowManager().getDefaultDisplay()
				.getWidth();
		// The width leaves a 20-pixel margin, and the height keeps a 12:5 aspect ratio.
		width = defaultWidth - 20;
		height = width * 5 / 12;

	}

	/***
	 * 根据手机的分辨率从dp的单位 成px()
	 */
	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel. For example, 3dp at density
		// 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Both ids lead back, but setListener registers this listener only on the left arrow.
	 */
	class ButtonOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.left_arrow:
				onBackPressed();
				break;
			case R.id.further_reading_return:
				onBackPressed();
				break;
			}
		}
	}

	class MyImageAdapter extends BaseAdapter {
		private Context ctx;

		// 构造函数
		public MyImageAdapter(Context ctx) {
			this.ctx = ctx;
		}

		// 返回图片的个数
		public int getCount() {
			return imgs.length;
		}

		// 返回位置
		public Object getItem(int position) {
			return position;
		}

		// 返回图片的ID
		public long getItemId(int position) {
			return position;
		}

		/**
		 * The recycled view is ignored, so each call builds a fresh ImageView.
		 */
		public View getView(int position, View convertiveView, ViewGroup parent) {
			/*
			 * ** 使用ImageView显示图片
			 */
			ImageView view = new ImageView(ctx);
			// The view stays invisible until a bitmap arrives. A null bitmap leaves the slot
			// invisible.
			view.setVisibility(View.INVISIBLE);
			view.setAdjustViewBounds(true);
			imgLoader.loadImg(article.getThumbnailImages().get(position).getImgUrl(), view, new ImgLoader.ImgCallback() {
				@Override
				public void refresh(Object t, Bitmap bitmap) {
					if (bitmap != null) {
						// Each loaded thumbnail is fitted to the preset width and height before it
						// is shown.
						Bitmap newbm = scaleImg(bitmap);
						((View) t).setVisibility(View.VISIBLE);
						((ImageView) t).setImageBitmap(newbm);
						((ImageView) t).postInvalidate();
						((View) t).setVisibility(View.VISIBLE);
					}
				}

			});

			return view;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}
}
