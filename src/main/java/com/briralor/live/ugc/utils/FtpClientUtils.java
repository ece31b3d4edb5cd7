/*
 * Uploads a file from the UGC image folder to an FTP server with Apache Commons Net, resuming a
 * partial remote copy when one exists. One shared instance holds a single FTPClient, and
 * getInstance reloads the server account from DataUtils on every call, so callers must obtain the
 * instance before upload uses it. upload connects, logs in, switches to passive binary mode,
 * compares remote and local sizes and hands the byte transfer to uploadFile, then logs out and
 * disconnects in its finally block. Status and progress go to the caller's Handler: what 1 carries
 * a status string, and what 2 carries the percentage in arg1.
 */
package com.briralor.live.ugc.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.briralor.live.entities.SystemInit;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.SDCManager;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * FTP工具类
 */
public class FtpClientUtils {
	public enum DownloadStatus {//下载结果标志
		Remote_File_Noexist,//远程文件不存在标志
		Download_New_Success,
		Download_New_Failed,
		Local_Bigger_Remote,//本地文件大小大于远程文件
		Download_From_Break_Success,
		Download_From_Break_Failed,
	}
	/**
	 * Result codes returned by upload, uploadFile and createDirecroty.
	 */
	public enum UploadStatus {//上传结果标志
		Create_Directory_Fail,//远程服务器相应目录创建失败
		Create_Directory_Success,
		Upload_New_File_Success,
		Upload_New_File_Failed,
		File_Exits,
		Remote_Bigger_Local,//远程文件大于本地文件
		Upload_From_Break_Success,
		Upload_From_Break_Failed,
		Delete_Remote_Faild,//删除远程文件失败
		Conction_faild
	}
	// 单例
	private static FtpClientUtils instance = new FtpClientUtils();

	/**
	 * Account used by upload for host, port and credentials; it stays null until getInstance runs.
	 */
	private static SystemInit.User user = null;

	private FtpClientUtils() {
	};

	public static FtpClientUtils getInstance(Context ctx) {
		// 初始化FTP服务器数据
		user = DataUtils.getFTPUser(ctx);
		return instance;
	}

	/**
	 * Ftp客户端
	 */
	private FTPClient ftpClient = new FTPClient();
	private String TAG = "FtpClientUtils";

	/**
	 * 连接至服务器
	 * 
	 * @param hostname
	 * @param port
	 * @return
	 * @throws java.io.IOException
	 */
	public boolean connect(String hostname, int port) throws IOException {
		// Five-second limit on opening the control connection.
		ftpClient.setConnectTimeout(5000);
		ftpClient.connect(hostname, port);
		ftpClient.setControlEncoding("UTF-8");
		int repleycode = ftpClient.getReplyCode();
		Log.d(TAG, repleycode + "");
		// 判断返回码，确定连接是否成功
		if (FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
			// 连接成功
			return true;
		} else {
			// 连接失败
			disconnect();
			return false;
		}

	}

	/**
	 * 登陆至服务器
	 * 
	 * @param user
	 * @return
	 * @throws java.io.IOException
	 */
	public boolean login(SystemInit.User user) throws IOException {
		return ftpClient.login(user.getUser(), user.getPwd());
	}

	/**
	 * 上传文件到FTP服务器
	 * 
	 * @param handler
	 * @param localFile
	 * @return
	 * @throws Exception
	 */
	public UploadStatus upload(Handler handler,String localFile) throws Exception {
		UploadStatus result = UploadStatus.File_Exits;
		SDCManager sdcManager = new SDCManager();
		try {
			// A connect or login failure returns early, and the finally block still logs out and
			// disconnects.
			if(!connect(user.getIp(), Integer.parseInt(user.getPort()))){
				return UploadStatus.Conction_faild;
			}else{
				if(!login(user)){
					// A failed login is reported as a connection failure.
					return UploadStatus.Conction_faild;
				}
			}
			handler.sendMessage(handler.obtainMessage(1,"正在上传……"));
			//设置被动模式
			ftpClient.enterLocalPassiveMode();
			ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
			ftpClient.setControlEncoding("UTF-8");
			// The remote name equals the local file name, so the path is resolved against the
			// login's working directory.
			String remoteFileName = localFile;
			String localFilePath = sdcManager.getImageFolder(SDCManager.EnumImageType.UGC) + localFile;
			//远程路径
			FTPFile[] files = ftpClient.listFiles(new String(remoteFileName.getBytes("UTF-8")));
			// Zero or several matches are treated as no remote copy and trigger a fresh upload
			// from offset 0.
			if(files.length != 1){//远程路径不存在
				result = uploadFile(handler, remoteFileName, new File(localFilePath), 0);
				return result;
			}
			long remoteSize = files[0].getSize();
			File localFileObj = new File(localFilePath);
			long localSize = localFileObj.length();
			// 文件存在情况
			if (remoteSize == localSize) {
				return UploadStatus.File_Exits;
			} else if (remoteSize > localSize) {
				return UploadStatus.Remote_Bigger_Local;
			} else {
				// 断点续传
				result = uploadFile(handler, remoteFileName,localFileObj,remoteSize);
				// If resuming fails, the remote partial file is deleted and the whole file is sent
				// again; a failed delete yields Delete_Remote_Faild.
				if(result == UploadStatus.Upload_From_Break_Failed){
					if (ftpClient.deleteFile(remoteFileName)) {
						return uploadFile(handler,remoteFileName , localFileObj, 0);
					}else{
						result = UploadStatus.Delete_Remote_Faild;
					}
				}
			}
		} catch (Exception exp) {
			// Any exception, including one during a resume, is reported as Upload_New_File_Failed.
			result = UploadStatus.Upload_New_File_Failed;
			Log.i(TAG, "error:" + exp.getMessage());
		} finally {
			logout();
			disconnect();
		}

		return result;
	}

