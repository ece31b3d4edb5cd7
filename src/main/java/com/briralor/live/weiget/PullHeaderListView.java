/*
 * A ListView whose header is revealed by raising its top padding from minus its own height toward
 * zero as the finger drags down while the list sits at its top. onTouchEvent records the gesture
 * in mDownY and mPulling, turns drag distance into header padding, and on release either enters
 * refreshing (padding animated to 0, then onHeaderRefresh) or animates the header back out.
 * Subclasses end a refresh with hideRefreshHeader, which animates the header away and calls
 * onHeaderHidden on the final frame. While mRefreshing is set, new pulls are ignored.
 */
package com.briralor.live.weiget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.briralor.live.weiget.internal.LoadingLayout;

/**
 * ListView 的下拉刷新头部：列表在最顶部时往下拉，头部随手指露出，拉过头部高度后松开进入刷新状态
 * （onHeaderRefresh），子类在刷新结束时调用 hideRefreshHeader() 收回。
 * Shared by PullToRefreshListView2 and OverScrollListView.
 */
abstract class PullHeaderListView extends ListView {

	/**
	 * Finger travel is divided by this, so the header moves half as far as the finger.
	 */
	private static final float FRICTION = 2.0f;
	private static final int ANIMATION_MS = 200;

	private final LoadingLayout mHeader;
	private int mHeaderHeight;
	/**
	 * -1 marks "no ACTION_DOWN seen for this gesture".
	 */
	private float mDownY = -1;
	private boolean mPulling = false;
	private boolean mRefreshing = false;
	private ValueAnimator mAnimator;

	PullHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeader = new LoadingLayout(context, false);
		// Measured now, before layout; getContentSize measures the header itself when it has no
		// height yet.
		mHeaderHeight = mHeader.getContentSize();
		// A negative top padding equal to the header height pushes the header content fully out of
		// sight.
		setHeaderPadding(-mHeaderHeight);
		addHeaderView(mHeader, null, false);
	}

	/** 松开进入刷新状态时调用 */
	protected abstract void onHeaderRefresh();

	/** 头部收回动画结束时调用 */
	protected void onHeaderHidden() {
	}

	protected boolean isHeaderRefreshing() {
		return mRefreshing;
	}

	/** 刷新结束，收回头部 */
	protected void hideRefreshHeader() {
		mRefreshing = false;
		mHeader.reset();
		// Animates from the current padding, so a header shown at 0 slides up over ANIMATION_MS.
		animateHeaderPadding(-mHeaderHeight, true);
	}

	private void setHeaderPadding(int top) {
		mHeader.setPadding(0, top, 0, 0);
	}

	private boolean isAtTop() {
		if (getFirstVisiblePosition() > 0) {
			return false;
		}
		View first = getChildAt(0);
		return first == null || first.getTop() >= getListPaddingTop();
	}

	private void animateHeaderPadding(int target, final boolean notifyHidden) {
		// Only one padding animation runs at a time; a newer one cancels the older one.
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		mAnimator = ValueAnimator.ofInt(mHeader.getPaddingTop(), target);
		mAnimator.setDuration(ANIMATION_MS);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeaderPadding((Integer) animation.getAnimatedValue());
				// A cancelled animation never reaches fraction 1, so onHeaderHidden fires only
				// when the hide animation runs to its end.
				if (notifyHidden && animation.getAnimatedFraction() >= 1f) {
					onHeaderHidden();
				}
			}
		});
		mAnimator.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// If the DOWN never reached this method, the first MOVE becomes the start point.
			if (mDownY < 0) {
				mDownY = ev.getY();
			}
			float dy = ev.getY() - mDownY;
			// A pull starts only when the finger has gone down past the touch slop while the list
			// is at its top; after that, mPulling keeps it going even if the list has moved.
			if (!mRefreshing && (mPulling || (dy > ViewConfiguration.get(getContext()).getScaledTouchSlop() && isAtTop()))) {
				mPulling = true;
				// Example with a 120 px header: a 100 px drag gives 50 - 120 = -70, so the header
				// is partly shown; a 300 px drag gives 150 - 120 = 30, so it is fully shown with
				// extra space.
				int padding = Math.round(dy / FRICTION) - mHeaderHeight;
				// Dragging back above the start point can't hide the header beyond its normal
				// position.
				if (padding < -mHeaderHeight) {
					padding = -mHeaderHeight;
				}
				setHeaderPadding(padding);
				// Padding 0 is exactly "header fully visible", the same threshold the release
				// check uses.
				if (padding >= 0) {
					mHeader.releaseToRefresh();
				} else {
					mHeader.pullToRefresh();
				}
				// While any part of the header shows, the list is kept on its first row and the
				// move is consumed, so the list doesn't scroll under the header.
				if (padding > -mHeaderHeight) {
					setSelection(0);
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDownY = -1;
			if (mPulling) {
				mPulling = false;
				// Released past full height: switch to refreshing and keep the header at padding 0
				// until hideRefreshHeader.
				if (mHeader.getPaddingTop() >= 0 && !mRefreshing) {
					mRefreshing = true;
					mHeader.refreshing();
					animateHeaderPadding(0, false);
					onHeaderRefresh();
				} else if (!mRefreshing) {
					animateHeaderPadding(-mHeaderHeight, false);
				}
				// The list gets a CANCEL copy instead of the UP, so it drops the pressed row and
				// doesn't treat the pull as a click.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
