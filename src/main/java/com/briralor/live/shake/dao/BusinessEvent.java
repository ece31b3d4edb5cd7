/*
 * Keeps the local table of shake events in step with the server list and picks which event to
 * offer next. requestListEvent fetches the list over HTTP. insertListEvent first marks every
 * stored row inactive, then reactivates or inserts each fetched event. updateEvent adds one to an
 * event's count, and getMinCountEvent returns an active row with the lowest count, so repeated
 * picks rotate across events. All table access goes through the SQLiteDALEvent held in dalEvent.
 */
package com.briralor.live.shake.dao;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.briralor.live.R;
import com.briralor.live.RequestUrl;
import com.briralor.live.entities.HttpBaseData;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.services.business.BusinessBase;
import com.briralor.live.shake.model.Event;
import com.briralor.live.utils.DateTools;
import com.briralor.live.utils.HttpUtil;
import com.briralor.live.utils.JsonUtil;
import com.briralor.live.utils.Utility;

import java.lang.reflect.Type;
import java.util.List;

public class BusinessEvent extends BusinessBase {

	private String TAG = BusinessEvent.class.getSimpleName();

	private HttpUtil httpUtil;
	/**
	 * sqlite数据库操作Event表接口
	 */
	private SQLiteDALEvent dalEvent;

	public BusinessEvent(Context pContext) {
		super(pContext);
		dalEvent = new SQLiteDALEvent(pContext);
		httpUtil = new HttpUtil(pContext);
	}

	/**
	 * 添加一个
	 * 
	 * @param event
	 * @return
	 */
	public boolean insertEvent(Event event) {
		// Stays false for an empty event; otherwise it is the result of the insert or the update
		// below.
		boolean isinsertsuccess = false;
		if (!Utility.isEmpty(event)) {
			// Status 1 marks an event as active; getMinCountEvent only looks at rows with status
			// above 0.
			event.setStatus(1);// 活动状态
			String sql = " where id = " + event.getId();
			List<Event> temp = dalEvent.getEvent(sql);
			// A stored row keeps its own count, name and url, and only its status returns to 1, so
			// shake counts survive a list refresh.
			if (Utility.isEmpty(temp)) {
				Log.i(TAG, "insert: event :"+event);
				isinsertsuccess = dalEvent.insertEvent(event);
			} else {
				Event local = temp.get(0);
				local.setStatus(1);
				Log.i(TAG, "update: event :"+local);
				isinsertsuccess= dalEvent.updateEvent(local);
			}
		}
		return isinsertsuccess;
	}

	/**
	 * 更新摇到的数据
	 * 
	 * @param event
	 * @return
	 */
	public boolean updateEvent(Event event) {
		boolean isupdate = false;
		if (!Utility.isEmpty(event)) {
			String sql = " where id = " + event.getId();
			List<Event> temp = dalEvent.getEvent(sql);
			// An id that is not yet stored is ignored and false is returned; nothing is inserted
			// here.
			if (!Utility.isEmpty(temp)) {
				Event local = temp.get(0);
				// A row with count 2 becomes 3 and gets the current time, which also moves it to
				// the front of getListOldEvent.
				local.setCount(local.getCount() + 1);
				local.setUpdateTime(DateTools.getFormatCurrentTimeString());
				Log.i(TAG, "update: event :"+local);
				isupdate= dalEvent.updateEvent(local);
			}
		}
		return isupdate;
	}

	/**
	 * 添加一个供摇一摇的竞猜list
	 * @param events
	 * @return
	 */
	public boolean insertListEvent(List<Event> events) {
		boolean isinserterror = false;
		if (!Utility.isEmpty(events)) {
			int iscount = 0;
			// The empty condition sets status 0 on every row, so events absent from the new list
			// stay inactive after the loop.
			dalEvent.updateEvent("");//更新所有的都为未到状态
			for (Event event : events) {
				try {
					// A failing event is logged and skipped, and the remaining events are still
					// stored.
					if (insertEvent(event)) {
						iscount++;
					}
				} catch (Exception exp) {
					Log.e(TAG, "error:" + exp.getMessage());
				}
			}
			// True means failure: three events with none stored returns true, one stored returns
			// false, and an empty list returns false without touching the table.
			if (iscount <= 0) {
				isinserterror = true;
			}
		}
		return isinserterror;
	}
	/**
	 * 去断当前最少次数的活动
	 * @return
	 */
	public Event getMinCountEvent(){
		Event minCountEvent=null;
		// The subquery finds the lowest count among active rows; with active counts 2, 0 and 1 the
		// row with count 0 is returned, or null when nothing is active.
		String sql = " where count <= (SELECT min(count) FROM live_event where status>0 ) and status>0 limit 1 ; ";
		List<Event> tempList=dalEvent.getEvent(sql);
		if (!Utility.isEmpty(tempList)) {
			minCountEvent=tempList.get(0);
		}
		return minCountEvent;
	}

	public List<Event> getListOldEvent() {
		// Only events shaken at least once, most recently shaken first.
		String sql = " where count >0 order by update_time desc ;";
		return dalEvent.getEvent(sql);
	}

	/**
	 * 请求当前的摇一摇活动列表
	 * 
	 * @return List<Event>
	 * @throws ChannelProgramException
	 * @Desc 请求当前的摇一摇活动列表
	 */
	public List<Event> requestListEvent() throws ChannelProgramException {
		List<Event> list_event = null;
		String appId = Utility.getAPPId(mContext);
		HttpBaseData mHttpBaseData = this.httpUtil.getMethod(RequestUrl.INTERACT_LIST.replace("{appid}", appId));
		// No response gives null, a code other than 200 throws, and malformed JSON throws with the
		// resource error text.
		if (mHttpBaseData == null) {
			return null;
		} else {
			if (mHttpBaseData.getCode() != 200) {
				throw new ChannelProgramException(TAG, "请求竞猜失败", mHttpBaseData);
			} else {
				try {
					Type type = new TypeToken<List<Event>>() {
					}.getType();
					list_event = (List<Event>) JsonUtil.parseObjecta(mHttpBaseData.getData(), type);
				} catch (JsonSyntaxException e) {
					throw new ChannelProgramException(mContext.getResources().getString(R.string.error_json_resolving), e);
				}
			}
		}
		return list_event;
	}

}
