/*
 * A horizontally scrolling strip of text tabs, one per page of a ViewPager, that registers itself
 * as the pager's page-change listener. notifyDataSetChanged rebuilds every tab from the adapter's
 * titles; setCurrentItem marks one tab as selected, moves the pager there, and posts a runnable
 * that scrolls that tab to the centre. Tab clicks and page selection both go through the pager, so
 * the two stay in step, and events are forwarded to the listener set with setOnPageChangeListener.
 */
package com.briralor.live.weiget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briralor.live.R;

/**
 * 横向可滚动的标签栏，每页一个标签（文字取 PagerAdapter.getPageTitle），当前页的标签为选中状态；
 * 点击标签切换页面。标签样式取主题的 vpiTabPageIndicatorStyle。
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

	private static final CharSequence EMPTY_TITLE = "";

	private final LinearLayout mTabLayout;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mSelectedTabIndex;
	/**
	 * The pending centring runnable, kept so it can be removed on detach, re-posted on attach, or
	 * replaced by a newer selection.
	 */
	private Runnable mTabSelector;

	private final View.OnClickListener mTabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			TabView tabView = (TabView) view;
			if (mViewPager != null) {
				mViewPager.setCurrentItem(tabView.getIndex());
			}
		}
	};

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mTabLayout = new LinearLayout(context);
		mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 标签不够宽时铺满整行
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With an exact width the tab row is stretched to fill the strip; otherwise it keeps its
		// own width and scrolls.
		setFillViewport(widthMode == MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 把选中的标签滚到中间
	 */
	private void animateToTab(final int position) {
		final View tabView = mTabLayout.getChildAt(position);
		if (tabView == null) {
			return;
		}
		if (mTabSelector != null) {
			removeCallbacks(mTabSelector);
		}
		mTabSelector = new Runnable() {
			public void run() {
				// Example: tab left 400, tab width 100, strip width 300 gives 400 - (300 - 100)/2
				// = 300, which puts the tab in the middle of the strip.
				final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
				smoothScrollTo(scrollPos, 0);
				mTabSelector = null;
			}
		};
		// Posted so the positions are read after the tabs have been laid out.
		post(mTabSelector);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A selection made while detached is applied once the view is attached again.
		if (mTabSelector != null) {
			post(mTabSelector);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mTabSelector != null) {
			removeCallbacks(mTabSelector);
		}
	}

	private void addTab(int index, CharSequence text) {
		final TabView tabView = new TabView(getContext());
		tabView.mIndex = index;
		tabView.setFocusable(true);
		tabView.setOnClickListener(mTabClickListener);
		tabView.setText(text);
		// Width 0 with weight 1 splits the spare row width evenly among the tabs.
		mTabLayout.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
	}

	/**
	 * 修改第 index 个标签的文字
	 */
	public void updateTab(int index, String title) {
		View child = mTabLayout.getChildAt(index);
		if (child instanceof TabView) {
			((TabView) child).setText(title);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(arg0);
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		if (mListener != null) {
			mListener.onPageScrolled(arg0, arg1, arg2);
		}
	}

	@Override
	public void onPageSelected(int arg0) {
		// The tabs are updated before the outside listener hears about the new page.
		setCurrentItem(arg0);
		if (mListener != null) {
			mListener.onPageSelected(arg0);
		}
	}

	@Override
	public void setViewPager(ViewPager view) {
		// The same pager only rebuilds the tabs; it is not registered a second time.
		if (mViewPager == view) {
			notifyDataSetChanged();
			return;
		}
		if (mViewPager != null) {
			// Unregisters from the previous pager so it no longer drives this strip.
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = view;
		if (view != null) {
			view.addOnPageChangeListener(this);
		}
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		// Tabs are always rebuilt from scratch; without an adapter the strip ends up empty.
		mTabLayout.removeAllViews();
		PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
		if (adapter == null) {
			requestLayout();
			return;
		}
		final int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			if (title == null) {
				title = EMPTY_TITLE;
			}
			addTab(i, title);
		}
		// Selects the pager's current page once the tabs exist.
		setCurrentItem(mViewPager.getCurrentItem());
		requestLayout();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// Selection also moves the pager; only the tab whose index equals item gets the selected
		// state and is centred, so an out-of-range item selects no tab.
		mSelectedTabIndex = item;
		mViewPager.setCurrentItem(item);

		final int tabCount = mTabLayout.getChildCount();
		for (int i = 0; i < tabCount; i++) {
			final View child = mTabLayout.getChildAt(i);
			final boolean isSelected = (i == item);
			child.setSelected(isSelected);
			if (isSelected) {
				animateToTab(item);
			}
		}
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	/**
	 * 一个标签
	 */
	private class TabView extends TextView {
		private int mIndex;

		public TabView(Context context) {
			// The tab's text style and background come from the theme attribute
			// vpiTabPageIndicatorStyle.
			super(context, null, R.attr.vpiTabPageIndicatorStyle);
			setGravity(Gravity.CENTER);
		}

		public int getIndex() {
			return mIndex;
		}
	}
}
