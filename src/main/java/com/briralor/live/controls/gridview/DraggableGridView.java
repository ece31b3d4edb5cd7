/*
 * Lays children out in a grid whose cell size is the largest measured child, scrolls the rows
 * vertically, and lets a long-pressed child be dragged into another cell. onMeasure sets mColumns,
 * mCellWidth and mCellHeight. onLayout, cellLeft, getTargetAt and maxScroll all read these, so
 * they only hold after a measure pass. Each down event posts mLongPress. If it fires before the
 * finger moves past the slop, mDragged is set and the rest of the gesture is routed through
 * onTouchEvent. There the child is moved by hand, and drop then notifies the listener and reorders
 * the children.
 */
package com.briralor.live.controls.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 子视图排成网格、可长按拖动换位的容器。
 * 列数按宽度能放下几个子视图计算（子视图自带宽度），内容超过高度时可上下滑动。
 * 长按某个子视图后它跟随手指移动，松手时放到手指所在的格子：先回调
 * OnRearrangeListener.onRearrange(旧位置, 新位置)（此时子视图仍在旧顺序），再调整子视图顺序。
 */
public class DraggableGridView extends ViewGroup {

	private OnRearrangeListener mOnRearrangeListener;
	private final int mTouchSlop;
	private final int mLongPressTimeout;

	private int mColumns = 1;
	private int mCellWidth, mCellHeight;
	/**
	 * Vertical scroll offset in pixels, subtracted from every row's top and kept within
	 * 0..maxScroll() by clampScroll.
	 */
	private int mScroll = 0;

	/**
	 * Position of the last down event in this view's coordinates; mLastY is updated on every move,
	 * so scrolling uses the delta between consecutive events.
	 */
	private float mDownX, mDownY, mLastY;
	private boolean mScrolling = false;
	/**
	 * Index of the child being dragged, or -1. onLayout skips this child so the position set in
	 * onTouchEvent is not overwritten by its grid cell.
	 */
	private int mDragged = -1;
	/**
	 * Distance from the touch point to the dragged child's top-left corner, so the child does not
	 * jump under the finger when the drag starts.
	 */
	private int mDragOffsetX, mDragOffsetY;
	/**
	 * Last cell the dragged child was over, used when the up event lands outside every cell.
	 */
	private int mLastTarget = -1;

	private final Runnable mLongPress = new Runnable() {
		@Override
		public void run() {
			// Uses the down position, not a current one, because any move past the slop removes
			// this callback before it can run.
			int index = getIndexAt((int) mDownX, (int) mDownY);
			if (index >= 0 && !mScrolling) {
				mDragged = index;
				View child = getChildAt(index);
				mDragOffsetX = (int) mDownX - child.getLeft();
				mDragOffsetY = (int) mDownY - child.getTop();
				child.setAlpha(0.7f);
				child.setPressed(false);
				if (getParent() != null) {
					// Keeps an enclosing view from taking the remaining events of this gesture
					// while the child is dragged.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				child.performHapticFeedback(0);
			}
		}
	};

	public DraggableGridView(Context context) {
		this(context, null);
	}

	public DraggableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mLongPressTimeout = ViewConfiguration.getLongPressTimeout();
		// Without this, getChildDrawingOrder is not consulted and the dragged child could be
		// hidden under later children.
		setChildrenDrawingOrderEnabled(true);
	}

