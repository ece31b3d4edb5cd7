/*
 * dispatchTouchEvent records the position of every touch. When the grid's long-click fires,
 * startDrag uses that position to snapshot the item view into a bitmap and note where the item was
 * grabbed. While the bitmap exists, touches are consumed here, each move redraws, and dispatchDraw
 * paints the snapshot under the finger above the children. Lifting the finger calls stopDrag with
 * the item under it; stopDrag shows the hidden view again, reorders an ArrayAdapter, and resets
 * the drag state.
 */
package com.briralor.live.weiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 可长按拖动排序的 GridView：长按某项后该项的影像跟随手指移动，原位置隐藏，
 * 松手时若落在另一项上，且适配器是 ArrayAdapter，就把该项移到那个位置（remove + insert，
 * 适配器底下的列表也随之改变）；其他适配器只显示拖动，不改变顺序。
 */
public class DragGridView extends GridView {

	private Bitmap mDragBitmap;
	private final Paint mPaint = new Paint();
	private int mDragPosition = INVALID_POSITION;
	private View mDragView;
	private float mTouchX, mTouchY;
	private float mOffsetX, mOffsetY;

	public DragGridView(Context context) {
		super(context);
		init();
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// The snapshot is drawn at alpha 180 of 255, so the items beneath it show through.
		mPaint.setAlpha(180);
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return startDrag(view, position);
			}
		});
	}

	private boolean startDrag(View view, int position) {
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			// Returning false leaves the long press unconsumed when the view has no size to
			// snapshot.
			return false;
		}
		mDragBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(mDragBitmap));
		mDragPosition = position;
		mDragView = view;
		// The distance from the item's corner to the finger, which keeps the grab point under the
		// finger while dragging.
		mOffsetX = mTouchX - view.getLeft();
		mOffsetY = mTouchY - view.getTop();
		view.setVisibility(View.INVISIBLE);
		if (getParent() != null) {
			// Stops an outer scroll container from taking over the drag gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		invalidate();
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		mTouchX = ev.getX();
		mTouchY = ev.getY();
		if (mDragBitmap != null) {
			switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_MOVE:
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				// pointToPosition gives INVALID_POSITION between items, and such a drop changes no
				// order.
				stopDrag(pointToPosition((int) ev.getX(), (int) ev.getY()));
				break;
			case MotionEvent.ACTION_CANCEL:
				stopDrag(INVALID_POSITION);
				break;
			default:
				break;
			}
			// The event is consumed without calling super, so the grid neither scrolls nor selects
			// during a drag.
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@SuppressWarnings("unchecked")
	private void stopDrag(int dropPosition) {
		if (mDragView != null) {
			mDragView.setVisibility(View.VISIBLE);
		}
		ListAdapter adapter = getAdapter();
		if (dropPosition != INVALID_POSITION && dropPosition != mDragPosition
				&& adapter instanceof ArrayAdapter) {
			ArrayAdapter<Object> arrayAdapter = (ArrayAdapter<Object>) adapter;
			Object item = arrayAdapter.getItem(mDragPosition);
			// Notifying is suspended so that remove and insert cause a single
			// notifyDataSetChanged. For example, dragging position 0 onto position 2 turns A,B,C,D
			// into B,C,A,D.
			arrayAdapter.setNotifyOnChange(false);
			arrayAdapter.remove(item);
			arrayAdapter.insert(item, dropPosition);
			arrayAdapter.notifyDataSetChanged();
		}
		if (mDragBitmap != null) {
			mDragBitmap.recycle();
			mDragBitmap = null;
		}
		mDragView = null;
		mDragPosition = INVALID_POSITION;
		// 取消长按后未结束的按下状态
		MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
		// A synthetic cancel clears the pressed and long-press state that the grid kept from the
		// original touch.
		super.dispatchTouchEvent(cancel);
		cancel.recycle();
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawing after the children keeps the snapshot on top of them.
		super.dispatchDraw(canvas);
		if (mDragBitmap != null) {
			canvas.drawBitmap(mDragBitmap, mTouchX - mOffsetX, mTouchY - mOffsetY, mPaint);
		}
	}
}
