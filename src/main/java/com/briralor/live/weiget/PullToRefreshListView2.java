/*
 * Concrete pull-header list whose refresh hook has no body: a pull only shows the refreshing
 * header, which stays until onRefreshComplete animates it away.
 */
package com.briralor.live.weiget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带下拉刷新头部的 ListView：下拉松开后显示“正在刷新”，直到 onRefreshComplete() 被调用。
 */
public class PullToRefreshListView2 extends PullHeaderListView {

	public PullToRefreshListView2(Context context) {
		super(context, null);
	}

	public PullToRefreshListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onHeaderRefresh() {
	}

	/**
	 * 刷新结束，收起头部
	 */
	public void onRefreshComplete() {
		hideRefreshHeader();
	}
}
