/*
 * Caches images on external storage and reads them back as Bitmaps. Each image lives in a per-type
 * folder under a file named by what MD5Encrypt.encryptStr returns for its URL. The constructor
 * fixes that folder once through getImageFolder, and every lookup, write and copy resolves files
 * as the folder plus "images" plus the encoded name. Writes and copies are skipped when
 * isSdcAmount reports less than ISSDC megabytes free, while reads and existence checks require
 * mounted storage. Reads either hand the raw bytes to BitmapTools for a scaled decode or decode
 * them whole.
 */
package com.briralor.live.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SDCManager {

	public enum EnumImageType {
		Channel, Face, UGC
	}

	/**
	 * Free-space floor in megabytes; isSdcAmount compares the result of getAvailaleSize against
	 * it.
	 */
	private final int ISSDC = 5;
	/**
	 * Type folder chosen at construction; it ends in a separator so IMGPATH can be appended
	 * directly.
	 */
	private String path = "";
	private String IMGPATH = "images";

	/**
	 * Defaults to the Channel type, which getImageFolder maps to the temp folder through its
	 * default branch.
	 */
	public SDCManager() {
		path = this.getImageFolder(EnumImageType.Channel);
	}

	public SDCManager(EnumImageType type) {
		path = this.getImageFolder(type);
	}
	
	/**
	 * Builds <external storage>/suncam/<sub>/, where Face gives avatar, UGC gives ugc and Channel
	 * falls to temp, and creates the directories if they are absent.
	 */
	public String getImageFolder(EnumImageType imageType)
	{
		String folder = Environment.getExternalStorageDirectory().getPath()
				+ File.separator + "suncam" + File.separator;
		switch (imageType) {
			case Face:
				folder += "avatar" + File.separator;
				break;
			case UGC:
				folder += "ugc" + File.separator;
				break;
			default:
				folder += "temp" + File.separator;
				break;
		}
		
		File file = new File(folder);
		if (!file.exists())
			file.mkdirs();
		
			
		return folder;
	}

	public boolean isSdcExite() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Multiplies the free block count by the block size in long arithmetic, then divides by 1024²
	 * to get megabytes, and returns 0 when storage is not mounted; for example 1000 blocks of 4096
	 * bytes give 4,096,000 / 1,048,576 ≈ 3.9 MB.
	 */
	public double getAvailaleSize() {
		double availableSize_MB = 0;
		if (isSdcExite()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			availableSize_MB = availableBlocks * blockSize / Math.pow(1024, 2);
		}
		return availableSize_MB;
	}

	/**
	 * Same computation as getAvailaleSize, but over the total block count instead of the free
	 * blocks.
	 */
	public double getAllSize() {
		double allSize_MB = 0;
		if (isSdcExite()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getBlockCount();
			allSize_MB = availableBlocks * blockSize / Math.pow(1024, 2);
		}
		return allSize_MB;
	}

	/**
	 * True means free space is below ISSDC, so storage is nearly full; with the 3.9 MB example it
	 * returns true and the write and copy methods do nothing. Unmounted storage reports 0 MB and
	 * so also returns true.
	 */
	public boolean isSdcAmount() {
		if (this.getAvailaleSize() < ISSDC) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isImagesExists(String imagUrl) {
		boolean bool = false;
		if (!isEmpty(imagUrl) && isSdcExite()) {
			File file = new File(path + IMGPATH + File.separator
					+ MD5Encrypt.encryptStr(imagUrl));
			if (file.exists()) {
				bool = true;
			}

		}
		return bool;

	}

	public void isFile() {
	}

	/**
	 * Writes the buffered bytes only when nothing is cached for this URL yet and space is not low,
	 * so an existing entry is never overwritten. The stream out is closed only after a successful
	 * write, and I/O errors are printed rather than thrown.
	 */
	public void fromTargetToSdcWriterImage(String imagUrl,
			ByteArrayOutputStream out) {
		File file = new File(path + IMGPATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		File writFile = new File(file, MD5Encrypt.encryptStr(imagUrl));
		if (!writFile.exists() && !isSdcAmount()) {
			try {

				if (out != null) {
					FileOutputStream fos = new FileOutputStream(writFile);
					try {
						out.writeTo(fos);
					} finally {
						fos.close();
					}
					out.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * Copies the cached file for imagUrl to desPath in 4098-byte chunks. It returns false only
	 * when an IOException occurs; a missing cache entry or low space leaves desPath untouched and
	 * still returns true.
	 */
	public boolean copyToSdcWriterImage(String imagUrl, String desPath) {
		boolean successful = true;
		File file = new File(path + IMGPATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		File infile = new File(file, MD5Encrypt.encryptStr(imagUrl));
		try {
			if (infile.exists() && !isSdcAmount()) {
				FileOutputStream fos = new FileOutputStream(new File(desPath));
				FileInputStream fis = new FileInputStream(infile);
				byte[] buffer = new byte[4098];
				int len = 0;
				while ((len = fis.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}
				fos.close();
				fis.close();
			}
		} catch (IOException e) {
			Log.i("SDCMananger", "exp:" + e.getMessage());
			successful = false;
		}

		return successful;
	}
	
	public String getDownloadPicture() {
		return Environment.getExternalStorageDirectory() + File.separator
				+ Environment.DIRECTORY_DCIM + File.separator + "Camera"
				+ File.separator;
	}

	/**
	 * Works like the two-argument write but appends end to the encoded name; isImagesExists and
	 * the read methods look up the bare name, so they do not find files written with a suffix.
	 */
	public void fromTargetToSdcWriterImage(String imagUrl,
			ByteArrayOutputStream out, String end) {
		File file = new File(path + IMGPATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		File writFile = new File(file, MD5Encrypt.encryptStr(imagUrl) + end);
		if (!writFile.exists() && !isSdcAmount()) {
			try {

				if (out != null) {
					FileOutputStream fos = new FileOutputStream(writFile);
					try {
						out.writeTo(fos);
					} finally {
						fos.close();
					}
					out.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Loads the whole cached file into memory, then decodes it: a positive maxIOSize goes to
	 * BitmapTools for a sampled decode, while zero or less decodes at full size through
	 * BitmapDrawable. Returns null for an empty URL or unmounted storage, and a missing file
	 * surfaces as FileNotFoundException from the stream constructor.
	 */
	public Bitmap fromSdcToTaegetReadImage(String imagUrl, int maxIOSize)
			throws IOException {
		Bitmap bitmap = null;
		BitmapDrawable bitDraw = null;

		if (isEmpty(imagUrl)) {
			return bitmap;
		}

		if (isSdcExite()) {
			File file = new File(path + IMGPATH + File.separator
					+ MD5Encrypt.encryptStr(imagUrl));
			InputStream inStream = new FileInputStream(file);
			BufferedInputStream in = new BufferedInputStream(inStream);
			ByteArrayOutputStream out = new ByteArrayOutputStream(1024 * 4);
			byte[] b = new byte[1024];
			int temp = 0;
			while ((temp = in.read(b, 0, 1024)) != -1) {
				out.write(b, 0, temp);
			}
			out.flush();
			inStream.close();
			in.close();
			out.close();
			byte[] raw = out.toByteArray();
			if (maxIOSize > 0) {
				bitmap = BitmapTools.decodeSampledBitmapFromResource(raw,
						maxIOSize);
			} else {
				bitDraw = new BitmapDrawable(new ByteArrayInputStream(raw));
				bitmap = bitDraw.getBitmap();
			}
		}
		return bitmap;
	}

	public Bitmap fromSdcToTaegetReadImageNoZoom(String imagUrl, int width,
			int height) throws IOException {
		Bitmap bitmap = null;
		BitmapDrawable bitDraw = null;

		if (isEmpty(imagUrl)) {
			return bitmap;
		}

		if (isSdcExite()) {
			File file = new File(path + IMGPATH + File.separator
					+ MD5Encrypt.encryptStr(imagUrl));
			InputStream inStream = new FileInputStream(file);
			BufferedInputStream in = new BufferedInputStream(inStream);
			ByteArrayOutputStream out = new ByteArrayOutputStream(1024 * 10);
			byte[] b = new byte[1024 * 4];
			int temp = 0;
			while ((temp = in.read(b, 0, 1024 * 4)) != -1) {
				out.write(b, 0, temp);
			}
			out.flush();
			inStream.close();
			in.close();
			out.close();
			byte[] raw = out.toByteArray();
			// Any positive sum requests a sized decode, so width 0 with height 200 still goes to
			// BitmapTools; only both at zero or below decodes at full size.
			if (width + height > 0) {
				bitmap = BitmapTools.decodeSampledBitmapFromResourceNoZoom(raw,
						width, height);
			} else {
				bitDraw = new BitmapDrawable(new ByteArrayInputStream(raw));
				bitmap = bitDraw.getBitmap();
			}
		}
		return bitmap;
	}

	/**
	 * Null is checked before length is called, so null input returns true without throwing.
	 */
	public static boolean isEmpty(String str) {
		return ((str == "") || (str == null) || (str.length() == 0));
	}

}
