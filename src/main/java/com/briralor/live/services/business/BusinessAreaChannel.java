/*
 * Business layer over SQLiteDALAreaChannel for area-channel rows. Each method builds a SQL
 * condition from the area id, the provider read through DataUtils.getProvider, a tag id matched
 * inside the comma-wrapped label column, and a channel id, then passes it to the DAL to update or
 * query. The sort methods shift channel_sort for the rows lying between a dragged channel's old
 * and new list positions. The control methods renumber or offset the control column and also write
 * each new value back onto the passed ChannelInfo objects, so the caller's list stays in step with
 * the table. Reads either go through getAreaChannelList, which prefixes " 1=1 " so conditions can
 * start with AND, or run a join against live_local_channel.
 */
package com.briralor.live.services.business;

import android.content.ContentValues;
import android.content.Context;

import com.briralor.live.dal.SQLiteDALAreaChannel;
import com.briralor.live.entities.AreaChannel;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

import java.util.List;

public class BusinessAreaChannel extends BusinessBase {
	/**
	 * Every read and write in this class goes through this DAL instance.
	 */
	private final SQLiteDALAreaChannel mSqLiteDALAreaChannel;
	/**
	 * The provider is read from this context on every call, so each condition uses the provider
	 * current at that moment.
	 */
	private Context mContext;

	public BusinessAreaChannel(Context pContext) {
		super(pContext);
		mSqLiteDALAreaChannel = new SQLiteDALAreaChannel(pContext);
		mContext = pContext;
	}

	/**
	 * 添加区域频道
	 * 
	 * @return
	 */
	public boolean insertAreaChannel(AreaChannel pInfo) {
		// The DAL result is returned directly with no duplicate check, unlike the list overload,
		// which looks each row up first.
		return mSqLiteDALAreaChannel.insertAreaChannel(pInfo);
	}

	/**
	 * 更新区域频道
	 * 
	 */
	public boolean updateAreaChannelByID(AreaChannel pAreaChannel) {
		// Matches the single row by its primary key id; the other fields of pAreaChannel become
		// the new column values.
		String _condition = " id = " + pAreaChannel.getId();
		return mSqLiteDALAreaChannel.updateAreaChannel(_condition, pAreaChannel);
	}

	/**
	 * 更新频道control字段
	 * 
	 */
	public boolean updateControl(AreaChannel areaChannel) {
		// The DAL builds the ContentValues holding the control value; the row is then matched by
		// area, channel and provider taken from the same object, not by its id.
		ContentValues mContentValues = mSqLiteDALAreaChannel.updateControl(areaChannel);
		String sql = " area_id = " + areaChannel.getAreaId() + " and channel_id = " + areaChannel.getChannelId() + " and provider = '" + areaChannel.getProvider() + "'";
		return mSqLiteDALAreaChannel.updateAreaChannel(sql, mContentValues);
	}

	/**
	 * 
	 * 更新sort字段(+1)
	 * 
	 * @param area_id
	 *            地市ID
	 * @param tagId
	 *            标签ID
	 * @param oldIndex
	 *            频道被拖动的index
	 * @param newIndex
	 *            频道所在的目标位置index
	 * @param mAreaChannel
	 *            频道集合
	 */
	public void updateSortAddOne(int area_id, int tagId, int oldIndex, int newIndex, List<AreaChannel> mAreaChannel) {
		String provider = DataUtils.getProvider(mContext);
		if (!Utility.isEmpty(mAreaChannel)) {
			int size = mAreaChannel.size();
			// Only oldIndex is checked against size. The loop runs from newIndex up to oldIndex -
			// 1, so it acts only when a channel moves up. For example, oldIndex 5 and newIndex 2
			// give items 2, 3 and 4 a sort one higher. When newIndex >= oldIndex nothing changes.
			if (size > oldIndex) {

				// 更改sort字段
				for (int i = newIndex; i < oldIndex; i++) {
					AreaChannel areaChannel = mAreaChannel.get(i);

					// 更改自己的sort
					String sql = " area_id = " + area_id + " and provider = '" + provider + "' and label like '%," + tagId + ",%' and channel_id = " + areaChannel.getChannelId();
					// The new sort comes from the in-memory list element, not from the table, so
					// the list must hold the current stored sorts.
					int sort = areaChannel.getChannel_sort() + 1;
					mSqLiteDALAreaChannel.updateAreaChannel(sql, mSqLiteDALAreaChannel.updateSort(sort));
				}
			}
		}
	}

