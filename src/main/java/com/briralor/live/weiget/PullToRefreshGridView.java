/*
 * A PullToRefreshAdapterViewBase whose refreshable view is a GridView built from this control's
 * own XML attributes, so grid attributes in the layout reach the inner grid. InternalGridView
 * sends its public setEmptyView to the outer control, which places the view in the wrapper and
 * then reaches GridView's own method through setEmptyViewInternal.
 */
package com.briralor.live.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.briralor.live.weiget.internal.EmptyViewMethodAccessor;

/**
 * 可下拉/上拉刷新的 GridView。布局里写在本控件上的 GridView 属性（列数、间距等）
 * 会交给内部的 GridView。
 */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		return new InternalGridView(context, attrs);
	}

	private class InternalGridView extends GridView implements EmptyViewMethodAccessor {

		public InternalGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			// The outer method calls back into setEmptyViewInternal rather than this method, so
			// the two don't recurse.
			PullToRefreshGridView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}
}
