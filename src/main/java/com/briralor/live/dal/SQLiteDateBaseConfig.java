/*
 * Supplies fixed file names and the schema version for the two databases through a lazily created
 * singleton.
 */
package com.briralor.live.dal;

import android.content.Context;

/**
 * 数据库配置：主库、日志库的文件名和版本号。
 * 版本号要大于各数据表 onUpgrade 里判断的所有旧版本（live_device 判断到 11）。
 */
public class SQLiteDateBaseConfig {

	private static final String DATABASE_NAME = "live.db";
	private static final String LOG_DATABASE_NAME = "live_log.db";
	/**
	 * Raising this makes SQLiteHelper call onUpgrade on every table, with the stored version as
	 * oldVersion and this value as newVersion.
	 */
	private static final int VERSION = 12;

	private static SQLiteDateBaseConfig INSTANCE = null;

	private SQLiteDateBaseConfig() {
	}

	public static synchronized SQLiteDateBaseConfig getInstance(Context pContext) {
		if (INSTANCE == null) {
			INSTANCE = new SQLiteDateBaseConfig();
		}
		return INSTANCE;
	}

	public String getDataBaseName() {
		return DATABASE_NAME;
	}

	public String getLogDataBaseName() {
		return LOG_DATABASE_NAME;
	}

	public int getVersion() {
		return VERSION;
	}
}
