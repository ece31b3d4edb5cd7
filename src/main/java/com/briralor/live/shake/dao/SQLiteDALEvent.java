/*
 * Maps Event objects to and from the live_event SQLite table on top of SQLiteDALBase. onCreate
 * builds the table, createParms and findModel convert between Event and row, and the insert,
 * update and query methods take raw condition text from callers such as BusinessEvent. getEvent
 * appends its condition straight after the table name, so callers include the leading " where ".
 * The inserts and updateEvent(String, Event) stamp update_time with the current time, while
 * updateEvent(Event) writes the event's own update_time.
 */
package com.briralor.live.shake.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.briralor.live.dal.SQLiteDALBase;
import com.briralor.live.shake.model.Event;
import com.briralor.live.utils.DateTools;
import com.briralor.live.utils.Utility;

import java.util.List;

public class SQLiteDALEvent extends SQLiteDALBase {


	/** 表示Event表的表名称常量 */
	private String table_name = "live_event";

	/**
	 * 创建SQLiteDALEvent的窗口抽象
	 * 
	 * @param pContext
	 */
	public SQLiteDALEvent(Context pContext) {
		super(pContext);
	}

	/**
	 * 创建Event表Sql语句
	 * 
	 * @param pDataBase
	 */
	@Override
	public void onCreate(SQLiteDatabase pDataBase) {
		// 创建Event表的Sql语句
		String _createTableSql = "CREATE  TABLE "; // 创建表关键字
		_createTableSql += table_name + "("; // 加入表名称

		// The table declares no key constraint, so one row per id is kept only by BusinessEvent
		// looking the id up before inserting.
		_createTableSql += "id INTEGER NOT NULL ,";
		_createTableSql += "name TEXT NOT NULL,";
		_createTableSql += "url TEXT NOT NULL,";
		// count holds how often an event was shaken and status above 0 marks active rows; both
		// start at 0 when not given.
		_createTableSql += "count INTEGER NOT NULL DEFAULT 0 ,";
		_createTableSql += "status INTEGER NOT NULL DEFAULT 0 ,";
		_createTableSql += "update_time TEXT  DEFAULT '' ";

		_createTableSql += ")"; // 结束标志
		// 执行Sql语句
		pDataBase.execSQL(_createTableSql);
	}

