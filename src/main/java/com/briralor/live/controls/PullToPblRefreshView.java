/*
 * Turns the shared pull layout into a container for a multi-column list in which only a pull from
 * the bottom reaches caller code. A pull from the top, when enabled, is closed at once. A pull
 * from the bottom goes to the registered listener, which must later call onFooterRefreshComplete
 * to close the footer.
 */
package com.briralor.live.controls;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 瀑布流（多列列表）用的上拉加载容器：底部上拉回调 OnFooterRefreshListener，
 * 完成后调用 onFooterRefreshComplete()。setIsTopLoadView(false) 关闭顶部下拉。
 */
public class PullToPblRefreshView extends HeaderFooterPullLayout {

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToPblRefreshView view);
	}

	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToPblRefreshView(Context context) {
		super(context, null);
	}

	public PullToPblRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 是否允许顶部下拉
	 */
	public void setIsTopLoadView(boolean isTopLoadView) {
		setHeaderEnabled(isTopLoadView);
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	/** 尾部加载完成 */
	public void onFooterRefreshComplete() {
		footerRefreshComplete();
	}

	@Override
	protected void onHeaderRefresh() {
		// 顶部没有监听器，松开后直接收回
		headerRefreshComplete();
	}

	@Override
	protected void onFooterRefresh() {
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		} else {
			// With no listener the footer is closed at once instead of being left open.
			footerRefreshComplete();
		}
	}
}
