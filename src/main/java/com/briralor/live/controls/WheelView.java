/*
 * Shows a vertical wheel of adapter items with the current item in the middle row and
 * VISIBLE_ITEMS rows in view. Position is held as the current index plus a pixel offset. doScroll
 * is the single path that changes both, fed by finger moves and by the Scroller during a fling or
 * a snap, and it steps the index whenever the offset crosses a full row. When a fling ends,
 * justify starts a short scroll that brings the offset to zero; mJustifying marks it so
 * computeScroll does not snap again. Listeners hear every index change as it happens, including
 * rows passed mid-scroll.
 */
package com.briralor.live.controls;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择器：竖直排列 WheelViewAdapter 给出的条目，中间一行为当前条目；上下拖动或甩动滚动，
 * 松手后停在最近的条目上。当前条目改变时通知 OnWheelChangedListener。setCyclic(true) 时首尾相接。
 */
public class WheelView extends View {

	/** 可见的条目数 */
	private static final int VISIBLE_ITEMS = 5;
	/**
	 * Fallback row height, used when the adapter's first item can't supply a positive measured
	 * height.
	 */
	private static final int DEFAULT_ITEM_HEIGHT_DP = 40;
	/**
	 * Duration in milliseconds of the snap scroll started by justify.
	 */
	private static final int JUSTIFY_DURATION = 300;
	private static final int[] SHADOWS_COLORS = new int[] { 0xFF111111, 0x00AAAAAA, 0x00AAAAAA };

	private WheelViewAdapter mViewAdapter;
	private int mCurrentItem = 0;
	private boolean mIsCyclic = false;
	private final List<OnWheelChangedListener> mChangingListeners = new LinkedList<OnWheelChangedListener>();

	/**
	 * Zero means not yet measured; getItemHeight fills it lazily and the data observer resets it.
	 */
	private int mItemHeight = 0;
	/** 滚动中相对当前条目的偏移（像素），正值表示内容向下移 */
	private int mScrollingOffset = 0;

	private final Scroller mScroller;
	private int mLastScrollY;
	private float mLastTouchY;
	private VelocityTracker mVelocityTracker;
	/**
	 * True while the Scroller runs the snap from justify rather than a fling; computeScroll then
	 * skips the end stop and clears the flag instead of snapping again.
	 */
	private boolean mJustifying = false;

