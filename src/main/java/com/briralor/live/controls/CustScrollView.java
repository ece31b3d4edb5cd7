/*
 * Reports scroll changes together with the scroll position at the moment the finger went down. The
 * listener can therefore compare the two values to tell the gesture's direction and distance.
 */
package com.briralor.live.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 能报告滚动位置的 ScrollView：每次滚动时回调 OnScrollListener.onScroll(按下时的 scrollY, 当前 scrollY)。
 */
public class CustScrollView extends ScrollView {

	/**
	 * 滚动监听
	 */
	public interface OnScrollListener {
		/**
		 * @param downScrollY 手指按下时的滚动位置
		 * @param scrollY 当前的滚动位置
		 */
		public void onScroll(int downScrollY, int scrollY);
	}

	private OnScrollListener mOnScrollListener;
	private int mDownScrollY = 0;

	public CustScrollView(Context context) {
		super(context);
	}

	public CustScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.mOnScrollListener = onScrollListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Recorded before the event is passed on, so it is the position before this gesture
			// moves anything. Later flings keep reporting against this same value until the next
			// touch down.
			mDownScrollY = getScrollY();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollListener != null) {
			// t is the new vertical offset; mDownScrollY stays 0 until the first touch.
			mOnScrollListener.onScroll(mDownScrollY, t);
		}
	}
}
