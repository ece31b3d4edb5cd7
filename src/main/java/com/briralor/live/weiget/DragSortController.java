/*
 * Turns touch gestures on a DragSortListView into drag and remove actions. The list passes every
 * event to onTouch, which feeds a GestureDetector. onDown records the press and finds the row
 * whose drag handle was hit. Depending on the start mode, the drag starts at once, after a
 * vertical move past the touch slop, or on long press. During a drag, a fast, mostly horizontal
 * fling ends it as a removal; outside a drag, a tap on the remove view removes that row. The float
 * view is a bitmap snapshot of the row, recycled when the drag ends.
 */
package com.briralor.live.weiget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * DragSortListView 的触摸控制：按在拖动把手（setDragHandleId）上时，按拖动开始方式
 * （0 按下即拖、1 按住移动后拖、2 长按后拖）发起拖动；可删除时，点击删除按钮
 * （setClickRemoveId，删除方式 0）或拖动中横向甩出（删除方式 1）删除该项。
 * 浮动视图是被拖项的截图。
 */
public class DragSortController extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener,
		DragSortListView.FloatViewManager {

	/**
	 * Start modes for setDragInitMode; each gesture callback checks for one exact value, so any
	 * other value never starts a drag.
	 */
	private static final int ON_DOWN = 0;
	private static final int ON_DRAG = 1;
	private static final int ON_LONG_PRESS = 2;

	private static final int CLICK_REMOVE = 0;
	private static final int FLING_REMOVE = 1;

	private final DragSortListView mDslv;
	private final GestureDetector mDetector;
	private final int mTouchSlop;
	private final int mFlingSpeed;

	/**
	 * Id of the view in each row that must be pressed to drag; 0 makes the whole row count (see
	 * viewIdHitPosition).
	 */
	private int mDragHandleId;
	/**
	 * Id of the remove button in each row; 0 disables click removal.
	 */
	private int mClickRemoveId;
	private boolean mRemoveEnabled = false;
	private boolean mSortEnabled = true;
	private int mDragInitMode = ON_DOWN;
	private int mRemoveMode = FLING_REMOVE;

	/**
	 * List position, headers included, of the row pressed in the current gesture. It is set by
	 * onDown, cleared on up or cancel, and read by startDrag.
	 */
	private int mHitPos = AdapterView.INVALID_POSITION;
	private int mDownX, mDownY;
	/**
	 * Row top at press time, so mDownY - mItemTop is the finger's offset inside the row.
	 */
	private int mItemTop;
	private Bitmap mFloatBitmap;
	private ImageView mFloatImageView;

	public DragSortController(DragSortListView dslv) {
		mDslv = dslv;
		mDetector = new GestureDetector(dslv.getContext(), this);
		// Needed for mode 2, which only starts from onLongPress.
		mDetector.setIsLongpressEnabled(true);
		ViewConfiguration config = ViewConfiguration.get(dslv.getContext());
		mTouchSlop = config.getScaledTouchSlop();
		// Ten times the system minimum; onFling compares horizontal speed with it, so only a fast
		// swipe removes.
		mFlingSpeed = config.getScaledMinimumFlingVelocity() * 10;
	}

	public void setDragHandleId(int id) {
		mDragHandleId = id;
	}

	public void setClickRemoveId(int id) {
		mClickRemoveId = id;
	}

	public void setRemoveEnabled(boolean enabled) {
		mRemoveEnabled = enabled;
	}

	public void setSortEnabled(boolean enabled) {
		mSortEnabled = enabled;
		// Also pushed to the list, whose updateTarget stops moving the drop target when sorting is
		// off.
		mDslv.setSortEnabled(enabled);
	}

	/** 0 按下即拖，1 移动后拖，2 长按后拖 */
	public void setDragInitMode(int mode) {
		mDragInitMode = mode;
	}

	/** 0 点击删除，1 甩出删除 */
	public void setRemoveMode(int mode) {
		mRemoveMode = mode;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if (!mDslv.isDragEnabled()) {
			return false;
		}
		// The detector runs first, so gesture callbacks see this event before mHitPos is cleared
		// below.
		mDetector.onTouchEvent(ev);
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Clears the hit row at the end of each gesture, so a later long press or scroll
			// cannot start from a stale press.
			mHitPos = AdapterView.INVALID_POSITION;
			break;
		default:
			break;
		}
		return false;
	}

	/** 触点所在项中 id 为 viewId 的子视图被按中时返回该项位置 */
	private int viewIdHitPosition(MotionEvent ev, int viewId) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		int position = mDslv.pointToPosition(x, y);
		if (position == AdapterView.INVALID_POSITION) {
			return AdapterView.INVALID_POSITION;
		}
		// pointToPosition gives a list position; subtracting the first visible position gives the
		// child index.
		View item = mDslv.getChildAt(position - mDslv.getFirstVisiblePosition());
		if (item == null) {
			return AdapterView.INVALID_POSITION;
		}
		if (viewId == 0) {
			mItemTop = item.getTop();
			return position;
		}
		View target = item.findViewById(viewId);
		if (target == null || target.getVisibility() != View.VISIBLE) {
			return AdapterView.INVALID_POSITION;
		}
		Rect rect = new Rect();
		// getHitRect is in the parent's coordinates; the loop adds each ancestor's left and top up
		// to the row. A handle at (10, 5) inside a layout at (200, 0) ends up at (210, 5) in row
		// coordinates.
		target.getHitRect(rect);
		// 转成相对于列表项的坐标
		View parent = (View) target.getParent();
		while (parent != null && parent != item) {
			rect.offset(parent.getLeft(), parent.getTop());
			parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
		}
		// The touch point is shifted into row coordinates, e.g. y 300 with row top 250 gives 50.
		if (rect.contains(x - item.getLeft(), y - item.getTop())) {
			mItemTop = item.getTop();
			return position;
		}
		return AdapterView.INVALID_POSITION;
	}

	private void startDrag() {
		if (mHitPos != AdapterView.INVALID_POSITION) {
			// A press at y 300 on a row whose top is 250 gives deltaY 50, so the float view starts
			// exactly where the row was.
			mDslv.startDrag(mHitPos, mDownY - mItemTop, mDownY);
		}
	}

	@Override
	public boolean onDown(MotionEvent ev) {
		mDownX = (int) ev.getX();
		mDownY = (int) ev.getY();
		mHitPos = viewIdHitPosition(ev, mDragHandleId);
		if (mHitPos != AdapterView.INVALID_POSITION && mDragInitMode == ON_DOWN) {
			startDrag();
		}
		// Returning true keeps the detector reporting scroll, fling and long press for this
		// gesture.
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (mDragInitMode == ON_DRAG && !mDslv.isDragging() && mHitPos != AdapterView.INVALID_POSITION) {
			// Only vertical distance counts, so a sideways move never starts a drag in this mode.
			int dy = (int) e2.getY() - mDownY;
			if (Math.abs(dy) > mTouchSlop) {
				startDrag();
			}
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (mDragInitMode == ON_LONG_PRESS && !mDslv.isDragging()) {
			mDslv.performHapticFeedback(0);
			startDrag();
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The list still routes drag events through onTouch, so the detector can see this fling
		// while dragging.
		if (mRemoveEnabled && mRemoveMode == FLING_REMOVE && mDslv.isDragging()
				&& Math.abs(velocityX) > mFlingSpeed && Math.abs(velocityX) > Math.abs(velocityY)) {
			mDslv.stopDrag(true);
			return true;
		}
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent ev) {
		// Id 0 would make the whole row count as the button, so click removal needs a remove id.
		if (mRemoveEnabled && mRemoveMode == CLICK_REMOVE && mClickRemoveId != 0 && !mDslv.isDragging()) {
			int position = viewIdHitPosition(ev, mClickRemoveId);
			if (position != AdapterView.INVALID_POSITION) {
				mDslv.removeItem(position);
				return true;
			}
		}
		return false;
	}

	@Override
	public View onCreateFloatView(int position) {
		View item = mDslv.getChildAt(position - mDslv.getFirstVisiblePosition());
		// A row that is off screen or not yet laid out gives no float view, and the list then
		// refuses the drag.
		if (item == null || item.getWidth() <= 0 || item.getHeight() <= 0) {
			return null;
		}
		// Unpressed first, so the snapshot has no press highlight.
		item.setPressed(false);
		mFloatBitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
		item.draw(new Canvas(mFloatBitmap));
		// The image view is reused across drags; only the bitmap is new each time.
		if (mFloatImageView == null) {
			mFloatImageView = new ImageView(mDslv.getContext());
		}
		mFloatImageView.setBackgroundColor(mDslv.getFloatBackgroundColor());
		mFloatImageView.setPadding(0, 0, 0, 0);
		mFloatImageView.setImageBitmap(mFloatBitmap);
		return mFloatImageView;
	}

	@Override
	public void onDragFloatView(View floatView, Point location, Point touch) {
	}

	@Override
	public void onDestroyFloatView(View floatView) {
		((ImageView) floatView).setImageDrawable(null);
		// The image was unset above, so the view no longer refers to the bitmap when it is
		// recycled.
		if (mFloatBitmap != null) {
			mFloatBitmap.recycle();
			mFloatBitmap = null;
		}
	}
}