	/**
	 * 
	 * 加一 更新control字段,从cFrom起依次递增
	 * 
	 * @param cFrom
	 *            起始control值
	 * @param area_id
	 *            地市ID
	 * @param mChannelInfo
	 *            频道集合
	 */
	public void updateControlAddOne(int cFrom, int area_id, List<ChannelInfo> mChannelInfo) {
		String provider = DataUtils.getProvider(mContext);
		if (!Utility.isEmpty(mChannelInfo)) {

			// Gives consecutive control values in list order, starting at cFrom. For example,
			// cFrom 4 over three channels yields 4, 5 and 6.
			for (ChannelInfo channelInfo : mChannelInfo) {

				String sql = " area_id = " + area_id + " and provider = '" + provider + "' and channel_id = " + channelInfo.getId();

				// 更改ChannelInfo的control属性
				channelInfo.setControl(cFrom);
				boolean r = mSqLiteDALAreaChannel.updateAreaChannel(sql, mSqLiteDALAreaChannel.updateControl(cFrom));

				Log.e("@@@", "加一 " + channelInfo.getName() + " control=" + cFrom + " SQL:" + sql + " R:" + r);
				cFrom++;
			}
		}
	}

	/**
	 * 
	 * 偏移..
	 * 
	 * @param offset
	 *            偏移量(仅作用于大于0的control)
	 * @param area_id
	 *            地市ID
	 * @param mChannelInfo
	 *            频道集合
	 */
	public void updateControlSubOne(int offset, int area_id, List<ChannelInfo> mChannelInfo) {
		String provider = DataUtils.getProvider(mContext);
		if (!Utility.isEmpty(mChannelInfo)) {

			for (ChannelInfo channelInfo : mChannelInfo) {

				String sql = " area_id = " + area_id + " and provider = '" + provider + "' and channel_id = " + channelInfo.getId();

				// 更改ChannelInfo的control属性
				int control = channelInfo.getControl();

				// Only positive controls are shifted, by offset of either sign; zero or negative
				// values stay as they are but are still written back. For example, control 3 with
				// offset -1 becomes 2, while control 0 stays 0.
				if (control > 0) {
					control += offset;
				}
				channelInfo.setControl(control);
				boolean r = mSqLiteDALAreaChannel.updateAreaChannel(sql, mSqLiteDALAreaChannel.updateControl(control));
				Log.e("@@@", "偏移 " + offset + channelInfo.getName() + " control=" + control + " SQL:" + sql + " R:" + r);
			}
		}
	}

	/**
	 * 刷新区域频道sort
	 * 
	 */
	public void updateSortAddOne(int area_id, int tagId) {
		String provider = DataUtils.getProvider(mContext);
		// A single statement raises channel_sort by one for every row of this area, provider and
		// tag. It runs through execSQL on the DAL's database, and no result is reported.
		String sql = "update live_area_channel set channel_sort = channel_sort+1 where  area_id = " + area_id + " and provider = '" + provider + "' and label like '%," + tagId + ",%'";
		mSqLiteDALAreaChannel.getDataBase().execSQL(sql);
	}

	/**
	 * 更新关注频道sort(-1)
	 * 
	 * @param area_id
	 *            地市ID
	 * @param tagId
	 *            标签ID
	 * @param oldIndex
	 *            频道被拖动的index
	 * @param newIndex
	 *            频道所在的目标位置index
	 * @param mAreaChannel
	 *            频道集合
	 */
	public void updateSortSubtractOne(int area_id, int tagId, int oldIndex, int newIndex, List<AreaChannel> mAreaChannel) {
		String provider = DataUtils.getProvider(mContext);
		if (!Utility.isEmpty(mAreaChannel)) {
			int size = mAreaChannel.size();
			// Only newIndex is checked against size. The loop covers oldIndex + 1 through newIndex
			// inclusive, which handles a move down. For example, oldIndex 1 and newIndex 4 give
			// items 2, 3 and 4 a sort one lower. The dragged item itself is not touched.
			if (size > newIndex) {
				// 更改sort字段
				for (int i = oldIndex + 1; i <= newIndex; i++) {
					AreaChannel areaChannel = mAreaChannel.get(i);
					// 更改自己的sort
					String sql = " area_id = " + area_id + " and provider = '" + provider + "' and label like '%," + tagId + ",%' and channel_id = " + areaChannel.getChannelId();
					int sort = areaChannel.getChannel_sort() - 1;
					mSqLiteDALAreaChannel.updateAreaChannel(sql, mSqLiteDALAreaChannel.updateSort(sort));
				}
			}
		}
	}

