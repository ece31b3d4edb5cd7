/*
 * Reads and writes channel records across two SQLite tables: live_local_channel holds per-channel
 * data, and live_area_channel holds per-area, per-provider rows with the remote-control number
 * (channel_num), sort order and a comma-wrapped label of tag ids. Nearly every query joins the two
 * tables on channel_id and scopes the result to the current area id and provider, which DataUtils
 * supplies at call time, so results change when those settings change. Server lists come in
 * through updateOrSvae, which upserts the local rows and then merges each area row while keeping
 * the local love, recent and hide tags. The custom-channel add and delete paths assign the next
 * free control number and sort, then send the channel-update broadcast.
 */
package com.briralor.live.services.business;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.dal.SQLiteDALAreaChannel;
import com.briralor.live.dal.SQLiteDALChannelData;
import com.briralor.live.entities.Area;
import com.briralor.live.entities.AreaChannel;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.entities.ChannleNowPlay;
import com.briralor.live.entities.UserInfo;
import com.briralor.live.statistics.StasContants;
import com.briralor.live.statistics.StasManager;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.DateTools;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds one SQLiteDALChannelData for the local channel table and reaches area rows in two ways:
 * through the BusinessAreaChannel taken from that DAL, and through a separate
 * SQLiteDALAreaChannel. Methods mix both paths, so a change to how area rows are written on one
 * path may need the same change on the other.
 */
public class ChannelInfoBusiness extends BusinessBase{
	/**
	 * Passed as the type argument by findChannelInfoByAreaIdAndCustomTypeByCid.
	 */
	private final  int TYPE = 1;
	/**
	 * Written as the area row's custom flag in updateOrSvae. The control-number sync in the merge
	 * branch applies only to rows whose flag is negative.
	 */
	private final  int NOTYPE = -1;
	private final  int SAVE_SIZE = 20;
	private Context mContext;
	private SQLiteDALChannelData mSQLiteDALChannelData;
	private BusinessAreaChannel msBusinessAreaChannel;
	private SQLiteDALAreaChannel msSqLiteDALAreaChannel;

	public ChannelInfoBusiness(Context pContext) {
		super(pContext);
		mContext = pContext;
		mSQLiteDALChannelData = new SQLiteDALChannelData(pContext);
		// The area business object is obtained from the channel DAL, while msSqLiteDALAreaChannel
		// is a separate instance built from the same context.
		msBusinessAreaChannel = mSQLiteDALChannelData.getBusinessAreaChannel();
		msSqLiteDALAreaChannel = new SQLiteDALAreaChannel(mContext);
	}

	public SQLiteDALChannelData getmSQLiteDALChannelData() {
		return mSQLiteDALChannelData;
	}

	/**
	 * Takes the save branch whenever either the stored row or cInfo is missing. Otherwise it
	 * updates the custom-channel columns only when DateTools.dateDay between the stored and the
	 * new current-programme times is positive, so a refresh within the same day leaves the row as
	 * it is.
	 */
	public void updateOrSavaProgress(int id, ChannelInfo cInfo) {

		ChannelInfo cInfos = findChannelById(id);
		if (cInfos == null || cInfo == null) {
			mSQLiteDALChannelData.save(cInfo);
		} else {

			if (DateTools.dateDay(cInfos.getCurrTime(), cInfo.getCurrTime()) > 0) {
				updateCustomChannel(cInfo);
			}
			Log.i("wave1", "updateOrSavaProgress: cInfos " + cInfos + " cInfo:" + cInfo);
		}

	}

	/**
	 * Writes only the columns that contentValueCustomChannel builds for cInfo and returns the
	 * DAL's update result.
	 */
	public int updateCustomChannel(ChannelInfo cInfo) {

		ContentValues values = mSQLiteDALChannelData
				.contentValueCustomChannel(cInfo);
		return mSQLiteDALChannelData.update(cInfo, values);
	}
	/**
	 * 根据频道id修改频道控制号
	 * @param cInfo
	 * @return
	 */
	public boolean updateAreaChannel(ChannelInfo cInfo) {
		// The area id falls back to 0 when no area is set, so the AreaChannel handed to
		// updateControl then carries area 0 together with the current provider.
		int areaId=0;
		AreaChannel areaChannel = new AreaChannel();
		Area mArea = DataUtils.findArea(mContext);
		if(mArea!=null) { areaId= mArea.getId();};
		String provider = DataUtils.getProvider(mContext);
		areaChannel.setAreaId(areaId);
		areaChannel.setChannelId(cInfo.getId());
		areaChannel.setProvider(provider);
		areaChannel.setControl(cInfo.getControl());
		return msBusinessAreaChannel.updateControl(areaChannel);
	}
	/**
	 * 根据频道id修改个性频道，标签取频道的hot值
	 * @param cInfo
	 * @return
	 */
	public boolean updateAreaCustomChannel(ChannelInfo cInfo){
		// Only the channel id and the label are set here, and the label is the hot value as text;
		// findAllCustomChannel reads hot back into the tag id in the same way.
		AreaChannel areaChannel = new AreaChannel();
		areaChannel.setChannelId(cInfo.getId());
		areaChannel.setLabel(String.valueOf(cInfo.getHot()));
		return msBusinessAreaChannel.updateAreaChannelByID(areaChannel);
	}

	/**
	 * Unlike updateCustomChannel, this builds the value set with contentValueUpdate, the column
	 * set that updateOrSvae uses when it refreshes server channels.
	 */
	public int update(ChannelInfo cInfo) {

		ContentValues values = mSQLiteDALChannelData
				.contentValueUpdate(cInfo);
		return mSQLiteDALChannelData.update(cInfo, values);
	}

	public void delete(String pCondition, String[] whereArgs){
		mSQLiteDALChannelData.delete(pCondition, whereArgs);
	}

