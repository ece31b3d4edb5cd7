/*
 * A ListView whose rows can be dragged to a new place or removed. dispatchTouchEvent gives each
 * event to the touch listener first. Once startDrag has created a float view, all later events go
 * to onDragTouchEvent. That method moves the float view, recomputes the drop target from the
 * view's centre line and keeps an auto-scroll runnable going. dispatchDraw paints the drop line
 * and the float view over the rows, and layoutChildren keeps the source row hidden as views are
 * recycled. stopDrag clears all drag state before calling the drop or remove listener with header
 * rows subtracted.
 */
package com.briralor.live.weiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.briralor.live.R;

/**
 * 可拖动排序的 ListView。拖动由触摸监听器（通常是 DragSortController）发起：
 * 被拖的项隐藏，浮动视图（FloatViewManager 生成）跟随手指，列表在靠近上下边缘时自动滚动，
 * 要放下的位置画一条线；松手后回调 DropListener.drop(from, to)，位置不含头部视图。
 * 被甩出或点击删除时回调 RemoveListener.remove(which)。
 */
public class DragSortListView extends android.widget.ListView {

	/** 松手放下 */
	public interface DropListener {
		public void drop(int from, int to);
	}

	/** 删除一项 */
	public interface RemoveListener {
		public void remove(int which);
	}

	/** 拖动中经过的位置 */
	public interface DragListener {
		public void drag(int from, int to);
	}

	/** 生成、移动、销毁浮动视图 */
	public interface FloatViewManager {
		public View onCreateFloatView(int position);

		public void onDragFloatView(View floatView, Point location, Point touch);

		public void onDestroyFloatView(View floatView);
	}

	private DropListener mDropListener;
	private RemoveListener mRemoveListener;
	private FloatViewManager mFloatViewManager;
	private View.OnTouchListener mTouchListener;
	private boolean mDragEnabled = true;
	private boolean mSortEnabled = true;

	private View mFloatView;
	private int mSrcPos = INVALID_POSITION;
	private int mTargetPos = INVALID_POSITION;
	private int mFloatTop;
	private int mDeltaY;
	private int mTouchY;
	private final Point mFloatLoc = new Point();
	private final Point mTouchLoc = new Point();
	private float mFloatAlpha = 1.0f;
	private int mFloatBackgroundColor = Color.TRANSPARENT;
	private final Paint mLinePaint = new Paint();

	/**
	 * Repeats every 16 ms while the finger is in the top or bottom sixth of the list, faster the
	 * deeper it goes. With height 600 the band is 100, so a finger at y 40 gives step -max(4, 60 /
	 * 3) = -20. The runnable stops once the finger leaves the bands or the drag ends.
	 */
	private final Runnable mAutoScroll = new Runnable() {
		@Override
		public void run() {
			if (mFloatView == null) {
				return;
			}
			int h = getHeight();
			int edge = h / 6;
			int step = 0;
			if (mTouchY < edge) {
				step = -Math.max(4, (edge - mTouchY) / 3);
			} else if (mTouchY > h - edge) {
				step = Math.max(4, (mTouchY - (h - edge)) / 3);
			}
			if (step != 0) {
				smoothScrollBy(step, 0);
				// Rows move under a still finger, so the target is recomputed after each scroll.
				updateTarget();
				invalidate();
				postDelayed(this, 16);
			}
		}
	};

