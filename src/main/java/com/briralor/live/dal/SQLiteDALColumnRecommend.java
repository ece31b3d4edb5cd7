/*
 * Stores recommended program entries in the live_column_recommend table and converts them to and
 * from RecommendPlayProgramInfo objects. createParms turns an object into ContentValues for
 * inserts and updates, and findModel rebuilds an object from the cursor's current row, so both
 * must match the column list in createTable. Queries, updates and deletes take raw SQL fragments
 * and pass them on as they are. Only one image per entry is kept across a save and a load: its tag
 * goes in img_tag and its big-image string in img_big.
 */
package com.briralor.live.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.briralor.live.entities.RecommendColumnImg;
import com.briralor.live.entities.RecommendPlayProgramInfo;
import com.briralor.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class SQLiteDALColumnRecommend extends SQLiteDALBase {

	public SQLiteDALColumnRecommend(Context pContext) {
		super(pContext);
	}

	@Override
	public void onCreate(SQLiteDatabase pDataBase) {
		createTable(pDataBase);
	}

	@Override
	public void onUpgrade(SQLiteDatabase pDataBase, int oldVersion,
			int newVersion) {
		// Any old version from 1 through 6 creates the table, and other old versions leave the
		// schema unchanged. The statement has no IF NOT EXISTS, so these branches expect the table
		// to be absent.
		switch (oldVersion) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			createTable(pDataBase);
			break;
		}
	}

	/**
	 * display and datetime have defaults, so a row inserted without them still meets NOT NULL.
	 * createParms always puts datetime, though, and a null getDatetime becomes an explicit NULL
	 * that fails the constraint, so insert then returns -1.
	 */
	private void createTable(SQLiteDatabase pDataBase) {
		StringBuilder createTableScript = new StringBuilder();
		createTableScript.append("CREATE  TABLE live_column_recommend(");
		createTableScript.append("id INTEGER PRIMARY KEY AUTOINCREMENT ");

		createTableScript.append(",pid INTEGER   ");
		createTableScript.append(",epg_id INTEGER   ");
		createTableScript.append(",lanmu_id INTEGER   ");
		createTableScript.append(",channel_id INTEGER   ");
		createTableScript.append(",cat_id INTEGER   ");
		createTableScript.append(",img_tag INTEGER   ");
		createTableScript.append(",display INTEGER NOT NULL DEFAULT 0 ");

		createTableScript.append(",icon varchar(50)  ");
		createTableScript.append(",tag_id varchar(20)  ");
		createTableScript.append(",curr_column_time varchar(20)  ");
		createTableScript.append(",curr_column_name varchar(40)  ");
		createTableScript.append(",lanmu_name varchar(20)  ");
		createTableScript.append(",play_date varchar(20)  ");
		createTableScript.append(",repaly_date varchar(20)  ");
		createTableScript.append(",img_big varchar(50)  ");
		createTableScript.append(",news_type varchar(100)  ");
		createTableScript.append(",datetime varchar(20) NOT NULL DEFAULT '0' )");
		pDataBase.execSQL(createTableScript.toString());
	}

	@Override
	protected String[] getTableNameAndPK() {
		String[] nameAndPK = { "live_column_recommend", "id" };
		return nameAndPK;
	}

	@Override
	protected Object findModel(Cursor pCursor) {
		// Returns null when Utility.isEmpty reports the cursor empty. Otherwise each column is
		// read by name through getColumnIndex, so the column order of the query does not matter.
		RecommendPlayProgramInfo _columnRecommend = null;
		if (!Utility.isEmpty(pCursor)) {
			_columnRecommend = new RecommendPlayProgramInfo();
			_columnRecommend.setId(pCursor.getInt(pCursor
					.getColumnIndex("id")));

			_columnRecommend.setPid(pCursor.getInt(pCursor
					.getColumnIndex("pid")));
			
			_columnRecommend.setEpgId(pCursor.getInt(pCursor
					.getColumnIndex("epg_id")));
			
			_columnRecommend.setLanmuId(pCursor.getInt(pCursor
					.getColumnIndex("lanmu_id")));
			
			_columnRecommend.setChannelId(pCursor.getInt(pCursor
					.getColumnIndex("channel_id")));
			
			_columnRecommend.setCatId(pCursor.getInt(pCursor
					.getColumnIndex("cat_id")));
			
			_columnRecommend.setDisplay(pCursor.getInt(pCursor
					.getColumnIndex("display")));

			_columnRecommend.setIcon(pCursor.getString(pCursor
					.getColumnIndex("icon")));
			
			_columnRecommend.setTagid(pCursor.getString(pCursor
					.getColumnIndex("tag_id")));
			
			_columnRecommend.setCurrColumnTime(pCursor.getString(pCursor
					.getColumnIndex("curr_column_time")));
			
			_columnRecommend.setCurrColumnName(pCursor.getString(pCursor
					.getColumnIndex("curr_column_name")));
			
			_columnRecommend.setLanmuName(pCursor.getString(pCursor
					.getColumnIndex("lanmu_name")));
			
			_columnRecommend.setPlayDate(pCursor.getString(pCursor
					.getColumnIndex("play_date")));
			
			_columnRecommend.setRepalyDate(pCursor.getString(pCursor
					.getColumnIndex("repaly_date")));
			
			_columnRecommend.setDatetime(pCursor.getString(pCursor
					.getColumnIndex("datetime")));
			
			_columnRecommend.setNewsType(pCursor.getString(pCursor
					.getColumnIndex("news_type")));
			
			// Any img_tag of 0 or more rebuilds a one-element image list, and a negative tag
			// leaves currColumnImg unset. createParms writes 0 and "" when there is no image, so
			// an entry saved without images comes back with one image of tag 0 and an empty
			// img_big.
			int img_tag = pCursor.getInt(pCursor
					.getColumnIndex("img_tag"));
			if (img_tag >= 0) {
				List<RecommendColumnImg> listRCI = new ArrayList<RecommendColumnImg>();
				RecommendColumnImg img = new RecommendColumnImg(img_tag,
						pCursor.getString(pCursor.getColumnIndex("img_big")));
				listRCI.add(img);
				_columnRecommend.setCurrColumnImg(listRCI);
			}
			
		}
		return _columnRecommend;
	}

	public ContentValues createParms(RecommendPlayProgramInfo pInfo) {
		ContentValues _contentValues = new ContentValues();
		// An id of 0 or less is left out so that SQLite assigns the next autoincrement value. A
		// positive id is written as given, so inserting an id that already exists fails on the
		// primary key.
		if (pInfo.getId() > 0){
			_contentValues.put("id", pInfo.getId());
		}
		_contentValues.put("pid", pInfo.getPid());
		_contentValues.put("epg_id", pInfo.getEpgId());
		_contentValues.put("lanmu_id", pInfo.getLanmuId());
		_contentValues.put("channel_id", pInfo.getChannelId());
		_contentValues.put("cat_id", pInfo.getCatId());
		_contentValues.put("display",pInfo.getDisplay());
		_contentValues.put("icon", pInfo.getIcon());
		_contentValues.put("tag_id", pInfo.getTagid());
		_contentValues.put("curr_column_time", pInfo.getCurrColumnTime());
		_contentValues.put("curr_column_name", pInfo.getCurrColumnName());
		_contentValues.put("lanmu_name", pInfo.getLanmuName());
		_contentValues.put("play_date", pInfo.getPlayDate());
		_contentValues.put("repaly_date", pInfo.getRepalyDate());
		_contentValues.put("datetime", pInfo.getDatetime());
		_contentValues.put("news_type", pInfo.getNewsType());
		
		// Only the first image in the list is stored. If that element is reported empty, neither
		// image column is put, so an insert leaves both NULL and an update leaves them unchanged.
		if (!Utility.isEmpty(pInfo.getCurrColumnImg())) {
			RecommendColumnImg columnImg = pInfo.getCurrColumnImg().get(0);
			if (!Utility.isEmpty(columnImg)) {
				_contentValues.put("img_tag", columnImg.getImgTag());
				_contentValues.put("img_big", columnImg.getImgBig());
			}
		} else {
			_contentValues.put("img_tag", 0);
			_contentValues.put("img_big", "");
		}
		return _contentValues;
	}

	/**
	 * Returns the same object on success, or null when insert gives a row id that is not positive.
	 * The new row id is not written back into the object.
	 */
	public RecommendPlayProgramInfo insertColumnRecommend(RecommendPlayProgramInfo pColumnRecommend,String tag) {
		ContentValues _ContentValues = createParms(pColumnRecommend);
		long _NewID = this.getDataBase().insert(getTableNameAndPK()[0], null,
				_ContentValues);
		if (_NewID <= 0) {
			pColumnRecommend = null;
		}
		return pColumnRecommend;
	}

	/**
	 * insert returns -1 on failure and autoincrement ids start at 1, so a result above 0 means a
	 * row was added.
	 */
	public boolean insertColumnRecommend(RecommendPlayProgramInfo pColumnRecommend) {
		ContentValues _ContentValues = createParms(pColumnRecommend);
		long _NewID = this.getDataBase().insert(getTableNameAndPK()[0], null,
				_ContentValues);
		return _NewID > 0;
	}

	public boolean deleteColumnRecommend(String pCondition) {
		return super.delete(getTableNameAndPK()[0], pCondition);
	}

	/**
	 * Writes every column that createParms produces onto the rows matching pCondition. pCondition
	 * is a where clause without the WHERE keyword and without bind arguments. Returns true when at
	 * least one row changed.
	 */
	public boolean updateColumnRecommend(String pCondition, RecommendPlayProgramInfo pColumnRecommend) {

		ContentValues _ContentValues = createParms(pColumnRecommend);
		return this.getDataBase().update(getTableNameAndPK()[0], _ContentValues,
				pCondition, null) > 0;
	}

	/**
	 * Changes only the columns present in pContentValues.
	 */
	public boolean updateColumnRecommend(String pCondition, ContentValues pContentValues) {
		return this.getDataBase().update("live_column_recommend", pContentValues,
				pCondition, null) > 0;
	}

	/**
	 * pCondition is appended straight after the table name, so it must carry its own WHERE. For
	 * example, "where pid=3" gives SELECT * FROM live_column_recommend where pid=3.
	 */
	public List<RecommendPlayProgramInfo> getColumnRecommend(String pCondition) {
		String _SqlText = "SELECT * FROM live_column_recommend ";
		if (!Utility.isEmpty(pCondition))
			_SqlText += pCondition;
		return super.getList(_SqlText);
	}
	
	
}
