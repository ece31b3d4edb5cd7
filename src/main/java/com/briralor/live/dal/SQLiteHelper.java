/*
 * Opens the main database as a process-wide singleton named and versioned by SQLiteDateBaseConfig.
 * When the file is new or its stored version is older, SQLiteOpenHelper calls onCreate or
 * onUpgrade. Both hand the same database to every table from getDataTables, in array order, and
 * each table decides what SQL to run.
 */
package com.briralor.live.dal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.briralor.live.homenav.dao.SQLiteDALHomeTagItem;
import com.briralor.live.shake.dao.SQLiteDALEvent;
import com.briralor.live.ugc.dao.SQLiteDALDocResource;
import com.briralor.live.ugc.dao.SQLiteDALDocument;
import com.briralor.live.utils.Log;

/**
 * 主数据库的单例 SQLiteOpenHelper。建库和升级时依次调用每张表的 onCreate / onUpgrade，
 * 建表语句和初始数据都在各自的 DAL 类里。日志表在单独的日志库中（LogSQLiteHelper）。
 */
public class SQLiteHelper extends SQLiteOpenHelper {

	private static final String TAG = "SQLiteHelper";

	private static SQLiteHelper INSTANCE = null;
	private Context mContext;

	private SQLiteHelper(Context pContext, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(pContext, name, factory, version);
		this.mContext = pContext;
	}

	/**
	 * 第一次调用时创建实例，之后的 Context 不再使用。
	 */
	public static synchronized SQLiteHelper getInstance(Context pContext) {
		if (INSTANCE == null) {
			// The application context is kept when available, so the singleton does not hold on to
			// an activity passed in by the first caller.
			Context _Context = pContext.getApplicationContext() != null ? pContext.getApplicationContext() : pContext;
			SQLiteDateBaseConfig _Config = SQLiteDateBaseConfig.getInstance(_Context);
			INSTANCE = new SQLiteHelper(_Context, _Config.getDataBaseName(), null, _Config.getVersion());
		}
		return INSTANCE;
	}

	/**
	 * 主库中的全部数据表
	 */
	private SQLiteDataTable[] getDataTables() {
		// A table must be listed here to be created or upgraded; the array order is the order of
		// creation.
		return new SQLiteDataTable[] {
				new SQLiteDALArea(mContext),
				new SQLiteDALAreaChannel(mContext),
				new SQLiteDALChannelData(mContext),
				new SQLiteDALColumnRecommend(mContext),
				new SQLiteDALKeyMapValue(mContext),
				new SQLiteDALProgramChannel(mContext),
				new SQLiteDALProgramComment(mContext),
				new SQLiteDALProgramWeibo(mContext),
				new SQLiteDALRemoteControl(mContext),
				new SQLiteDALRemoteControlChannel(mContext),
				new SQLiteDALRemoteControlData(mContext),
				new SQLiteDALUserCustomChannel(mContext),
				new SQLiteDALEvent(mContext),
				new SQLiteDALDocument(mContext),
				new SQLiteDALDocResource(mContext),
				new SQLiteDALHomeTagItem(mContext) };
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 一张表出错只记日志，其余的表照常创建
		for (SQLiteDataTable _Table : getDataTables()) {
			// The error is caught, so onCreate still returns normally and SQLiteOpenHelper stores
			// the new version; a table that failed here is not retried on the next open.
			try {
				_Table.onCreate(db);
			} catch (Exception e) {
				Log.e(TAG, "onCreate " + _Table.getClass().getSimpleName() + " error:" + e.getMessage());
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.e(TAG, "开始更新数据库，老版本为：" + oldVersion + "新版本为：" + newVersion);
		for (SQLiteDataTable _Table : getDataTables()) {
			try {
				// Every table receives the whole range, e.g. 9 to 12, and must apply each step it
				// needs itself; a caught failure still lets newVersion be stored.
				_Table.onUpgrade(db, oldVersion, newVersion);
			} catch (Exception e) {
				Log.e(TAG, "onUpgrade " + _Table.getClass().getSimpleName() + " error:" + e.getMessage());
			}
		}
	}
}