	/**
	 * Merges a server channel list into both tables one channel at a time, using the same current
	 * area and provider for every row. It needs a current area, because mArea is dereferenced
	 * before the empty-list check runs.
	 */
	public void updateOrSvae(final List<ChannelInfo> cInfos) {
		Area mArea = DataUtils.findArea(mContext);
		int areaId = mArea.getId();
		String provider = DataUtils.getProvider(mContext);
		if (Utility.isEmpty(cInfos)) {
			return;
		}
		// Start time for the elapsed-time debug log written after the loop.
		final long start = System.currentTimeMillis();
		for (int i = 0, size = cInfos.size(); i < size; i++) {
				ChannelInfo channelInfo = cInfos.get(i);
				channelInfo.setAreaId(areaId);
				channelInfo.setUpdateTime(DateTools.getFormatCurrentTimeString());
				// The sort is seeded from the control number, so a channel sent with control 5 is
				// stored with sort 5.
				channelInfo.setSort(channelInfo.getControl());
				// Wraps the alias in full-width commas so that getChannelByAlias can match a whole
				// alias with a like pattern; for example, news becomes ，news，.
				channelInfo.setAlias("，" + channelInfo.getAlias() + "，");
				// Wraps the tag ids in ASCII commas, for example 3,5 becomes ,3,5, so that label
				// patterns such as '%,13,%' match only whole ids.
				channelInfo.setTagId("," + channelInfo.getTagId() + ",");
				ChannelInfo info = findChannelById(channelInfo.getId());
				// An exception for one channel is caught inside the loop, so the remaining
				// channels in the list are still processed.
				try {
					if (info != null) {
						info.setAreaId(areaId);
						// Existing local rows are refreshed with the alias and tags already
						// wrapped above.
						update(channelInfo);
					} else {
						// Channels that are new to the local table are stored as non-custom.
						channelInfo.setCustomChannel(false);
						mSQLiteDALChannelData.save(channelInfo);
					}
					AreaChannel mAreaChannel = msBusinessAreaChannel.getAreaChannelByAreaIdAndChannelId(areaId, channelInfo.getId());
					if (mAreaChannel == null && areaId > 0) {
						String tags = channelInfo.getTagId();
					/*
					 * is_custom_channel：-1 表示非自定义频道，服务器下发的频道按 -1 写入 live_area_channel
					 */
						AreaChannel areaChannel = new AreaChannel(areaId, channelInfo.getId(), NOTYPE, tags, provider, channelInfo.getControl(), channelInfo.getSort());
						// The constructor takes the wrapped tags, control number and sort, but not
						// the program sort, so that value is copied separately before the insert.
						areaChannel.setProgramSort(channelInfo.getProgramSort());
						msBusinessAreaChannel.insertAreaChannel(areaChannel);
					} else {
						// Merge branch: the server label wins, but the stored label is first
						// normalised to the comma-wrapped form so that the string comparison is
						// exact.
						int con = channelInfo.getControl();
						String serverTag = channelInfo.getTagId();
						String localTag = mAreaChannel.getLabel();
						// For example, a stored label of 3,11 becomes ,3,11, before it is compared
						// with the server form.
						if (!localTag.startsWith(",")) {
							localTag = "," + localTag;
						}
						if (!localTag.endsWith(",")) {
							localTag = localTag + ",";
						}
						// When the labels differ, each love, recent or hide tag found in the local
						// label is appended to the server label. For example, local ,3,11,13, and
						// server ,3,5, give ,3,5,11,13,, because the server string already ends
						// with a comma.
						if (!localTag.equals(serverTag)) {
							// 保留本地的喜欢、最近、隐藏标签
							String[] tempStrs = { "11", "12", "13" };
							String tempTags = "";
							for (int l = 0; l < tempStrs.length; l++) {
								// The search string has a comma on both sides, so a tag such as
								// 113 is not counted as 11.
								if (localTag.contains("," + tempStrs[l] + ",")) {
									tempTags += tempStrs[l] + ",";
								}
							}
							if (!Utility.isEmpty(tempTags)) {
								serverTag = serverTag + tempTags;
							}
						}
				/*
				 * 只有非自定义频道才同步服务器的遥控号
				 */
						if (mAreaChannel.getIsCustomChannel() < 0) {
							mAreaChannel.setControl(con);
						}
						// The label, channel sort and program sort always come from the server;
						// updateControl then persists the changed row.
						mAreaChannel.setLabel(serverTag);
						mAreaChannel.setChannel_sort(channelInfo.getSort());
						mAreaChannel.setProgramSort(channelInfo.getProgramSort());
						msBusinessAreaChannel.updateControl(mAreaChannel);
					}

				}catch (Exception e) {

				}
		}
		final long end = System.currentTimeMillis();
		Log.d("AAA","-->end-start:"+(end-start));
	}
	public void updateAreaSort(int channelId,int sort){
		// The area id falls back to 0 when no area is set; the actual sort change is done by
		// updateSortAddOne.
		Area mArea = DataUtils.findArea(mContext);
		int area_id=0;
		if(mArea!=null) {
			area_id= mArea.getId();
		}
		msBusinessAreaChannel.updateSortAddOne(area_id,channelId,sort);
	}
	/** 批量更新频道数据 */
	public void updateChannelData(List<ChannelInfo> channelInfos){
		// Each channel's isExistLocal flag chooses between add and delete in updateOrSave. Every
		// call sends its own broadcast, so a list of n channels sends n broadcasts.
		if(channelInfos!=null){
			for(ChannelInfo channelInfo:channelInfos){
				updateOrSave(channelInfo,channelInfo.isExistLocal());
			}
		}
	}
	/**
	 * With isAddOrUpdate true, the channel is added to the current area. If the local row already
	 * exists, only the area row is inserted or re-sorted; otherwise both rows are created as
	 * custom, with the next control number and sort. With false, only the area row is removed and
	 * the local row stays. A current area is required.
	 */
	public  void updateOrSave(ChannelInfo channelInfo,boolean isAddOrUpdate) {
		if(channelInfo!=null){
			Area mArea = DataUtils.findArea(mContext);
			int areaId = mArea.getId();
			String provider = DataUtils.getProvider(mContext);
			channelInfo.setAreaId(mArea.getId());
			if(isAddOrUpdate){
				// The tags are wrapped only for the area row; channelInfo keeps its unwrapped
				// value.
				String tags = ","+channelInfo.getTagId()+",";
				ChannelInfo cInfo = findChannelById(channelInfo.getId());
				if(cInfo!=null){
					Log.e("遥控号", "aaaaaaaaa"+channelInfo.getControl());
					AreaChannel mAreaChannel = msBusinessAreaChannel.getAreaChannelByAreaIdAndChannelId(areaId, channelInfo.getId());
					if (mAreaChannel == null) {
						Log.i("wave", "mAreaChannel is null");
						Log.e("遥控号", "遥控号" + channelInfo.getControl());
						AreaChannel areaChannel = new AreaChannel(mArea.getId(),channelInfo.getId(),1,tags,provider,channelInfo.getControl());
						// Replaces the constructor's control number with one past the highest
						// number for this area and provider; for example, a highest of 120 gives
						// 121. The channel sort is not set on this path.
						areaChannel.setControl(msSqLiteDALAreaChannel.getMaxControl(areaId, provider)+1);
						msBusinessAreaChannel.insertAreaChannel(areaChannel);// areaChannel表没有的频道给它插入
					}else{
						Log.i("wave", "mAreaChannel is not null");
						// An existing area row is passed to updateSortAddOne with sort 0.
						msBusinessAreaChannel.updateSortAddOne(areaId,channelInfo.getId(),0);
					}
				}else{
					// Control and sort are both read from the area table before the save, so the
					// local row and the new area row carry the same values.
					channelInfo.setControl(msSqLiteDALAreaChannel.getMaxControl(areaId, provider)+1);
					channelInfo.setSort(msSqLiteDALAreaChannel.getMaxSort(areaId, provider)+1);
					channelInfo.setCustomChannel(true);
					mSQLiteDALChannelData.save(channelInfo);
					AreaChannel areaChannel = new AreaChannel(mArea.getId(),channelInfo.getId(),1,tags,provider,channelInfo.getControl());
					areaChannel.setControl(channelInfo.getControl());
					areaChannel.setChannel_sort(channelInfo.getSort());
					msBusinessAreaChannel.insertAreaChannel(areaChannel);// areaChannel表没有的频道给它插入
				}
			}else{
				// The condition starts with AND, so it is written to follow an existing clause
				// inside deleteAreaChannel.
				String delSql = " AND area_id="+areaId+" AND channel_id="+channelInfo.getId()+" AND provider='"+provider+"'";
				msSqLiteDALAreaChannel.deleteAreaChannel(delSql);
			}
			// The broadcast is sent after the database change on both the add and the delete
			// branch.
			Intent mIntent = new Intent("com.suncam.mChannelUpdate");
			mContext.sendBroadcast(mIntent);
		}
	}
	/**
	 * Reads only live_local_channel, with no area or provider filter, and returns the first match
	 * or null.
	 */
	public ChannelInfo findChannelById(int id) {
		List<ChannelInfo> cInfos = mSQLiteDALChannelData.findObject("*", " and channel_id = " + id);
		return Utility.isEmpty(cInfos) ? null : cInfos.get(0);

	}
	public ChannelInfo findByid(int id){
		// Binds the channel id and then the area id, in the order of the two placeholders; the
		// provider is not filtered here.
		String sql = "select llc.*,lac.channel_num from live_local_channel llc,live_area_channel lac where llc.channel_id = lac.channel_id and llc.channel_id = ? and lac.area_id = ?";
		return queryByChannelId(sql, id);
	}
	/**
	 * Reads at most the first row and takes channel_num from the area table as the control number.
	 * Values are copied into a new ChannelInfo before the cursor is closed, and the method returns
	 * null when no row matches.
	 */
	private ChannelInfo queryByChannelId(String sql, int id) {
		int areaId=0;
		Area mArea = DataUtils.findArea(mContext);
		if(mArea!=null) { areaId= mArea.getId();};
		Cursor _cursor = mSQLiteDALChannelData.getDataBase().rawQuery(sql, new String[]{""+id,""+areaId});
		ChannelInfo _channelInfo = null;
		if (_cursor.moveToNext()) {
			_channelInfo = new ChannelInfo();
			_channelInfo.setId(_cursor.getInt(_cursor.getColumnIndex("channel_id")));
			_channelInfo.setName(_cursor.getString(_cursor.getColumnIndex("channel_name")));
			_channelInfo.setIcon(_cursor.getString(_cursor.getColumnIndex("channel_icon")));
			_channelInfo.setHot(_cursor.getInt(_cursor.getColumnIndex("hot")));
			_channelInfo.setProgress(_cursor.getInt(_cursor.getColumnIndex("progress")));
			_channelInfo.setUid(_cursor.getInt(_cursor.getColumnIndex("uid")));
			_channelInfo.setCurrTime(_cursor.getString(_cursor.getColumnIndex("curr_column_time")));
			_channelInfo.setCurrTitle(_cursor.getString(_cursor.getColumnIndex("curr_column_name")));
			_channelInfo.setCurrDuration(_cursor.getInt(_cursor.getColumnIndex("curr_duration")));
			_channelInfo.setNextTime(_cursor.getString(_cursor.getColumnIndex("next_column_time")));
			_channelInfo.setNextTitle(_cursor.getString(_cursor.getColumnIndex("next_column_name")));
			_channelInfo.setAnd_play_url(_cursor.getString(_cursor.getColumnIndex("and_play_url")));
			_channelInfo.setPid(_cursor.getInt(_cursor.getColumnIndex("pid")));
			_channelInfo.setControl(_cursor.getInt(_cursor.getColumnIndex("channel_num")));
			_channelInfo.setEpgId(_cursor.getInt(_cursor.getColumnIndex("epg_id")));
			_channelInfo.setParentId(_cursor.getInt(_cursor.getColumnIndex("parent_id")));
		}
		//close cursor
		if(!_cursor.isClosed()){
			_cursor.close();
		}
		return _channelInfo;
	}
	/**获得频道列表*/
	public List<ChannelInfo> findChannelInfosByAreaId(int isCustom,int isHide) {
		String sql = "select  llc.*,lac.channel_num,lac.provider,lac.label from live_local_channel llc, live_area_channel lac where llc.channel_id = lac.channel_id  and lac.area_id=? and lac.provider = ? ";
		sql = commonSql(sql, isCustom, isHide);
		return query(sql, -1);
	}
	private String commonSql(String sql,int isCustom,int isHide){
		// Any other value, for example 0, leaves the SQL unchanged.
		if(isCustom==-1||isCustom==1){
			sql = sql+" and lac.is_custom_channel="+isCustom;
		}
		return sql;
	}

