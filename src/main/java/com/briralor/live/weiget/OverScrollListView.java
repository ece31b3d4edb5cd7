/*
 * A list that adds refresh and load-more callbacks on top of PullHeaderListView. The
 * pull-to-refresh gesture belongs to the base class; the onHeaderRefresh and onHeaderHidden
 * overrides forward it to OnRefreshListener. Load more starts from two places: the internal scroll
 * listener, when the last row comes into view during a scroll, and onTouchEvent, when the finger
 * moves up with the last row already visible. startLoadMore allows one load at a time until
 * finishLoadingMore, resetLoadMoreFooterView or disabling clears the flag.
 */
package com.briralor.live.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.briralor.live.weiget.internal.EmptyViewMethodAccessor;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * 下拉：列表在顶部时往下拉并松开，回调 OnRefreshListener.onRefresh()，调用 finishRefreshing() 收回头部，
 * 收回后回调 onRefreshAnimationEnd()。
 * 加载更多：enableLoadMore(true) 后，滚到底部（或在底部继续上拉）时显示 setPullToLoadMoreFooterView 设置的尾部，
 * 并回调 OnLoadMoreListener.onLoadMore()，调用 finishLoadingMore() 后才会再次触发。
 */
public class OverScrollListView extends PullHeaderListView implements EmptyViewMethodAccessor {

	public interface OnRefreshListener {
		public void onRefresh();

		public void onRefreshAnimationEnd();
	}

	public interface OnLoadMoreListener {
		public void onLoadMore();
	}

	private OnRefreshListener mOnRefreshListener;
	private OnLoadMoreListener mOnLoadMoreListener;
	private FrameLayout mFooterContainer;
	private View mFooterView;
	private boolean mLoadMoreEnabled = false;
	/**
	 * True from the load-more callback until finish, reset or disabling; further triggers are
	 * ignored meanwhile.
	 */
	private boolean mLoadingMore = false;
	/**
	 * Loads start only while the list is moving, not when a short list is first laid out.
	 */
	private int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	private float mLastY;

	public OverScrollListView(Context context) {
		this(context, null);
	}

	public OverScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mScrollState = scrollState;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// True once the last row, footers included, is on screen, e.g. 10 + 5 >= 15.
				if (mScrollState != SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount >= totalItemCount) {
					startLoadMore();
				}
			}
		});
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		mOnLoadMoreListener = listener;
	}

	/**
	 * 设置加载更多时显示在列表底部的视图
	 */
	public void setPullToLoadMoreFooterView(View footer) {
		if (mFooterContainer == null) {
			mFooterContainer = new FrameLayout(getContext());
			// The container is added once as a non-selectable footer; later calls only swap its
			// content, so the footer row keeps its place.
			addFooterView(mFooterContainer, null, false);
		}
		mFooterContainer.removeAllViews();
		mFooterView = footer;
		if (footer != null) {
			if (footer.getParent() instanceof ViewGroup) {
				((ViewGroup) footer.getParent()).removeView(footer);
			}
			mFooterContainer.addView(footer, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		}
		// The new footer's visibility follows the load-more switch at once.
		updateFooter();
	}

	public void enableLoadMore(boolean enable) {
		mLoadMoreEnabled = enable;
		if (!enable) {
			// Disabling also ends a load in progress, so a later enable can trigger again.
			mLoadingMore = false;
		}
		updateFooter();
	}

	public boolean isLoadingMoreEnabled() {
		return mLoadMoreEnabled;
	}

	/**
	 * 本次加载更多结束，可以再次触发
	 */
	public void finishLoadingMore() {
		mLoadingMore = false;
		updateFooter();
	}

	/**
	 * 刷新结束，收回头部
	 */
	public void finishRefreshing() {
		hideRefreshHeader();
	}

	/**
	 * 尾部回到初始状态（未在加载）
	 */
	public void resetLoadMoreFooterView() {
		mLoadingMore = false;
		updateFooter();
	}

	/** 只有允许加载更多时才显示尾部 */
	private void updateFooter() {
		if (mFooterView != null) {
			// GONE, not INVISIBLE, so the footer takes no space when load more is off; only the
			// empty container remains.
			mFooterView.setVisibility(mLoadMoreEnabled ? View.VISIBLE : View.GONE);
		}
	}

	private void startLoadMore() {
		// No load starts while the header is refreshing, so this path never overlaps a refresh.
		if (mLoadMoreEnabled && !mLoadingMore && !isHeaderRefreshing() && mOnLoadMoreListener != null) {
			mLoadingMore = true;
			// The flag is set before the callback, so a listener that calls finishLoadingMore from
			// inside onLoadMore leaves it cleared.
			updateFooter();
			mOnLoadMoreListener.onLoadMore();
		}
	}

	@Override
	protected void onHeaderRefresh() {
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh();
		}
	}

	@Override
	protected void onHeaderHidden() {
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefreshAnimationEnd();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 列表不够一屏时不会滚动，在底部继续上拉也触发加载更多
			if (ev.getY() < mLastY && getCount() > 0 && getLastVisiblePosition() >= getCount() - 1) {
				startLoadMore();
			}
			mLastY = ev.getY();
			break;
		default:
			break;
		}
		// Always passed on, so scrolling and the base class's pull header still work.
		return super.onTouchEvent(ev);
	}

	@Override
	public void setEmptyView(View emptyView) {
		// Both setters end in ListView's setEmptyView; setEmptyViewInternal is the
		// EmptyViewMethodAccessor entry point.
		setEmptyViewInternal(emptyView);
	}

	@Override
	public void setEmptyViewInternal(View emptyView) {
		super.setEmptyView(emptyView);
	}
}
