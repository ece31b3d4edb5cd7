/*
 * Data-access class for the live_actionlog table on the log database, created and upgraded through
 * LogSQLiteHelper's reflection. ActionLog objects become ContentValues for inserts and updates,
 * and findModel turns rows back into objects. Delete, update and list queries take SQL fragments
 * written by the caller as their conditions.
 */
package com.briralor.live.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.briralor.live.statistics.ActionLog;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

import java.util.List;

public class SQLiteDALActionLog extends SQLiteDALBase {
	
	private String TABLE_NAME = "live_actionlog";
	
	public SQLiteDALActionLog(Context pContext) {
		super(pContext);
	}

	@Override
	public void onCreate(SQLiteDatabase pDataBase) {
		createActionLog(pDataBase);
	}

	@Override
	public void onUpgrade(SQLiteDatabase pDataBase, int oldVersion, int newVersion) {
		// An upgrade from any version 1 through 9 creates the table; from version 10 or higher
		// nothing runs.
		switch (oldVersion) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			createActionLog(pDataBase);
		default:
			break;
		}
	}
	
	/**
	 * 创建按钮日志信息表
	 * */
	private void createActionLog(SQLiteDatabase pDataBase){
		StringBuilder _SqlText = new StringBuilder();
		_SqlText.append("CREATE  TABLE ");
		_SqlText.append(TABLE_NAME).append("(");
		_SqlText.append("code text ");
		_SqlText.append(",version text ");
		_SqlText.append(",module text ");
		_SqlText.append(",time text ");
		_SqlText.append(",status Integer ");
		_SqlText.append(",data text); "); 
		pDataBase.execSQL(_SqlText.toString());
		Log.i("xyl", "创建按数据库表成功！");
	}

	@Override
	protected String[] getTableNameAndPK() {
		// Index 0 is the table name that every write here uses; index 1 names time as the key
		// column.
		return new String[] { TABLE_NAME, "time" };
	}

	@Override
	protected Object findModel(Cursor pCursor) {
		ActionLog _actionLog = null;
		// Reads only the row the cursor is on; a cursor that Utility.isEmpty treats as empty gives
		// null.
		if (!Utility.isEmpty(pCursor)) {
			_actionLog = new ActionLog();
			_actionLog.setCode(pCursor.getString(pCursor.getColumnIndex("code")));
			_actionLog.setVersion(pCursor.getString(pCursor.getColumnIndex("version")));
			_actionLog.setModule(pCursor.getString(pCursor.getColumnIndex("module")));
			_actionLog.setTime(pCursor.getString(pCursor.getColumnIndex("time")));
			_actionLog.setData(pCursor.getString(pCursor.getColumnIndex("data")));
			_actionLog.setStatus(pCursor.getInt(pCursor.getColumnIndex("status")));
		} 
		return _actionLog;
	}	
	/**
	 * 转换实体类为ContentValues*/
	public ContentValues createParms(ActionLog pInfo) {
		ContentValues _contentValues = new ContentValues();
		_contentValues.put("code",pInfo.getCode());
		_contentValues.put("version",pInfo.getVersion());
		_contentValues.put("module",pInfo.getModule());
		_contentValues.put("time", pInfo.getTime());
		_contentValues.put("data", pInfo.getData());
		_contentValues.put("status", pInfo.getStatus());
		return _contentValues;
	}
	/**
	 * 添加实体类到数据库（插入日志）
	 * */
	public ActionLog insertActionLog(ActionLog pAction, String tag) {
		ContentValues _ContentValues = createParms(pAction);
		long id = getLogDataBase().insert(getTableNameAndPK()[0], null, _ContentValues);
		// insert returns the new row id, or -1 on error, so any id of 0 or less becomes null;
		// otherwise the same object is returned.
		return (id <= 0) ? null : pAction;
	}
	
	public boolean insertActionLog(ActionLog pActionLog) {
		ContentValues _ContentValues = createParms(pActionLog);
		return getLogDataBase().insert(getTableNameAndPK()[0], null, _ContentValues) > 0;
	}
	/**
	 * 删除对应条件的日志
	 */
	public boolean deleteActionLog(String pCondition) {
		// The condition goes after 1=1, so it must start with AND, for example " AND status=1". An
		// empty string deletes every row, and the result is true for any count, zero included.
		return getLogDataBase().delete(getTableNameAndPK()[0], " 1=1 "+ pCondition, null) >= 0;
	}
	/**
	 * 修改对应条件的日志信息
	 */
	public boolean updateActionLog(String pCondition, ActionLog pActionLog) {
		ContentValues _ContentValues = createParms(pActionLog);
		// Here pCondition is a bare WHERE clause with no leading AND, unlike in deleteActionLog.
		return getLogDataBase().update(getTableNameAndPK()[0], _ContentValues, pCondition, null) > 0;
	}
	
	public boolean updateAction(String pCondition,ContentValues pContentValues){
		return getLogDataBase().update(TABLE_NAME, pContentValues, pCondition, null)>0;
	}
	
	public boolean updateAction(String pConditions){
		return getLogDataBase().update(TABLE_NAME, null, pConditions, null)>0;
	}
	/**
	 * 获得日志实体信息列表，条件直接拼接在查询语句之后
	 */
	public List<ActionLog> getListAction(String pCondition) {
		// The condition is added straight after the table name with no space or WHERE, so it must
		// supply both, for example " where status=0".
		String _SqlText = "SELECT * FROM  "+TABLE_NAME;
		if (!Utility.isEmpty(pCondition)) {
			_SqlText += pCondition;
		} 
		return getList(_SqlText);
	}
	@Override
	public Cursor execSql(String pSqlText) {
		// Runs the raw query on the log database from getLogDataBase(), the same one this class
		// writes to.
		return getLogDataBase().rawQuery(pSqlText,null);
	}
}
