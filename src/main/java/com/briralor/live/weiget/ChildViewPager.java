/*
 * Asks its ancestors not to intercept touches while a gesture is on a pager with more than one
 * page, and releases that request when the gesture ends.
 */
package com.briralor.live.weiget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * 放在另一个可横向滑动的容器（如首页标签的 ViewPager）里的 ViewPager：
 * 手指按在它上面时，外层不拦截触摸，横向滑动只翻它自己的页。
 */
public class ChildViewPager extends ViewPager {

	public ChildViewPager(Context context) {
		super(context);
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		ViewParent parent = getParent();
		if (parent != null) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// 只有一页或没有页时不用占住触摸
				boolean hold = getAdapter() != null && getAdapter().getCount() > 1;
				// The request travels up the whole parent chain, so no outer scroll container
				// takes over horizontal swipes.
				parent.requestDisallowInterceptTouchEvent(hold);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Releasing on up or cancel lets the parents intercept again once this gesture is
				// over.
				parent.requestDisallowInterceptTouchEvent(false);
				break;
			default:
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
