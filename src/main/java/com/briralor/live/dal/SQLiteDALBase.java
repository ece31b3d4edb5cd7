/*
 * Gives table classes shared access to the main and log databases through their singleton helpers,
 * fetching the database on each call instead of holding it. Every query goes through the private
 * getList(Cursor), which turns rows into entities with findModel.
 */
package com.briralor.live.dal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有数据表访问类的基类。子类给出建表/升级语句、表名和主键，以及把一行记录转成实体的 findModel；
 * 主库由 SQLiteHelper 打开，日志库由 LogSQLiteHelper 打开。构造时不打开数据库，
 * 所以 SQLiteHelper 可以在 onCreate 里创建这些对象。
 */
public abstract class SQLiteDALBase implements SQLiteDataTable {

	private Context mContext;

	public SQLiteDALBase(Context pContext) {
		this.mContext = pContext;
	}

	/**
	 * @return {表名, 主键列名}
	 */
	protected abstract String[] getTableNameAndPK();

	/**
	 * 把游标当前行转换成实体
	 */
	protected abstract Object findModel(Cursor pCursor);

	public Context getContext() {
		return mContext;
	}

	/**
	 * 主数据库（可写）
	 */
	public SQLiteDatabase getDataBase() {
		return SQLiteHelper.getInstance(mContext).getWritableDatabase();
	}

	/**
	 * 日志数据库（可写）
	 */
	public SQLiteDatabase getLogDataBase() {
		return LogSQLiteHelper.getInstance(mContext).getWritableDatabase();
	}

	/**
	 * 在主数据库上执行查询语句
	 */
	public Cursor execSql(String pSqlText) {
		return getDataBase().rawQuery(pSqlText, null);
	}

	/**
	 * 执行完整的查询语句，每一行用 findModel 转成实体
	 */
	public List getList(String pSqlText) {
		return getList(execSql(pSqlText));
	}

	/**
	 * 执行带参数（?）的查询语句，每一行用 findModel 转成实体
	 */
	public List getList(String pSqlText, String[] pSelectionArgs) {
		return getList(getDataBase().rawQuery(pSqlText, pSelectionArgs));
	}

	private List getList(Cursor pCursor) {
		List<Object> _List = new ArrayList<Object>();
		try {
			// An empty result yields an empty list, never null.
			while (pCursor.moveToNext()) {
				_List.add(findModel(pCursor));
			}
		} finally {
			// Closed in finally, so the cursor is released even when findModel throws.
			pCursor.close();
		}
		return _List;
	}

	/**
	 * 执行 DELETE FROM 表 WHERE 1=1 + 条件。条件须以 " and ..." 开头，空串删除整张表。
	 *
	 * @return 删除了记录时为 true
	 */
	protected boolean delete(String pTableName, String pCondition) {
		// "1=1 " keeps the WHERE clause valid with an empty condition: an empty string gives WHERE
		// 1=1, and " and id=3" gives WHERE 1=1 and id=3.
		return getDataBase().delete(pTableName, "1=1 " + pCondition, null) > 0;
	}

	/**
	 * Call begin, then setTransactionSuccessful after the work, then endTransaction in a finally;
	 * ending without marking success rolls the work back.
	 */
	public void beginTransaction() {
		getDataBase().beginTransaction();
	}

	public void setTransactionSuccessful() {
		getDataBase().setTransactionSuccessful();
	}

	public void endTransaction() {
		getDataBase().endTransaction();
	}
}
