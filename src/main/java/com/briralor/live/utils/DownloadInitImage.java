/*
 * Keeps the app's start-up image as one PNG in the app's files directory, in step with the image
 * list the server returns. downloadImage compares that list with the JSON copy saved under
 * STARTING_IMAGE_JSON, downloads each image whose URL is not in the saved copy, then saves the new
 * list. An empty list or a ChannelProgramException deletes the file and clears the saved JSON.
 * Nothing happens while the network is unavailable.
 */
package com.briralor.live.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.reflect.TypeToken;
import com.briralor.live.R;
import com.briralor.live.entities.Image;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.UserService;
import com.briralor.live.http.impl.UserServiceImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.List;

public class DownloadInitImage {

	private UserService userService;
	private Context ctx;

	public DownloadInitImage(Context ctx) {
		this.ctx = ctx;
		userService = new UserServiceImpl(ctx);
	}

	/**
	 * 下载程序启动页面随机显示的图片
	 */
	public void downloadImage() {
		String filePath = getBitmapPath();
		if (Utility.isNetworkAvailable(ctx)) {
			try {
				List<Image> listImages = userService.getStartingImages("1", ctx.getResources().getString(R.string.app_terminal_type));
				if (!Utility.isEmpty(listImages)) {
					List<Image> tempListImage = null;
					String localJson = DataUtils.getKeyStrValue(ctx, DataUtils.STARTING_IMAGE_JSON);
					if (!Utility.isEmpty(localJson)) {
						Type type = new TypeToken<List<Image>>() {
						}.getType();
						tempListImage = (List<Image>) JsonUtil.parseObjecta(localJson, type);
					}
					// Every fetched image is written to the same path, so when several are new,
					// the last new one in the list is the file left on disk.
					for (Image image : listImages) {
						boolean isMatch = isMatchImage(image, tempListImage);
						// With no saved list every image counts as new; isMatchImage also returns
						// false for an empty list.
						if (Utility.isEmpty(tempListImage) || !isMatch) {
							byte[] imageData = HttpUtil.getInputStreamloadImageFromUrl(image.getPicUrl());
							FileOutputStream fileOutputStream = new FileOutputStream(filePath);// 指定要保存的文件名
							Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
							bitmap.compress(Bitmap.CompressFormat.PNG, 100,fileOutputStream);// 把数据写入文件
							fileOutputStream.close();
						}
					}
					// 将图片信息保存到本地
					String startImgJson = JsonUtil.toJson(listImages);
					// Equal JSON text means the list is unchanged, so the stored value is only
					// rewritten when it differs.
					if (!startImgJson.equals(localJson)) {
						DataUtils.setKeyValue(ctx,DataUtils.STARTING_IMAGE_JSON, startImgJson);
					}
				} else {
					deleteImage(filePath);
				}
			} catch (ChannelProgramException cpe) {
				deleteImage(filePath);
				com.briralor.live.utils.Log.i(DownloadInitImage.class.getSimpleName(), cpe.getMessage() + "");
			} catch (Exception e) {
				com.briralor.live.utils.Log.i(DownloadInitImage.class.getSimpleName(), e.getMessage() + "");
			}
		}

	}

	/**
	 * 删除启动图片
	 * 
	 * @param filePath
	 *            图片保存的路径
	 */
	protected void deleteImage(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
		// Clearing the JSON makes the next run treat every server image as new and download it
		// again.
		DataUtils.setKeyValue(ctx, DataUtils.STARTING_IMAGE_JSON, "");
	}

	/**
	 * 获取保存的图片地址
	 * 
	 * @return
	 */
	private String getBitmapPath() {
		String filePath = ctx.getFilesDir().getAbsolutePath();
		File fileDir = new File(filePath);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		return filePath + File.separator + "suncam_starting.png";
	}

	/**
	 * 判断是否匹配
	 * 
	 * @param image
	 *            封装对象
	 * @param listImage
	 *            启动图片集合
	 * @return
	 */
	private boolean isMatchImage(Image image, List<Image> listImage) {
		boolean result = false;
		if (!Utility.isEmpty(image) && !Utility.isEmpty(listImage)) {
			for (Image i : listImage) {
				if (i.getPicUrl().equals(image.getPicUrl())) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
}