	/**
	 * 
	 * 更新control字段减一
	 * 
	 * @param area_id 地市ID
	 * 
	 * @param mChannelInfo 频道集合
	 * 
	 */
	public void updateControlSubtract(int area_id, List<ChannelInfo> mChannelInfo) {
		String provider = DataUtils.getProvider(mContext);
		if (!Utility.isEmpty(mChannelInfo)) {

			for (ChannelInfo channelInfo : mChannelInfo) {

				String sql = " area_id = " + area_id + " and provider = '" + provider + "' and channel_id = " + channelInfo.getId();

				int control = channelInfo.getControl();
				Log.i("@@@", "--->" + control);
				// Each control is decremented without any check, so a control of 0 becomes -1.
				control--;
				Log.e("@@@", "===>" + control);
				// 更改ChannelInfo的control属性
				channelInfo.setControl(control);
				mSqLiteDALAreaChannel.updateAreaChannel(sql, mSqLiteDALAreaChannel.updateControl(control));
			}
		}
	}

	/**
	 * 根据区域ID和标签ID获取区域频道
	 * 
	 * @param areaId
	 *            区域ID
	 * @param tagId
	 *            标签ID
	 * @return
	 */
	public List<AreaChannel> getAreaChannelByIdAndSort(int areaId, int tagId) {
		String provider = DataUtils.getProvider(mContext);
		// The join keeps only area channels that have a live_local_channel row with the same
		// channel_id, ordered by ascending channel_sort.
		String sql = "select lac.* from live_local_channel llc,live_area_channel lac where llc.channel_id = lac.channel_id " + " AND lac.area_id=" + areaId + " and lac.provider = '" + provider +
				"' and lac.label like '%," + tagId + ",%' order by  lac.channel_sort asc";

		String s = " AND area_id=" + areaId + " and provider = '" + provider + "' and label = " + tagId + " order by channel_sort asc";
		return mSqLiteDALAreaChannel.getList(sql);
	}
	
	/**
	 * 根据区域ID获取区域频道
	 * 
	 * @param areaId
	 *            区域ID
	 * @return
	 */
	public List<AreaChannel> getAreaChannelByIdAndSort(int areaId) { 
		String provider = DataUtils.getProvider(mContext);
		// Same join and ordering as the tag overload, but across all labels.
		String sql = "select lac.* from live_local_channel llc,live_area_channel lac where llc.channel_id = lac.channel_id " + " AND lac.area_id=" + areaId + " and lac.provider = '" + provider +
				"' order by  lac.channel_sort asc";
		String s = " AND area_id=" + areaId + " and provider = '" + provider + " order by channel_sort asc";
		return mSqLiteDALAreaChannel.getList(sql);
	}
	/**
	 * 根据区域ID，标签ID和频道ID获取区域频道
	 * 
	 * @param areaId
	 *            区域ID
	 * @param tagId
	 *            标签ID
	 * @param channelId 频道ID
	 * @return
	 */
	public AreaChannel getAreaChannelByIdAndSort(int areaId, int tagId, int channelId) {
		String provider = DataUtils.getProvider(mContext);
		String condition = " AND area_id=" + areaId + " and provider = '" + provider + "' and label like '%," + tagId + ",%' and channel_id = " + channelId;
		// Expects at least one matching row and returns only the first one.
		return getAreaChannelList(condition).get(0);
	}
	/**
	 * 根据区域ID和频道ID更新区域频道sort
	 * 
	 * @param area_id
	 *            区域ID
	 * @param channelId 频道ID
	 * @param sort 
	 * @return
	 */
	public boolean updateSortAddOne(int area_id, int channelId, int sort) {
		String provider = DataUtils.getProvider(mContext);
		String sql = " area_id = " + area_id + " and provider = '" + provider + "' and channel_id = " + channelId;
		// Writes the given sort unchanged to every row of this area, provider and channel,
		// whatever its label.
		return mSqLiteDALAreaChannel.updateAreaChannel(sql, mSqLiteDALAreaChannel.updateSort(sort));
	}

