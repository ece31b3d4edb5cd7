/*
 * Collects user action logs and uploads them as one encrypted, zipped file. addActionLog queues
 * entries in a shared synchronized list, and a thread started by the singleton's constructor moves
 * them into the SQLite action log once a second through insertData. uploadAction marks stored rows
 * with status 1, reads them back, writes them as JSON text in the cache directory, AES-encrypts
 * that file in place, zips it and posts the zip; only a 200 reply deletes the status-1 rows.
 * instance must run before addActionLog, since the queue and version are set in the constructor.
 */
package com.briralor.live.statistics;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.briralor.live.R;
import com.briralor.live.dal.SQLiteDALActionLog;
import com.briralor.live.entities.Shop;
import com.briralor.live.entities.UserInfo;
import com.briralor.live.http.UserService;
import com.briralor.live.http.impl.UserServiceImpl;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.DateTools;
import com.briralor.live.utils.IMEI;
import com.briralor.live.utils.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StasManager {

	/**
	 * Created on the first call to instance and reused afterwards; the Context passed to later
	 * calls is ignored.
	 */
	private static StasManager manager = null;
	private Context ctx;
	private UserService userService;
	private SQLiteDALActionLog actionLog;
	private InsertActionLog insertActionLog;
	
	/**
	 * Static so addActionLog can queue without an instance; it is null until the constructor runs,
	 * and entries leave it only through insertData.
	 */
	private static List<ActionLog> listAction;
	public static String KEY="file_key";
	
	/**
	 * Set by the constructor and copied into each queued entry; the upload file groups entries by
	 * this value.
	 */
	private static String version;
	
	private String TAG=StasManager.class.getSimpleName();
	
	
	private StasManager(Context ctx) {
		this.ctx = ctx;
		listAction=Collections.synchronizedList(new ArrayList<ActionLog>());
		userService = new UserServiceImpl(ctx);
		actionLog = new SQLiteDALActionLog(ctx);
		this.version=Utility.getAppVersion(ctx);
		insertActionLog = new InsertActionLog();
		// The thread loops for the life of the process.
		insertActionLog.start();
	}

	public static StasManager instance(Context ctx) {
		if (manager == null) {
			manager = new StasManager(ctx);
		}
		return manager;
	}

	public static void addActionLog(String module, String action, String data) {
		
		ActionLog actionLog=new ActionLog();
		actionLog.setCode(action);
		actionLog.setData(data);
		actionLog.setModule(module);
		actionLog.setStatus(0);
		// Status 0 marks an entry not yet selected for upload.
		actionLog.setTime(DateTools.getCurrentTime()+"");
		actionLog.setVersion(version);
		listAction.add(actionLog);
	}

	/**
	 * 用户统计信息上传
	 */
	public boolean uploadAction() {
		boolean upload_sucess=false;
		ContentValues contentValue=new ContentValues();
		contentValue.put("status",1); 
		try
		{
			// Status 1 is applied through an empty condition before reading; getStasLog then reads
			// status-1 rows and deleteActionLog removes them only after a 200 reply.
			actionLog.updateAction("", contentValue);
			String imei = new IMEI().getIMEI(ctx);
			StatisticsLog stasLog = getStasLog(imei);

			// 生成文件（txt,zip）
			String filePrx = imei + "_"+ DateTools.getFormatDateTime(new Date(), "yyyy-MM-dd");

			String prex = ctx.getCacheDir().getAbsolutePath();

			String fileTxtStr = prex + File.separator + filePrx + ".txt";
			createTxtFile(stasLog, fileTxtStr);
			
			String key=DataUtils.getKeyStrValue(ctx, StasManager.KEY);
			// The built-in key is used when none is stored under KEY; AES keys must be 16, 24 or
			// 32 bytes, and any other length makes encodeFile log the error and leave the text
			// file as written.
			if(Utility.isEmpty(key))
			{
				key="YOUR_AES_KEY_16B";
			}
			encodeFile(fileTxtStr, key);
			
			String fileZipStr = prex + File.separator + filePrx + ".zip";
			
			Log.i("xyl","txt:"+fileTxtStr+" zip:"+fileZipStr);
			
			// The password argument is empty, and createZipFile does not read it.
			createZipFile(fileTxtStr, fileZipStr, "");

			// Whatever the reply, both files are removed afterwards; an exception before this
			// point skips that removal.
			if (userService.uploadCount(fileZipStr) == 200) {
				upload_sucess=true;
				deleteActionLog();
			}
			deleteFile(fileTxtStr, fileZipStr);
		}catch(Exception e)
		{
			// Any failure returns false and leaves rows at status 1, so getStasLog picks them up
			// again on the next upload.
			Log.i(TAG, "error:"+e.getMessage());
		}
		
		return upload_sucess;
	}

	/**
	 * 加密
	 * 
	 * @param filePath
	 * @param skey
	 */
	private void encodeFile(String filePath, String skey) {
		try {

			SecretKeySpec keySpec;
			// "AES" with no mode uses the provider's default transformation, so the decrypting
			// side must use the same default.
			Cipher c = Cipher.getInstance("AES");
			keySpec = new SecretKeySpec(skey.getBytes(), "AES");
			FileInputStream in;
			in = new FileInputStream(new File(filePath));
			// For a local file available() gives its remaining length, so the whole file is read
			// in one call before being overwritten with ciphertext.
			byte[] plain = new byte[in.available()];
			in.read(plain, 0, in.available());
			c.init(Cipher.ENCRYPT_MODE, keySpec);
			byte[] result = c.doFinal(plain);
			FileOutputStream fos = new FileOutputStream(new File(filePath));
			fos.write(result);
			in.close();
			fos.flush();
			fos.close();
			/**
			 * 看解密是否成功
			 */
			c.init(Cipher.DECRYPT_MODE, keySpec);
			FileInputStream encryptedIn;
			encryptedIn = new FileInputStream(new File(filePath));
			byte[] encrypted = new byte[encryptedIn.available()];
			encryptedIn.read(encrypted, 0, encryptedIn.available());
			result = c.doFinal(encrypted);
			encryptedIn.close();
			Log.i("wave", "desc :" + new String(result));
		} catch (Exception e) {
			Log.i(TAG, "error:"+e.getMessage());
		}
	}

	private StatisticsLog getStasLog(String imei) {
		StatisticsLog stasLog = new StatisticsLog();
		// Ordering by version keeps one version's entries together, which createTxtFile needs to
		// write one group per version.
		String sql=" where status = 1 order by version ";
		List<ActionLog> listActions=actionLog.getListAction(sql);
		stasLog.setApp(ctx.getResources().getString(R.string.app_name));
		stasLog.setCity(DataUtils.findArea(ctx).getAreaName());
		stasLog.setImei(imei);
		stasLog.setBrand(Build.BRAND);
		stasLog.setModel(Build.MODEL);
		stasLog.setUid(DataUtils.getSuncamOauth(ctx).get(UserInfo.UID).toString());
		String bApp=DataUtils.getKeyStrValue(ctx, Shop.BAPP);
		stasLog.setbApp(bApp);
		stasLog.setListActionLog(listActions);
		return stasLog;
	}

	/**
	 * 删除文件文件
	 * 
	 * @param fileTxtStr
	 * @param fileZipStr
	 */
	private void deleteFile(String fileTxtStr, String fileZipStr) {
		// 删除问文件
		File fileTxt = new File(fileTxtStr);
		if (fileTxt.exists()) {
			fileTxt.delete();
		}
		File fileZip = new File(fileZipStr);
		if (fileZip.exists()) {
			fileZip.delete();
		}
	}
	
	/**
	 * 创建用户统计数据 txt文件
	 * 
	 * @param result
	 * @param fileTxtStr
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	protected void createTxtFile(StatisticsLog result, String fileTxtStr) throws FileNotFoundException, IOException {

		File fileTxt = new File(fileTxtStr);

		FileOutputStream fos = new FileOutputStream(fileTxt);
		if (!Utility.isEmpty(result)) {
			// Header fields come first; the object stays open for the optional act array and is
			// closed by the final write of end.
			String start="{"+getJsonValue("imei",result.getImei())+","+getJsonValue("app",result.getApp())+","+getJsonValue("bapp",result.getbApp())+","+getJsonValue("u",result.getUid())+","+getJsonValue("city",result.getCity())+","+
					getJsonValue("brand",result.getBrand())+","+getJsonValue("model",result.getModel());
			String end="}";
			fos.write(start.getBytes());
			if(!Utility.isEmpty(result.getListActionLog()))
			{
				String child_start=",\"act\":[{";
				String child_end="]}]";
				fos.write(child_start.getBytes());
				List<ActionLog> listLog=result.getListActionLog();
				String version=listLog.get(0).getVersion();
				int max=listLog.size();
				// Output takes the form "act":[{"1.0":[{..},{..}]},{"2.0":[{..}]}], for entries
				// with versions 1.0, 1.0 and 2.0.
				fos.write(new StringBuilder().append('"').append(version).append('"').append(":[").toString().getBytes());
				for(int i=0;i<max;i++)
				{
					ActionLog actionLog=listLog.get(i);
					// A version change closes the current array and object and opens a new group
					// under the new version key.
					if(!actionLog.getVersion().equals(version))
					{
						String spltArray="]},{";
						fos.write(spltArray.getBytes());
						version=actionLog.getVersion();
						fos.write(new StringBuilder().append('"').append(version).append('"').append(":[").toString().getBytes());
					}
					
					// end is "}," between entries of one version and "}" before a version change
					// or after the last entry; after the loop it is written once more to close the
					// outer object.
					end="},";
					if((i+1)<max){
						if(!listLog.get(i+1).getVersion().equals(actionLog.getVersion()))
						{
							end="}";
						}else
						{
							end="},";
						}
					}else if((i+1)==max)
					{
						end="}";
					}
					
					String action="{"+getJsonValue("m",actionLog.getModule())+","+getJsonValue("a",actionLog.getCode())+","+getJsonValue("ad",actionLog.getData())+","+getJsonValue("t",actionLog.getTime())+end;
					fos.write(action.getBytes());
				}
				// Closes the last version array, its object and the act array.
				fos.write(child_end.getBytes());
			}
			fos.write(end.getBytes());
		}
		fos.flush();
		fos.close();
	}

	private String getJsonValue(String key,String value)
	{
		// String.valueOf turns a null value into the text "null"; backslashes and quotes are
		// escaped, and other control characters are written unchanged.
		return "\""+key+"\":\""+String.valueOf(value).replace("\\","\\\\").replace("\"","\\\"")+"\"";
	}
	/**
	 * 创建 之前请求数据的 txt数据文件
	 * @param result
	 * @param fileTxtStr
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	protected void createTxtFile(String result, String fileTxtStr) throws FileNotFoundException, IOException {
		File fileTxt = new File(fileTxtStr);
		FileOutputStream fos = new FileOutputStream(fileTxt);
		// The text is written as is, replacing any existing file at that path.
		fos.write(result.getBytes());
		fos.flush();
		fos.close();
	}
	/**
	 * 删除用户自己的统计信息 根据指定条件删除
	 */
	public void deleteActionLog() {
		// Removes only the rows marked 1 by uploadAction, so entries stored after that mark wait
		// for the next upload.
		String sql=" and status=1 ";
		actionLog.deleteActionLog(sql);
	}
	/**
	 * 将相关数据插入数据库  实时
	 * @return void
	 */
	public synchronized void insertData()
	{
		if(!Utility.isEmpty(listAction))
		{
			List<ActionLog> list=new ArrayList<ActionLog>();
			for (int i = 0; i < listAction.size(); i++) {
				Log.i(TAG, "InsertActionLog is action add ");
				try {
					this.actionLog.insertActionLog(listAction.get(i));
					list.add(listAction.get(i));
				}catch(Exception exp)
				{
					Log.e(TAG, "error:"+exp.getMessage());
				}
			}
			// Removal happens after the loop so the indexes used above stay valid while inserting.
			for(ActionLog actionLog:list)
			{
				listAction.remove(actionLog);
			}
		}
	}
	/**
	 * 程序退出
	 * @return void
	 */
	public void exitApp()
	{
		insertData();
		if(insertActionLog!=null)
		{
			insertActionLog=null;
		}
	}
	/**
	 * 如果有实时数据就多长时间插一次入库
	 * @ClassName InsertActionLog
	 *
	 */
	class InsertActionLog extends Thread
	{
		/**
		 * Flushes the queue each second without end; an interrupt is only logged and the loop
		 * carries on.
		 */
		public void run()
		{
			super.run();
			Log.i(TAG, "InsertActionLog is running");
			while(true)
			{
				insertData();
				
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					Log.i(TAG, "error:"+e.getMessage());
				}
			}
		}
	}
	
	/**
	 * 创建 zip 压缩包
	 * 
	 * @param textFile
	 *            text 源文件
	 * @param zipFileName
	 *            目的地 zip 文件
	 * @param password
	 *            密码
	 */
	private void createZipFile(String textFile, String zipFileName, String password) {
		byte[] b = new byte[1024];

		ZipOutputStream zout = null;
		InputStream in = null;
		try {

			zout = new ZipOutputStream(new FileOutputStream(zipFileName));
			in = new FileInputStream(textFile);
			File txtFile = new File(textFile);
			String filename = txtFile.getName();
			// The entry holds only the file name, without its directory.
			ZipEntry e = new ZipEntry(filename);
			zout.putNextEntry(e);
			int len = 0;
			while ((len = in.read(b)) != -1) {
				zout.write(b, 0, len);
			}
			zout.closeEntry();

		} catch (Exception exp) {
			Log.e(TAG, "error:"+exp.getMessage());
		} finally {

			// Both streams are closed even after an error midway, so a partial zip may remain
			// until deleteFile removes it.
			if (zout != null) {
				try {
					zout.flush();
					zout.close();
				} catch (IOException exp) {
					Log.e(TAG, "error:"+exp.getMessage());
				}
			}

			if (in != null) {
				try {
					in.close();
				} catch (IOException exp) {
					Log.e(TAG, "error:"+exp.getMessage());
				}
			}
		}

	}
}
