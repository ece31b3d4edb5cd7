/*
 * Packs a Document's resources, thumbnail and generated XML description into one zip in the UGC
 * image folder, then sends that zip over FTP and notifies the remote service. getZipdocName zips
 * only when the document has no cached zip name, and it stores the new name through the database
 * service. uploadZipFile then uploads that cached name and calls sendUGC, marking the document
 * finished on a 200 reply. Handler messages report progress: what 3 for compression, what 1 for
 * upload status, plus the FTP progress from FtpClientUtils.
 */
package com.briralor.live.ugc.utils;

import android.content.Context;
import android.os.Handler;

import com.briralor.live.entities.HttpBaseData;
import com.briralor.live.ugc.entities.DocResource;
import com.briralor.live.ugc.entities.Document;
import com.briralor.live.ugc.services.UGCBusinnessServices;
import com.briralor.live.utils.DateTools;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.SDCManager;
import com.briralor.live.utils.Utility;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 内容发布工具类
 * 
 */
public class UploadFileUtils {
	private UGCBusinnessServices businnessServices;
	private Context ctx;
	private Handler handler;
	private FtpClientUtils clientUtils;//FTP工具类

	/**
	 * Buffer size, 512 KB, used both for reading each file and for the zip output stream.
	 */
	private int BUFF_SIZE = 1024 * 512;
	private String TAG = "UploadFileUtils";

	private SDCManager sdcManager = null;
	private DocXMLService docXMLService = null;

	public UploadFileUtils(Context ctx, Handler handler) {
		this.ctx = ctx;
		this.handler = handler;
		businnessServices = new UGCBusinnessServices(ctx);
		sdcManager = new SDCManager();
		docXMLService = new DocXMLService(ctx);
		clientUtils = FtpClientUtils.getInstance(ctx);
	}

	public boolean uploadZipFile(Document doc) throws Exception {
		boolean success = true;
		String zipfile = doc.getCacheZip();
		//调用FTP工具类上传文件
		FtpClientUtils.UploadStatus status = clientUtils.upload(handler, zipfile);
		if (FtpClientUtils.UploadStatus.Upload_New_File_Success.equals(status)) {
			
			//文件上传完毕之后推送文件给远程服务并返回相应内容
			HttpBaseData result = businnessServices.getRemoteServices().sendUGC(zipfile);
			Log.i(TAG, "upload surccess" + result.getCode());
			// A non-200 reply falls through to return false, leaving the document status
			// unchanged.
			if (200 == result.getCode()) {
				doc.setUpdateTime(DateTools.getCurrentTime());
				doc.setStatus(Document.STATUS_UPLOAD_FINISHED);
				// 更新doc
				businnessServices.getDbServices().updateDoc(doc);
				handler.sendMessage(handler.obtainMessage(1,"上传成功"));
				return success;
			}
		} else {
			return false;
		}

		return false;
	}

	/**
	 * @param doc
	 * @return
	 * @throws IOException
	 */
	public String getZipdocName(Document doc) throws IOException {
		String zipfile = "";
		handler.sendMessage(handler.obtainMessage(3,"正在压缩……"));
		zipfile = doc.getCacheZip();
		// Zipping runs on a separate instance, and zipFiles sets the cache name on the same doc,
		// which updateDoc then saves.
		UploadFileUtils utils = new UploadFileUtils(ctx, handler);
		// 未压缩
		if (Utility.isEmpty(zipfile)) {
			// 压缩文件
			zipfile = utils.zipFiles(doc);
			// An empty name means zipping failed, so nothing is saved.
			if(!Utility.isEmpty(zipfile)){
				businnessServices.getDbServices().updateDoc(doc);
			}
		}
		handler.sendMessage(handler.obtainMessage(3,"压缩完成"));
		return zipfile;
	}

