/*
 * Pulls the wrapped content by scrolling this whole layout. A negative scrollY reveals the header
 * above and a positive one reveals the footer below, and negative padding keeps both hidden when
 * the scroll is 0. onInterceptTouchEvent claims a gesture only when the content is already at the
 * edge in the drag direction. onTouchEvent then follows the finger, and on release either holds at
 * the header or footer height and calls the subclass, or animates back to 0. mRefreshing blocks
 * new pulls until a completion method resets both loading views.
 */
package com.briralor.live.controls;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.briralor.live.weiget.internal.LoadingLayout;

/**
 * 头部下拉刷新、尾部上拉加载的竖直容器，包住布局里写的一个可滚动视图（ListView、GridView、ScrollView 等）。
 * 内容在顶部时往下拉出头部，在底部时往上拉出尾部；拉过头部/尾部高度后松开即进入刷新状态，
 * 由子类通知各自的监听器，完成后调用 headerRefreshComplete()/footerRefreshComplete() 收回。
 * Shared by PullToRefreshView and PullToPblRefreshView.
 */
abstract class HeaderFooterPullLayout extends LinearLayout {

	/**
	 * Pull distance is divided by this, so a 200px finger movement scrolls the layout 100px.
	 */
	private static final float FRICTION = 2.0f;
	private static final int ANIMATION_MS = 200;

	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private final LoadingLayout mHeaderView;
	private final LoadingLayout mFooterView;
	private final int mTouchSlop;
	private boolean mHeaderEnabled = true;
	private boolean mFooterEnabled = true;

	private float mLastMotionY;
	private float mInitialY;
	/**
	 * Set when a gesture is claimed, and cleared on touch down, on a release that does not
	 * refresh, and when a refresh finishes.
	 */
	private int mPullState = PULL_NONE;
	private boolean mRefreshing = false;
	private ValueAnimator mAnimator;

	HeaderFooterPullLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderView = new LoadingLayout(context, false);
		mFooterView = new LoadingLayout(context, true);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addView(mHeaderView, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		addView(mFooterView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		// 内容占满本控件，头尾都在可见区域之外
		View content = getContentView();
		if (content != null) {
			// The cast holds because the content is inflated as a direct child of this
			// LinearLayout.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content.getLayoutParams();
			lp.height = 0;
			lp.weight = 1.0f;
			content.setLayoutParams(lp);
		}
		// The negative top and bottom padding equal the header and footer heights, so only the
		// content shows while scrollY is 0.
		setPadding(getPaddingLeft(), -mHeaderView.getContentSize(), getPaddingRight(),
				-mFooterView.getContentSize());
	}

	/** 松开头部后调用 */
	protected abstract void onHeaderRefresh();

	/** 松开尾部后调用 */
	protected abstract void onFooterRefresh();

	void setHeaderEnabled(boolean enabled) {
		mHeaderEnabled = enabled;
	}

	/** 头部刷新完成，收回 */
	void headerRefreshComplete() {
		// Header and footer completion share one path, which resets both loading views whichever
		// one was refreshing.
		finishRefresh();
	}

	/** 尾部加载完成，收回 */
	void footerRefreshComplete() {
		finishRefresh();
	}

	private void finishRefresh() {
		mRefreshing = false;
		mPullState = PULL_NONE;
		mHeaderView.reset();
		mFooterView.reset();
		smoothScrollTo(0);
	}

	/** 布局里写的那个内容视图（头尾之外的第一个子视图） */
	private View getContentView() {
		// The header is inserted at index 0 and the footer last, so the first other child is the
		// inflated content.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != mHeaderView && child != mFooterView) {
				return child;
			}
		}
		return null;
	}

	private boolean isContentAtTop() {
		View content = getContentView();
		if (content instanceof AbsListView) {
			AbsListView list = (AbsListView) content;
			// An empty list counts as being at both edges, so it can still be pulled.
			if (list.getChildCount() == 0) {
				return true;
			}
			// At the top only when the first item is visible and not shifted above the list's top
			// padding.
			return list.getFirstVisiblePosition() == 0
					&& list.getChildAt(0).getTop() >= list.getListPaddingTop();
		}
		if (content != null) {
			return content.getScrollY() <= 0;
		}
		return true;
	}

	private boolean isContentAtBottom() {
		View content = getContentView();
		if (content instanceof AbsListView) {
			AbsListView list = (AbsListView) content;
			int count = list.getChildCount();
			if (count == 0) {
				return true;
			}
			return list.getLastVisiblePosition() == list.getCount() - 1
					&& list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getListPaddingBottom();
		}
		if (content instanceof ScrollView) {
			ScrollView scroll = (ScrollView) content;
			View child = scroll.getChildAt(0);
			// A ScrollView without a child counts as at the bottom; otherwise the visible bottom
			// must reach the child's height.
			return child == null || scroll.getScrollY() + scroll.getHeight() >= child.getHeight();
		}
		if (content != null) {
			// Other views are at the bottom when they cannot scroll further down.
			return !content.canScrollVertically(1);
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Touch down is never intercepted, so the content receives the gesture first.
			mLastMotionY = mInitialY = ev.getY();
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mRefreshing) {
				return false;
			}
			// mLastMotionY is set only on touch down, so dy is the total distance since then, and
			// a pull starts once it passes the touch slop.
			float dy = ev.getY() - mLastMotionY;
			if (Math.abs(dy) > mTouchSlop) {
				if (dy > 0 && mHeaderEnabled && isContentAtTop()) {
					mPullState = PULL_DOWN;
					// The start point moves to where the pull was detected, so the slop distance
					// does not jump the header into view.
					mInitialY = ev.getY();
					return true;
				} else if (dy < 0 && mFooterEnabled && isContentAtBottom()) {
					mPullState = PULL_UP;
					mInitialY = ev.getY();
					return true;
				}
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While refreshing, every touch is consumed, so the layout cannot be dragged again.
		if (mRefreshing) {
			return true;
		}
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = mInitialY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mPullState == PULL_NONE) {
				// When events arrive here directly without a pull state, the same edge and slop
				// check is run to start one.
				onInterceptTouchEvent(ev);
			}
			if (mPullState == PULL_DOWN) {
				// Moving above the start point is clamped to 0, so a down pull never shows the
				// footer. With a 120px header, a finger 300px below the start scrolls to -150 and
				// the header switches to release-to-refresh.
				int scroll = Math.round(Math.min(mInitialY - ev.getY(), 0) / FRICTION);
				scrollTo(0, scroll);
				if (-scroll >= mHeaderView.getContentSize()) {
					mHeaderView.releaseToRefresh();
				} else {
					mHeaderView.pullToRefresh();
				}
			} else if (mPullState == PULL_UP) {
				// Mirror of the down pull: only positive scroll is allowed, and reaching the
				// footer height arms the refresh.
				int scroll = Math.round(Math.max(mInitialY - ev.getY(), 0) / FRICTION);
				scrollTo(0, scroll);
				if (scroll >= mFooterView.getContentSize()) {
					mFooterView.releaseToRefresh();
				} else {
					mFooterView.pullToRefresh();
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A refresh starts only when the release happens past the full height; otherwise the
			// layout snaps back and the pull is cleared.
			if (mPullState == PULL_DOWN && -getScrollY() >= mHeaderView.getContentSize()) {
				mRefreshing = true;
				mHeaderView.refreshing();
				// The layout parks at exactly the header height, so the header stays visible while
				// the subclass's listener works.
				smoothScrollTo(-mHeaderView.getContentSize());
				onHeaderRefresh();
			} else if (mPullState == PULL_UP && getScrollY() >= mFooterView.getContentSize()) {
				mRefreshing = true;
				mFooterView.refreshing();
				smoothScrollTo(mFooterView.getContentSize());
				onFooterRefresh();
			} else {
				mPullState = PULL_NONE;
				smoothScrollTo(0);
			}
			return true;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void smoothScrollTo(int target) {
		// Any running animation is cancelled first, so two animators never compete over scrollY.
		if (mAnimator != null) {
			mAnimator.cancel();
			mAnimator = null;
		}
		if (getScrollY() == target) {
			return;
		}
		// Animates from the current position, so a snap-back starts from wherever the finger left
		// the layout.
		mAnimator = ValueAnimator.ofInt(getScrollY(), target);
		mAnimator.setDuration(ANIMATION_MS);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo(0, (Integer) animation.getAnimatedValue());
			}
		});
		mAnimator.start();
	}
}