	/**
	 * 升级时创建Event表Sql语句
	 * 
	 * @param pDataBase
	 * @param oldVersion
	 * @param newVersion
	 */
	@Override
	public void onUpgrade(SQLiteDatabase pDataBase, int oldVersion, int newVersion) {

		// 如果旧版本是1到8
		switch (oldVersion) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			// Upgrading from versions 1 through 8 creates the table with no rows; from any other
			// version this method changes nothing.
			onCreate(pDataBase);
			break;
		}

	}

	/**
	 * 获取Event表名字和主键
	 * 
	 * @return
	 */
	@Override
	protected String[] getTableNameAndPK() {
		// Element 0 is the table name used by every statement here and element 1 names the id
		// column.
		return new String[] { table_name, "id" };
	}

	/**
	 * 获取Cursor结果Event的对象
	 * 
	 * @param pCursor
	 * @return
	 */
	@Override
	protected Object findModel(Cursor pCursor) {
		Event _event = null;
		// An empty cursor yields null instead of an Event.
		if (!Utility.isEmpty(pCursor)) {
			_event = new Event();
			// Columns are looked up by name, so their order in the table does not matter.
			_event.setId(pCursor.getInt(pCursor.getColumnIndex("id")));
			_event.setName(pCursor.getString(pCursor.getColumnIndex("name")));
			_event.setUrl(pCursor.getString(pCursor.getColumnIndex("url")));
			_event.setCount(pCursor.getInt(pCursor.getColumnIndex("count")));
			_event.setUpdateTime(pCursor.getString(pCursor.getColumnIndex("update_time")));
			_event.setStatus(pCursor.getInt(pCursor.getColumnIndex("status")));
		}
		return _event;
	}

	/**
	 * 生成Event参数
	 * 
	 * @param pInfo
	 * @return
	 */
	public ContentValues createParms(Event pInfo) {
		ContentValues _contentValues = new ContentValues();
		_contentValues.put("id", pInfo.getId());
		_contentValues.put("name", pInfo.getName());
		_contentValues.put("url", pInfo.getUrl());
		_contentValues.put("count", pInfo.getCount());
		_contentValues.put("status", pInfo.getStatus());
		// update_time always gets the current time, not the value held by pInfo.
		_contentValues.put("update_time", DateTools.getFormatCurrentTimeString());
		return _contentValues;
	}

	/**
	 * 插入静态 表Event数据
	 * 
	 * @param pEvent
	 * 
	 * @return Event
	 */
	public Event insertEvent(Event pEvent, String tag) {
		ContentValues _ContentValues = createParms(pEvent);
		long _insertKey = getDataBase().insert(getTableNameAndPK()[0], null, _ContentValues);
		// SQLiteDatabase.insert returns -1 on failure; any key not above 0 makes this overload
		// return null instead of the event.
		if (_insertKey <= 0) {
			pEvent = null;
		}
		return pEvent;
	}

	/**
	 * 插入静态 表Event数据
	 * 
	 * @param pEvent
	 * 
	 * @return boolean
	 */
	public boolean insertEvent(Event pEvent) {
		boolean _isSucessed = false;
		ContentValues _ContentValues = createParms(pEvent);
		long _insertKey = getDataBase().insert(getTableNameAndPK()[0], null, _ContentValues);
		// Only a positive row id counts as success.
		if (_insertKey > 0) {
			_isSucessed = true;
		}
		return _isSucessed;
	}

	/**
	 * 删除静态 表Event数据
	 * 
	 * @param pCondition
	 * @return boolean
	 */
	public boolean deleteEvent(String pCondition) {
		// The caller's condition is passed on to the base class delete unchanged.
		return delete(getTableNameAndPK()[0], pCondition);
	}

	/**
	 * 修改静态 表Event数据
	 * 
	 * @param pCondition
	 * @param event
	 * @return boolean
	 */
	public boolean updateEvent(String pCondition, Event event) {
		boolean isSucessed = false;
		ContentValues _ContentValues = createParms(event);
		// Here the condition is a where clause without the word "where", unlike getEvent; an empty
		// or null condition updates every row.
		int _iCount = getDataBase().update(getTableNameAndPK()[0], _ContentValues, pCondition, null);
		if (_iCount > 0) {
			isSucessed = true;
		}
		return isSucessed;
	}

	/**
	 * 修改 表Event数据 都设置status为0
	 * 
	 * @param pCondition
	 * @return boolean
	 */
	public boolean updateEvent(String pCondition) {
		boolean isSucessed = false;

		ContentValues _contentValues = new ContentValues();
		// Only status is written; with the empty condition BusinessEvent passes, every row becomes
		// inactive while counts are kept.
		_contentValues.put("status", 0);
		int _iCount = getDataBase().update(getTableNameAndPK()[0], _contentValues, pCondition, null);
		if (_iCount > 0) {
			// False when no row matched, for example on an empty table.
			isSucessed = true;
		}
		return isSucessed;
	}

	/**
	 * 修改 表Event数据
	 * 
	 * @param event
	 * @return boolean
	 */
	public boolean updateEvent(Event event) {
		boolean isSucessed = false;
		ContentValues _contentValues = new ContentValues();
		_contentValues.put("name",event.getName());
		_contentValues.put("url", event.getUrl());
		_contentValues.put("count", event.getCount());
		_contentValues.put("status", event.getStatus());
		// The event's own update_time is stored, so a status reset leaves the stored time as it
		// was read.
		_contentValues.put("update_time", event.getUpdateTime());
		
		// Matches a single row by id; false when no row has that id.
		String _condition = " id=" + event.getId();
		
		int _iCount = getDataBase().update(getTableNameAndPK()[0], _contentValues, _condition, null);
		if (_iCount > 0) {
			isSucessed = true;
		}

		return isSucessed;
	}

	/**
	 * 查找表Event数据
	 * 
	 * @param pCondition
	 *            条件
	 * @return List<Event>
	 */
	public List<Event> getEvent(String pCondition) {
		String _SqlText = "SELECT * FROM " + table_name;
		if (!Utility.isEmpty(pCondition)) {
			// The condition is appended verbatim: " where id = 5" gives "SELECT * FROM live_event
			// where id = 5", so it must begin with a space.
			_SqlText += pCondition;
		}
		return getList(_SqlText);
	}
}
