/*
 * Declares the ugc_document table on SQLiteDALBase for local content waiting to be uploaded.
 * onCreate builds the table, and onUpgrade adds it to databases older than version 12. findModel
 * maps rows back to Document for getList. createParms feeds both insert and update, so it alone
 * decides what is written, including the defaults for status and time_len. Callers filter
 * unfinished uploads through getDocumentsByStatusNot.
 */
package com.briralor.live.ugc.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.briralor.live.dal.SQLiteDALBase;
import com.briralor.live.ugc.entities.Document;
import com.briralor.live.utils.Utility;

import java.util.List;

/**
 * 本地稿件表：用户在手机上制作、等待上传的内容（标题、内容、栏目、类型、缩略图、上传状态、
 * 时长、大小、压缩包名和上传时间）。
 */
public class SQLiteDALDocument extends SQLiteDALBase {

	/** 稿件表的表名称常量 */
	private String table_name = "ugc_document";

	public SQLiteDALDocument(Context pContext) {
		super(pContext);
	}

	/**
	 * 创建稿件表
	 * 
	 * @param pDataBase
	 */
	@Override
	public void onCreate(SQLiteDatabase pDataBase) {
		String _createTableSql = "CREATE  TABLE "; // 创建表关键字
		_createTableSql += table_name + "("; // 加入表名称

		_createTableSql += "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ,";
		_createTableSql += "title TEXT DEFAULT '',";
		_createTableSql += "content TEXT DEFAULT '',";
		_createTableSql += "cat_id TEXT DEFAULT '',";
		_createTableSql += "type TEXT DEFAULT '',";
		_createTableSql += "thumb TEXT DEFAULT '',";
		// status is TEXT, so it is compared as a string such as "1", not as a number.
		_createTableSql += "status TEXT NOT NULL DEFAULT '0',";
		_createTableSql += "time_len INTEGER NOT NULL DEFAULT 0 ,";
		// INTEGER in SQLite holds 64-bit values, matching the long size and update_time that
		// findModel reads back with getLong.
		_createTableSql += "size INTEGER NOT NULL DEFAULT 0 ,";
		_createTableSql += "cache_zip TEXT DEFAULT '',";
		_createTableSql += "update_time INTEGER NOT NULL DEFAULT 0 ";

		_createTableSql += ")"; // 结束标志
		pDataBase.execSQL(_createTableSql);
	}

	/**
	 * 稿件表在数据库版本12加入，更早的库升级时建表
	 */
	@Override
	public void onUpgrade(SQLiteDatabase pDataBase, int oldVersion, int newVersion) {
		// Only databases older than 12 get the table; a newer one is left unchanged.
		if (oldVersion < 12) {
			onCreate(pDataBase);
		}
	}

	@Override
	protected String[] getTableNameAndPK() {
		return new String[] { table_name, "id" };
	}

	/**
	 * 把游标当前行转换成稿件
	 */
	@Override
	protected Object findModel(Cursor pCursor) {
		Document _doc = null;
		if (!Utility.isEmpty(pCursor)) {
			_doc = new Document();
			_doc.setId(pCursor.getInt(pCursor.getColumnIndex("id")));
			_doc.setTitle(pCursor.getString(pCursor.getColumnIndex("title")));
			_doc.setContent(pCursor.getString(pCursor.getColumnIndex("content")));
			_doc.setCatId(pCursor.getString(pCursor.getColumnIndex("cat_id")));
			_doc.setType(pCursor.getString(pCursor.getColumnIndex("type")));
			_doc.setThumb(pCursor.getString(pCursor.getColumnIndex("thumb")));
			// status comes back as the stored text, "0" by default.
			_doc.setStatus(pCursor.getString(pCursor.getColumnIndex("status")));
			_doc.setTimeLen(pCursor.getInt(pCursor.getColumnIndex("time_len")));
			_doc.setSize(pCursor.getLong(pCursor.getColumnIndex("size")));
			_doc.setCacheZip(pCursor.getString(pCursor.getColumnIndex("cache_zip")));
			_doc.setUpdateTime(pCursor.getLong(pCursor.getColumnIndex("update_time")));
		}
		return _doc;
	}

	/**
	 * 生成稿件参数（不含主键）
	 * 
	 * @param pDoc
	 * @return
	 */
	public ContentValues createParms(Document pDoc) {
		ContentValues _contentValues = new ContentValues();
		_contentValues.put("title", pDoc.getTitle());
		_contentValues.put("content", pDoc.getContent());
		_contentValues.put("cat_id", pDoc.getCatId());
		_contentValues.put("type", pDoc.getType());
		_contentValues.put("thumb", pDoc.getThumb());
		// A null or empty status becomes "0", so the NOT NULL column is never given null; because
		// update uses this too, saving a Document whose status was never set resets it to "0".
		_contentValues.put("status", Utility.isEmpty(pDoc.getStatus()) ? "0" : pDoc.getStatus());
		// timeLen is an Integer that may be null, and the column is NOT NULL, so a null is stored
		// as 0 instead of failing the insert.
		_contentValues.put("time_len", pDoc.getTimeLen() == null ? 0 : pDoc.getTimeLen().intValue());
		_contentValues.put("size", pDoc.getSize());
		_contentValues.put("cache_zip", pDoc.getCacheZip());
		// A document that is not yet uploaded has updateTime 0, the long default.
		_contentValues.put("update_time", pDoc.getUpdateTime());
		return _contentValues;
	}

	/**
	 * 插入稿件，成功时把新主键写回稿件
	 * 
	 * @param pDoc
	 * @return boolean
	 */
	public boolean insertDocument(Document pDoc) {
		long _insertKey = getDataBase().insert(getTableNameAndPK()[0], null, createParms(pDoc));
		// A value above 0 means success, since insert returns -1 on failure; the key is then cast
		// to int and written back.
		if (_insertKey > 0) {
			pDoc.setId((int) _insertKey);
			return true;
		}
		return false;
	}

	/**
	 * 按主键修改稿件
	 * 
	 * @param pDoc
	 * @return boolean
	 */
	public boolean updateDocument(Document pDoc) {
		// Every column from createParms is written, so fields the caller left unset overwrite the
		// stored values with null or their defaults.
		int _iCount = getDataBase().update(getTableNameAndPK()[0], createParms(pDoc), "id=?",
				new String[] { String.valueOf(pDoc.getId()) });
		// Returns false when no row has this id, for example a Document that was never inserted
		// and still has id 0.
		return _iCount > 0;
	}

	/**
	 * 查找上传状态不是 pStatus 的稿件，按主键先后
	 * 
	 * @param pStatus
	 * @return List<Document>
	 */
	@SuppressWarnings("unchecked")
	public List<Document> getDocumentsByStatusNot(String pStatus) {
		// The column is NOT NULL, so every row takes part in the comparison; with "1", rows
		// holding "0" or any other value are returned.
		String _SqlText = "SELECT * FROM " + table_name + " WHERE status<>? ORDER BY id";
		return getList(_SqlText, new String[] { pStatus });
	}
}
