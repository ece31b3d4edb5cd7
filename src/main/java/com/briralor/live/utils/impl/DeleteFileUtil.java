/*
 * Deletes single files or whole directory trees; deleteDirectory and deleteDirectoryFile call each
 * other, one clearing a folder's entries and the other also removing the folder itself.
 */
package com.briralor.live.utils.impl;

import java.io.File;

/**
 * 删除文件和文件夹
 */
public class DeleteFileUtil {

	/**
	 * 删除单个文件
	 * 
	 * @return 文件存在且已删除时为true
	 */
	public static boolean deleteFile(String fileName) {
		File file = new File(fileName);
		// Directories and missing paths fail isFile, so the short-circuit returns false without
		// deleting anything.
		return file.isFile() && file.exists() && file.delete();
	}

	/**
	 * 删除文件夹下的全部文件和子文件夹，保留文件夹本身
	 * 
	 * @return 文件夹存在且全部删除成功时为true
	 */
	public static boolean deleteDirectoryFile(String dirPath) {
		File dir = new File(dirPath);
		if (!dir.exists() || !dir.isDirectory()) {
			return false;
		}
		boolean flag = true;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile()) {
					// delete() runs before && flag so that after one failure the remaining entries
					// are still attempted, while the result stays false.
					flag = file.delete() && flag;
				} else {
					flag = deleteDirectory(file.getAbsolutePath()) && flag;
				}
			}
		}
		return flag;
	}

	/**
	 * 删除文件夹及其中的全部内容
	 * 
	 * @return 全部删除成功时为true
	 */
	public static boolean deleteDirectory(String dirPath) {
		// The folder is removed only after its contents are cleared, since delete() on a non-empty
		// folder does not remove it.
		if (!deleteDirectoryFile(dirPath)) {
			return false;
		}
		return new File(dirPath).delete();
	}
}