	public ChannelInfo findChannelInfoByAreaIdAndCustomTypeByCid(int isCustom,int isHide,int type, int cid){
		// The where clause tests lac columns, so the left join keeps only channels that have an
		// area row, just as an inner join would.
		String sql = "select  llc.*,lac.channel_num,lac.label,lac.provider from live_local_channel llc  left join live_area_channel lac on llc.channel_id = lac.channel_id where lac.area_id=?  and lac.provider = ? and llc.channel_id = " + cid;
		// The custom flag and type are concatenated into the SQL, while query binds the area and
		// provider. Because the label is comma-wrapped, type 3 matches ,3, but not ,13,; hidden
		// channels are excluded.
		sql = sql+" and lac.is_custom_channel= "+isCustom+" and lac.label like '%,"+type+",%' and lac.label  not like  '%,13,%' ";
		List<ChannelInfo> cInfos = query(sql,TYPE);
		return Utility.isEmpty(cInfos) ? null : cInfos.get(0);
	}
	/**
	 * Uses querySql, so the result also carries the HD flag, the play category and a one-item
	 * now-play list. Returns null when the channel is not in the current area and provider.
	 */
	public ChannelInfo getChannelByChannelInfo(int channelId){
		String sql = "select  llc.*,lac.channel_num,lac.label,lac.provider from live_local_channel llc  left join live_area_channel lac on llc.channel_id = lac.channel_id where lac.area_id=?  and lac.provider = ? and llc.channel_id = " + channelId;
		List<ChannelInfo> channelInfo = querySql(sql);
		return Utility.isEmpty(channelInfo) ? null : channelInfo.get(0);
	}
	/**
	 * Returns channel_num as text, or an empty string when no row matches; a null provider is
	 * bound as an empty string. A current area is required.
	 */
	public String getChannelNumberByChannelId(int channelId){
		DataUtils.getdeviceId(mContext);
		String areaId =""+DataUtils.findArea(mContext).getId();
		String provider = DataUtils.getProvider(mContext);
		String sql = "select channel_num from live_area_channel where area_id=?  and provider = ? and channel_id=? ";
		Cursor cursor =mSQLiteDALChannelData.getDataBase().rawQuery(sql, new String[]{areaId,Utility.isEmpty(provider)?"":provider,""+channelId});
		String number = "";
		if(cursor!=null&&cursor.moveToFirst()){
			number = cursor.getString(cursor.getColumnIndex("channel_num"));
		}
		cursor.close();
		return number;
	}
	/**
	 * Delegates with no extra arguments, so the SQL must contain exactly the area and provider
	 * placeholders.
	 */
	private List<ChannelInfo> query(String sql,int type) {
		return query(sql, type, new String[0]);
	}
	/**
	 * The area id and provider are always bound as the first two arguments, in that order,
	 * followed by extraArgs, and the SQL's placeholders must follow the same order. A missing area
	 * binds 0 and a null provider binds an empty string.
	 */
	private List<ChannelInfo> query(String sql, int type, String[] extraArgs) {
		int areaId=0;
		Area mArea = DataUtils.findArea(mContext);
		if(mArea!=null) {
			areaId= mArea.getId();
		};
		String provider = DataUtils.getProvider(mContext);
		List<ChannelInfo> listChannelInfos = new ArrayList<>();
		// For example, one extra argument gives an array of length 3, with that argument copied
		// into index 2.
		String[] args = new String[2 + extraArgs.length];
		args[0] = ""+areaId;
		args[1] = Utility.isEmpty(provider)?"":provider;
		System.arraycopy(extraArgs, 0, args, 2, extraArgs.length);
		Cursor _cursor = mSQLiteDALChannelData.getDataBase().rawQuery(sql, args);
		Log.i("@@@",sql+";provider:"+provider+";areaId:"+areaId);
		// The SQL must select label, provider and channel_num alongside llc.*, because each column
		// is read by name.
		while (_cursor.moveToNext()) {
			ChannelInfo _channelInfo = new ChannelInfo();
			_channelInfo.setId(_cursor.getInt(_cursor.getColumnIndex("channel_id")));
			_channelInfo.setName(_cursor.getString(_cursor.getColumnIndex("channel_name")));
			_channelInfo.setIcon(_cursor.getString(_cursor.getColumnIndex("channel_icon")));
			_channelInfo.setHot(_cursor.getInt(_cursor.getColumnIndex("hot")));
			_channelInfo.setProgress(_cursor.getInt(_cursor.getColumnIndex("progress")));
			_channelInfo.setUid(_cursor.getInt(_cursor.getColumnIndex("uid")));
			_channelInfo.setCurrTime(_cursor.getString(_cursor.getColumnIndex("curr_column_time")));
			_channelInfo.setCurrTitle(_cursor.getString(_cursor.getColumnIndex("curr_column_name")));
			_channelInfo.setCurrDuration(_cursor.getInt(_cursor.getColumnIndex("curr_duration")));
			_channelInfo.setNextTime(_cursor.getString(_cursor.getColumnIndex("next_column_time")));
			_channelInfo.setNextTitle(_cursor.getString(_cursor.getColumnIndex("next_column_name")));
			_channelInfo.setAnd_play_url(_cursor.getString(_cursor.getColumnIndex("and_play_url")));
			_channelInfo.setTagId(_cursor.getString(_cursor.getColumnIndex("label")));
			_channelInfo.setPid(_cursor.getInt(_cursor.getColumnIndex("pid")));
			_channelInfo.setControl(_cursor.getInt(_cursor.getColumnIndex("channel_num")));
			_channelInfo.setProvider(_cursor.getString(_cursor.getColumnIndex("provider")));
			_channelInfo.setEpgId(_cursor.getInt(_cursor.getColumnIndex("epg_id")));
			_channelInfo.setParentId(_cursor.getInt(_cursor.getColumnIndex("parent_id")));
			_channelInfo.setTagId(_cursor.getString(_cursor.getColumnIndex("label")));
			listChannelInfos.add(_channelInfo);
		}
		//close cursor
		if(!_cursor.isClosed()){
			_cursor.close();
		}
		return listChannelInfos;
	}
	/**
	 * @param custom -1或1时按is_custom_channel过滤，其他值不过滤
	 * @return
	 */
	public Set<ChannelInfo> findAreaChannelByAreaId(int custom){
		int areaId=0;
		Area mArea = DataUtils.findArea(mContext);
		if(mArea!=null) { areaId= mArea.getId();};
		String sql = "select llc.*,lac.channel_num from live_local_channel llc,live_area_channel lac where llc.channel_id = lac.channel_id and lac.area_id=? and lac.provider = ?  and lac.label  not like  '%,13,%' order by lac.channel_sort asc ";
		Cursor _cursor;
		String provider = DataUtils.getProvider(mContext);
		if(custom==-1||custom==1){
			// Inserts the is_custom_channel placeholder before the order clause, so the third
			// bound value lines up with it.
			sql = sql.replace(" order by", " and lac.is_custom_channel=? order by");
			_cursor = mSQLiteDALChannelData.getDataBase().rawQuery(sql, new String[]{""+areaId,provider,""+custom});
		}else{
			_cursor = mSQLiteDALChannelData.getDataBase().rawQuery(sql, new String[]{""+areaId,provider});
		}
		Set<ChannelInfo> set = new LinkedHashSet<>();
		while (_cursor.moveToNext()) {
			ChannelInfo _channelInfo = new ChannelInfo();
			_channelInfo.setId(_cursor.getInt(_cursor.getColumnIndex("channel_id")));
			_channelInfo.setName(_cursor.getString(_cursor.getColumnIndex("channel_name")));
			_channelInfo.setIcon(_cursor.getString(_cursor.getColumnIndex("channel_icon")));
			_channelInfo.setHot(_cursor.getInt(_cursor.getColumnIndex("hot")));
			_channelInfo.setProgress(_cursor.getInt(_cursor.getColumnIndex("progress")));
			_channelInfo.setUid(_cursor.getInt(_cursor.getColumnIndex("uid")));
			_channelInfo.setCurrTime(_cursor.getString(_cursor.getColumnIndex("curr_column_time")));
			_channelInfo.setCurrTitle(_cursor.getString(_cursor.getColumnIndex("curr_column_name")));
			_channelInfo.setCurrDuration(_cursor.getInt(_cursor.getColumnIndex("curr_duration")));
			_channelInfo.setNextTime(_cursor.getString(_cursor.getColumnIndex("next_column_time")));
			_channelInfo.setNextTitle(_cursor.getString(_cursor.getColumnIndex("next_column_name")));
			_channelInfo.setAnd_play_url(_cursor.getString(_cursor.getColumnIndex("and_play_url")));
			_channelInfo.setPid(_cursor.getInt(_cursor.getColumnIndex("pid")));
			_channelInfo.setEpgId(_cursor.getInt(_cursor.getColumnIndex("epg_id")));
			_channelInfo.setControl(_cursor.getInt(_cursor.getColumnIndex("channel_num")));//遥控号
			_channelInfo.setParentId(_cursor.getInt(_cursor.getColumnIndex("parent_id")));
			set.add(_channelInfo);

		}
		//close cursor
		if(!_cursor.isClosed()){
			_cursor.close();
		}
		return set;
	}
	/**
	 * 根据频道id查询单个频道
	 * @param cid
	 * @return
	 */
	public ChannelInfo findByChannelIdOrAreaId(int cid) {
		// Although only a channel id is passed in, the area and provider scope comes from the
		// arguments that querySql binds; returns the first row or null.
		HashMap<String, Object> hashMap = DataUtils.getSuncamOauth(mContext);
		String s = (String) hashMap.get(UserInfo.UID);
		String sql = "select llc.*,lac.label,lac.channel_num,lac.provider from live_local_channel llc  left join live_area_channel lac on llc.channel_id = lac.channel_id" +
				"  where  llc.channel_id = "+cid+" and lac.area_id = ? and lac.provider = ? ";
		List<ChannelInfo> cInfos = querySql(sql);

		return Utility.isEmpty(cInfos) ? null : cInfos.get(0);
	}
	/** 区域频道数据 */
	public List<ChannelInfo> findAreaChaanle() {
		String provider = DataUtils.getProvider(mContext);
		int areaId = 0;
		Area mArea = DataUtils.findArea(mContext);
		if (mArea != null) {
			areaId = mArea.getId();
		}

		// The area and provider are concatenated into the SQL instead of being bound. The DAL's
		// getList maps the rows, which hold only live_local_channel columns.
		String sql = "select llc.* from live_local_channel llc,live_area_channel lac where llc.channel_id = lac.channel_id and lac.area_id="
				+ areaId + "  and lac.provider = '" + provider + "'";
		return mSQLiteDALChannelData.getList(sql);
	}
	/**
	 * Lists local channels that need a programme refresh at dateTime. Rows match either the first
	 * group (current area and provider, next programme time not after dateTime, fewer than 3
	 * updates, not hidden) or the cust_sql group (3 or more updates and enough time since
	 * update_time). Empty times are read as the epoch, so they always count as elapsed.
	 */
	public List<ChannelInfo> findAreaChannelDiffTime(String dateTime) {
		String provider = DataUtils.getProvider(mContext);
		int areaId = 0;
		Area mArea = DataUtils.findArea(mContext);
		if (mArea != null) {
			areaId = mArea.getId();
		}
		// For example, an update_time ten minutes before dateTime gives a difference of 600
		// seconds, which matches only if Contants.SELECT_DURATION is at most 600.
		String cust_sql = " or (llc.update_count >=3 and strftime('%s','"
				+dateTime
				+"')-strftime('%s',CASE WHEN llc.update_time='' THEN '1970-01-01 00:00:00' ELSE llc.update_time END ) >= "+ Contants.SELECT_DURATION +" ) ";
		String sql = "select distinct llc.* from live_local_channel llc,live_area_channel lac where " +
				"llc.channel_id = lac.channel_id and lac.area_id="
				+ areaId + "  and lac.provider = '"
				+ provider + "'"+
				"  AND (strftime('%s','"
				+dateTime
				+"')-strftime('%s',CASE WHEN llc.next_column_time='' THEN '1970-01-01 00:00:00' ELSE llc.next_column_time END ) >= 0 " +
				"and llc.update_count<3) and lac.label  not like  '%,13,%' "+cust_sql;
		Log.i("wave1","findAreaChannelDiffTime sql:"+sql);
		List<ChannelInfo> channelInfos = mSQLiteDALChannelData.getList(sql);
		// The DAL's updateChannelCompareMaxHour runs only after the list has been read.
		mSQLiteDALChannelData.updateChannelCompareMaxHour();
		return channelInfos;
	}
	/** 设置或取消ChannelInfo的喜欢标签 */
	public int changeLove(ChannelInfo channel, boolean flag) {
		String loveTAG = "11,";
		String label;
		if (flag && !channel.getTagId().contains(loveTAG)) {
			label = channel.getTagId() + loveTAG;
			StasManager.addActionLog(StasContants.MODULE_M_CHANNEL, "m_channel_love", "喜欢 " + channel.getName());
		} else if (!flag && channel.getTagId().contains(loveTAG)) {
			label = channel.getTagId().replace(loveTAG, "");
			StasManager.addActionLog(StasContants.MODULE_M_CHANNEL, "m_channel_love", "移除喜欢 " + channel.getName());
		} else {
			label = channel.getTagId();
			StasManager.addActionLog(StasContants.MODULE_M_CHANNEL, "m_channel_love", "喜欢 " + channel.getName());
		}
		String areaId =""+DataUtils.findArea(mContext).getId();
		String provider = DataUtils.getProvider(mContext);
		String sql = " channel_id = "+channel.getId()+" and area_id = "+areaId+" and provider = '"+provider+"'";
		List<AreaChannel> areaChannel = msSqLiteDALAreaChannel.getAreaChannel(sql);
		if (!Utility.isEmpty(areaChannel)) {
			AreaChannel area = areaChannel.get(0);
			area.setLabel(label);
			// The write is keyed by the row id, not by the channel, area and provider condition
			// used to find the row.
			msSqLiteDALAreaChannel.updateAreaChannel(" id=" + area.getId(), area);
		}
		channel.setTagId(label);
		return 0;
	}

