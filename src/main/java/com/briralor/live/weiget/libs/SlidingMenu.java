/*
 * Implements a two-layer drawer: a menu layer underneath and a full-size content layer on top,
 * which is translated right by mOpenOffset to reveal the menu. Every position change goes through
 * setOpenOffset and applyOffset, which move both layers, switch the menu's visibility and trigger
 * redraws. moveTo either jumps to the target or animates there with a ValueAnimator. AboveLayout
 * uses the touch mode, the slop and any nested horizontal scrollers to decide whether a gesture
 * becomes a drag. On release it settles open or closed by fling velocity or the halfway point.
 * drawChild paints the fade and the shadow between the two layers.
 */
package com.briralor.live.weiget.libs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：菜单视图（behind）放在左边，内容视图（above）盖在上面，打开时内容向右滑开，露出菜单。
 * 内容向右移动的距离为 宽度 - behindOffset；菜单未露出的部分可按 behindScrollScale 跟随移动，
 * 菜单绘制前交给 CanvasTransformer 变换画布，并按 fadeDegree 加暗，内容左边缘画阴影。
 */
public class SlidingMenu extends FrameLayout {

	/** 只有从左边缘的一小段开始拖动才能打开菜单 */
	public static final int TOUCHMODE_MARGIN = 0;
	/** 在内容任意位置横向拖动都可以打开菜单 */
	public static final int TOUCHMODE_FULLSCREEN = 1;
	/** 不能拖动，只能用 showMenu/showContent/toggle */
	public static final int TOUCHMODE_NONE = 2;

	/**
	 * Animation length in milliseconds for moveTo.
	 */
	private static final int DURATION = 250;
	private static final int MARGIN_DP = 48;
	/**
	 * Fling threshold in dp per second; it is converted to pixels below and compared with the
	 * velocity from computeCurrentVelocity(1000).
	 */
	private static final int MIN_FLING_DP = 400;

	/**
	 * 菜单绘制前对画布做变换，percentOpen 为 0（关闭）到 1（完全打开）
	 */
	public interface CanvasTransformer {
		public void transformCanvas(Canvas canvas, float percentOpen);
	}

	private final BehindLayout mBehind;
	private final AboveLayout mAbove;

	/**
	 * Pixels of content left visible when the menu is fully open; the menu layer is measured and
	 * laid out this much narrower than the view.
	 */
	private int mBehindOffset = 0;
	/**
	 * Fraction of the hidden menu width kept as a leftward translation; see applyOffset.
	 */
	private float mBehindScrollScale = 0.33f;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private boolean mFadeEnabled = true;
	private float mFadeDegree = 0.33f;
	private Drawable mShadowDrawable;
	private int mShadowWidth = 0;
	private CanvasTransformer mTransformer;
	private final Paint mFadePaint = new Paint();

	/** 内容当前向右移开的距离 */
	private int mOpenOffset = 0;
	/**
	 * Target state, set before any movement starts; onLayout and a cancelled drag use it to decide
	 * where the content should rest.
	 */
	private boolean mMenuShowing = false;
	/**
	 * Non-null only while a moveTo animation runs. Its end listener clears it, and any new move or
	 * touch-down cancels it first.
	 */
	private ValueAnimator mAnimator;

	// 拖动状态
	private final int mTouchSlop;
	private final int mMinFling;
	private final int mMargin;
	/**
	 * Raw screen coordinates, so the content layer's own translation during a drag does not
	 * distort the deltas.
	 */
	private float mDownX, mDownY, mLastX;
	private boolean mDragging = false;
	/**
	 * True while a gesture that started on the content could still become a drag, before the slop
	 * has been crossed.
	 */
	private boolean mCheckingDrag = false;
	private VelocityTracker mVelocityTracker;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mMinFling = (int) (MIN_FLING_DP * density);
		// Example: at density 3 the edge margin is 144px and the fling threshold is 1200px per
		// second.
		mMargin = (int) (MARGIN_DP * density);
		mFadePaint.setColor(Color.BLACK);
		mBehind = new BehindLayout(context);
		mAbove = new AboveLayout(context);
		// The menu is added first, so it is drawn first and sits under the content layer.
		addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 设置内容视图（上层）
	 */
	public void setContent(int res) {
		setContent(LayoutInflater.from(getContext()).inflate(res, mAbove, false));
	}

	public void setContent(View view) {
		mAbove.removeAllViews();
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null) {
			lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		mAbove.addView(view, lp);
		// Replacing the content always snaps the menu closed without animation.
		showContent(false);
	}

	public View getContent() {
		return mAbove.getChildCount() > 0 ? mAbove.getChildAt(0) : null;
	}

