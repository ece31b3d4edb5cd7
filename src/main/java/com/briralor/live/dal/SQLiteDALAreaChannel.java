/*
 * Data-access class for the live_area_channel table on the main database, which stores channels by
 * area and provider, each with a channel number and two sort orders. Rows go in and out as
 * AreaChannel objects: createParms and the updateControl and updateSort builders turn them into
 * ContentValues, and findModel maps rows back. getAreaChannel puts a raw condition after WHERE.
 * getMaxControl and getMaxSort build such conditions, with ORDER BY and LIMIT, to read the largest
 * value for one area and provider.
 */
package com.briralor.live.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.briralor.live.entities.AreaChannel;
import com.briralor.live.utils.Utility;

import java.util.List;

public class SQLiteDALAreaChannel extends SQLiteDALBase {
	

	public SQLiteDALAreaChannel(Context pContext) {
		super(pContext);
	}

	@Override
	public void onCreate(SQLiteDatabase pDataBase) {
		StringBuilder createTableScript=new StringBuilder();
		// program_sort is already in the fresh schema, so a new install has the column that
		// onUpgrade adds.
		createTableScript.append("\t CREATE  TABLE live_area_channel(");
		createTableScript.append("id INTEGER PRIMARY KEY AUTOINCREMENT ");
		createTableScript.append(",area_id INTEGER NOT NULL DEFAULT 0 ");
		createTableScript.append(",is_custom_channel INTEGER NOT NULL DEFAULT -1 ");
		createTableScript.append(",label VARCHAR(45) NULL DEFAULT NULL");
		createTableScript.append(",channel_num INTEGER NOT NULL DEFAULT 0");
		createTableScript.append(",provider VARCHAR(45) NULL DEFAULT NULL");
		createTableScript.append(",channel_sort INTEGER NULL DEFAULT 0 ");
		createTableScript.append(",program_sort INTEGER NULL DEFAULT 0 ");
		createTableScript.append(",channel_id INTEGER NOT NULL DEFAULT 0) ");
		pDataBase.execSQL(createTableScript.toString());
		initDefaultData(pDataBase);
	}

	@Override
	public void onUpgrade(SQLiteDatabase pDataBase, int oldVersion,int newVersion) {
		// From versions 4 through 9, every row is deleted before program_sort is added, so stored
		// channels are not carried over; other old versions run nothing.
		switch (oldVersion) {
		case 4:			
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			
			String sql=" delete  from live_area_channel ; ";
			pDataBase.execSQL(sql);
			pDataBase.execSQL("alter  TABLE live_area_channel ADD COLUMN program_sort INTEGER NULL  DEFAULT 0 ");
		}
	}

	@Override
	protected String[] getTableNameAndPK() {
		return new String[] { "live_area_channel", "id" };
	}
	@Override
	protected Object findModel(Cursor pCursor) {
		AreaChannel _AreaChannel = null;
		if (!Utility.isEmpty(pCursor)) {
			_AreaChannel = new AreaChannel();
			_AreaChannel.setId(pCursor.getInt(pCursor.getColumnIndex("id")));
			_AreaChannel.setAreaId(pCursor.getInt(pCursor.getColumnIndex("area_id")));
			// The channel_num column is held in the object's control property, and createParms and
			// updateControl write it back from getControl().
			_AreaChannel.setControl(pCursor.getInt(pCursor.getColumnIndex("channel_num")));
			_AreaChannel.setChannelId(pCursor.getInt(pCursor.getColumnIndex("channel_id")));
			_AreaChannel.setIsCustomChannel(pCursor.getInt(pCursor.getColumnIndex("is_custom_channel")));
			_AreaChannel.setLabel(pCursor.getString(pCursor.getColumnIndex("label")));
			_AreaChannel.setProvider(pCursor.getString(pCursor.getColumnIndex("provider")));
			_AreaChannel.setChannel_sort(pCursor.getInt(pCursor.getColumnIndex("channel_sort")));
			_AreaChannel.setProgramSort(pCursor.getInt(pCursor.getColumnIndex("program_sort")));
		} 
		return _AreaChannel;
	}		

	private void initDefaultData(SQLiteDatabase pDatabase) {
	}
	
	/**
	 * 转换实体类为ContentValues*/
	public ContentValues createParms(AreaChannel pInfo){
		ContentValues _contentValues = new ContentValues();
		// The id is written explicitly, so an insert keeps the caller's id instead of letting
		// AUTOINCREMENT choose one.
		_contentValues.put("id", pInfo.getId());
		_contentValues.put("area_id", pInfo.getAreaId());
		_contentValues.put("channel_id", pInfo.getChannelId());
		_contentValues.put("is_custom_channel", pInfo.getIsCustomChannel());
		_contentValues.put("label", pInfo.getLabel());
		_contentValues.put("provider", pInfo.getProvider());
		_contentValues.put("channel_num", pInfo.getControl());
		_contentValues.put("channel_sort", pInfo.getChannel_sort()); // 排序
		_contentValues.put("program_sort", pInfo.getProgramSort()); // 排序
		return _contentValues;
	}
	
