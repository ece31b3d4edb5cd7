/*
 * Replaces the saved home-page columns with a new list, deleting and inserting inside one database
 * transaction.
 */
package com.briralor.live.homenav.services;

import android.content.Context;

import com.briralor.live.homenav.dao.SQLiteDALHomeTagItem;
import com.briralor.live.homenav.entities.HomeTagItem;
import com.briralor.live.utils.Utility;

import java.util.List;

/**
 * 本地栏目库：首页栏目的保存和读取
 */
public class HomeDBService {
	private SQLiteDALHomeTagItem dalHomeTagItem;

	public HomeDBService(Context ctx) {
		dalHomeTagItem = new SQLiteDALHomeTagItem(ctx);
	}

	public SQLiteDALHomeTagItem getHomeTagItem() {
		return dalHomeTagItem;
	}

	/**
	 * 用服务端下发的栏目替换本地栏目；列表为空时保留本地栏目
	 * 
	 * @param listItem
	 */
	public void insertListItem(List<HomeTagItem> listItem) {
		// An empty list returns before anything is deleted, so an empty server reply never wipes
		// the saved columns.
		if (Utility.isEmpty(listItem)) {
			return;
		}
		// If any step throws, endTransaction runs without setTransactionSuccessful, so the delete
		// is rolled back and the old rows stay.
		dalHomeTagItem.beginTransaction();
		try {
			dalHomeTagItem.deleteAllHomeTagItem();
			for (HomeTagItem item : listItem) {
				dalHomeTagItem.insertHomeTagItem(item);
			}
			dalHomeTagItem.setTransactionSuccessful();
		} finally {
			dalHomeTagItem.endTransaction();
		}
	}
}