	/** 设置ChannelInfo添加最近观看 */
	public void changeRecent(ChannelInfo channel) {
		String recentTAG = "12,";
		String areaId =""+DataUtils.findArea(mContext).getId();
		String provider = DataUtils.getProvider(mContext);
		String sql = " channel_id = "+channel.getId()+" and area_id = "+areaId+" and provider = '"+provider+"'";
		if(!channel.getTagId().contains(recentTAG)){
			String label = channel.getTagId() + recentTAG;
			List<AreaChannel> areaChannel = msSqLiteDALAreaChannel.getAreaChannel(sql);
			if (!Utility.isEmpty(areaChannel)) {
				AreaChannel area = areaChannel.get(0);
				area.setLabel(label);
				msSqLiteDALAreaChannel.updateAreaChannel(sql, area);
			}
		}
		channel.setUpdateTime(DateTools.getFormatCurrentTimeString());
		ContentValues values = new ContentValues();
		values.put("update_time", channel.getUpdateTime());
		mSQLiteDALChannelData.update(channel, values);
	}

	/** 隐藏或取消隐藏频道 */
	public int updateHideChannel(ChannelInfo channel) {
		String hideTAG="13,";
		String areaId =""+DataUtils.findArea(mContext).getId();
		String provider = DataUtils.getProvider(mContext);
		String label="";
		String sql = " channel_id = "+channel.getId()+" and area_id = "+areaId+" and provider = '"+provider+"'";
		if (!channel.getTagId().contains(hideTAG)) {
			label = channel.getTagId() + hideTAG;
		} else {
			label = channel.getTagId().replace(hideTAG, "");
		}
		List<AreaChannel> areaChannel = msSqLiteDALAreaChannel.getAreaChannel(sql);
		if (!Utility.isEmpty(areaChannel)) {
			AreaChannel area = areaChannel.get(0);
			area.setLabel(label);
			msSqLiteDALAreaChannel.updateAreaChannel(sql, area);
		}
		channel.setTagId(label);
		channel.setUpdateTime(DateTools.getFormatCurrentTimeString());
		ContentValues values = new ContentValues();
		values.put("update_time", channel.getUpdateTime());
		return mSQLiteDALChannelData.update(channel, values);
	}