	public void setOnRearrangeListener(OnRearrangeListener listener) {
		this.mOnRearrangeListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Children may be as wide as this view but choose their own height.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		mCellWidth = 0;
		mCellHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, childHeightSpec);
			mCellWidth = Math.max(mCellWidth, child.getMeasuredWidth());
			mCellHeight = Math.max(mCellHeight, child.getMeasuredHeight());
		}
		int inner = width - getPaddingLeft() - getPaddingRight();
		// Example: a 1000 px inner width with 300 px cells gives 3 columns. A cell wider than the
		// inner width still yields one column, and no children gives one column with zero-sized
		// cells.
		mColumns = mCellWidth > 0 ? Math.max(1, inner / mCellWidth) : 1;
		// Ceiling division: 7 children in 3 columns need 3 rows.
		int rows = (getChildCount() + mColumns - 1) / mColumns;
		int contentHeight = rows * mCellHeight + getPaddingTop() + getPaddingBottom();
		// resolveSize caps the content height under an AT_MOST or EXACTLY spec, and rows beyond
		// that height are reached by scrolling.
		setMeasuredDimension(width, resolveSize(contentHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Clamping first means a smaller content or view height cannot leave the rows scrolled
		// past their end.
		clampScroll();
		for (int i = 0; i < getChildCount(); i++) {
			if (i == mDragged) {
				continue;
			}
			View child = getChildAt(i);
			// Row-major order: with 3 columns, child 4 goes to row 1, column 1.
			int left = cellLeft(i % mColumns);
			int top = getPaddingTop() + (i / mColumns) * mCellHeight - mScroll;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// 被拖动的子视图最后画，显示在其他格子上面
		if (mDragged < 0 || mDragged >= childCount) {
			return i;
		}
		if (i == childCount - 1) {
			return mDragged;
		}
		// Later children shift back one slot so each index is drawn exactly once. With 4 children
		// and mDragged 1, the order is 0, 2, 3, 1.
		return i >= mDragged ? i + 1 : i;
	}

	/** 各列平均分配剩余宽度 */
	private int cellLeft(int column) {
		int inner = getWidth() - getPaddingLeft() - getPaddingRight();
		// Leftover width is split into mColumns + 1 equal gaps, edges included. Inner 1000 with
		// three 300 px cells leaves 100, so the gap is 25 and columns start at 25, 350 and 675.
		int gap = (inner - mColumns * mCellWidth) / (mColumns + 1);
		if (gap < 0) {
			gap = 0;
		}
		return getPaddingLeft() + gap + column * (mCellWidth + gap);
	}

	/**
	 * Hit-tests the children's current bounds, so the result depends on the last layout and scroll
	 * offset.
	 */
	private int getIndexAt(int x, int y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
				return i;
			}
		}
		return -1;
	}

	/** 手指所在的格子（超出末尾时取最后一格） */
	private int getTargetAt(int x, int y) {
		if (mCellWidth <= 0 || mCellHeight <= 0) {
			return -1;
		}
		// Adds mScroll to map the view y into content space. Integer division truncates toward
		// zero, so a point less than one cell above the top padding still counts as row 0.
		int row = (y + mScroll - getPaddingTop()) / mCellHeight;
		int column = -1;
		for (int c = 0; c < mColumns; c++) {
			int left = cellLeft(c);
			// An x that falls in a gap between cells matches no column, and the method then
			// returns -1.
			if (x >= left && x < left + mCellWidth) {
				column = c;
				break;
			}
		}
		if (row < 0 || column < 0) {
			return -1;
		}
		int index = row * mColumns + column;
		// Cells past the last child map to the last index, so dropping in the empty tail of the
		// grid moves the child to the end.
		return Math.min(index, getChildCount() - 1);
	}

	private int maxScroll() {
		int rows = (getChildCount() + mColumns - 1) / mColumns;
		int content = rows * mCellHeight + getPaddingTop() + getPaddingBottom();
		return Math.max(0, content - getHeight());
	}

	private void clampScroll() {
		mScroll = Math.max(0, Math.min(mScroll, maxScroll()));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 长按后接管本次触摸：被拦下的这个事件不会再送到 onTouchEvent，在这里处理
		if (mDragged >= 0 && (ev.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_DOWN) {
			// While dragging, every later event, including up and cancel, is handled here so that
			// drop always runs.
			onTouchEvent(ev);
			return true;
		}
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = mLastY = ev.getY();
			mScrolling = false;
			removeCallbacks(mLongPress);
			// The long press is armed here as well as in onTouchEvent, because a child that
			// consumes the down event keeps onTouchEvent from seeing it.
			postDelayed(mLongPress, mLongPressTimeout);
			return false;
		case MotionEvent.ACTION_MOVE:
			// Movement past the slop in any direction cancels the long press, but only vertical
			// movement takes the gesture for scrolling. Horizontal movement stays with the child.
			if (Math.abs(ev.getY() - mDownY) > mTouchSlop || Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				removeCallbacks(mLongPress);
				if (Math.abs(ev.getY() - mDownY) > mTouchSlop) {
					mScrolling = true;
					// Returning true sends the rest of the gesture to onTouchEvent, and the child
					// receives a cancel.
					return true;
				}
			}
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(mLongPress);
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = mLastY = ev.getY();
			mScrolling = false;
			removeCallbacks(mLongPress);
			postDelayed(mLongPress, mLongPressTimeout);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mDragged >= 0) {
				View child = getChildAt(mDragged);
				// The dragged child is laid out directly under the finger, offset by the grab
				// point; onLayout leaves it alone while mDragged points at it.
				int left = (int) ev.getX() - mDragOffsetX;
				int top = (int) ev.getY() - mDragOffsetY;
				child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
				// Remembered for the up event, whose position may fall in a gap or outside the
				// grid.
				mLastTarget = getTargetAt((int) ev.getX(), (int) ev.getY());
				invalidate();
			} else {
				if (Math.abs(ev.getY() - mDownY) > mTouchSlop) {
					removeCallbacks(mLongPress);
					mScrolling = true;
				}
				if (mScrolling) {
					// Moving the finger up (smaller y) increases mScroll and reveals later rows.
					mScroll += (int) (mLastY - ev.getY());
					clampScroll();
					// Children are repositioned by the next layout pass, which applies the new
					// offset; no view scrolling is used.
					requestLayout();
				}
			}
			mLastY = ev.getY();
			return true;
		case MotionEvent.ACTION_UP:
			removeCallbacks(mLongPress);
			if (mDragged >= 0) {
				int target = getTargetAt((int) ev.getX(), (int) ev.getY());
				if (target < 0) {
					target = mLastTarget;
				}
				drop(target);
			}
			mScrolling = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(mLongPress);
			if (mDragged >= 0) {
				// A cancel returns the child to its cell without reordering, because drop(-1) only
				// resets the drag state.
				drop(-1);
			}
			mScrolling = false;
			return true;
		default:
			return true;
		}
	}

	/** 放下：先通知监听器，再把子视图移到新位置 */
	private void drop(int target) {
		// The listener is called before the children are reordered, so from still refers to the
		// dragged child's old index.
		int from = mDragged;
		View child = getChildAt(from);
		child.setAlpha(1f);
		mDragged = -1;
		mLastTarget = -1;
		if (target >= 0 && target != from) {
			if (mOnRearrangeListener != null) {
				mOnRearrangeListener.onRearrange(from, target);
			}
			// target is clamped below the child count, so it is still a valid insert index after
			// removal. Moving 0 to 2 among A, B, C, D gives B, C, A, D.
			removeViewAt(from);
			addView(child, target);
		}
		requestLayout();
		invalidate();
	}
}