	/**
	 * The same columns as createParms but without id, so an update never changes a row's key.
	 */
	public ContentValues updateControl(AreaChannel pInfo){
		ContentValues _contentValues = new ContentValues();
		_contentValues.put("area_id", pInfo.getAreaId());
		_contentValues.put("channel_id", pInfo.getChannelId());
		_contentValues.put("is_custom_channel", pInfo.getIsCustomChannel());
		_contentValues.put("label", pInfo.getLabel());
		_contentValues.put("provider", pInfo.getProvider());
		_contentValues.put("channel_num", pInfo.getControl());
		_contentValues.put("channel_sort", pInfo.getChannel_sort()); // 排序
		_contentValues.put("program_sort", pInfo.getProgramSort()); // 排序
		return _contentValues;		
	}
	/**
	 * updateControl(int) and updateSort build values for a single column, meant for
	 * updateAreaChannel(String, ContentValues), which change only the channel number or only the
	 * sort order.
	 */
	public ContentValues updateControl(int control){
		ContentValues _contentValues = new ContentValues();
		_contentValues.put("channel_num", control);
		return _contentValues;		
	}
	
	public ContentValues updateSort(int sort){
		ContentValues _contentValues = new ContentValues();
		_contentValues.put("channel_sort", sort);
		return _contentValues;		
	}
	/**
	 * 添加实体类到数据库
	 * */
	public AreaChannel insertAreaChannel(AreaChannel pAreaChannel, String tag) {
		ContentValues _ContentValues = createParms(pAreaChannel);
		// insert gives -1 on error; any id of 0 or less counts as failure and returns null,
		// otherwise the same object comes back.
		long id = getDataBase().insert(getTableNameAndPK()[0], null, _ContentValues);
		return (id <= 0) ? null : pAreaChannel;
	}
	
	/**
	 * 添加实体类到数据库
	 * */
	
	public boolean insertAreaChannel(AreaChannel pAreaChannel) {
		ContentValues _ContentValues = createParms(pAreaChannel);
		return getDataBase().insert(getTableNameAndPK()[0], null, _ContentValues) > 0;
	}
	/**
	 * 删除对应条件的区域频道
	 */
	public boolean deleteAreaChannel(String pCondition) {
		return delete(getTableNameAndPK()[0], pCondition);
	}
	/**
	 * 修改对应条件的区域频道
	 */
	public boolean updateAreaChannel(String pCondition, AreaChannel pAreaChannel) {
		ContentValues _ContentValues = updateControl(pAreaChannel);
		// pCondition is a bare WHERE clause, and the result is true only when at least one row
		// changed.
		return getDataBase().update(getTableNameAndPK()[0], _ContentValues,pCondition, null) > 0;
	}
	
	public boolean updateAreaChannel(String pCondition,ContentValues pContentValues){
		return getDataBase().update("live_area_channel", pContentValues,pCondition, null)>0;
	}
	
	/**
	 * 获得区域频道列表，若已传递条件，则获得符合条件的记录
	 */
	public List<AreaChannel> getAreaChannel(String pCondition) {
		String _SqlText = "SELECT * FROM live_area_channel ";
		if (!Utility.isEmpty(pCondition)) {
			// The condition follows WHERE, so it can also carry ORDER BY and LIMIT, as
			// getMaxControl and getMaxSort do.
			_SqlText += " where " + pCondition;
		} 
		Log.i("SQLiteDALAreaChannel", "SQLiteDALAreaChannel ,_SqlText:"+_SqlText);
		return getList(_SqlText);
	}

	/**
	 * 最大频道号
	 */
	public int getMaxControl(int areaId, String provider){
		int i=0;
		// Quotes in the provider are doubled, so a'b becomes 'a''b', and a null provider becomes
		// the text null through String.valueOf. If the rows have channel_num values 5, 12 and 7,
		// the descending order with limit 1 returns 12; no matching row, or any exception, gives
		// 0.
		String pCondition = " area_id=" + areaId + " AND provider='" + String.valueOf(provider).replace("'", "''") + "' ORDER BY channel_num DESC limit 1";
		
		try{
			List<AreaChannel> listAreaChannels=getAreaChannel(pCondition);
			if(!Utility.isEmpty(listAreaChannels))
				i=listAreaChannels.get(0).getControl();
		}catch(Exception e){
			return i;
		}
		return i;
	}
	
	/**
	 * 最大排序值
	 */
	public int getMaxSort(int areaId, String provider){
		int i=0;
		// Same query shape as getMaxControl but ordered by channel_sort, returning the highest
		// sort value, or 0.
		String pCondition = " area_id=" + areaId + " AND provider='" + String.valueOf(provider).replace("'", "''") + "' ORDER BY channel_sort DESC limit 1";
		try{
			List<AreaChannel> listAreaChannels=getAreaChannel(pCondition);
			if(!Utility.isEmpty(listAreaChannels))
				i=listAreaChannels.get(0).getChannel_sort();
		}catch(Exception e){
			return i;
		}
		return i;
	}	
}
