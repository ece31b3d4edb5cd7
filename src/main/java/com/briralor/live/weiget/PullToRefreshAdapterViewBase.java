/*
 * Implements the edge checks and empty-view handling that PullToRefreshBase needs when the
 * refreshable view is an AbsListView. Both edge checks count a missing or empty adapter as "at the
 * edge", so an empty list can still be pulled either way. setEmptyView moves the given view into
 * the wrapper FrameLayout around the list and then registers it with the list itself.
 */
package com.briralor.live.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.FrameLayout;

import com.briralor.live.weiget.internal.EmptyViewMethodAccessor;

/**
 * 可刷新视图为 AbsListView（ListView/GridView）时的公共部分：
 * 判断是否已滚到顶部/底部，以及把空视图放进可刷新视图所在的容器。
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

	public PullToRefreshAdapterViewBase(Context context) {
		super(context);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置列表为空时显示的视图，它会被移到可刷新视图的容器里居中显示
	 */
	public final void setEmptyView(View newEmptyView) {
		FrameLayout refreshableViewWrapper = getRefreshableViewWrapper();
		if (newEmptyView != null) {
			// Made clickable so touches on the empty view are consumed by it.
			newEmptyView.setClickable(true);
			ViewParent newEmptyViewParent = newEmptyView.getParent();
			// A view can have only one parent, so it is detached from any old one before being
			// added to the wrapper.
			if (newEmptyViewParent instanceof ViewGroup) {
				((ViewGroup) newEmptyViewParent).removeView(newEmptyView);
			}
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
			refreshableViewWrapper.addView(newEmptyView, lp);
		}
		T refreshableView = getRefreshableView();
		// Views that redirect their own setEmptyView back here, such as the grid in
		// PullToRefreshGridView, expose setEmptyViewInternal so this call doesn't loop.
		if (refreshableView instanceof EmptyViewMethodAccessor) {
			((EmptyViewMethodAccessor) refreshableView).setEmptyViewInternal(newEmptyView);
		} else {
			refreshableView.setEmptyView(newEmptyView);
		}
	}

	@Override
	protected boolean isReadyForPullStart() {
		final T view = getRefreshableView();
		final Adapter adapter = view.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		// Being at position 0 is not enough: the first row must also be fully shown, with its top
		// at or below the list's top padding.
		if (view.getFirstVisiblePosition() <= 0) {
			final View firstVisibleChild = view.getChildAt(0);
			if (firstVisibleChild != null) {
				return firstVisibleChild.getTop() >= view.getListPaddingTop();
			}
			// No child laid out yet counts as ready.
			return true;
		}
		return false;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		final T view = getRefreshableView();
		final Adapter adapter = view.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		final int lastItemPosition = view.getCount() - 1;
		final int lastVisiblePosition = view.getLastVisiblePosition();
		if (lastVisiblePosition >= lastItemPosition) {
			// Child indexes start at the first visible position, so the last row's child index is
			// the position difference.
			final View lastVisibleChild = view.getChildAt(lastVisiblePosition - view.getFirstVisiblePosition());
			if (lastVisibleChild != null) {
				// The last row must end inside the view's height, not just be partly visible.
				return lastVisibleChild.getBottom() <= view.getHeight();
			}
			return true;
		}
		return false;
	}
}