	/**
	 * 生产压缩文档
	 * 
	 * @return 压缩文件名，失败时返回空字符串
	 * @throws IOException
	 */
	public String zipFiles(Document doc) throws IOException {
		// 创建zip文件
		String currDateTime = DateTools.createTime();
		// The zip and the temporary XML are both named from the same timestamp string.
		String zipFile = currDateTime + ".zip";
		String zipFilePath = sdcManager.getImageFolder(SDCManager.EnumImageType.UGC)
				+ zipFile;
		ZipOutputStream zipout = new ZipOutputStream(new BufferedOutputStream(
				new FileOutputStream(zipFilePath), BUFF_SIZE));
		List<DocResource> docResourceByDoc = businnessServices.getDbServices()
				.getDocResourceByDoc(doc);
		try {
			if (!Utility.isEmpty(docResourceByDoc)) {
				for (DocResource docres : docResourceByDoc) {
					// Resources without a path are skipped.
					if (!Utility.isEmpty(docres.getPath())) {
						String filePath = sdcManager
								.getImageFolder(SDCManager.EnumImageType.UGC)
								+ docres.getPath();
						File resFile = new File(filePath);
						zipFile(resFile, zipout, currDateTime,
								docres.getPath());
					}
				}
			}
			
			// 压缩图片
			if (!Utility.isEmpty(doc.getThumb())) {
				// The thumbnail is added unless it is the first resource's path, which is already
				// in the archive; a second entry with the same name would make ZipOutputStream
				// throw.
				if(Utility.isEmpty(docResourceByDoc) || ! doc.getThumb().equals(docResourceByDoc.get(0).getPath())){
					String filePath = sdcManager.getImageFolder(SDCManager.EnumImageType.UGC)+ doc.getThumb();
					File resFile = new File(filePath);
					zipFile(resFile, zipout, currDateTime, doc.getThumb());
				}
			}
			// docres转换XML文件
			Log.i(TAG, "开始生成XML");
			String filePath = sdcManager.getImageFolder(SDCManager.EnumImageType.UGC) + currDateTime + ".xml";
			docXMLService.saveDocXml(doc, filePath,docResourceByDoc);
			//zip XML
			File resFile = new File(filePath);
			zipFile(resFile, zipout, currDateTime, currDateTime + ".xml");
			//删除XML
			resFile.delete();
			// The cache name is set only after every entry is written, so a failure leaves the
			// document without a zip name.
			doc.setCacheZip(zipFile);
		} catch (Throwable e) {
			Log.e(TAG, "error:" + e.getMessage());
			// Any error returns an empty name, and the finally block still closes the stream.
			return "";
		} finally {
			zipout.close();
		}
		return zipFile;
	}

	/**
	 * 压缩单个文件
	 * 
	 * @param resFile
	 *            被压缩的文件
	 * @param zipout
	 *            被压缩文件输出流对象
	 * @param rootpath
	 *            相对于压缩文件的路径
	 * @param fileName
	 *            压缩包内的条目名
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	private void zipFile(File resFile, ZipOutputStream zipout, String rootpath,
			String fileName) throws FileNotFoundException, IOException {
		// The name's ISO-8859-1 bytes are reinterpreted as UTF-8 to form the entry name.
		String entryName = new String(fileName.getBytes("iso-8859-1"),"UTF-8");
		if (!resFile.isDirectory()) {// 为文件
			Log.i(TAG, "zip file starting");
			byte buffer[] = new byte[BUFF_SIZE];
			// 读取被压缩文件的输入流
			BufferedInputStream in = new BufferedInputStream(
					new FileInputStream(resFile), BUFF_SIZE);
			// 将这个entry加入到该zipoutputstrem中，并将其指向这个位置
			zipout.putNextEntry(new ZipEntry(entryName));
			int realLength;
			// Copies the file into the current entry in BUFF_SIZE chunks.
			while ((realLength = in.read(buffer)) != -1) {
				// 读bytes.length个字节到buffer的数组中，写入zip文件中去
				zipout.write(buffer, 0, realLength);
			}
			Log.i(TAG, "zip file ending");
			// 关闭输入流
			in.close();
			// 将zipout中未被写入的内容写出
			zipout.flush();
			// 关闭当前entry
			zipout.closeEntry();
		} else {// 文件夹
			// A directory is walked recursively, with each child entry named by appending its name
			// after a slash.
			File[] fileList = resFile.listFiles();
			for (File file : fileList) {
				zipFile(file, zipout, entryName, fileName + "/" + file.getName());
			}
		}

	}

}
