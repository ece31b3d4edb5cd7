/*
 * A ViewPager that never reacts to touch, so pages change only through calls such as
 * setCurrentItem.
 */
package com.briralor.live.controls.viewPage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能用手指滑动翻页的 ViewPager：页面只随标签栏（setCurrentItem）切换，
 * 页面里的拖动（如 DraggableGridView 拖动排序）不会被翻页抢走。
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Never intercepting leaves every gesture to the child pages.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false passes unhandled touches back to the parent instead of scrolling.
		return false;
	}
}
