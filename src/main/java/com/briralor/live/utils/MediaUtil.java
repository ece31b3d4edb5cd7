/*
 * Launches the camera or the gallery for a result and names, resolves and writes photo files. The
 * two request codes let the calling activity tell the results apart in onActivityResult. A picked
 * image's Uri can be turned into a path with getPath. A new capture path comes from
 * getFileNameString and is written later by saveFile, which creates the missing directory.
 */
package com.briralor.live.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照、从相册选图及保存图片
 */
public class MediaUtil {
	/**
	 * The two codes are distinct so that one onActivityResult can tell a camera result from a
	 * gallery pick.
	 */
	public static final int REQUEST_CAMERA_CODE = 3021;
	public static final int REQUEST_PHOTO_PICKED_CODE = 3022;

	/** 拍照图片保存的文件夹 */
	private static final String PHOTO_DIR = "suncam" + File.separator + "photo";

	/**
	 * 打开相机拍照，结果在 onActivityResult(REQUEST_CAMERA_CODE) 中返回
	 * 
	 * @param output
	 *            照片保存位置；为null时照片缩略图放在结果的 "data" 中
	 */
	public static void doTakePhoto(Activity activity, Uri output) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (output != null) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		}
		activity.startActivityForResult(intent, REQUEST_CAMERA_CODE);
	}

	/**
	 * 打开相册选图，结果在 onActivityResult(REQUEST_PHOTO_PICKED_CODE) 中返回
	 */
	public static void doPickPhotoFromGallery(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_PHOTO_PICKED_CODE);
	}

	/**
	 * 新照片的文件路径(以当前时间命名)
	 */
	public static String getFileNameString() {
		File dir = new File(Environment.getExternalStorageDirectory(), PHOTO_DIR);
		// The name uses DateTools' corrected clock at one-second resolution, so two calls within
		// the same second return the same path. The directory is not created here.
		return dir.getAbsolutePath() + File.separator + DateTools.createTime() + ".jpg";
	}

	/**
	 * 把图片以JPEG保存到文件
	 */
	public static void saveFile(String filePath, Bitmap bitmap) throws IOException {
		File file = new File(filePath);
		File dir = file.getParentFile();
		// The missing parent directory is created so that a path from getFileNameString can be
		// written on first use.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
		try {
			// Quality 100 is the highest JPEG setting. The finally block closes the stream even
			// when compress throws.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} finally {
			out.close();
		}
	}

	/**
	 * 由图片的Uri得到文件路径
	 */
	public static String getPath(Context ctx, Uri uri) {
		// A file Uri already carries the path; any other Uri is looked up through the content
		// resolver.
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = ctx.getContentResolver().query(uri, projection, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					// getColumnIndexOrThrow throws IllegalArgumentException if the provider does
					// not return the DATA column. A null cursor or an empty result leaves the path
					// null.
					path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				}
			} finally {
				cursor.close();
			}
		}
		return path;
	}
}