	/**
	 * 断开与远程服务器的连接
	 * 
	 * @throws java.io.IOException
	 */
	public void disconnect() throws IOException {
		if (ftpClient != null) {
			if (ftpClient.isConnected()) {
				ftpClient.disconnect();
			}
		}
	}

	/**
	 * 退出关闭服务器链接
	 * 
	 * @throws java.io.IOException
	 */
	public void logout() throws IOException {
		if (ftpClient != null) {
			if (ftpClient.isConnected()) {
				// logout also disconnects, so the later disconnect call in upload finds the client
				// closed and does nothing.
				ftpClient.logout();
				disconnect();
			}
		}
	}

	// 递归创建远程服务器目录
	public UploadStatus createDirecroty(String remote, FTPClient ftpClient)
			throws IOException {
		UploadStatus status = UploadStatus.Create_Directory_Success;
		// Creates each missing directory in the parent path of remote, one level at a time.
		// Example: for "/a/b/c.zip", directory is "/a/b/", start skips the leading slash, and the
		// loop visits "a" then "b", entering each one and making it first if needed.
		String directory = remote.substring(0, remote.lastIndexOf("/") + 1);
		// The root, or a path that can already be entered, needs no work.
		if (!directory.equalsIgnoreCase("/")
				&& !ftpClient.changeWorkingDirectory(new String(directory.getBytes("UTF-8"),"iso-8859-1"))) {
			// 如果远程目录不存在，则递归创建远程服务器目录
			int start = 0;
			int end = 0;
			if (directory.startsWith("/")) {
				start = 1;
			}
			end = directory.indexOf("/", start);
			while (true) {
				// Each segment's UTF-8 bytes are read back as ISO-8859-1 characters before being
				// sent.
				String subDirectory = new String(remote.substring(start, end).getBytes("UTF-8"),"iso-8859-1");
				if (!ftpClient.changeWorkingDirectory(subDirectory)) {
					if (ftpClient.makeDirectory(subDirectory)) {
						ftpClient.changeWorkingDirectory(subDirectory);
					} else {
						System.out.println("创建目录失败");
						return UploadStatus.Create_Directory_Fail;
					}
				}

				start = end + 1;
				end = directory.indexOf("/", start);

				// 检查所有目录是否创建完毕
				if (end <= start) {
					break;
				}
			}
		}
		return status;
	}

	// 上传文件
	public UploadStatus uploadFile(Handler handler,String remoteFile, File localFile,long remoteSize) throws IOException {
		// step is one percent of the local length (at least one byte), and process counts whole percents. Example: for
		// a 250,000-byte file, step is 2,500, so after 5,000 bytes process is 2.
		long step = Math.max(localFile.length() / 100, 1);
		long process = 0;
		long localreadbytes = 0L;
		RandomAccessFile raf = new RandomAccessFile(localFile, "r");
		// Opens an append (APPE) stream, so the data continues after whatever the server already
		// holds.
		OutputStream out = ftpClient.appendFileStream(remoteFile);
		// 断点续传
		try {
			// When resuming, progress starts at the already-sent percentage and the local read
			// skips the bytes the server holds. Example: 100,000 remote bytes with a step of 2,500
			// start process at 40.
			if (remoteSize > 0) {
				ftpClient.setRestartOffset(remoteSize);
				process = remoteSize / step;
				raf.seek(remoteSize);
				localreadbytes = remoteSize;
			} 
			int bytesRead =0;
			// A null stream means the server refused the transfer.
			if(out == null){
				if (remoteSize > 0) 
					return UploadStatus.Upload_From_Break_Failed;
				else
					return UploadStatus.Upload_New_File_Failed;
			}
			
			byte[] bytes = new byte[1024];
			// The loop also stops if the control connection drops.
			while ((bytesRead = raf.read(bytes)) != -1 && ftpClient.isConnected()) {
				out.write(bytes, 0, bytesRead);
				localreadbytes += bytesRead;
				// A Handler message is sent only when the whole-percent count changes, not for
				// every 1 KB block.
				if (localreadbytes / step != process) {
					process = localreadbytes / step;
					System.out.println("上传进度:" + process);
					System.out.println(ftpClient.isConnected());
					Message msg = handler.obtainMessage(2);
					msg.arg1 = (int) process;
					handler.sendMessage(msg);
				}
				out.flush();
			}
		} finally {
			if (raf != null) {
				raf.close();
			}
			if (out != null) {
				out.close();
			}
		}
		// completePendingCommand reads the server's final reply and must come after the stream is
		// closed, which the finally block does.
		boolean result = ftpClient.completePendingCommand();
		if (remoteSize > 0) {
			return result ? UploadStatus.Upload_From_Break_Success : UploadStatus.Upload_From_Break_Failed;
		} else {
			return result ? UploadStatus.Upload_New_File_Success : UploadStatus.Upload_New_File_Failed;
		}
	}

}
