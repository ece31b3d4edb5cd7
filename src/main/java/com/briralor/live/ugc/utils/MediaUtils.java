/*
 * Turns saved pictures and text thumbnails into bitmaps. getBitmap and getBigBitmap each work out
 * a pixel budget, for a 100dp square or the whole screen, and pass it to decode. decode reads the
 * file from the UGC image folder, either with the caller's options or sampled down to that budget.
 * convertStringToIcon decodes Base64 text straight to a bitmap.
 */
package com.briralor.live.ugc.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.briralor.live.utils.BitmapTools;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.SDCManager;
import com.briralor.live.utils.Utility;

/**
 * 稿件媒体工具：读取 UGC 目录(suncam/ugc/)下的图片，以及把文本形式保存的缩略图还原成图片
 */
public class MediaUtils {
	private String TAG = "MediaUtils";

	/** 列表缩略图的边长(dp) */
	private static final int THUMB_SIZE_DP = 100;

	private Context ctx;
	private SDCManager sdcManager;

	public MediaUtils(Context ctx) {
		this.ctx = ctx;
		sdcManager = new SDCManager();
	}

	/**
	 * 读取缩略图大小的图片
	 * 
	 * @param fileName
	 *            UGC 目录下的文件名
	 * @param options
	 *            解码参数，为 null 时按缩略图大小采样
	 * @return 图片，文件名为空或文件不能解码时为 null
	 */
	public Bitmap getBitmap(String fileName, BitmapFactory.Options options) {
		// THUMB_SIZE_DP is scaled by the screen density: at density 2.0 the side is 200 pixels,
		// giving a budget of 40000 pixels.
		int side = (int) (THUMB_SIZE_DP * ctx.getResources().getDisplayMetrics().density);
		return decode(fileName, options, side * side);
	}

	/**
	 * 读取全屏大小的图片
	 * 
	 * @param fileName
	 *            UGC 目录下的文件名
	 * @param options
	 *            解码参数，为 null 时按屏幕大小采样
	 * @return 图片，文件名为空或文件不能解码时为 null
	 */
	public Bitmap getBigBitmap(String fileName, BitmapFactory.Options options) {
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		// The budget is the screen's pixel count; for example, 1080 by 1920 gives 2073600.
		return decode(fileName, options, dm.widthPixels * dm.heightPixels);
	}

	/**
	 * 把 Base64 文本形式的缩略图还原成图片
	 * 
	 * @param st
	 * @return 图片，文本不能解码时为 null
	 */
	public Bitmap convertStringToIcon(String st) {
		if (Utility.isEmpty(st)) {
			return null;
		}
		try {
			// Base64.decode throws IllegalArgumentException on bad input, caught below, and
			// decodeByteArray returns null when the bytes are not an image.
			byte[] bitmapArray = Base64.decode(st, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "convertStringToIcon error:" + e.getMessage());
			return null;
		}
	}

	private Bitmap decode(String fileName, BitmapFactory.Options options, int maxNumOfPixels) {
		if (Utility.isEmpty(fileName)) {
			return null;
		}
		// The folder and the name are joined with no separator added.
		String filePath = sdcManager.getImageFolder(SDCManager.EnumImageType.UGC) + fileName;
		if (options != null) {
			// With options given, the file is decoded exactly as they say, and the pixel budget is
			// ignored.
			return BitmapFactory.decodeFile(filePath, options);
		}
		return BitmapTools.decodeSampledBitmapFromResource(filePath, maxNumOfPixels);
	}
}
