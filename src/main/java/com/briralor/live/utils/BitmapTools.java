/*
 * Scales bitmaps with a matrix and decodes byte arrays or files at a reduced size. Each decode
 * method runs BitmapFactory twice on the same source. A bounds-only pass fills outWidth and
 * outHeight, one of the two sample-size helpers turns these into a power-of-two inSampleSize, and
 * a second pass decodes the pixels. The width-and-height decode then passes its result to
 * resizeImage for exact sizing, while the NoZoom variant stops after sampling.
 */
package com.briralor.live.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * 图片缩放与按尺寸解码
 */
public class BitmapTools {

	/**
	 * 缩放到指定宽高；宽或高为0时按另一边等比缩放
	 */
	public static Bitmap resizeImage(Bitmap bitmap, int newWidth, int newHeight) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// With neither target set there is no ratio to use, so the input bitmap is returned
		// unchanged.
		if (newWidth <= 0 && newHeight <= 0) {
			return bitmap;
		}
		float scaleWidth = (float) newWidth / width;
		float scaleHeight = (float) newHeight / height;
		// A side given as 0 or less takes the other side's ratio. For example, 800x600 with
		// newWidth 400 and newHeight 0 gives 0.5 on both axes and a 400x300 result. With both
		// sides set, each axis scales on its own, so the aspect ratio can change.
		if (newWidth <= 0) {
			scaleWidth = scaleHeight;
		} else if (newHeight <= 0) {
			scaleHeight = scaleWidth;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// Passing true turns on filtering, which smooths the scaled pixels.
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	/**
	 * 等比缩放，使图片正好放进指定宽高的范围
	 */
	public static Bitmap resizeImageZoom(Bitmap bitmap, int newWidth, int newHeight) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// The smaller ratio keeps both sides inside the box. For example, 800x600 into 400x400
		// gives min(0.5, 0.667) = 0.5 and a 400x300 result. When both targets are 0 or less, the
		// chosen scale is not positive and the check below returns the input.
		float scale = Math.min((float) newWidth / width, (float) newHeight / height);
		if (newWidth <= 0) {
			scale = (float) newHeight / height;
		} else if (newHeight <= 0) {
			scale = (float) newWidth / width;
		}
		if (scale <= 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	/**
	 * 按最大像素数解码：采样率取2的幂，使解码后的像素数不超过 maxNumOfPixels
	 */
	public static Bitmap decodeSampledBitmapFromResource(byte[] data, int maxNumOfPixels) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This pass only reads the dimensions into the options and allocates no pixel memory.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		// The same options object is reused, so the second pass decodes with the sample size set
		// here.
		options.inSampleSize = computeSampleSize(options, maxNumOfPixels);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/**
	 * 按最大像素数解码文件
	 */
	public static Bitmap decodeSampledBitmapFromResource(String path, int maxNumOfPixels) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = computeSampleSize(options, maxNumOfPixels);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 按目标宽高采样解码，再缩放到该宽高(一边为0时等比)
	 */
	public static Bitmap decodeSampledBitmapFromResource(byte[] data, int reqWidth, int reqHeight) {
		Bitmap bitmap = decodeSampledBitmapFromResourceNoZoom(data, reqWidth, reqHeight);
		// Data that does not decode gives null, which is returned before resizeImage would use it.
		if (bitmap == null) {
			return null;
		}
		return resizeImage(bitmap, reqWidth, reqHeight);
	}

	/**
	 * 按目标宽高采样解码，不再缩放：采样后宽高都不小于目标(为0的一边不限)
	 */
	public static Bitmap decodeSampledBitmapFromResourceNoZoom(byte[] data, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/**
	 * Doubles the sample size until the pixel count divided by its square fits the limit. For
	 * example, 4000x3000 is 12,000,000 pixels. With a limit of 1,000,000, sizes 1 and 2 leave
	 * 12,000,000 and 3,000,000, and size 4 leaves 750,000, so 4 is returned. A limit of 0 or less
	 * means no limit. The product is taken as a long so that large images do not overflow int.
	 */
	private static int computeSampleSize(BitmapFactory.Options options, int maxNumOfPixels) {
		int sampleSize = 1;
		if (maxNumOfPixels <= 0) {
			return sampleSize;
		}
		long pixels = (long) options.outWidth * options.outHeight;
		while (pixels / ((long) sampleSize * sampleSize) > maxNumOfPixels) {
			sampleSize *= 2;
		}
		return sampleSize;
	}

	/**
	 * Keeps doubling while one more halving would still leave each set side at or above its
	 * target, so the decoded image is never smaller than asked. For 4000x3000 with reqWidth 1000
	 * and reqHeight 0, 4000/2 and 4000/4 are still at least 1000 but 4000/8 is not, so the result
	 * is 4 and a 1000-pixel width. The last condition ends the loop at once when neither side is
	 * set.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int width = options.outWidth;
		int height = options.outHeight;
		int sampleSize = 1;
		while ((reqWidth <= 0 || width / (sampleSize * 2) >= reqWidth)
				&& (reqHeight <= 0 || height / (sampleSize * 2) >= reqHeight)
				&& (reqWidth > 0 || reqHeight > 0)) {
			sampleSize *= 2;
		}
		return sampleSize;
	}
}
