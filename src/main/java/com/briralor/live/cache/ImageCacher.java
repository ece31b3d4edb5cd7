/*
 * Maps an image category to a fixed folder path under the shared storage root.
 */
package com.briralor.live.cache;

public class ImageCacher {

	/**
	 * 图片的分类
	 */
	public enum EnumImageType {
		/**
		 * 频道图标
		 */
		Channel,
		/**
		 * 用户头像
		 */
		Face
	}

	/**
	 * 根据图片的种类得到相应的放置目录
	 * 
	 * @param imageType
	 * @return
	 */
	public static String GetImageFolder(EnumImageType imageType) {
		String folder = "/sdcard/suncam/images/";

		// Face goes to avatar/ and every other type, Channel included, to temp/; Face gives
		// "/sdcard/suncam/images/avatar/".
		switch (imageType) {
		case Face:
			folder += "avatar/";
			break;
		default:
			folder += "temp/";
			break;
		}

		return folder;
	}

}
