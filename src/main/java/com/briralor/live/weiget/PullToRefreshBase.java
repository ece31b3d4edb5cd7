/*
 * A vertical LinearLayout of header, wrapped refreshable view and footer, given negative padding
 * so header and footer sit outside the visible area. onInterceptTouchEvent detects a vertical drag
 * past the touch slop while the child is at the matching edge, then onTouchEvent scrolls this
 * container by the drag divided by FRICTION through pullEvent. setState keeps the header or footer
 * text in step with the State and, on REFRESHING, scrolls to hold the layout in view and calls the
 * listener; onRefreshComplete returns everything to RESET and scroll 0. mCurrentMode records which
 * end the current pull uses, and every state change reads it.
 */
package com.briralor.live.weiget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.briralor.live.R;
import com.briralor.live.weiget.internal.LoadingLayout;

/**
 * 可下拉（或上拉）刷新的容器：竖直排列 头部 / 可刷新视图 / 尾部，头尾平时藏在可见区域之外，
 * 拉动时整体滚动把它们露出来，拉过头部高度后松开即进入刷新状态并通知监听器，
 * 调用 onRefreshComplete() 后收回。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 允许的拉动方向 */
	public static enum Mode {
		/** 不允许拉动 */
		DISABLED(0x0),
		/** 从顶部往下拉 */
		PULL_FROM_START(0x1),
		/** 从底部往上拉 */
		PULL_FROM_END(0x2),
		/** 两个方向都可以 */
		BOTH(0x3);

		/**
		 * Bit values: start is 1, end is 2, and BOTH is both bits together.
		 */
		private final int mIntValue;

		Mode(int value) {
			mIntValue = value;
		}

		static Mode mapIntToValue(int value) {
			for (Mode mode : Mode.values()) {
				if (mode.mIntValue == value) {
					return mode;
				}
			}
			// Any unknown attribute value falls back to pulling from the start.
			return PULL_FROM_START;
		}

		boolean showHeaderLoadingLayout() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean showFooterLoadingLayout() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/**
	 * Moves RESET to PULL_TO_REFRESH and RELEASE_TO_REFRESH while dragging, to REFRESHING on
	 * release, and back to RESET through onRefreshComplete or a release without a listener.
	 */
	private static enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	/** 只有一个刷新回调的监听器 */
	public static interface OnRefreshListener<V extends View> {
		public void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 区分下拉与上拉的监听器 */
	public static interface OnRefreshListener2<V extends View> {
		public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final float FRICTION = 2.0f;
	private static final int SMOOTH_SCROLL_DURATION_MS = 200;

	private T mRefreshableView;
	private FrameLayout mRefreshableViewWrapper;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;

	private Mode mMode;
	/** 本次拉动的方向（PULL_FROM_START 或 PULL_FROM_END） */
	private Mode mCurrentMode;
	private State mState = State.RESET;
	/**
	 * When false, every touch is swallowed while refreshing.
	 */
	private boolean mScrollingWhileRefreshingEnabled = false;

	private final int mTouchSlop;
	/**
	 * mLastMotionX/Y are the reference point for the slop check; mInitialMotionY is the DOWN
	 * position that pull distance is measured from.
	 */
	private float mLastMotionX, mLastMotionY;
	private float mInitialMotionY;
	private boolean mIsBeingDragged = false;

	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private ValueAnimator mScrollAnimator;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		mMode = Mode.mapIntToValue(a.getInteger(R.styleable.PullToRefresh_ptrMode,
				Mode.PULL_FROM_START.mIntValue));
		// Starting direction: header if the mode allows it, otherwise footer.
		mCurrentMode = mMode.showHeaderLoadingLayout() ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;

		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableView.setId(R.id.ptr_refreshable_view);
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		mHeaderLayout = new LoadingLayout(context, false);
		mFooterLayout = new LoadingLayout(context, true);

		Drawable background = a.getDrawable(R.styleable.PullToRefresh_ptrRefreshableViewBackground);
		if (background == null) {
			// The older attribute name is used only when the newer one is absent.
			background = a.getDrawable(R.styleable.PullToRefresh_ptrAdapterViewBackground);
		}
		if (background != null) {
			mRefreshableView.setBackgroundDrawable(background);
		}
		Drawable headerBackground = a.getDrawable(R.styleable.PullToRefresh_ptrHeaderBackground);
		if (headerBackground != null) {
			mHeaderLayout.setBackgroundDrawable(headerBackground);
			// The footer gets its own Drawable from the constant state, so the two layouts don't
			// share one Drawable's bounds and state; if there is no constant state, the same
			// object is used.
			mFooterLayout.setBackgroundDrawable(headerBackground.getConstantState() != null
					? headerBackground.getConstantState().newDrawable() : headerBackground);
		}
		mHeaderLayout.setTextColor(a.getColorStateList(R.styleable.PullToRefresh_ptrHeaderTextColor));
		mFooterLayout.setTextColor(a.getColorStateList(R.styleable.PullToRefresh_ptrHeaderTextColor));
		mHeaderLayout.setSubTextColor(a.getColorStateList(R.styleable.PullToRefresh_ptrHeaderSubTextColor));
		mFooterLayout.setSubTextColor(a.getColorStateList(R.styleable.PullToRefresh_ptrHeaderSubTextColor));
		mHeaderLayout.setLoadingDrawable(a.getDrawable(R.styleable.PullToRefresh_ptrDrawable));
		mScrollingWhileRefreshingEnabled = a.getBoolean(
				R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled, false);
		a.recycle();

		addView(mHeaderLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		addView(mRefreshableViewWrapper, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		// Weight 1 with height 0 lets the wrapper take all the space that header and footer don't
		// take.
		addView(mFooterLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		// 头尾用负的内边距推到可见区域之外，可刷新视图正好占满本控件
		setPadding(0, -mHeaderLayout.getContentSize(), 0, -mFooterLayout.getContentSize());
	}

	/** 子类创建真正可滚动的视图 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 可刷新视图已滚到最顶部，可以开始下拉 */
	protected abstract boolean isReadyForPullStart();

	/** 可刷新视图已滚到最底部，可以开始上拉 */
	protected abstract boolean isReadyForPullEnd();

	/** 包住可刷新视图的 FrameLayout（空视图也放在这里） */
	protected FrameLayout getRefreshableViewWrapper() {
		return mRefreshableViewWrapper;
	}

	/**
	 * 获取真正的可刷新视图（如 GridView）
	 */
	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		if (mode != mMode) {
			mMode = mode;
			// A running refresh is left alone; only an idle or dragging control is reset right
			// away.
			if (mState != State.REFRESHING) {
				mIsBeingDragged = false;
				setState(State.RESET);
			}
			// Without this, a control switched to PULL_FROM_END would still default to the header.
			mCurrentMode = mMode.showHeaderLoadingLayout() ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
		}
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		// Only one listener kind is active; setting either clears the other.
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	/**
	 * 刷新完成，收回头部/尾部
	 */
	public final void onRefreshComplete() {
		if (mState != State.RESET) {
			setState(State.RESET);
		}
	}

	/**
	 * 同时作用于头部和尾部的文本/图标设置
	 */
	public final ILoadingLayout getLoadingLayoutProxy() {
		// Each call returns a new object whose setters write through to both header and footer.
		return new ILoadingLayout() {
			@Override
			public void setPullLabel(CharSequence pullLabel) {
				mHeaderLayout.setPullLabel(pullLabel);
				mFooterLayout.setPullLabel(pullLabel);
			}

			@Override
			public void setRefreshingLabel(CharSequence refreshingLabel) {
				mHeaderLayout.setRefreshingLabel(refreshingLabel);
				mFooterLayout.setRefreshingLabel(refreshingLabel);
			}

			@Override
			public void setReleaseLabel(CharSequence releaseLabel) {
				mHeaderLayout.setReleaseLabel(releaseLabel);
				mFooterLayout.setReleaseLabel(releaseLabel);
			}

			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				mHeaderLayout.setLastUpdatedLabel(label);
				mFooterLayout.setLastUpdatedLabel(label);
			}

			@Override
			public void setLoadingDrawable(Drawable imageDrawable) {
				mHeaderLayout.setLoadingDrawable(imageDrawable);
				mFooterLayout.setLoadingDrawable(imageDrawable);
			}

			@Override
			public void setTextTypeface(Typeface tf) {
				mHeaderLayout.setTextTypeface(tf);
				mFooterLayout.setTextTypeface(tf);
			}
		};
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (mMode == Mode.DISABLED) {
			return false;
		}
		final int action = event.getAction() & MotionEvent.ACTION_MASK;
		// UP or CANCEL ends any drag and never intercepts, so the child still gets its release.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return false;
		}
		// Once a drag is detected, the rest of the gesture is taken from the child.
		if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
			return true;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = event.getX();
			mLastMotionY = mInitialMotionY = event.getY();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// 刷新中且不允许滚动时，拦下所有移动
			if (!mScrollingWhileRefreshingEnabled && mState == State.REFRESHING) {
				return true;
			}
			final float y = event.getY(), x = event.getX();
			final float diff = y - mLastMotionY;
			final float absDiff = Math.abs(diff);
			// The move must pass the touch slop and be more vertical than horizontal; a downward
			// move then needs an allowed header and the child at its top, an upward move an
			// allowed footer and the child at its bottom.
			if (absDiff > mTouchSlop && absDiff > Math.abs(x - mLastMotionX)) {
				if (mMode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
					// mInitialMotionY stays at the DOWN point, so the scroll distance includes the
					// slop already travelled.
					mLastMotionY = y;
					mIsBeingDragged = true;
					mCurrentMode = Mode.PULL_FROM_START;
				} else if (mMode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
					mLastMotionY = y;
					mIsBeingDragged = true;
					mCurrentMode = Mode.PULL_FROM_END;
				}
			}
			break;
		default:
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (mMode == Mode.DISABLED) {
			return false;
		}
		if (!mScrollingWhileRefreshingEnabled && mState == State.REFRESHING) {
			return true;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// DOWN is claimed only when the child is at an edge, so other gestures go back to the
			// parent.
			if (isReadyForPullStart() || isReadyForPullEnd()) {
				mLastMotionY = mInitialMotionY = event.getY();
				return true;
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged) {
				// Events can reach here without interception, for example when no child took the
				// DOWN, so the same drag detection runs here.
				onInterceptTouchEvent(event);
			}
			if (mIsBeingDragged) {
				mLastMotionY = event.getY();
				mLastMotionX = event.getX();
				pullEvent();
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				// A release with no listener set never enters REFRESHING and goes to RESET
				// instead.
				if (mState == State.RELEASE_TO_REFRESH
						&& (mOnRefreshListener != null || mOnRefreshListener2 != null)) {
					setState(State.REFRESHING);
					return true;
				}
				// Reachable only with scrolling while refreshing enabled: a drag during refresh
				// snaps back to the refreshing position.
				if (mState == State.REFRESHING) {
					smoothScrollTo(refreshingScrollValue());
					return true;
				}
				setState(State.RESET);
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	/** 按手指移动距离滚动本控件，并切换“下拉/松开”提示 */
	private void pullEvent() {
		final int newScrollValue;
		final int itemDimension;
		if (mCurrentMode == Mode.PULL_FROM_END) {
			// The footer uses positive scroll and the header negative. Example: DOWN at y=500,
			// finger now at 800, header 150 px: min(-300, 0)/2 = -150, and 150 < 150 is false, so
			// PULL_TO_REFRESH; at y=802 the value is -151 and the state becomes
			// RELEASE_TO_REFRESH.
			newScrollValue = Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION);
			itemDimension = mFooterLayout.getContentSize();
		} else {
			newScrollValue = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
			itemDimension = mHeaderLayout.getContentSize();
		}
		// A running snap-back animation would otherwise fight the finger.
		cancelScrollAnimation();
		scrollTo(0, newScrollValue);
		// While refreshing, the labels stay on the refreshing text.
		if (newScrollValue != 0 && mState != State.REFRESHING) {
			if (itemDimension < Math.abs(newScrollValue)) {
				if (mState != State.RELEASE_TO_REFRESH) {
					setState(State.RELEASE_TO_REFRESH);
				}
			} else if (mState != State.PULL_TO_REFRESH) {
				setState(State.PULL_TO_REFRESH);
			}
		}
	}

	/**
	 * Scroll that keeps the whole header (negative) or footer (positive) in view.
	 */
	private int refreshingScrollValue() {
		return mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout.getContentSize()
				: -mHeaderLayout.getContentSize();
	}

	private LoadingLayout currentLayout() {
		return mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
	}

	private void setState(State state) {
		mState = state;
		switch (state) {
		case RESET:
			mHeaderLayout.reset();
			mFooterLayout.reset();
			// Resets both layouts, since either may have been used.
			smoothScrollTo(0);
			break;
		case PULL_TO_REFRESH:
			currentLayout().pullToRefresh();
			break;
		case RELEASE_TO_REFRESH:
			currentLayout().releaseToRefresh();
			break;
		case REFRESHING:
			currentLayout().refreshing();
			smoothScrollTo(refreshingScrollValue());
			// The listener is called after the scroll animation has started, not after it ends.
			callRefreshListener();
			break;
		}
	}

	private void callRefreshListener() {
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (mCurrentMode == Mode.PULL_FROM_END) {
				mOnRefreshListener2.onPullUpToRefresh(this);
			} else {
				mOnRefreshListener2.onPullDownToRefresh(this);
			}
		}
	}

	private void cancelScrollAnimation() {
		if (mScrollAnimator != null) {
			mScrollAnimator.cancel();
			mScrollAnimator = null;
		}
	}

	private void smoothScrollTo(int scrollValue) {
		cancelScrollAnimation();
		// No animation is created when the view is already at the target.
		if (getScrollY() == scrollValue) {
			return;
		}
		mScrollAnimator = ValueAnimator.ofInt(getScrollY(), scrollValue);
		mScrollAnimator.setDuration(SMOOTH_SCROLL_DURATION_MS);
		mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo(0, (Integer) animation.getAnimatedValue());
			}
		});
		mScrollAnimator.start();
	}
}
