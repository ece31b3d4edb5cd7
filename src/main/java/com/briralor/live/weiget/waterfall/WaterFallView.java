/*
 * Lays FlowView items into fixed-width columns and watches scrolling. commitWaterFall must run
 * first: it resets the paging counters, clears the container and creates the columns, and until
 * then addToShortestColumn ignores items. Each scroll change reports to the listener and restarts
 * a debounce message. When that message fires, onScrollStopped reports top, bottom or middle, then
 * checks every added item, recycling images far from the viewport and reloading those that come
 * back. mRecycled remembers which items are currently released.
 */
package com.briralor.live.weiget.waterfall;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.briralor.live.weiget.waterfall.view.FlowView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 瀑布流的滚动视图。commitWaterFall 在容器里建好若干竖列，加载好的项由 FlowViewHandler
 * 放进最短的一列；滚动停下（message_delay 毫秒无滚动）后判断是否到了顶部/底部并通知
 * OnScrollListener，同时释放远离可见区域的项的图片、重新加载回到可见区域的项。
 */
public class WaterFallView extends ScrollView {

	public interface OnScrollListener {
		/** 滚到了底部 */
		public void onBottom();

		/** 滚到了顶部 */
		public void onTop();

		/** 停在了中间 */
		public void onScroll();

		/** 每次滚动位置变化 */
		public void onAutoScroll(int l, int t, int oldl, int oldt);
	}

	private static final int MSG_SCROLL_STOPPED = 1;

	/** 当前页（从 1 开始） */
	public int current_page = 1;
	/** 每页条数 */
	public int pageCount = 10;
	/** 已请求到的条数 */
	public int loaded_count = 0;

	private WaterFallOption mOption;
	/**
	 * The scroll view whose position onScrollStopped reads; it defaults to this view.
	 */
	private ScrollView mScrollView;
	private final List<LinearLayout> mColumns = new ArrayList<LinearLayout>();
	/**
	 * Running height of each column, parallel to mColumns, built from reported heights rather than
	 * from layout.
	 */
	private int[] mColumnHeights = new int[0];
	private final List<FlowView<?>> mItems = new ArrayList<FlowView<?>>();
	private final Set<FlowView<?>> mRecycled = new HashSet<FlowView<?>>();
	private OnScrollListener mOnScrollListener;

	/**
	 * Created on the constructing thread, so the stop check runs there.
	 */
	private final Handler mScrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_SCROLL_STOPPED) {
				onScrollStopped();
			}
		}
	};

	public WaterFallView(Context context) {
		super(context);
	}

	public WaterFallView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WaterFallView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		this.mOnScrollListener = listener;
	}

	/**
	 * 按选项重新建立各列（清空容器），并把分页计数复位到第一页
	 */
	public void commitWaterFall(WaterFallOption option, WaterFallView scrollView) {
		mOption = option;
		mScrollView = scrollView != null ? scrollView : this;
		pageCount = option.pageCount;
		current_page = 1;
		loaded_count = 0;
		mItems.clear();
		mRecycled.clear();
		mColumns.clear();
		ViewGroup container = option.waterFallContainer;
		container.removeAllViews();
		// A count of 0 or less still gets one column, so addToShortestColumn always has a target.
		int count = option.column_count > 0 ? option.column_count : 1;
		mColumnHeights = new int[count];
		for (int i = 0; i < count; i++) {
			LinearLayout column = new LinearLayout(getContext());
			column.setOrientation(LinearLayout.VERTICAL);
			container.addView(column, new LinearLayout.LayoutParams(option.itemWidth,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			mColumns.add(column);
		}
	}

	/** 把加载好的项放进当前最短的一列 */
	void addToShortestColumn(FlowView<?> item, int height) {
		if (mOption == null || mColumns.isEmpty()) {
			return;
		}
		View view = item.getCurrView();
		// An item already attached anywhere is skipped, so a duplicate message cannot add it twice
		// or count its height twice.
		if (view.getParent() != null) {
			return;
		}
		int shortest = 0;
		// Ties go to the lowest index. Example: heights {300, 200, 200} pick column 1.
		for (int i = 1; i < mColumnHeights.length; i++) {
			if (mColumnHeights[i] < mColumnHeights[shortest]) {
				shortest = i;
			}
		}
		item.setColumnIndex(shortest);
		mColumns.get(shortest).addView(view, new LinearLayout.LayoutParams(
				mOption.itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
		// The view's own vertical padding is added on top of the reported height.
		mColumnHeights[shortest] += height + view.getPaddingTop() + view.getPaddingBottom();
		mItems.add(item);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollListener != null) {
			mOnScrollListener.onAutoScroll(l, t, oldl, oldt);
		}
		int delay = mOption != null ? mOption.message_delay : 200;
		// Removing the pending message before reposting means onScrollStopped runs once, delay ms
		// after the last change, or 200ms without an option.
		mScrollHandler.removeMessages(MSG_SCROLL_STOPPED);
		mScrollHandler.sendEmptyMessageDelayed(MSG_SCROLL_STOPPED, delay);
	}

	private void onScrollStopped() {
		ScrollView scroll = mScrollView != null ? mScrollView : this;
		View content = scroll.getChildAt(0);
		int scrollY = scroll.getScrollY();
		int height = scroll.getHeight();
		if (mOnScrollListener != null && content != null) {
			// Example: content 5000px, view 800px and scrollY 4200 reach the bottom. Content
			// shorter than the view reports bottom, not top, because that check comes first.
			if (scrollY + height >= content.getMeasuredHeight()) {
				mOnScrollListener.onBottom();
			} else if (scrollY <= 0) {
				mOnScrollListener.onTop();
			} else {
				mOnScrollListener.onScroll();
			}
		}
		// 离可见区域两屏以外的项释放图片，回到附近的项重新加载
		int top = scrollY - 2 * height;
		int bottom = scrollY + 3 * height;
		for (FlowView<?> item : mItems) {
			View view = item.getCurrView();
			int[] pos = offsetInContent(view, content);
			boolean near = pos[1] >= top && pos[0] <= bottom;
			// mRecycled makes each change happen once, so repeated stops near the same place do
			// not recycle or reload an item again.
			if (!near && !mRecycled.contains(item)) {
				item.recycle();
				mRecycled.add(item);
			} else if (near && mRecycled.contains(item)) {
				item.Reload();
				mRecycled.remove(item);
			}
		}
	}

	/** 项在滚动内容中的上下边界 */
	private int[] offsetInContent(View view, View content) {
		int top = view.getTop();
		View parent = (View) view.getParent();
		// Adds up the tops of the ancestors up to the scroll content; translations are not
		// included.
		while (parent != null && parent != content && parent.getParent() instanceof View) {
			top += parent.getTop();
			parent = (View) parent.getParent();
		}
		return new int[] { top, top + view.getHeight() };
	}
}