	/**
	 * 查询区域频道
	 * 
	 */
	public List<AreaChannel> getAreaChannelList(String pCondition) {
		// The " 1=1 " prefix lets every condition begin with AND; an empty condition queries the
		// whole table.
		return mSqLiteDALAreaChannel.getAreaChannel(" 1=1 " + pCondition);
	}

	/**
	 * 根据频道ID获取频道信息
	 */
	public AreaChannel getAreaChannel(String pRcID) {
		List<AreaChannel> _List = mSqLiteDALAreaChannel.getAreaChannel(" 1=1 and id = " + pRcID);
		// Returns null unless exactly one row matches, so zero matches and several matches both
		// give null.
		return _List.size() == 1 ? _List.get(0) : null;
	}

	/**
	 * Inserts only the entries that have no row for the same area, channel and provider. The whole
	 * loop sits inside one try block, so an exception stops the remaining entries and is only
	 * logged.
	 */
	public void insertAreaChannel(List<AreaChannel> pList) {
		if (!Utility.isEmpty(pList)) {
			try {
				for (AreaChannel areaChannel : pList) {
					if (Utility.isEmpty(getAreaChannelByAreaIdAndChannelId(areaChannel))) {
						insertAreaChannel(areaChannel);
					}
				}
			} catch (Exception e) {
				Log.i("insert AreaChannel", e.getMessage());
			}
		}
	}

	/**
	 * 根据区域ID和频道ID获取频道
	 * 
	 * @param areaChannel
	 * @return
	 */
	public AreaChannel getAreaChannelByAreaIdAndChannelId(AreaChannel areaChannel) {
		// If the object or either id fails the Utility.isEmpty checks, no query runs and null is
		// returned.
		if (!Utility.isEmpty(areaChannel) && !Utility.isEmpty(areaChannel.getAreaId()) && !Utility.isEmpty(areaChannel.getChannelId())) {
			String provider = DataUtils.getProvider(mContext);
			String condition = " AND area_id=" + areaChannel.getAreaId() + " AND channel_id=" + areaChannel.getChannelId() + " and provider = '" + provider + "'";

			List<AreaChannel> listAreaChannels = getAreaChannelList(condition);

			if (!Utility.isEmpty(listAreaChannels)) {
				return listAreaChannels.get(0);
			}
		}

		return null;
	}

	/**
	 * 根据区域ID和频道ID获取频道
	 * 
	 * @param areaId
	 * @param channelId
	 * @return
	 */
	public AreaChannel getAreaChannelByAreaIdAndChannelId(int areaId, int channelId) {

		String provider = DataUtils.getProvider(mContext);
		// Same lookup as the object overload, but taking plain ints and skipping the empty checks.
		String condition = " AND area_id=" + areaId + " AND channel_id=" + channelId + " and provider = '" + provider + "'";

		List<AreaChannel> listAreaChannels = getAreaChannelList(condition);

		if (!Utility.isEmpty(listAreaChannels)) {
			return listAreaChannels.get(0);
		}
		return null;
	}

	/**
	 * 根据地市ID获取其下频道个数
	 * 
	 * @param areaId
	 * @return
	 */
	public int getAreaChannelByAreaIdCount(int areaId) {
		String provider = DataUtils.getProvider(mContext);
		String condition = " AND area_id=" + areaId + " and provider = '" + provider + "'";
		// The count is taken by loading every matching row; an empty result gives 0.
		List<AreaChannel> listAreaChannels = getAreaChannelList(condition);

		if (!Utility.isEmpty(listAreaChannels)) {
			return listAreaChannels.size();
		} else {
			return 0;
		}

	}

	/**
	 * 根据区域ID和自定义字段查询区域频道
	 * 
	 * @param areaId
	 *            区域ID
	 * @param isCustom
	 *            自定义字段
	 * @return
	 */
	public List<AreaChannel> findAreaChannelByAreaIdAndIsCustom(int areaId, int isCustom) {
		// No provider condition is added here, so rows of every provider match.
		String condition = " AND area_id=" + areaId + " AND is_custom_channel=" + isCustom;
		return getAreaChannelList(condition);
	}

	/**
	 * 根据地市ID，查询该地市下的所有频道
	 */
	public List<AreaChannel> findByAreadId(int areaId) {
		// No provider condition is added here either, so rows of every provider are returned.
		String condition = " and area_id=" + areaId;
		return getAreaChannelList(condition);
	}

}