	/** 按标签type查询未隐藏的频道，isChannel>0时按channel_sort排序，否则按高清和program_sort排序 */
	public List<ChannelInfo> findHomeChannleByAreaIdAndType(int isChannel,int type) {
		HashMap<String, Object> hashMap = DataUtils.getSuncamOauth(mContext);
		String s = (String) hashMap.get(UserInfo.UID);
		// The type is concatenated into the like pattern, so it has to be a whole tag id for the
		// comma-wrapped match to work.
		String sql = "select llc.*,lac.channel_num,lac.provider,lac.label from live_local_channel llc left join live_area_channel lac on llc.channel_id = lac.channel_id where lac.area_id=?  and lac.provider = ? and lac.label  like  '%,"+type+",%'  and lac.label  not like  '%,13,%' ";
		if(isChannel>0){
			sql = sql+"order by  lac.channel_sort asc";
		}else{
			sql = sql+"order by llc.isHD desc, lac.program_sort asc ";
		}
		return querySql(sql);
	}

	/**
	 * 全部未隐藏频道 按照频道号排序
	 * @return
	 */
	public List<ChannelInfo> findHomeChannleByAreaIdAndType() {
		HashMap<String, Object> hashMap = DataUtils.getSuncamOauth(mContext);
		String s = (String) hashMap.get(UserInfo.UID);
		// Because the where clause tests lac columns, channels without an area row for this area
		// and provider are not listed.
		String sql = "select llc.*,lac.channel_num,lac.provider,lac.label from  live_local_channel llc left join live_area_channel lac on llc.channel_id = lac.channel_id where lac.area_id=?  and lac.provider = ? and lac.label  not like  '%,13,%' order by  lac.channel_num asc ";
		return querySql(sql);
	}

