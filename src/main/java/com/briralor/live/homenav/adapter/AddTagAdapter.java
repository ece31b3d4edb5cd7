/*
 * Inherits everything from HomeTagAdapter, so any change there changes this grid too.
 */
package com.briralor.live.homenav.adapter;

import android.app.Activity;

import com.briralor.live.homenav.entities.HomeTagItem;

import java.util.List;

/**
 * 增加栏目页的栏目格子：与侧边栏的栏目格子显示相同
 */
public class AddTagAdapter extends HomeTagAdapter {

	public AddTagAdapter(Activity activity, List<HomeTagItem> list) {
		super(activity, list);
	}
}
