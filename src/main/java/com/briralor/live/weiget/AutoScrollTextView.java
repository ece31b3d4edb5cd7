/*
 * Draws the view's single line of text with a private Paint instead of the TextView's own drawing.
 * While scrolling, onDraw invalidates itself, so each frame shifts the text left by the speed.
 */
package com.briralor.live.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 横向滚动的字幕：文字从右向左循环移动，每帧移动 speed 个像素，颜色由 setARGB 设置。
 * startScroll 开始，stopScroll 停止。
 */
public class AutoScrollTextView extends TextView {

	private float mSpeed = 1f;
	private float mOffset = 0f;
	private boolean mScrolling = false;
	private Paint mPaint;

	public AutoScrollTextView(Context context) {
		super(context);
		init();
	}

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Copies the TextView paint so that color changes made through setARGB leave the
		// TextView's own paint untouched.
		mPaint = new Paint(getPaint());
		mPaint.setColor(getCurrentTextColor());
		setSingleLine(true);
	}

	/**
	 * 每帧移动的像素
	 */
	public void setSpeed(float speed) {
		mSpeed = speed;
	}

	public void setARGB(int a, int r, int g, int b) {
		mPaint.setARGB(a, r, g, b);
		invalidate();
	}

	public void startScroll() {
		mScrolling = true;
		invalidate();
	}

	public void stopScroll() {
		mScrolling = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		CharSequence text = getText();
		if (text == null || text.length() == 0) {
			return;
		}
		String s = text.toString();
		// The text size is read again on every frame because the copied paint does not follow
		// later setTextSize calls.
		mPaint.setTextSize(getTextSize());
		float textWidth = mPaint.measureText(s);
		int width = getWidth();
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		// Centers the baseline vertically. For example, height 40, top -12 and bottom 3 give (40 -
		// 3 + 12) / 2 = 24.5.
		float y = (getHeight() - fm.bottom - fm.top) / 2f;
		// 文字从右边进入，完全移出左边后重新开始
		float x = width - mOffset;
		canvas.drawText(s, x, y, mPaint);
		if (mScrolling) {
			mOffset += mSpeed;
			// Restarts once the text has fully left on the left. With width 300 and text 100 wide,
			// the offset resets after it passes 400.
			if (mOffset > width + textWidth) {
				mOffset = 0;
			}
			// Requesting another draw here is what drives the animation, so speed is measured in
			// pixels per drawn frame, not per unit of time.
			invalidate();
		}
	}
}