	/**
	 * 查询有当前节目的频道，customize_ids不为空时只查其中的频道
	 * @return
	 */
	public List<ChannelInfo> findHomePlay() {
		String sql = "select distinct llc.*,lac.channel_num,lac.provider,lac.label from live_local_channel llc left join live_area_channel lac on llc.channel_id = lac.channel_id where lac.area_id=?  and lac.provider = ? ";
		// customize_ids is inserted as it stands after 'in', so the resource must already hold an
		// SQL value list. Only channels with a non-empty current programme name are returned, HD
		// channels first.
		String customize_sql = mContext.getResources().getString(R.string.customize_ids);
		if(!Utility.isEmpty(customize_sql)){
			customize_sql = " and llc.channel_id in "+customize_sql;
			sql+=customize_sql;
		}
		sql +=" and llc.curr_column_name <>'' order by llc.isHD desc,lac.program_sort asc ";
		return querySql(sql);
	}

	/**
	 * 按播放分类查询频道
	 * @param playTag
	 * @return
	 */
	public List<ChannelInfo> findHomePlay(int playTag) {
		//只显示未隐藏的
		String sql = "select distinct llc.*,lac.channel_num,lac.provider,lac.label from live_local_channel llc left join live_area_channel lac on llc.channel_id = lac.channel_id where lac.area_id=?  and lac.provider = ? and llc.play_cat_id ="+playTag+" and lac.label  not like  '%,13,%' ";
		sql +=" order by llc.isHD desc, lac.program_sort asc ";
		return querySql(sql);
	}

	public List<ChannelInfo> findHomeChannelByAreaIdAndLoveOr(int type) {
		// A type of -1 maps to the love tag 11 and 0 to the recent tag 12; other values below 1
		// stay unchanged. Love lists newest update_time first, recent does the same but is capped
		// at 20 rows, and other types get no order clause.
		if (type < 1) {
			if (type == -1)
				type = 11;
			else if (type == 0)
				type = 12;
		}
		HashMap<String, Object> hashMap = DataUtils.getSuncamOauth(mContext);
		String s = (String) hashMap.get(UserInfo.UID);
		String sql = "select distinct llc.*,lac.channel_num,lac.provider,lac.label from live_local_channel llc  left join live_area_channel lac on llc.channel_id = lac.channel_id  where lac.area_id=?  and lac.provider = ? and lac.label like '%," + type + ",%' and lac.label  not like  '%,13,%' ";
		if (type == 11)
			sql = sql + " order by llc.update_time desc ";
		else if (type == 12)
			sql = sql + " order by llc.update_time desc limit 0,20 ";
		return querySql(sql);
	}
	/**
	 * 编辑频道
	 * @param type 11.喜欢，12.最近，13.隐藏
	 * @return
	 */
	public List<ChannelInfo> findEditChannleByAreaIdAndType(int type) {
		HashMap<String, Object> hashMap = DataUtils.getSuncamOauth(mContext);
		String s = (String) hashMap.get(UserInfo.UID);
		// Hidden channels are not excluded here, so type 13 lists the hidden channels for editing.
		String sql = "select llc.*,lac.channel_num,lac.provider,lac.label from live_local_channel llc  left join live_area_channel lac on llc.channel_id = lac.channel_id  where lac.area_id=?  and lac.provider = ? and lac.label like '%,"+type+",%' order by  lac.channel_sort asc ";
		return querySql(sql);
	}