	public DragSortListView(Context context) {
		this(context, null);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLinePaint.setColor(0xff33b5e5);
		// A width of 4 dp, converted to pixels.
		mLinePaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DragSortListView);
			mDragEnabled = a.getBoolean(R.styleable.DragSortListView_drag_enabled, true);
			mFloatAlpha = a.getFloat(R.styleable.DragSortListView_float_alpha, 1.0f);
			mFloatBackgroundColor = a.getColor(R.styleable.DragSortListView_float_background_color,
					Color.TRANSPARENT);
			// Unless turned off in XML, a DragSortController configured from the attributes
			// becomes both the float view manager and the touch listener.
			if (a.getBoolean(R.styleable.DragSortListView_use_default_controller, true)) {
				DragSortController controller = new DragSortController(this);
				controller.setDragHandleId(a.getResourceId(R.styleable.DragSortListView_drag_handle_id, 0));
				controller.setClickRemoveId(a.getResourceId(R.styleable.DragSortListView_click_remove_id, 0));
				controller.setRemoveEnabled(a.getBoolean(R.styleable.DragSortListView_remove_enabled, false));
				controller.setSortEnabled(a.getBoolean(R.styleable.DragSortListView_sort_enabled, true));
				controller.setDragInitMode(a.getInt(R.styleable.DragSortListView_drag_start_mode, 0));
				controller.setRemoveMode(a.getInt(R.styleable.DragSortListView_remove_mode, 0));
				setFloatViewManager(controller);
				setOnTouchListener(controller);
			}
			a.recycle();
		}
	}

	public void setDropListener(DropListener listener) {
		mDropListener = listener;
	}

	public void setRemoveListener(RemoveListener listener) {
		mRemoveListener = listener;
	}

	public void setFloatViewManager(FloatViewManager manager) {
		mFloatViewManager = manager;
	}

	public void setDragEnabled(boolean enabled) {
		mDragEnabled = enabled;
	}

	/** 触摸监听器先于列表收到每个触摸事件（包括落在子视图上的），用来发起拖动 */
	@Override
	public void setOnTouchListener(View.OnTouchListener listener) {
		// The listener is kept here and not passed to View, so it is called only from
		// dispatchTouchEvent, before the list handles the event.
		mTouchListener = listener;
	}

	boolean isDragEnabled() {
		return mDragEnabled;
	}

	boolean isDragging() {
		// A drag is in progress exactly while a float view exists.
		return mFloatView != null;
	}

	int getFloatBackgroundColor() {
		return mFloatBackgroundColor;
	}

	void setSortEnabled(boolean enabled) {
		mSortEnabled = enabled;
	}

	/**
	 * 开始拖动 position（列表位置，含头部）处的项；deltaY 为手指在该项内的纵向偏移
	 */
	boolean startDrag(int position, int deltaY, int touchY) {
		// Refuses a second drag, a missing manager, and header or footer rows.
		if (!mDragEnabled || mFloatView != null || mFloatViewManager == null
				|| position < getHeaderViewsCount() || position >= getCount() - getFooterViewsCount()) {
			return false;
		}
		View floatView = mFloatViewManager.onCreateFloatView(position);
		if (floatView == null) {
			return false;
		}
		if (floatView.getLayoutParams() == null) {
			floatView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// Measured at the list's exact width with free height and laid out at the origin;
		// dispatchDraw positions it by translating the canvas.
		floatView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		floatView.layout(0, 0, floatView.getMeasuredWidth(), floatView.getMeasuredHeight());
		floatView.setAlpha(mFloatAlpha);
		mFloatView = floatView;
		mSrcPos = position;
		mTargetPos = position;
		mDeltaY = deltaY;
		mTouchY = touchY;
		// touchY 300 and deltaY 50 put the float view's top at 250.
		mFloatTop = touchY - deltaY;
		// 取消列表自己对本次触摸的处理（点击、滚动、按下效果）
		MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
		// Sent to super, not this class, because this class would route the cancel into
		// onDragTouchEvent and end the new drag at once.
		super.dispatchTouchEvent(cancel);
		cancel.recycle();
		if (getParent() != null) {
			// Keeps parent views from taking the rest of the gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		updateSourceVisibility();
		invalidate();
		return true;
	}

	/**
	 * 结束拖动：remove 为 true 时删除被拖的项，否则放到当前目标位置
	 */
	void stopDrag(boolean remove) {
		if (mFloatView == null) {
			return;
		}
		removeCallbacks(mAutoScroll);
		int headers = getHeaderViewsCount();
		// Converted to adapter positions before the state is cleared. With one header, moving list
		// position 3 to 5 reports drop(2, 4).
		int from = mSrcPos - headers;
		int to = mTargetPos - headers;
		View floatView = mFloatView;
		// Cleared before the listeners run, so isDragging is already false inside drop and remove.
		mFloatView = null;
		mSrcPos = INVALID_POSITION;
		mTargetPos = INVALID_POSITION;
		// The source row is shown again before the listener changes the data.
		updateSourceVisibility();
		if (mFloatViewManager != null) {
			mFloatViewManager.onDestroyFloatView(floatView);
		}
		if (remove) {
			if (mRemoveListener != null) {
				mRemoveListener.remove(from);
			}
		} else if (mDropListener != null) {
			mDropListener.drop(from, to);
		}
		invalidate();
	}

	/** 删除一项（点击删除） */
	void removeItem(int position) {
		if (mRemoveListener != null) {
			mRemoveListener.remove(position - getHeaderViewsCount());
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// During a drag the list itself gets no events, so it neither scrolls nor clicks.
		if (mFloatView != null) {
			onDragTouchEvent(ev);
			return true;
		}
		boolean handled = false;
		if (mTouchListener != null) {
			handled = mTouchListener.onTouch(this, ev);
		}
		// The listener may have started a drag on this very event; the list's own handling was
		// already cancelled, so it must not see the event.
		if (mFloatView != null) {
			return true;
		}
		if (handled) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void onDragTouchEvent(MotionEvent ev) {
		if (mTouchListener != null) {
			// The controller still sees drag events so it can detect a fling; if that removed the
			// row, the drag is over and nothing else runs.
			mTouchListener.onTouch(this, ev);
			if (mFloatView == null) {
				return;
			}
		}
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_MOVE:
			mTouchY = (int) ev.getY();
			mFloatTop = mTouchY - mDeltaY;
			updateTarget();
			if (mFloatViewManager != null) {
				mFloatLoc.set(0, mFloatTop);
				mTouchLoc.set((int) ev.getX(), mTouchY);
				mFloatViewManager.onDragFloatView(mFloatView, mFloatLoc, mTouchLoc);
			}
			removeCallbacks(mAutoScroll);
			// Restarted on every move, so only one auto-scroll loop is queued at a time.
			post(mAutoScroll);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			stopDrag(false);
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture puts the row back, reported as drop(from, from).
			mTargetPos = mSrcPos;
			stopDrag(false);
			break;
		default:
			break;
		}
	}

	/** 按浮动视图中线所在的项确定放下位置 */
	private void updateTarget() {
		if (mFloatView == null || !mSortEnabled) {
			return;
		}
		// The target is the row under the float view's vertical centre, not under the finger.
		int centerY = mFloatTop + mFloatView.getHeight() / 2;
		int first = getFirstVisiblePosition();
		int target = INVALID_POSITION;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (centerY >= child.getTop() && centerY < child.getBottom()) {
				target = first + i;
				break;
			}
		}
		// When no child contains the centre, the first or last visible row is used. The result is
		// then clamped between headers and footers; with one header, 10 items and no footers, that
		// range is 1 to 10.
		if (target == INVALID_POSITION) {
			if (getChildCount() > 0 && centerY < getChildAt(0).getTop()) {
				target = first;
			} else {
				target = first + getChildCount() - 1;
			}
		}
		int min = getHeaderViewsCount();
		int max = getCount() - getFooterViewsCount() - 1;
		target = Math.max(min, Math.min(max, target));
		mTargetPos = target;
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		// Recycled child views could show the hidden row elsewhere, so visibility is reset after
		// every layout.
		updateSourceVisibility();
	}

	/** 被拖的项在原处隐藏，其他项正常显示 */
	private void updateSourceVisibility() {
		int first = getFirstVisiblePosition();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			boolean source = mFloatView != null && first + i == mSrcPos;
			// Every other child is made visible again, including one reused from the source row.
			child.setVisibility(source ? View.INVISIBLE : View.VISIBLE);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mFloatView == null) {
			return;
		}
		// 目标位置画线：往下拖画在目标项下边，往上拖画在目标项上边
		if (mTargetPos != mSrcPos) {
			// getChildAt returns null when the target row is off screen, and then no line is
			// drawn.
			View target = getChildAt(mTargetPos - getFirstVisiblePosition());
			if (target != null) {
				float y = mTargetPos > mSrcPos ? target.getBottom() : target.getTop();
				canvas.drawLine(0, y, getWidth(), y, mLinePaint);
			}
		}
		canvas.save();
		// Drawn after super.dispatchDraw, so the float view covers the rows at mFloatTop.
		canvas.translate(0, mFloatTop);
		mFloatView.draw(canvas);
		canvas.restore();
	}
}
