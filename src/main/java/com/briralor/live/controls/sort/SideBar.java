/*
 * Draws the 27 entries of LETTERS in equal horizontal bands down the view and maps each touch's y
 * position to one band. mChoose links touch handling and drawing: touches set it and invalidate,
 * onDraw colours and bolds that entry, and lifting or cancelling the touch clears it.
 */
package com.briralor.live.controls.sort;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 列表右侧的字母索引条：A 到 Z 和 #，竖直均分排列。手指按住或滑过某个字母时，
 * 该字母高亮，并把字母交给 OnTouchingLetterChangedListener。
 */
public class SideBar extends View {

	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private static final int TEXT_SIZE_SP = 12;
	private static final int CHOOSE_COLOR = Color.argb(0xFF, 0x33, 0x99, 0xFF);
	private static final int TOUCH_BACKGROUND = 0x40000000;

	/**
	 * 触摸的字母改变时回调
	 */
	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

	private OnTouchingLetterChangedListener mListener;
	/** 当前按住的字母，-1 表示没有 */
	private int mChoose = -1;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context) {
		this(context, null);
	}

	public SideBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
				context.getResources().getDisplayMetrics()));
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Each entry owns an equal band; a 540 px tall bar gives 20 px per letter.
		float singleHeight = (float) height / LETTERS.length;
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		for (int i = 0; i < LETTERS.length; i++) {
			boolean chosen = (i == mChoose);
			mPaint.setColor(chosen ? CHOOSE_COLOR : Color.GRAY);
			mPaint.setTypeface(chosen ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
			// Baseline that centres the glyph's top-to-bottom box in its band, since fm.top is
			// negative: a 20 px band with top -14 and bottom 4 gives 20*i + (20 - 4 + 14) / 2 =
			// 20*i + 15.
			float y = singleHeight * i + (singleHeight - fm.bottom - fm.top) / 2;
			canvas.drawText(LETTERS[i], width / 2f, y, mPaint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getActionMasked();
		// y = 105 in a 540 px bar gives 105 / 540 * 27 = 5.25, cast to 5, letter F. The cast
		// truncates toward zero, so a y just above the top still yields 0, while a y at or past
		// the bottom gives 27 or more and is ignored below.
		final int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			mChoose = -1;
			invalidate();
			break;
		default:
			setBackgroundColor(TOUCH_BACKGROUND);
			// The listener fires only when the band changes, not on every move within one letter.
			if (index != mChoose && index >= 0 && index < LETTERS.length) {
				mChoose = index;
				if (mListener != null) {
					mListener.onTouchingLetterChanged(LETTERS[index]);
				}
				invalidate();
			}
			break;
		}
		// Always true, so the bar keeps receiving every gesture it is touched in, even moves
		// outside its bounds.
		return true;
	}
}