	/**
	 * 设置菜单视图（下层）
	 */
	public void setMenu(int res) {
		setMenu(LayoutInflater.from(getContext()).inflate(res, mBehind, false));
	}

	public void setMenu(View view) {
		// A view without layout params gets MATCH_PARENT on both axes in the overload below.
		setMenu(view, view.getLayoutParams());
	}

	public void setMenu(View view, ViewGroup.LayoutParams params) {
		mBehind.removeAllViews();
		if (params == null) {
			params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		mBehind.addView(view, params);
	}

	public View getMenu() {
		return mBehind.getChildCount() > 0 ? mBehind.getChildAt(0) : null;
	}

	/**
	 * 菜单打开后，内容仍露出的宽度（像素）
	 */
	public void setBehindOffset(int offset) {
		mBehindOffset = offset;
		// A layout pass is needed because onMeasure and onLayout size the menu from this value.
		requestLayout();
	}

	public int getBehindOffset() {
		return mBehindOffset;
	}

	/**
	 * 菜单随内容移动的比例，0 表示菜单不动
	 */
	public void setBehindScrollScale(float scale) {
		mBehindScrollScale = scale;
		applyOffset();
	}

	public void setBehindCanvasTransformer(CanvasTransformer transformer) {
		mTransformer = transformer;
		mBehind.invalidate();
	}

	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public int getTouchModeAbove() {
		return mTouchModeAbove;
	}

	public void setShadowDrawable(int resId) {
		setShadowDrawable(getContext().getResources().getDrawable(resId));
	}

	public void setShadowDrawable(Drawable d) {
		mShadowDrawable = d;
		invalidate();
	}

	public void setShadowWidthRes(int resId) {
		setShadowWidth((int) getContext().getResources().getDimension(resId));
	}

	public void setShadowWidth(int pixels) {
		mShadowWidth = pixels;
		invalidate();
	}

	public void setFadeEnabled(boolean enabled) {
		mFadeEnabled = enabled;
	}

	public void setFadeDegree(float degree) {
		if (degree > 1.0f || degree < 0.0f) {
			// Validated because drawChild multiplies this by 255 to get the fade alpha.
			throw new IllegalStateException("The BehindFadeDegree must be between 0.0f and 1.0f");
		}
		mFadeDegree = degree;
		invalidate();
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void showMenu() {
		showMenu(true);
	}

	public void showMenu(boolean animate) {
		// The flag is set before moving, so an onLayout during the animation does not jump to the
		// end early.
		mMenuShowing = true;
		moveTo(getBehindWidth(), animate);
	}

	public void showContent() {
		showContent(true);
	}

	public void showContent(boolean animate) {
		mMenuShowing = false;
		moveTo(0, animate);
	}

	public void toggle() {
		toggle(true);
	}

	public void toggle(boolean animate) {
		if (isMenuShowing()) {
			showContent(animate);
		} else {
			showMenu(animate);
		}
	}

	/**
	 * 菜单的宽度：总宽度减去 behindOffset
	 */
	private int getBehindWidth() {
		int w = getWidth();
		if (w == 0) {
			// Before the first layout the display width is used, so showMenu can still compute a
			// target. Example: width 1080 with behindOffset 200 gives 880; an offset larger than
			// the width gives 0.
			w = getResources().getDisplayMetrics().widthPixels;
		}
		return Math.max(0, w - mBehindOffset);
	}

	private float getPercentOpen() {
		int bw = getBehindWidth();
		// Example: an offset of 440 out of 880 gives 0.5. A zero menu width reports closed instead
		// of dividing by zero.
		return bw == 0 ? 0f : Math.min(1f, (float) mOpenOffset / bw);
	}

	private void moveTo(int target, boolean animate) {
		if (mAnimator != null) {
			// A new move always replaces a running one and starts from wherever that one had
			// reached.
			mAnimator.cancel();
			mAnimator = null;
		}
		// Without a width there is nothing laid out to animate, and an equal position needs no
		// animation, so both cases jump directly.
		if (!animate || getWidth() == 0 || target == mOpenOffset) {
			setOpenOffset(target);
			return;
		}
		mAnimator = ValueAnimator.ofInt(mOpenOffset, target);
		mAnimator.setDuration(DURATION);
		mAnimator.setInterpolator(new DecelerateInterpolator());
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOpenOffset((Integer) animation.getAnimatedValue());
			}
		});
		mAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				mAnimator = null;
			}
		});
		mAnimator.start();
	}

	private void setOpenOffset(int offset) {
		mOpenOffset = offset;
		applyOffset();
	}

	private void applyOffset() {
		mAbove.setTranslationX(mOpenOffset);
		// 菜单未露出的部分按比例留在左边
		mBehind.setTranslationX(-(getBehindWidth() - mOpenOffset) * mBehindScrollScale);
		// Hidden when fully closed, so the menu neither draws nor, through BehindLayout, takes
		// touches.
		mBehind.setVisibility(mOpenOffset > 0 ? View.VISIBLE : View.INVISIBLE);
		mBehind.invalidate();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The spec sizes are used whatever their mode, so this view always takes the full size it
		// is offered.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		mAbove.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		mBehind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - mBehindOffset), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = right - left;
		int height = bottom - top;
		mBehind.layout(0, 0, Math.max(0, width - mBehindOffset), height);
		// After layout, an open menu that is not animating snaps to the new full menu width.
		// Otherwise the offset is clamped, so a narrower view cannot leave the content pushed past
		// the menu.
		mAbove.layout(0, 0, width, height);
		// 尺寸变化后保持当前的打开/关闭状态
		setOpenOffset(mMenuShowing && mAnimator == null ? getBehindWidth() : Math.min(mOpenOffset, getBehindWidth()));
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean more = super.drawChild(canvas, child, drawingTime);
		// This runs after the menu layer draws and before the content layer does. The fade and
		// shadow therefore land on the menu, and the content then covers everything right of
		// mOpenOffset.
		if (child == mBehind && mOpenOffset > 0) {
			int height = getHeight();
			// 菜单加暗，越接近打开越亮
			if (mFadeEnabled && mFadeDegree > 0) {
				// Example: degree 0.33 at half open gives alpha 0.33 * 255 * 0.5, about 42; fully
				// open gives 0.
				mFadePaint.setAlpha((int) (mFadeDegree * 255 * (1f - getPercentOpen())));
				canvas.drawRect(0, 0, mOpenOffset, height, mFadePaint);
			}
			// 内容左边缘的阴影
			if (mShadowDrawable != null && mShadowWidth > 0) {
				// The shadow fills the mShadowWidth pixels just left of the content's left edge.
				mShadowDrawable.setBounds(mOpenOffset - mShadowWidth, 0, mOpenOffset, height);
				mShadowDrawable.draw(canvas);
			}
		}
		return more;
	}

	/**
	 * 菜单层：绘制前交给 CanvasTransformer
	 */
	private class BehindLayout extends FrameLayout {

		public BehindLayout(Context context) {
			super(context);
		}

		@Override
		protected void dispatchDraw(Canvas canvas) {
			if (mTransformer != null) {
				// Saving and restoring keeps the transform from affecting anything drawn after the
				// menu.
				canvas.save();
				mTransformer.transformCanvas(canvas, getPercentOpen());
				super.dispatchDraw(canvas);
				canvas.restore();
			} else {
				super.dispatchDraw(canvas);
			}
		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			// 菜单没有露出时不接收触摸
			return mOpenOffset > 0 && super.dispatchTouchEvent(ev);
		}
	}

	/**
	 * 内容层：按触摸模式拖出菜单；菜单打开时点击内容则关闭菜单
	 */
	private class AboveLayout extends FrameLayout {

		public AboveLayout(Context context) {
			super(context);
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			int action = ev.getActionMasked();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				// Raw coordinates are used throughout because this layer itself moves while
				// dragging.
				mDownX = mLastX = ev.getRawX();
				mDownY = ev.getRawY();
				mDragging = false;
				// A touch-down stops a settle animation where it is, so the finger picks up the
				// content mid-flight.
				if (mAnimator != null) {
					mAnimator.cancel();
					mAnimator = null;
				}
				if (mMenuShowing || mOpenOffset > 0) {
					// 菜单打开时，内容上的触摸都交给侧滑菜单处理
					mCheckingDrag = true;
					startTracking(ev);
					return true;
				}
				mCheckingDrag = canStartDrag(ev);
				if (mCheckingDrag) {
					startTracking(ev);
				}
				return false;
			case MotionEvent.ACTION_MOVE:
				if (!mCheckingDrag) {
					return false;
				}
				trackMovement(ev);
				float dx = ev.getRawX() - mDownX;
				float dy = ev.getRawY() - mDownY;
				// A drag needs horizontal movement past the slop that also outweighs the vertical
				// movement. Vertical movement past the slop hands the gesture back to the
				// children.
				if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
					// 里面能横向滚动的视图（如 ViewPager）优先
					if (canScroll(this, (int) ev.getX(), (int) ev.getY(), (int) dx)) {
						mCheckingDrag = false;
						return false;
					}
					mDragging = true;
					mLastX = ev.getRawX();
					// Keeps ancestors such as a vertical scroller from taking the rest of the
					// drag.
					getParent().requestDisallowInterceptTouchEvent(true);
					return true;
				} else if (Math.abs(dy) > mTouchSlop) {
					mCheckingDrag = false;
				}
				return false;
			default:
				// Up, cancel and any other action end the candidate state.
				mCheckingDrag = false;
				return false;
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			// Gestures this layer is not tracking get the normal FrameLayout handling.
			if (!mCheckingDrag && !mDragging && !mMenuShowing) {
				return super.onTouchEvent(ev);
			}
			trackMovement(ev);
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Claiming the down event keeps the following moves and the up event coming here.
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!mDragging) {
					float dx = ev.getRawX() - mDownX;
					// In TOUCHMODE_NONE an open menu can still be closed with a tap, but this
					// check stops it from being dragged.
					if (Math.abs(dx) > mTouchSlop && mTouchModeAbove != TOUCHMODE_NONE) {
						mDragging = true;
						mLastX = ev.getRawX();
					}
				}
				if (mDragging) {
					float x = ev.getRawX();
					// Movement is applied as a delta from the last position and clamped to 0
					// through the menu width, so moving the finger too far cannot push the content
					// past either end.
					int offset = (int) (mOpenOffset + x - mLastX);
					mLastX = x;
					setOpenOffset(Math.max(0, Math.min(getBehindWidth(), offset)));
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (mDragging) {
					mVelocityTracker.computeCurrentVelocity(1000);
					float v = mVelocityTracker.getXVelocity();
					// Velocity is in pixels per second. Example: with a menu width of 880 and no
					// fling, an offset of 500 passes the 440 midpoint and opens; 400 closes.
					if (v > mMinFling) {
						showMenu(true);
					} else if (v < -mMinFling) {
						showContent(true);
					} else if (mOpenOffset > getBehindWidth() / 2) {
						showMenu(true);
					} else {
						showContent(true);
					}
				} else if (mMenuShowing || mOpenOffset > 0) {
					// 点击露出的内容关闭菜单
					showContent(true);
				}
				endTracking();
				return true;
			case MotionEvent.ACTION_CANCEL:
				if (mDragging) {
					// A cancelled drag returns to the state held before it began.
					if (mMenuShowing) {
						showMenu(true);
					} else {
						showContent(true);
					}
				}
				endTracking();
				return true;
			default:
				return true;
			}
		}

		private boolean canStartDrag(MotionEvent ev) {
			switch (mTouchModeAbove) {
			case TOUCHMODE_FULLSCREEN:
				return true;
			case TOUCHMODE_MARGIN:
				// Measured in this layer's coordinates, which match the screen edge while the menu
				// is closed.
				return ev.getX() <= mMargin;
			default:
				return false;
			}
		}
	}

	private void startTracking(MotionEvent ev) {
		// Reuses one tracker and clears its earlier samples, so the velocity reflects only this
		// gesture; endTracking recycles it.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		} else {
			mVelocityTracker.clear();
		}
		addRawMovement(ev);
	}

	private void trackMovement(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		addRawMovement(ev);
	}

	/**
	 * 按屏幕坐标记录触摸，避免内容层移动影响速度计算
	 */
	private void addRawMovement(MotionEvent ev) {
		float dx = ev.getRawX() - ev.getX();
		float dy = ev.getRawY() - ev.getY();
		// The shared event is moved to raw coordinates only for the tracker and then restored,
		// because other handlers still read it afterwards.
		ev.offsetLocation(dx, dy);
		mVelocityTracker.addMovement(ev);
		ev.offsetLocation(-dx, -dy);
	}

	private void endTracking() {
		mDragging = false;
		mCheckingDrag = false;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	/**
	 * 触点下是否有视图能朝手指移动的反方向横向滚动
	 */
	private static boolean canScroll(View v, int x, int y, int dx) {
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			int scrollX = v.getScrollX();
			int scrollY = v.getScrollY();
			// Children are checked from last to first, so the topmost one comes first. The touch
			// point is converted into each child's coordinates, including this group's scroll.
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				if (child.getVisibility() != View.VISIBLE) {
					continue;
				}
				int cx = x + scrollX - child.getLeft();
				int cy = y + scrollY - child.getTop();
				if (cx >= 0 && cx < child.getWidth() && cy >= 0 && cy < child.getHeight()) {
					// A finger moving right (dx positive) asks whether the child can still scroll
					// back toward its left start; if it can, that child keeps the gesture. The
					// search recurses into nested groups.
					if (child.canScrollHorizontally(-dx) || canScroll(child, cx, cy, dx)) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
