/*
 * Wraps the shared pull layout and sends a pull from the top and a pull from the bottom to two
 * separate listeners. Each listener receives this view. It must call the matching completion
 * method when its work ends, because that call is what closes the header or the footer. When a
 * listener is missing, the matching side is closed right away.
 */
package com.briralor.live.controls;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 上下拉动刷新的容器：包住布局里的一个列表，顶部下拉回调 OnHeaderRefreshListener，
 * 底部上拉回调 OnFooterRefreshListener，完成后分别调用 onHeaderRefreshComplete()/onFooterRefreshComplete()。
 */
public class PullToRefreshView extends HeaderFooterPullLayout {

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context) {
		super(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	/** 头部刷新完成 */
	public void onHeaderRefreshComplete() {
		headerRefreshComplete();
	}

	/** 尾部加载完成 */
	public void onFooterRefreshComplete() {
		footerRefreshComplete();
	}

	@Override
	protected void onHeaderRefresh() {
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		} else {
			// Without a header listener the header is closed immediately rather than left waiting
			// for a completion call.
			headerRefreshComplete();
		}
	}

	@Override
	protected void onFooterRefresh() {
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		} else {
			// Same fallback for the footer: no listener means no one would ever call
			// onFooterRefreshComplete.
			footerRefreshComplete();
		}
	}
}