	public List<ChannelInfo> findEditChannleAll() {
		HashMap<String, Object> hashMap = DataUtils.getSuncamOauth(mContext);
		String s = (String) hashMap.get(UserInfo.UID);
		// Lists every channel of the current area and provider, hidden ones included, ordered by
		// channel_num.
		String sql = "select distinct llc.*,lac.channel_num,lac.provider,lac.label from live_local_channel llc left join live_area_channel lac on llc.channel_id = lac.channel_id  where lac.area_id=?  and lac.provider = ? order by lac.channel_num asc ";
		return querySql(sql);
	}
	/**
	 * Binds the area id and the provider as the only two arguments, so every caller's SQL must
	 * contain exactly those two placeholders, in that order. Channel ids and tags are concatenated
	 * into the SQL by the callers.
	 */
	private List<ChannelInfo> querySql(String sql) {
		int areaId = 0;
		Area mArea = DataUtils.findArea(mContext);
		if ( mArea != null) {
			areaId = mArea.getId();
		}
		String provider = DataUtils.getProvider(mContext);
		List<ChannelInfo> listChannelInfos = new ArrayList<>();
		Cursor _cursor = mSQLiteDALChannelData.getDataBase().rawQuery(sql, new String[]{"" + areaId, Utility.isEmpty(provider) ? "" : provider});
		while (_cursor.moveToNext()) {
			ChannelInfo _channelInfo = new ChannelInfo();
			int id = _cursor.getInt(_cursor.getColumnIndex("channel_id"));
			_channelInfo.setId(id);
			_channelInfo.setName(_cursor.getString(_cursor.getColumnIndex("channel_name")));
			_channelInfo.setIcon(_cursor.getString(_cursor.getColumnIndex("channel_icon")));
			_channelInfo.setHot(_cursor.getInt(_cursor.getColumnIndex("hot")));
			_channelInfo.setProgress(_cursor.getInt(_cursor.getColumnIndex("progress")));
			_channelInfo.setCurrTime(_cursor.getString(_cursor.getColumnIndex("curr_column_time")));
			_channelInfo.setCurrTitle(_cursor.getString(_cursor.getColumnIndex("curr_column_name")));
			_channelInfo.setCurrDuration(_cursor.getInt(_cursor.getColumnIndex("curr_duration")));
			_channelInfo.setNextTime(_cursor.getString(_cursor.getColumnIndex("next_column_time")));
			_channelInfo.setNextTitle(_cursor.getString(_cursor.getColumnIndex("next_column_name")));
			_channelInfo.setAnd_play_url(_cursor.getString(_cursor.getColumnIndex("and_play_url")));
			_channelInfo.setPid(_cursor.getInt(_cursor.getColumnIndex("pid")));
			_channelInfo.setControl(_cursor.getInt(_cursor.getColumnIndex("channel_num")));
			String label =_cursor.getString(_cursor.getColumnIndex("label"));
			_channelInfo.setTagId(label);
			// A channel whose label contains the hide tag is marked as user-deleted.
			if(!Utility.isEmpty(label)&&label.contains("13,")){
				_channelInfo.setChannelUserDelete(1);
			}
			// isHD is stored as an integer, and only 1 maps to true.
			_channelInfo.setHd(_cursor.getInt(_cursor.getColumnIndex("isHD"))==1);
			_channelInfo.setProvider(_cursor.getString(_cursor.getColumnIndex("provider")));
			_channelInfo.setEpgId(_cursor.getInt(_cursor.getColumnIndex("epg_id")));
			// Each channel gets a one-item now-play list built from play_url and play_tag of the
			// same row.
			ChannleNowPlay mChannleNowPlay = new ChannleNowPlay();
			mChannleNowPlay.setStyleImg(_cursor.getString(_cursor.getColumnIndex("play_url")));
			mChannleNowPlay.setStyleTag(_cursor.getInt(_cursor.getColumnIndex("play_tag")));
			_channelInfo.setCatId(_cursor.getInt(_cursor.getColumnIndex("play_cat_id")));
			_channelInfo.setParentId(_cursor.getInt(_cursor.getColumnIndex("parent_id")));
			List<ChannleNowPlay> list = new ArrayList<>();
			list.add(mChannleNowPlay);
			_channelInfo.setChannleNowPlays(list);
			listChannelInfos.add(_channelInfo);
		}
		//close cursor
		if(!_cursor.isClosed()){
			_cursor.close();
		}
		return listChannelInfos;
	}
	/**
	 * 恢复频道数据：先清空本地频道表和区域频道表，再写入传入的频道
	 * @param cInfos
	 */
	public boolean restoreChannelData(final List<ChannelInfo> cInfos) {
		// The order matters: both tables are emptied before updateOrSvae writes, so no old area
		// row is left for the merge branch to keep tags from. Returns false only when an exception
		// escapes the deletes or updateOrSvae; per-channel failures are caught inside
		// updateOrSvae, and the method then still returns true.
		try {
			mSQLiteDALChannelData.delete("", null);
			msSqLiteDALAreaChannel.deleteAreaChannel("");
			updateOrSvae(cInfos);
		}catch (Exception e){
			Log.e("restoreChannelData","restoreChannelData:"+e.getMessage());
			return false;
		}
		return true;
	}

	/* 查询所有自定义频道（channel_id<0） */
	public List<ChannelInfo> findAllCustomChannel() {

		// Custom channels are the rows with negative ids. Descending order puts the id closest to
		// zero first, for example -1 before -2, and the tag id is then replaced with the hot
		// value.
		String pCondition = " where channel_id<0 order by channel_id desc ";

		List<ChannelInfo> channelInfos = mSQLiteDALChannelData.getListChannelInfo(pCondition);
		for (ChannelInfo channelInfo : channelInfos) {
			channelInfo.setTagId(channelInfo.getHot() + "");
		}
		return channelInfos;
	}

	/** 得到ChannelId最小值 */
	public int getMinChannelId() {

		// Reads the whole table ordered by channel_id and takes the first id; returns 0 for an
		// empty table or when any exception occurs. For example, ids -3, -1 and 7 give -3.
		try {
			String pCondition = " ORDER BY channel_id ";
			List<ChannelInfo> channelInfos;
			channelInfos = mSQLiteDALChannelData.getListChannelInfo(pCondition);
			if (!Utility.isEmpty(channelInfos)) {
				return channelInfos.get(0).getId();
			}

		} catch (Exception e) {

		}

		return 0;
	}

