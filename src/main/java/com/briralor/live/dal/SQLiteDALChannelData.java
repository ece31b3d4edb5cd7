/*
 * Stores channel records in one SQLite table keyed by channel_id, on top of SQLiteDALBase, which
 * supplies getDataBase and getList. A ChannelInfo is written through ContentValues built by
 * contentValue or one of its narrower variants, and read back by findModel, which maps one cursor
 * row to a ChannelInfo. onCreate builds the current schema, and onUpgrade adds the columns an
 * older table lacks. updateNoEPGByIds and updateChannelCompareMaxHour work as a pair on
 * update_count and update_time: the first raises the count, the second resets it after a waiting
 * period.
 */
package com.briralor.live.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.briralor.live.Contants;
import com.briralor.live.entities.AreaChannel;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.entities.ChannleNowPlay;
import com.briralor.live.services.business.BusinessAreaChannel;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.DateTools;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Every query and write targets TABLENAME. Column names are repeated as literals in onCreate,
 * onUpgrade, findModel and the ContentValues builders, so renaming a column means changing all of
 * them.
 */
public class SQLiteDALChannelData extends
		SQLiteDALBase {
	/**
	 * 
	 * 本地频道表名
	 * 
	 * */
	private String TABLENAME = "live_local_channel";

	/**
	 * Used only by insertAreaChannel, which writes one area-channel record for each tag of a
	 * channel.
	 */
	private BusinessAreaChannel mBusinessAreaChannel;
	/**
	 * Read once from DataUtils at construction and only handed out through getDeviceId.
	 */
	private String mDeviceId;
	/**
	 * Kept so that insertAreaChannel can read the provider string from DataUtils.
	 */
	private Context mContext;

	public SQLiteDALChannelData(Context pContext) {
		super(pContext);
		mBusinessAreaChannel = new BusinessAreaChannel(pContext);
		mDeviceId = DataUtils.getdeviceId(pContext);
		mContext = pContext;
	}

	public BusinessAreaChannel getBusinessAreaChannel() {
		return mBusinessAreaChannel;
	}

	public String getDeviceId() {
		return mDeviceId;
	}

	@Override
	public void onCreate(SQLiteDatabase pDataBase) {
		StringBuilder createTableScript = new StringBuilder();

		// A column added here also needs an ALTER in onUpgrade, or databases created by older
		// versions will lack it and the column lookups in findModel will fail there.
		createTableScript
				.append("CREATE  TABLE "
						+ TABLENAME
						+ " (  ")
				// 频道ID
				.append("channel_id INTEGER NOT NULL PRIMARY KEY  ,")
				// 频道名称
				.append("channel_name VARCHAR(45) NULL DEFAULT NULL ,")
				// 频道LOGO
				.append("channel_icon VARCHAR(45) NULL DEFAULT NULL ,")
				// 频道推荐编号,系统选择的分类排序编号
				.append("hot INTEGER NULL DEFAULT NULL ,")
				// 上次选择编号，用户选择的分类排序编号
				.append("progress INTEGER NULL DEFAULT NULL , ")
				.append("uid INTEGER NULL DEFAULT NULL , ")
				// 当前节目的时间段
				.append("curr_column_time VARCHAR(45) NULL DEFAULT NULL ,")
				// 当前节目名称
				.append("curr_column_name VARCHAR(45) NULL DEFAULT NULL ,")
				.append("curr_duration INTEGER NULL DEFAULT NULL , ")
				// 下一个节目的时间段
				.append("next_column_time VARCHAR(45) NULL DEFAULT NULL ,  ")
				// 下一个节目名称
				.append("next_column_name VARCHAR(45) NULL DEFAULT NULL , ")
				.append("epg_id INTEGER NULL  DEFAULT 0  ,").append("pid INTEGER NULL  DEFAULT 0, ")
				.append("play_url VARCHAR(100) NULL DEFAULT NULL ,")
				.append("play_tag INTEGER NULL  DEFAULT -1 ,")
				.append("play_cat_id INTEGER NULL  DEFAULT -1 ,")
				.append("isHD INTEGER NULL  DEFAULT 0 ,")
				.append("and_play_url VARCHAR(45) NULL DEFAULT NULL,")
				.append("parent_id INTEGER  DEFAULT 0, ")
				.append("update_count INTEGER  DEFAULT 0, ")
				.append("update_time TEXT  DEFAULT '1970-01-01 00:00:00', ")
				.append("alias TEXT  DEFAULT '' ")//原频道名称，频道换名后可基础比较
				.append(") ");

		pDataBase.execSQL(createTableScript.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase pDataBase, int oldVersion, int newVersion) {
		Log.e("db", " SQLiteDALChannelDate->onUpgrade challel old:" + oldVersion + " new:"
				+ newVersion);
		// 各版本依次贯穿执行，补齐缺少的列
		switch (oldVersion) {
		// The cases fall through on purpose, so each older version runs every later ALTER in
		// order. For example, oldVersion 8 adds update_count and update_time, then alias, and
		// stops at the break. Versions 2 to 7 share one step. Any version not listed changes
		// nothing. The play_cat_id default here is 72, while onCreate uses -1, so the column
		// default depends on how the table was first created.
		case 1:
			StringBuilder _StringBuilder = new StringBuilder();
			pDataBase.execSQL("alter  TABLE " + TABLENAME
					+ " ADD COLUMN play_url VARCHAR(100) NULL DEFAULT NULL");
			pDataBase.execSQL("alter  TABLE " + TABLENAME
					+ " ADD COLUMN play_tag INTEGER NULL  DEFAULT -1");
			pDataBase.execSQL("alter  TABLE " + TABLENAME
					+ " ADD COLUMN play_cat_id INTEGER NULL  DEFAULT 72 ");
			pDataBase.execSQL("alter  TABLE " + TABLENAME
					+ " ADD COLUMN isHD INTEGER NULL  DEFAULT 0 ");
			pDataBase.execSQL("alter  TABLE " + TABLENAME
					+ " ADD COLUMN and_play_url VARCHAR(45) NULL DEFAULT NULL");
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
			pDataBase.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN parent_id INTEGER  DEFAULT 0 ");
		case 8:
			pDataBase.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN update_count INTEGER  DEFAULT 0 ");

			pDataBase.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN update_time TEXT  DEFAULT '1970-01-01 00:00:00' ");
		case 9:
			pDataBase.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN alias TEXT  DEFAULT '' ");
			break;
		default:
			break;
		}
	}
	
	@Override
	protected String[] getTableNameAndPK() {
		// Element 0 is the table name, which insertChannelInfo uses. Element 1 is the primary-key
		// column.
		return new String[] { TABLENAME, "channel_id" };
	}

	@Override
	protected Object findModel(Cursor pCursor) {
		ChannelInfo _ChannelInfo = null;
		// When Utility.isEmpty reports the cursor as empty, the method returns null instead of an
		// empty ChannelInfo.
		if (!Utility.isEmpty(pCursor)) {
			_ChannelInfo = new ChannelInfo();
			_ChannelInfo.setId(pCursor.getInt(pCursor
					.getColumnIndex("channel_id")));
			_ChannelInfo.setName(pCursor.getString(pCursor.getColumnIndex("channel_name")));
			_ChannelInfo.setIcon(pCursor.getString(pCursor.getColumnIndex("channel_icon")));
			_ChannelInfo.setHot(pCursor.getInt(pCursor.getColumnIndex("hot")));
			_ChannelInfo.setProgress(pCursor.getInt(pCursor.getColumnIndex("progress")));
			_ChannelInfo.setUid(pCursor.getInt(pCursor.getColumnIndex("uid")));
			_ChannelInfo.setCurrTime(pCursor.getString(pCursor.getColumnIndex("curr_column_time")));
			_ChannelInfo.setCurrTitle(pCursor
					.getString(pCursor.getColumnIndex("curr_column_name")));
			_ChannelInfo.setCurrDuration(pCursor.getInt(pCursor
					.getColumnIndex("curr_duration")));
			_ChannelInfo.setNextTime(pCursor.getString(pCursor.getColumnIndex("next_column_time")));
			_ChannelInfo.setNextTitle(pCursor
					.getString(pCursor.getColumnIndex("next_column_name")));
			_ChannelInfo.setPid(pCursor.getInt(pCursor.getColumnIndex("pid")));
			_ChannelInfo.setAnd_play_url(pCursor.getString(pCursor.getColumnIndex("and_play_url")));
			// isHD is stored as 0 or 1, and any nonzero value reads back as true.
			int hd = pCursor.getInt(pCursor.getColumnIndex("isHD"));
			_ChannelInfo.setHd(hd != 0 ? true : false);
			_ChannelInfo.setEpgId(pCursor.getInt(pCursor.getColumnIndex("epg_id")));

			// play_url and play_tag come back wrapped in a one-element ChannleNowPlays list. The
			// writers read only element 0, so a round trip keeps just the first entry.
			ChannleNowPlay mChannleNowPlay = new ChannleNowPlay();
			mChannleNowPlay.setStyleImg(pCursor.getString(pCursor.getColumnIndex("play_url")));
			mChannleNowPlay.setStyleTag(pCursor.getInt(pCursor.getColumnIndex("play_tag")));
			// play_cat_id is read into the channel's catId, not into the ChannleNowPlay.
			_ChannelInfo.setCatId(pCursor.getInt(pCursor.getColumnIndex("play_cat_id")));
			_ChannelInfo.setParentId(pCursor.getInt(pCursor.getColumnIndex("parent_id")));
			_ChannelInfo.setUpdateCount(pCursor.getInt(pCursor.getColumnIndex("update_count")));
			_ChannelInfo.setUpdateTime(pCursor.getString(pCursor.getColumnIndex("update_time")));
			List<ChannleNowPlay> list = new ArrayList<ChannleNowPlay>();
			list.add(mChannleNowPlay);
			_ChannelInfo.setChannleNowPlays(list);
			_ChannelInfo.setAlias(pCursor.getString(pCursor.getColumnIndex("alias")));
		}
		return _ChannelInfo;
	}

	/**
	 * Returns -1 when no database is available. SQLiteDatabase.insert also returns -1 when the
	 * insert fails, for example on a duplicate channel_id.
	 */
	public long save(ChannelInfo cInfo) {
		long result = -1;
		ContentValues values = contentValue(cInfo);
		SQLiteDatabase mSQLiteDatabase = getDataBase();
		if (mSQLiteDatabase != null) {
			result = mSQLiteDatabase.insert(TABLENAME, null, values);
		}
		return result;
	}

	public void delete(String pCondition, String[] whereArgs) {
		SQLiteDatabase mSQLiteDatabase = getDataBase();
		if (mSQLiteDatabase != null) {
			// A null pCondition makes SQLiteDatabase.delete remove every row in the table.
			mSQLiteDatabase.delete(TABLENAME, pCondition, whereArgs);
		}
	}

	public int update(ChannelInfo cInfo, ContentValues values) {
		int result = -1;
		SQLiteDatabase mSQLiteDatabase = getDataBase();
		if (mSQLiteDatabase != null) {
			// Uses the caller's values as given and matches the row by the channel id written into
			// the where text. Returns the number of rows changed, or -1 when no database is
			// available.
			result = mSQLiteDatabase.update(TABLENAME, values,
					"channel_id=" + cInfo.getId(), null);
		}
		return result;
	}

	public int update(ChannelInfo cInfo) {
		// Writes every column, including hot, so any stored value the ChannelInfo does not carry
		// is overwritten.
		ContentValues values = contentValue(cInfo);
		int result = -1;
		SQLiteDatabase mSQLiteDatabase = getDataBase();
		if (mSQLiteDatabase != null) {
			result = mSQLiteDatabase.update(TABLENAME, values,
					"channel_id=" + cInfo.getId(), null);
		}
		return result;
	}

	public List<ChannelInfo> findObject(String selectionArgs, String whereClause) {
		// A null clause becomes empty, which selects every row.
		if (whereClause == null)
			whereClause = "";
		// selectionArgs is the column list. whereClause is appended after "1=1", so it must begin
		// with its own connector, for example " and hot>0".
		String sql = "select " + selectionArgs + " from " + TABLENAME
				+ " where  1=1 " + whereClause;

		return getList(sql);
	}

	public ContentValues contentValueHot(ChannelInfo cInfo) {
		// Holds only the two ordering columns, so an update with these values leaves every other
		// column untouched.
		ContentValues values = new ContentValues();
		// 频道推荐编号,系统选择的分类排序编号
		values.put("hot", cInfo.getHot());
		// 上次选择编号，用户选择的分类排序编号
		values.put("progress", cInfo.getProgress());
		return values;
	}

	/**
	 * Builds a value for every column, which suits insert and the one-argument update.
	 */
	public ContentValues contentValue(ChannelInfo cInfo) {
		ContentValues values = new ContentValues();
		values.put("channel_id", cInfo.getId());
		values.put("channel_name", cInfo.getName());
		values.put("channel_icon", cInfo.getIcon());
		// 频道推荐编号,系统选择的分类排序编号
		values.put("hot", cInfo.getHot());
		// 上次选择编号，用户选择的分类排序编号
		values.put("progress", cInfo.getProgress());
		values.put("uid", cInfo.getUid());

		values.put("curr_column_time", cInfo.getCurrTime());
		values.put("curr_duration", cInfo.getCurrDuration());
		values.put("curr_column_name", cInfo.getCurrTitle());
		values.put("next_column_time", cInfo.getNextTime());
		values.put("and_play_url", cInfo.getAnd_play_url());
		values.put("isHD", cInfo.isHd() ? 1 : 0);
		values.put("next_column_name", cInfo.getNextTitle());
		values.put("pid", cInfo.getPid());
		values.put("epg_id", cInfo.getEpgId());

		values.put("play_cat_id", cInfo.getCatId());
		values.put("parent_id", cInfo.getParentId());
		values.put("update_count", cInfo.getUpdateCount());
		values.put("update_time", cInfo.getUpdateTime());

		List<ChannleNowPlay> list = cInfo.getChannleNowPlays();
		// The play fields come from the first ChannleNowPlay. When the list is empty or its first
		// element is null, they fall back to a single space and -1.
		if (!Utility.isEmpty(list)) {
			ChannleNowPlay mChannleNowPlay = list.get(0);
			if (mChannleNowPlay != null) {
				values.put("play_url", mChannleNowPlay.getStyleImg());
				values.put("play_tag", mChannleNowPlay.getStyleTag());
			}
			else{
				values.put("play_url", " ");
				values.put("play_tag", -1);
			}
		} else {
			values.put("play_url", " ");
			values.put("play_tag", -1);
		}
		
		values.put("alias", cInfo.getAlias());
		
		return values;
	}

	/**
	 * The same as contentValue except that hot is left out, so updating with these values keeps
	 * the stored hot value. The play_url fallback here is an empty string rather than a space.
	 */
	public ContentValues contentValueUpdate(ChannelInfo cInfo) {
		ContentValues values = new ContentValues();
		values.put("channel_id", cInfo.getId());
		values.put("channel_name", cInfo.getName());
		values.put("channel_icon", cInfo.getIcon());
		// 上次选择编号，用户选择的分类排序编号
		values.put("progress", cInfo.getProgress());
		values.put("uid", cInfo.getUid());
		values.put("curr_column_time", cInfo.getCurrTime());
		values.put("curr_duration", cInfo.getCurrDuration());
		values.put("curr_column_name", cInfo.getCurrTitle());
		values.put("next_column_time", cInfo.getNextTime());
		values.put("next_column_name", cInfo.getNextTitle());
		values.put("and_play_url", cInfo.getAnd_play_url());
		values.put("isHD", cInfo.isHd() ? 1 : 0);
		values.put("pid", cInfo.getPid());
		values.put("epg_id", cInfo.getEpgId());

		values.put("play_cat_id", cInfo.getCatId());
		values.put("parent_id", cInfo.getParentId());
		values.put("update_count", cInfo.getUpdateCount());
		values.put("update_time", cInfo.getUpdateTime());
		List<ChannleNowPlay> list = cInfo.getChannleNowPlays();
		if (!Utility.isEmpty(list)) {
			ChannleNowPlay mChannleNowPlay = list.get(0);
			if (mChannleNowPlay != null) {
				values.put("play_url", mChannleNowPlay.getStyleImg());
				values.put("play_tag", mChannleNowPlay.getStyleTag());
			}
			else{
				values.put("play_url", "");
				values.put("play_tag", -1);
			}
		} else {
			values.put("play_url", "");
			values.put("play_tag", -1);
		}
		values.put("alias", cInfo.getAlias());
		return values;
	}
	public ContentValues contentValueCustomChannel(ChannelInfo cInfo) {
		// Leaves out channel_id, channel_name, channel_icon, hot and alias, so an update with
		// these values keeps those columns as stored.
		ContentValues values = new ContentValues();
		values.put("progress", cInfo.getProgress());
		values.put("uid", cInfo.getUid());
		values.put("curr_column_time", cInfo.getCurrTime());
		values.put("curr_duration", cInfo.getCurrDuration());
		values.put("curr_column_name", cInfo.getCurrTitle());
		values.put("next_column_time", cInfo.getNextTime());
		values.put("next_column_name", cInfo.getNextTitle());
		values.put("and_play_url", cInfo.getAnd_play_url());
		values.put("isHD", cInfo.isHd() ? 1 : 0);
		values.put("pid", cInfo.getPid());
		values.put("epg_id", cInfo.getEpgId());

		values.put("play_cat_id", cInfo.getCatId());
		values.put("parent_id", cInfo.getParentId());
		values.put("update_count", cInfo.getUpdateCount());
		values.put("update_time", cInfo.getUpdateTime());
		List<ChannleNowPlay> list = cInfo.getChannleNowPlays();
		if (!Utility.isEmpty(list)) {
			ChannleNowPlay mChannleNowPlay = list.get(0);
			if (mChannleNowPlay != null) {
				values.put("play_url", mChannleNowPlay.getStyleImg());
				values.put("play_tag", mChannleNowPlay.getStyleTag());
			}
			else{
				values.put("play_url", "");
				values.put("play_tag", -1);
			}
		} else {
			values.put("play_url", "");
			values.put("play_tag", -1);
		}
		return values;
	}

	private void insertAreaChannel(ChannelInfo cInfo){
		if(cInfo != null){
			int flag;
			// The flag is 1 for a custom channel and -1 otherwise. It is passed unchanged into
			// each AreaChannel.
			if(cInfo.isCustomChannel())flag=1;
			else flag=-1;
			String areaId = DataUtils.getProvider(mContext);
			String tagIds = cInfo.getTagId();
			String[] tagId;
			// An empty tag string falls back to the single tag "4". Otherwise the tags are split
			// on commas, so "2,5" gives two records.
			if(Utility.isEmpty(tagIds)){
				tagId = new String[]{"4"};
			}
			else{
				tagId = tagIds.split(",");
			}
			for(int i=0;i<tagId.length;i++) {
				AreaChannel mAreaChannel = new AreaChannel(cInfo.getAreaId(),cInfo.getId(),flag,tagId[i],areaId,cInfo.getControl(),cInfo.getSort());
				// A record is written only when a BusinessAreaChannel exists and the record's
				// getAreaId is positive. Other records are skipped without notice.
				if(mBusinessAreaChannel != null && mAreaChannel.getAreaId()>0){
					mBusinessAreaChannel.insertAreaChannel(mAreaChannel);
				}
			}
		}
	}
	/**
	 * 根据查询条件，加载符合条件的频道信息
	 * 
	 * @param pCondition
	 *            条件
	 * @return
	 */
	public List<ChannelInfo> getListChannelInfo(String pCondition) {
		// pCondition is appended verbatim after the table name, so it must carry its own WHERE or
		// ORDER BY keyword. An empty condition returns the whole table.
		String _SqlText = "SELECT * FROM " + TABLENAME + " ";
		if (!Utility.isEmpty(pCondition)) {
			_SqlText = _SqlText + pCondition;
		}
		return getList(_SqlText);
	}

	/**
	 * 插入一条频道记录，插入成功返回true
	 */
	public boolean insertChannelInfo(ChannelInfo mChannelInfo) {
		// Builds the full column set with contentValue. Unlike save, this method reports the
		// outcome as a boolean.
		ContentValues _ContentValues = contentValue(mChannelInfo);

		long _NewID = getDataBase().insert(getTableNameAndPK()[0], null,
				_ContentValues);
		Log.e("_NewID",""+_NewID);
		// insert() answers the new row id, which for the first custom channel (id -1) is -1 as well
		if (_NewID != -1 || mChannelInfo.getId() == -1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 更新无EPG的频道的更新次数,每次更新+1
	 * @param ids
	 */
	public void updateNoEPGByIds(String[] ids){
		// Each id is followed by a comma and the list ends with 0, so the text stays valid even
		// for an empty array. For example, {"12","15"} becomes "12,15,0", and an empty array
		// becomes "in(0)". A row whose channel_id is 0 is counted too.
		String sql ="";
		for (String id:ids) {
			 sql += id+",";
		}
		sql += "0";
		// Increments each matching row's count by one and stamps it with the current time from
		// DateTools. The format of that time string must be one SQLite's strftime can parse,
		// because updateChannelCompareMaxHour reads it back.
		sql = "update "+TABLENAME+" set update_count = update_count+1," +
				"update_time='"+DateTools.getFormatCurrentTimeString()+"'"+
				" where channel_id in("+sql+");";
		Log.i("wave1", "updateNoEPGByIds:sql" + sql);
		getDataBase().execSQL(sql);
	}

	/**
	 * 更新次数达到3次且距上次更新已超过SELECT_DURATION秒的频道，更新次数清零
	 */
	public void updateChannelCompareMaxHour(){
		// Resets to zero the count of any row that has reached 3 and was last stamped at least
		// Contants.SELECT_DURATION seconds ago. Both times are turned into epoch seconds with
		// strftime('%s'). An empty update_time counts as the epoch, so such a row always passes
		// the age test. For example, a row stamped 600 seconds ago resets only if SELECT_DURATION
		// is 600 or less.
		String dateTime = DateTools.dateFormatNormal(DateTools.getFormatCurrentTimeToDate());
		String sql = " update "+TABLENAME+" set update_count = 0" +" where update_count >=3 "+
                " and strftime('%s','"+dateTime+"')-strftime('%s',CASE WHEN update_time='' THEN '1970-01-01 00:00:00' ELSE update_time END )" +
                " >="+ Contants.SELECT_DURATION
                ;
		Log.i("wave1", "updateChannelCompareMaxHour sql:" + sql);
		getDataBase().execSQL(sql);
	}
}
