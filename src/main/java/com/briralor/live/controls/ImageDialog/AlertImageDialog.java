/*
 * Shows one image in a title-less, full-screen Dialog, loading it asynchronously by path through
 * ImgLoader while a progress bar is shown. Each show call builds a fresh Dialog via create, and
 * initImageView then wires the load callback and a tap-to-dismiss listener.
 */
package com.briralor.live.controls.ImageDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.briralor.live.R;
import com.briralor.live.utils.ImgLoader;
import com.briralor.live.utils.Log;

/**
 * 屏幕中间的大图显示Dialog
 */
public class AlertImageDialog {

	private Context context;

	private Dialog dialog;

	private Bitmap bitmap;

	private String imagePath;

	private ImageView image;

	private ProgressBar bar;

	private ImgLoader mImgLoader;

	public AlertImageDialog(Context context, String originalImage) {
		this.context = context;
		this.imagePath = originalImage;
		Log.i("wave", "imageUrl" + originalImage);
		mImgLoader = new ImgLoader(context);
	}

	/**
	 * 显示dialog
	 */
	public void show() {
		create();
		dialog.show();
	}

	private void create() {
		dialog = new Dialog(context);
		// The window feature must be requested before setContentView or Android throws an
		// exception; the fullscreen flag hides the status bar.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.image_dialog);
		initImageView();
	}

	private void initImageView() {
		image = (ImageView) dialog.findViewById(R.id.image);
		bar = (ProgressBar) dialog.findViewById(R.id.pb);
		if (bitmap != null) {
			image.setImageBitmap(bitmap);
		} else {
			bar.setVisibility(View.VISIBLE);
		}
		// Clears any drawable so nothing stale is visible until the loader's callback delivers the
		// image.
		image.setImageBitmap(null);
		mImgLoader.loadImg(imagePath, image, new ImgLoader.ImgCallback() {

			@Override
			public void refresh(Object view, Bitmap bitmap) {
				ImageView _imageView = (ImageView) view;
				// A null result falls back to the all_bg placeholder; the progress bar is hidden
				// in both cases.
				if (bitmap != null) {
					_imageView.setImageBitmap(bitmap);
				} else {
					_imageView.setImageResource(R.drawable.all_bg);
				}

				bar.setVisibility(View.GONE);
			}
		});

		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Tapping the image dismisses the dialog.
				if (dialog != null) {
					if (bitmap != null) {
						bitmap.recycle();
						bitmap = null;
					}
					dialog.dismiss();
				}
			}
		});

	}

}
