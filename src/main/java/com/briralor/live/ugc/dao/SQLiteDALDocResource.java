/*
 * Declares the ugc_doc_resource table on top of SQLiteDALBase. onCreate builds the CREATE TABLE
 * statement, and onUpgrade reuses it for databases older than version 12. getTableNameAndPK tells
 * the base class the table and key, and findModel turns each cursor row into a DocResource for
 * getList. Inserts go through createParms, and the new key is written back so the caller can use
 * the resource's id.
 */
package com.briralor.live.ugc.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.briralor.live.dal.SQLiteDALBase;
import com.briralor.live.ugc.entities.DocResource;
import com.briralor.live.utils.Utility;

import java.util.List;

/**
 * 稿件资源表：一个稿件的媒体文件（文件名、播放时长、缩略图），doc_id 指向 ugc_document。
 */
public class SQLiteDALDocResource extends SQLiteDALBase {

	/** 稿件资源表的表名称常量 */
	private String table_name = "ugc_doc_resource";

	public SQLiteDALDocResource(Context pContext) {
		super(pContext);
	}

	/**
	 * 创建稿件资源表
	 * 
	 * @param pDataBase
	 */
	@Override
	public void onCreate(SQLiteDatabase pDataBase) {
		// The double space between CREATE and TABLE is accepted by SQLite.
		String _createTableSql = "CREATE  TABLE "; // 创建表关键字
		_createTableSql += table_name + "("; // 加入表名称

		// With AUTOINCREMENT, SQLite never reuses an id, so ordering by id gives insertion order.
		_createTableSql += "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ,";
		// There is no FOREIGN KEY clause, so SQLite does not check doc_id against ugc_document.
		_createTableSql += "doc_id INTEGER NOT NULL ,";
		_createTableSql += "path TEXT DEFAULT '',";
		_createTableSql += "play_time INTEGER NOT NULL DEFAULT 0 ,";
		_createTableSql += "thumb_img TEXT DEFAULT '',";
		// The last column takes no trailing comma before the closing parenthesis.
		_createTableSql += "temp_thumb_img TEXT DEFAULT '' ";

		_createTableSql += ")"; // 结束标志
		pDataBase.execSQL(_createTableSql);
	}

	/**
	 * 稿件资源表在数据库版本12加入，更早的库升级时建表
	 */
	@Override
	public void onUpgrade(SQLiteDatabase pDataBase, int oldVersion, int newVersion) {
		// A database already at version 12 or later keeps its table; any later schema change needs
		// its own branch here.
		if (oldVersion < 12) {
			onCreate(pDataBase);
		}
	}

	@Override
	protected String[] getTableNameAndPK() {
		// Index 0 is the table name and index 1 the key column; insert and the base class read
		// them by position.
		return new String[] { table_name, "id" };
	}

	/**
	 * 把游标当前行转换成稿件资源
	 */
	@Override
	protected Object findModel(Cursor pCursor) {
		DocResource _res = null;
		// Returns null, not an empty resource, when Utility.isEmpty rejects the cursor.
		if (!Utility.isEmpty(pCursor)) {
			_res = new DocResource();
			// The columns are looked up by name, so this relies on the query returning every
			// column, as SELECT * does.
			_res.setId(pCursor.getInt(pCursor.getColumnIndex("id")));
			_res.setDocId(pCursor.getInt(pCursor.getColumnIndex("doc_id")));
			_res.setPath(pCursor.getString(pCursor.getColumnIndex("path")));
			_res.setPlayTime(pCursor.getInt(pCursor.getColumnIndex("play_time")));
			_res.setThumbImg(pCursor.getString(pCursor.getColumnIndex("thumb_img")));
			_res.setTempThumbImg(pCursor.getString(pCursor.getColumnIndex("temp_thumb_img")));
		}
		return _res;
	}

	/**
	 * 生成稿件资源参数（不含主键）
	 * 
	 * @param pRes
	 * @return
	 */
	public ContentValues createParms(DocResource pRes) {
		ContentValues _contentValues = new ContentValues();
		// id is left out so SQLite assigns the next key on insert.
		_contentValues.put("doc_id", pRes.getDocId());
		_contentValues.put("path", pRes.getPath());
		_contentValues.put("play_time", pRes.getPlayTime());
		_contentValues.put("thumb_img", pRes.getThumbImg());
		_contentValues.put("temp_thumb_img", pRes.getTempThumbImg());
		return _contentValues;
	}

	/**
	 * 插入稿件资源，成功时把新主键写回资源
	 * 
	 * @param pRes
	 * @return boolean
	 */
	public boolean insertDocResource(DocResource pRes) {
		long _insertKey = getDataBase().insert(getTableNameAndPK()[0], null, createParms(pRes));
		// SQLiteDatabase.insert returns -1 on failure, and AUTOINCREMENT keys start at 1, so a
		// value above 0 means success.
		if (_insertKey > 0) {
			pRes.setId((int) _insertKey);
			return true;
		}
		return false;
	}

	/**
	 * 查找一个稿件的全部资源，按加入先后
	 * 
	 * @param pDocId
	 * @return List<DocResource>
	 */
	@SuppressWarnings("unchecked")
	public List<DocResource> getDocResourceByDocId(int pDocId) {
		// doc_id is bound as text through the ? placeholder; a doc with id 0 matches nothing,
		// because keys start at 1.
		String _SqlText = "SELECT * FROM " + table_name + " WHERE doc_id=? ORDER BY id";
		return getList(_SqlText, new String[] { String.valueOf(pDocId) });
	}
}
