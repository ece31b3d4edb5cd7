/*
 * Keeps a program_channel table of channel entries and maps its rows to ProgramChannel objects.
 * Each entry holds a pid, a cid, a name, time text, an image URL, a live URL and a status.
 * createParms and findModel convert in each direction, and the insert copies the new row id back
 * into the object. The list helpers build a WHERE clause from a bare condition before calling the
 * base getList, and getProgramChannel picks, for one pid, the row whose time text sorts highest.
 */
package com.briralor.live.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.briralor.live.entities.ProgramChannel;
import com.briralor.live.utils.Utility;

import java.util.List;

/**
 * 选台
 */
public class SQLiteDALProgramChannel extends SQLiteDALBase {

	/**
	 * Used for the table name by creation, getTableNameAndPK, updates and list queries.
	 */
	private String TABLE_NAME = "program_channel";

	public SQLiteDALProgramChannel(Context pContext) {
		super(pContext);
	}

	@Override
	public void onCreate(SQLiteDatabase pDataBase) {
		// cname may be NULL. time, img_url and live_url default to empty text, and pid, cid and
		// status default to 0.
		StringBuilder _SqlText = new StringBuilder();
		_SqlText.append("\t CREATE  TABLE ");
		_SqlText.append(TABLE_NAME).append("(");
		_SqlText.append(" id INTEGER PRIMARY KEY AUTOINCREMENT ");
		_SqlText.append(",pid INTEGER NOT NULL DEFAULT 0 ");
		_SqlText.append(",cid INTEGER NOT NULL DEFAULT 0 ");
		_SqlText.append(",cname VARCHAR(45) NULL DEFAULT NULL");
		_SqlText.append(",time text DEFAULT '' ");
		_SqlText.append(",img_url text NULL DEFAULT '' ");
		_SqlText.append(",live_url text NULL DEFAULT '' ");
		_SqlText.append(",status INTEGER NOT NULL DEFAULT 0) ");
		pDataBase.execSQL(_SqlText.toString()); 
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase pDataBase, int oldVersion,
			int newVersion) {
		// Old versions 0 through 9 all recreate the table through onCreate, and both case groups
		// run the same step. Any other old version leaves the table as it is.
		switch (oldVersion) {
		case 0:
		case 1:
			onCreate(pDataBase);
			break;
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			onCreate(pDataBase);
			break;
		}
	}

	@Override
	protected String[] getTableNameAndPK() {
		String[] nameAndPK = { TABLE_NAME, "id" };
		return nameAndPK;
	}

	@Override
	protected Object findModel(Cursor pCursor) {
		ProgramChannel _programChannel = null;
		if (!Utility.isEmpty(pCursor)) {
			_programChannel = new ProgramChannel();
			_programChannel
					.setId(pCursor.getInt(pCursor.getColumnIndex("id")));

			_programChannel.setPid(pCursor.getInt(pCursor
					.getColumnIndex("pid")));

			_programChannel.setCid(pCursor.getInt(pCursor
					.getColumnIndex("cid")));

			_programChannel.setCname(pCursor.getString(pCursor
					.getColumnIndex("cname")));

			_programChannel.setTime(pCursor.getString(pCursor
					.getColumnIndex("time")));

			_programChannel.setImgUrl(pCursor.getString(pCursor
					.getColumnIndex("img_url")));

			_programChannel.setLiveUrl(pCursor.getString(pCursor
					.getColumnIndex("live_url")));

			_programChannel.setStatus(pCursor.getInt(pCursor
					.getColumnIndex("status")));
		}
		return _programChannel;
	}

	public ContentValues createParms(ProgramChannel pInfo) {
		ContentValues _contentValues = new ContentValues();
		// An id of 0 or less is left out so that SQLite picks the next autoincrement value.
		if (pInfo.getId() > 0) {
			_contentValues.put("id", pInfo.getId());
		}
		_contentValues.put("pid", pInfo.getPid());
		_contentValues.put("cid", pInfo.getCid());
		_contentValues.put("cname", pInfo.getCname());
		_contentValues.put("time", pInfo.getTime());
		_contentValues.put("img_url", pInfo.getImgUrl());
		_contentValues.put("live_url", pInfo.getLiveUrl());
		_contentValues.put("status", pInfo.getStatus());
		return _contentValues;
	}

	public boolean insertProgramChannel(ProgramChannel pProgramChannel) {
		ContentValues _ContentValues = createParms(pProgramChannel);
		long _NewID = this.getDataBase().insert(getTableNameAndPK()[0],
				null, _ContentValues);
		// The returned row id is stored in the object even when insert fails, in which case the id
		// becomes -1. The cast to int keeps the exact value while ids stay below 2^31.
		pProgramChannel.setId((int) _NewID);
		return _NewID > 0;
	}

	public boolean deleteProgramChannel(String pCondition) {
		return super.delete(getTableNameAndPK()[0], pCondition);
	}

	public boolean updateProgramChannel(String pCondition,
			ProgramChannel pProgramChannel) {
		ContentValues _ContentValues = createParms(pProgramChannel);
		return this.getDataBase().update(getTableNameAndPK()[0],
				_ContentValues, pCondition, null) > 0;
	}

	public boolean updateProgramChannel(String pCondition,
			ContentValues pContentValues) {
		return this.getDataBase().update(TABLE_NAME, pContentValues, pCondition,
				null) > 0;
	}
	

	/**
	 * Builds the condition " and id = N" from the object's id and passes it to the string form of
	 * deleteProgramChannel. Returns false without deleting when the object is reported empty.
	 */
	public boolean deleteProgramChannel(ProgramChannel programChannel) {
		boolean delProgramChannel=false;
		if(!Utility.isEmpty(programChannel)){
			StringBuilder sql_sb = new StringBuilder(" and id = ");
			sql_sb.append(programChannel.getId());
			delProgramChannel=deleteProgramChannel(sql_sb.toString());
		}
		return delProgramChannel;
	}
	
	/**
	 * The condition carries no WHERE because getListChannel adds it.
	 */
	public List<ProgramChannel> getListChannelByPID(int pid) {
		StringBuilder sql = new StringBuilder(" pid=");
		sql.append(pid);
		return getListChannel(sql.toString());
	}
	
	/**
	 * Here the caller gives only the condition, and a non-empty one is prefixed with where. For
	 * example, "pid=5" becomes select * from program_channel where pid=5.
	 */
	public List<ProgramChannel> getListChannel(String sql) {
		StringBuilder start_sql = new StringBuilder(" select * from ");
		start_sql.append(TABLE_NAME);
		if (!Utility.isEmpty(sql)) {
			start_sql.append(" where ");
			start_sql.append(sql);
		}

		return super.getList(start_sql.toString());
	}

	
	/**
	 * Sorts by time descending and keeps the first row. time is text, so rows are ordered by
	 * string comparison: "9:00" sorts after "10:00" because '9' is greater than '1'. Returns null
	 * when no row has this pid.
	 */
	public ProgramChannel getProgramChannel(int pId) {
		StringBuilder sql = new StringBuilder(" pid=");
		sql.append(pId).append(" order by time desc ;");
		List<ProgramChannel> listProgram = getListChannel(sql.toString());
		return !Utility.isEmpty(listProgram) ? listProgram.get(0) : null;
	}
	
}