	private final Paint mLinePaint = new Paint();
	private final GradientDrawable mTopShadow;
	private final GradientDrawable mBottomShadow;
	/** 每个可见位置缓存一个条目视图 */
	private final SparseArray<View> mItemViews = new SparseArray<View>();

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// The cached views and the row height are dropped because new data may bring different
			// views and sizes.
			mItemViews.clear();
			mItemHeight = 0;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
		mLinePaint.setColor(Color.GRAY);
		mLinePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
		mTopShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOWS_COLORS);
		mBottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOWS_COLORS);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (mViewAdapter != null) {
			mViewAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mViewAdapter = viewAdapter;
		if (mViewAdapter != null) {
			mViewAdapter.registerDataSetObserver(mDataObserver);
		}
		// Called directly so the cache and height reset even when the new adapter is null.
		mDataObserver.onChanged();
	}

	public WheelViewAdapter getViewAdapter() {
		return mViewAdapter;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.remove(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : mChangingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItemInternal(index);
		// The public setter drops any partial scroll so the new item sits exactly in the middle
		// row.
		mScrollingOffset = 0;
		invalidate();
	}

	private void setCurrentItemInternal(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (mIsCyclic) {
				// Cyclic wrap that also handles negatives: with 10 items, -3 becomes 7 and 12
				// becomes 2.
				index = ((index % count) + count) % count;
			} else {
				// A non-cyclic index out of range is ignored, leaving the current item unchanged.
				return;
			}
		}
		// Listeners are told only of a real change, with the old and new index.
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			notifyChangingListeners(old, mCurrentItem);
			invalidate();
		}
	}

	public boolean isCyclic() {
		return mIsCyclic;
	}

	public void setCyclic(boolean isCyclic) {
		mIsCyclic = isCyclic;
		invalidate();
	}

	private int getItemsCount() {
		return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
	}

	private int getItemHeight() {
		if (mItemHeight > 0) {
			return mItemHeight;
		}
		if (getItemsCount() > 0) {
			// Every row uses the height of item 0 measured with no constraints, cached until the
			// data changes.
			View v = mViewAdapter.getItem(0, null, null);
			if (v != null) {
				v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				mItemHeight = v.getMeasuredHeight();
			}
		}
		if (mItemHeight <= 0) {
			// At density 3 the fallback is 120 px.
			mItemHeight = (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
		}
		return mItemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width;
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
			width = MeasureSpec.getSize(widthMeasureSpec);
		} else {
			// Without an exact width, every item is built with no convertView and measured, and
			// the widest sets the width.
			width = getSuggestedMinimumWidth();
			int count = getItemsCount();
			for (int i = 0; i < count; i++) {
				View v = mViewAdapter.getItem(i, null, null);
				if (v != null) {
					v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
							MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
					width = Math.max(width, v.getMeasuredWidth());
				}
			}
			width += getPaddingLeft() + getPaddingRight();
			if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
				width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
			}
		}
		// Five rows plus vertical padding, passed through resolveSize so the parent's spec can
		// override it.
		int height = resolveSize(getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(),
				heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		int width = getWidth();
		int height = getHeight();
		int itemHeight = getItemHeight();
		// Top of the middle row: a height of 200 with 40 px rows gives 80.
		int centerTop = (height - itemHeight) / 2;
		if (count > 0) {
			// Two rows either side are visible, plus two more each way so rows sliding in during a
			// scroll are drawn; i runs from -4 to 4.
			int range = VISIBLE_ITEMS / 2 + 2;
			for (int i = -range; i <= range; i++) {
				int index = mCurrentItem + i;
				if (mIsCyclic) {
					index = ((index % count) + count) % count;
				} else if (index < 0 || index >= count) {
					continue;
				}
				// With centerTop 80, rows of 40, slot -1 and offset 15, the row's top is 55.
				int top = centerTop + i * itemHeight + mScrollingOffset;
				if (top + itemHeight < 0 || top > height) {
					continue;
				}
				// The cache is keyed by slot, not by item index, so each slot's view is re-bound
				// to whichever item now occupies it.
				View v = mViewAdapter.getItem(index, mItemViews.get(i), null);
				if (v == null) {
					continue;
				}
				mItemViews.put(i, v);
				// The views are not attached as children, so they are measured and laid out at
				// full width and row height before each draw.
				v.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
				v.layout(0, 0, width, itemHeight);
				canvas.save();
				canvas.translate(0, top);
				v.draw(canvas);
				canvas.restore();
			}
		}
		// 上下渐隐，中间一行上下画线
		int shadowHeight = (int) (1.5 * itemHeight);
		mTopShadow.setBounds(0, 0, width, shadowHeight);
		mTopShadow.draw(canvas);
		mBottomShadow.setBounds(0, height - shadowHeight, width, height);
		mBottomShadow.draw(canvas);
		canvas.drawLine(0, centerTop, width, centerTop, mLinePaint);
		canvas.drawLine(0, centerTop + itemHeight, width, centerTop + itemHeight, mLinePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events are still consumed when disabled or empty, so they don't reach views behind the
		// wheel.
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A touch stops any fling or snap so the finger takes over from the current position.
			mScroller.forceFinished(true);
			mJustifying = false;
			mLastTouchY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float y = event.getY();
			// The fraction is dropped, and the last y moves only when a whole pixel was applied,
			// so slow sub-pixel moves add up instead of being lost.
			int delta = (int) (y - mLastTouchY);
			if (delta != 0) {
				doScroll(delta);
				mLastTouchY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Velocity in pixels per second.
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityY = (int) mVelocityTracker.getYVelocity();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mLastScrollY = 0;
			mJustifying = false;
			// The fling starts at y 0, so computeScroll measures progress as differences from
			// mLastScrollY, reset just above.
			mScroller.fling(0, 0, 0, velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
			// A release with zero velocity finishes the fling at once, so the snap starts right
			// away.
			if (mScroller.isFinished()) {
				justify();
			}
			invalidate();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			int currY = mScroller.getCurrY();
			// The Scroller gives an absolute position; the difference from the last one is the
			// step fed to doScroll.
			int delta = currY - mLastScrollY;
			mLastScrollY = currY;
			if (delta != 0) {
				doScroll(delta);
			}
			// 非循环时滚到头就停
			if (!mIsCyclic && !mJustifying && atBound()) {
				// A non-cyclic fling stops as soon as it pulls past the first or last item, and
				// the justify that follows pulls it back.
				mScroller.forceFinished(true);
			}
			if (mScroller.isFinished()) {
				// A finished fling leads to a snap; a finished snap only clears the flag, which
				// ends the chain.
				if (!mJustifying) {
					justify();
				} else {
					mJustifying = false;
				}
			}
			invalidate();
		}
	}

	private boolean atBound() {
		// Past an end means item 0 pulled downward or the last item pulled upward.
		return (mCurrentItem == 0 && mScrollingOffset > 0)
				|| (mCurrentItem == getItemsCount() - 1 && mScrollingOffset < 0);
	}

	/**
	 * 停到最近的条目
	 */
	private void justify() {
		mLastScrollY = 0;
		int offset = mScrollingOffset;
		int itemHeight = getItemHeight();
		int target;
		// At an end the snap always returns to offset 0 rather than moving to a neighbor.
		if (!mIsCyclic && atBound()) {
			target = -offset;
		} else if (Math.abs(offset) > itemHeight / 2) {
			// More than half a row carries on to the next row: with 40 px rows, an offset of 25
			// gives a target of 15 and -25 gives -15, and doScroll turns the full row into one
			// index step.
			target = offset > 0 ? itemHeight - offset : -itemHeight - offset;
		} else {
			target = -offset;
		}
		if (target != 0) {
			mJustifying = true;
			mScroller.startScroll(0, 0, 0, target, JUSTIFY_DURATION);
			invalidate();
		}
	}

	/**
	 * 内容移动 delta 像素，跨过整行时更换当前条目
	 */
	private void doScroll(int delta) {
		int itemHeight = getItemHeight();
		int count = getItemsCount();
		mScrollingOffset += delta;
		// Division truncates toward zero: an offset of 85 with 40 px rows gives 2 steps and leaves
		// 5, and the index drops by 2 because content moving down shows earlier items.
		int steps = mScrollingOffset / itemHeight;
		if (steps != 0) {
			int pos = mCurrentItem - steps;
			if (!mIsCyclic) {
				if (pos < 0) {
					// Non-cyclic, only the steps down to item 0 are used; the leftover offset
					// stays for the overscroll cap below.
					steps = mCurrentItem;
					pos = 0;
				} else if (pos >= count) {
					// Negative count of the steps up to the last item, so the offset keeps only
					// the overshoot past it.
					steps = mCurrentItem - count + 1;
					pos = count - 1;
				}
			}
			mScrollingOffset -= steps * itemHeight;
			// In cyclic mode pos may be out of range here; setCurrentItemInternal wraps it.
			setCurrentItemInternal(pos);
		}
		if (!mIsCyclic) {
			// 到头后最多再拉出半行
			if (mCurrentItem == 0 && mScrollingOffset > itemHeight / 2) {
				// The overscroll is capped at half a row, 20 px for 40 px rows.
				mScrollingOffset = itemHeight / 2;
			} else if (mCurrentItem == count - 1 && mScrollingOffset < -itemHeight / 2) {
				mScrollingOffset = -itemHeight / 2;
			}
		}
		invalidate();
	}
}
