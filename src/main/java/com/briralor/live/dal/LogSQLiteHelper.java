/*
 * Opens the separate log database as a process-wide singleton, with its name and version read from
 * SQLiteDateBaseConfig. Creating and upgrading tables is handed off by reflection: the helper adds
 * className to the app's package name, builds that class with the Context, casts it to
 * SQLiteDataTable and forwards onCreate or onUpgrade to it.
 */
package com.briralor.live.dal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.briralor.live.utils.Log;
import com.briralor.live.utils.Reflection;

public class LogSQLiteHelper extends SQLiteOpenHelper {

	private static LogSQLiteHelper INSTANCE = null;
	private static SQLiteDateBaseConfig SQLITE_DATEBASE_CONFIG;
	private Context mContext;
	private Reflection mReflection;
	private static String className = ".dal.SQLiteDALActionLog";//动态加载dal子类的包名

	private LogSQLiteHelper(Context pContext, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(pContext, name, factory, version);
		this.mContext = pContext;
	}

	public static LogSQLiteHelper getInstance(Context pContext) {

		// Only the first call creates the helper; later calls return the same instance and ignore
		// the Context they are given.
		if (INSTANCE == null) {
			SQLITE_DATEBASE_CONFIG = SQLiteDateBaseConfig.getInstance(pContext);
			INSTANCE = new LogSQLiteHelper(pContext,
					SQLITE_DATEBASE_CONFIG.getLogDataBaseName(), null,
					SQLITE_DATEBASE_CONFIG.getVersion());
		}
		return INSTANCE;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		mReflection = new Reflection();
		// Any failure to find, build or run the delegate is caught and only logged, so the
		// database still opens, but without its tables.
		try{
			((SQLiteDataTable)mReflection.newInstance(mContext.getPackageName() + className,new Object[]{mContext},new Class[]{Context.class})).onCreate(db);
			Log.e("xyl", "error：xxx");		
		}catch(Exception e){
			Log.e("xyl", "error："+e.getMessage());		
		}
		Log.i("xyl", "log的oncreate开始执行！");

	}

	@Override
	public void onUpgrade(SQLiteDatabase pDataBase, int paramVersonOld,
			int paramVersionNew) {
		Log.e("xyl", "开始更新数据库，老版本为："+paramVersonOld+"新版本为："+paramVersionNew);
		try { 
			mReflection = new Reflection();
			((SQLiteDataTable)mReflection.newInstance(mContext.getPackageName()+className,new Object[]{mContext},new Class[]{Context.class})).onUpgrade(pDataBase, paramVersonOld, paramVersionNew);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
}