	public boolean insertChannelInfo(ChannelInfo mChannelInfo) {
		return mSQLiteDALChannelData.insertChannelInfo(mChannelInfo);
	}

	/** 添加或删除自定义频道 */
	public void updateOrDeleteCustomChannel(ChannelInfo channelInfo, boolean isAddOrUpdate) {
		if(channelInfo!=null){
			Area mArea = DataUtils.findArea(mContext);
			int areaId = mArea.getId();
			String provider = DataUtils.getProvider(mContext);
			channelInfo.setAreaId(mArea.getId());
			if(isAddOrUpdate){
				String tag =","+ channelInfo.getTagId()+",";
				ChannelInfo cInfo = findChannelById(channelInfo.getId());
				if(cInfo!=null){
					AreaChannel mAreaChannel = msBusinessAreaChannel.getAreaChannelByAreaIdAndChannelId(areaId, channelInfo.getId());
					if(mAreaChannel==null){
						Log.i("wave","mAreaChannel is null");
						AreaChannel areaChannel = new AreaChannel(mArea.getId(),channelInfo.getId(),1,tag,provider,channelInfo.getControl());
						areaChannel.setControl(msSqLiteDALAreaChannel.getMaxControl(areaId, provider)+1);
						areaChannel.setChannel_sort(msSqLiteDALAreaChannel.getMaxSort(areaId, provider)+1);
						msBusinessAreaChannel.insertAreaChannel(areaChannel);// areaChannel表没有的频道给它插入
					}else{
						msBusinessAreaChannel.updateSortAddOne(areaId,channelInfo.getId(),0);
					}
				}else{
					channelInfo.setControl(msSqLiteDALAreaChannel.getMaxControl(areaId, provider)+1);
					channelInfo.setSort(msSqLiteDALAreaChannel.getMaxSort(areaId, provider)+1);
					channelInfo.setCustomChannel(true);
					mSQLiteDALChannelData.save(channelInfo);
					AreaChannel _areAreaChannel = new AreaChannel(mArea.getId(),channelInfo.getId(),1,channelInfo.getTagId(),provider,channelInfo.getControl());
					// The constructor receives the raw tag id, and this call replaces it with the
					// comma-wrapped form.
					_areAreaChannel.setLabel(tag);
					_areAreaChannel.setChannel_sort(channelInfo.getSort());
					msSqLiteDALAreaChannel.insertAreaChannel(_areAreaChannel);// areaChannel表没有的频道给它插入
				}
			}else {
				String delSql = " AND area_id="+areaId+" AND channel_id="+channelInfo.getId()+" AND provider='"+provider+"'";
				msSqLiteDALAreaChannel.deleteAreaChannel(delSql);
			}
			Intent mIntent = new Intent("com.suncam.mChannelUpdate");
			mContext.sendBroadcast(mIntent);
		}
	}

	/**
	 * 彻底删除频道信息 如自定义频道
	 * @param channelInfo
	 */
	public void thoroughDeleteCustomChannel(ChannelInfo channelInfo) {
		// The local row is always deleted first. The area-row delete and the broadcast happen only
		// when findareachannel finds a row for the current area.
		mSQLiteDALChannelData.delete("channel_id=?", new String[]{String.valueOf(channelInfo.getId())});
		if(findareachannel(channelInfo.getId())){
			Area mArea = DataUtils.findArea(mContext);
			int areaId = mArea.getId();
			String provider = DataUtils.getProvider(mContext);
			String delSql = " AND area_id="+areaId+" AND channel_id="+channelInfo.getId()+" AND provider='"+provider+"'";
			msSqLiteDALAreaChannel.deleteAreaChannel(delSql);
			Intent mIntent = new Intent("com.suncam.mChannelUpdate");
			mContext.sendBroadcast(mIntent);
		}
	}

	/**
	 * 修改local_channel中的频道信息
	 * @param channelInfo
	 * @return
	 */
	public boolean updateLocalChannel(ChannelInfo channelInfo) {
		int update = mSQLiteDALChannelData.update(channelInfo);
		// A DAL result of -1 maps to false; any other count, including 0, gives true.
		return update != -1;
	}

	public boolean findareachannel(int channelid) {
		// Looks up the current area's row for this channel id and reports true when
		// Utility.isEmpty does not treat the result as empty. A current area is required.
		Area mArea = DataUtils.findArea(mContext);
		int areaId = mArea.getId();
		AreaChannel mAreaChannel = msBusinessAreaChannel.getAreaChannelByAreaIdAndChannelId(areaId, channelid);
		if(!Utility.isEmpty(mAreaChannel)){
			return true;
		}
		return false;
	}
	/**
	 * Uses the same type mapping as findHomeChannelByAreaIdAndLoveOr but orders by channel_sort;
	 * the recent list is still capped at 20 rows.
	 */
	public List<ChannelInfo> findHomeChannelPlayByAreaIdAndLoveOr(int type) {
		if (type < 1) {
			if (type == -1)
				type = 11;
			else if (type == 0)
				type = 12;
		}
		HashMap<String, Object> hashMap = DataUtils.getSuncamOauth(mContext);
		String s = (String) hashMap.get(UserInfo.UID);
		String sql = "select distinct llc.*,lac.channel_num,lac.provider,lac.label from live_local_channel llc  left join live_area_channel lac on llc.channel_id = lac.channel_id  where lac.area_id=?  and lac.provider = ? and lac.label like '%," + type +",%' and lac.label not like '%,13,%' ";
		if (type == 11)
			sql = sql + " order by lac.channel_sort asc ";
		else if (type == 12)
			sql = sql + "  order by lac.channel_sort asc limit 0,20 ";
		return querySql(sql);
	}
	public void updateNoEPGByIds(String[] ids){
		mSQLiteDALChannelData.updateNoEPGByIds(ids);
	}

	public void updateChannelCompareMaxHour() {
		mSQLiteDALChannelData.updateChannelCompareMaxHour();
	}
	public ChannelInfo getChannelByAlias(String alias) {
		// Wraps the alias in full-width commas to match the form stored by updateOrSvae, so news
		// matches ，news， inside a stored alias list but not ，newsroom，. The pattern is bound as
		// the third argument, after the area and provider.
		String sql = "select distinct llc.*,lac.channel_num,lac.provider,lac.label from live_local_channel llc left join live_area_channel lac on llc.channel_id = lac.channel_id  where lac.area_id=?  and lac.provider = ? and llc.alias like ? ";
		List<ChannelInfo> listChannel = query(sql, -1, new String[]{"%，" + alias + "，%"});
		return Utility.isEmpty(listChannel) ? null : listChannel.get(0);
	}
}
