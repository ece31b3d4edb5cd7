/*
 * Shows a full-screen PopupWindow centred over a parent view, holding one image decoded from the
 * stored path. Each show call rebuilds the window through create and initImageView, sizing it to
 * the screen when the context is an Activity, and a tap on the image dismisses it.
 */
package com.briralor.live.controls.ImageDialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.briralor.live.R;
import com.briralor.live.ugc.utils.MediaUtils;
import com.briralor.live.utils.Utility;

/**
 * 屏幕中间的大图显示Dialog
 */
public class AlertBigImageDialog {

	private Context context;

	private Bitmap bitmap;

	private String imagePath;

	private int screenWidth = 0;

	private int screenHeight = 0;

	private View view;

	private ImageView image;

	private ProgressBar bar;

	private PopupWindow abortWindow;

	private MediaUtils mediaUtils;

	public AlertBigImageDialog(Context context, String originalImage) {
		this.context = context;
		this.imagePath = originalImage;
		mediaUtils = new MediaUtils(context);
	}

	/**
	 * 显示PopupWindow dialog
	 */
	public void show(View parentView) {
		create();
		abortWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
	}

	/**
	 * When the context is not an Activity, both sizes keep their field default of 0, so the popup
	 * is created at 0 by 0.
	 */
	private void create() {
		// 获取屏幕宽高
		if (context instanceof Activity) {
			screenHeight = Utility.getSreenHeight((Activity) context);
			screenWidth = Utility.getSreenWidth((Activity) context);
		}
		view = View.inflate(context, R.layout.big_image_dialog, null);
		abortWindow = new PopupWindow(view, screenWidth, screenHeight);
		// Focusable lets the popup take key and touch focus ahead of the activity beneath it.
		abortWindow.setFocusable(true);
		abortWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_popup_window));
		initImageView(view);
	}

	private void initImageView(View view) {
		image = (ImageView) view.findViewById(R.id.image);
		bar = (ProgressBar) view.findViewById(R.id.pb);
		if (bitmap != null) {
			image.setImageBitmap(bitmap);
		} else {
			bar.setVisibility(View.VISIBLE);
		}
		bar.setVisibility(View.GONE);
		// The image is decoded on the calling thread, so show does not return until getBigBitmap
		// has finished.
		image.setImageBitmap(mediaUtils.getBigBitmap(imagePath, null));

		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				abortWindow.dismiss();
			}
		});
	}

}
