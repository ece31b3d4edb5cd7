/*
 * Stores the home-page column list in a local SQLite table and reads it back as HomeTagItem
 * objects. onCreate builds the table, and onUpgrade creates it only for databases older than
 * version 12. createParms maps each HomeTagItem getter to a column, and findModel maps the columns
 * back through the nine-argument constructor, so the CREATE statement, createParms and findModel
 * must change together. getTableNameAndPK supplies the table and key names used by the inherited
 * insert and delete helpers. Both list queries sort by sort and then by id, so items with equal
 * sort keep a fixed order.
 */
package com.briralor.live.homenav.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.briralor.live.dal.SQLiteDALBase;
import com.briralor.live.homenav.entities.HomeTagItem;
import com.briralor.live.utils.Utility;

import java.util.List;

/**
 * 首页栏目表：服务端下发的栏目（名称、排序、图标、类型、状态、值、功能菜单）。
 * status 为 1 的栏目是选中显示在首页的栏目。
 */
public class SQLiteDALHomeTagItem extends SQLiteDALBase {

	/** 栏目表的表名称常量 */
	private String table_name = "home_tag_item";

	/** 选中显示的状态值 */
	public static final String STATUS_SELECTED = "1";

	public SQLiteDALHomeTagItem(Context pContext) {
		super(pContext);
	}

	/**
	 * 创建栏目表
	 * 
	 * @param pDataBase
	 */
	@Override
	public void onCreate(SQLiteDatabase pDataBase) {
		String _createTableSql = "CREATE  TABLE "; // 创建表关键字
		_createTableSql += table_name + "("; // 加入表名称

		// id is the primary key and is filled from the item's own id. A second insert with the
		// same id therefore fails, and insertHomeTagItem returns false.
		_createTableSql += "id INTEGER PRIMARY KEY NOT NULL ,";
		_createTableSql += "lanmu_name TEXT DEFAULT '',";
		_createTableSql += "sort INTEGER NOT NULL DEFAULT 0 ,";
		_createTableSql += "icon TEXT DEFAULT '',";
		_createTableSql += "icon_selected TEXT DEFAULT '',";
		_createTableSql += "tag_type INTEGER NOT NULL DEFAULT 0 ,";
		// status is compared with STATUS_SELECTED, which is bound as the string "1". SQLite
		// applies the column's INTEGER affinity to that operand, so it still matches the stored
		// number 1.
		_createTableSql += "status INTEGER NOT NULL DEFAULT 0 ,";
		_createTableSql += "tag_value TEXT DEFAULT '',";
		_createTableSql += "fun_menu TEXT DEFAULT '' ";

		_createTableSql += ")"; // 结束标志
		pDataBase.execSQL(_createTableSql);
	}

	/**
	 * 栏目表与稿件表同在数据库版本12加入，更早的库升级时建表
	 */
	@Override
	public void onUpgrade(SQLiteDatabase pDataBase, int oldVersion, int newVersion) {
		// Databases at version 12 or later already have the table, so its rows are left as they
		// are.
		if (oldVersion < 12) {
			onCreate(pDataBase);
		}
	}

	@Override
	protected String[] getTableNameAndPK() {
		// Element 0 is the table name that insertHomeTagItem and deleteAllHomeTagItem pass on, and
		// element 1 names the key column.
		return new String[] { table_name, "id" };
	}

	/**
	 * 把游标当前行转换成栏目
	 */
	@Override
	protected Object findModel(Cursor pCursor) {
		HomeTagItem _item = null;
		if (!Utility.isEmpty(pCursor)) {
			// Columns are read by name, so their order in the CREATE statement does not matter.
			// The argument order must still match the HomeTagItem constructor.
			_item = new HomeTagItem(pCursor.getInt(pCursor.getColumnIndex("id")),
					pCursor.getString(pCursor.getColumnIndex("lanmu_name")),
					pCursor.getInt(pCursor.getColumnIndex("sort")),
					pCursor.getString(pCursor.getColumnIndex("icon")),
					pCursor.getString(pCursor.getColumnIndex("icon_selected")),
					pCursor.getInt(pCursor.getColumnIndex("tag_type")),
					pCursor.getInt(pCursor.getColumnIndex("status")),
					pCursor.getString(pCursor.getColumnIndex("tag_value")),
					pCursor.getString(pCursor.getColumnIndex("fun_menu")));
		}
		return _item;
	}

	/**
	 * 生成栏目参数
	 * 
	 * @param pItem
	 * @return
	 */
	public ContentValues createParms(HomeTagItem pItem) {
		ContentValues _contentValues = new ContentValues();
		// id is put explicitly, so stored rows keep the item ids instead of getting new ones from
		// SQLite.
		_contentValues.put("id", pItem.getId());
		_contentValues.put("lanmu_name", pItem.getLanmuName());
		_contentValues.put("sort", pItem.getSort());
		_contentValues.put("icon", pItem.getIcon());
		_contentValues.put("icon_selected", pItem.getIconSelected());
		_contentValues.put("tag_type", pItem.getTagType());
		_contentValues.put("status", pItem.getStatus());
		_contentValues.put("tag_value", pItem.getTagValue());
		_contentValues.put("fun_menu", pItem.getFunMenu());
		return _contentValues;
	}

	/**
	 * 插入栏目
	 * 
	 * @param pItem
	 * @return boolean
	 */
	public boolean insertHomeTagItem(HomeTagItem pItem) {
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, for example
		// on a duplicate id. Only a positive row id counts as success.
		return getDataBase().insert(getTableNameAndPK()[0], null, createParms(pItem)) > 0;
	}

	/**
	 * 删除全部栏目
	 * 
	 * @return 删除了记录时为 true
	 */
	public boolean deleteAllHomeTagItem() {
		// HomeDBService calls this first, inside its transaction, before inserting the replacement
		// list.
		return delete(getTableNameAndPK()[0], "");
	}

	/**
	 * 选中显示在首页的栏目，按排序
	 * 
	 * @return List<HomeTagItem>
	 */
	@SuppressWarnings("unchecked")
	public List<HomeTagItem> getALLSelectedHomeTag() {
		// Ties in sort are broken by id. For example, two items with sort 1 and ids 7 and 3 come
		// out as 3, then 7.
		String _SqlText = "SELECT * FROM " + table_name + " WHERE status=? ORDER BY sort, id";
		return getList(_SqlText, new String[] { STATUS_SELECTED });
	}

	/**
	 * 本地保存的全部栏目，按排序
	 * 
	 * @return List<HomeTagItem>
	 */
	@SuppressWarnings("unchecked")
	public List<HomeTagItem> getAllAddedHomeTag() {
		String _SqlText = "SELECT * FROM " + table_name + " ORDER BY sort, id";
		return getList(_SqlText, new String[] {});
	}
}
