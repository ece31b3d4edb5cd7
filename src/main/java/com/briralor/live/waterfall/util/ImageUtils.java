/*
 * Computes a bitmap's memory size as bytes per row times row count.
 */
package com.briralor.live.waterfall.util;

import android.graphics.Bitmap;

public class ImageUtils {
	
	/**
	 * Bitmap 转 大小
	 */
	public static int getBitmapSize(Bitmap bitmap) {
		return bitmap.getRowBytes() * bitmap.getHeight();
	} 
}
