/*
 * Lets the user pick a sub-range of a numeric range by dragging one or two thumbs along a
 * horizontal bar. The selection is stored as two fractions from 0 to 1. These are turned into
 * typed values through the absolute bounds, and into x positions through the view width less
 * padding at each end. A touch picks a thumb on down, moves it on each move, and reports both
 * selected values to the listener only on release. onDraw reads the same fractions, so every
 * setter that changes them invalidates the view. The boxed type of returned values follows the
 * type of the absolute minimum.
 */
package com.briralor.live.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.briralor.live.R;

/**
 * 区间拖动条：在 [absoluteMin, absoluteMax] 上选一个区间（singleThumb 时只有右边一个滑块，
 * 最小值固定为 absoluteMin）。滑块上方显示当前值和单位 measureUnit，两端显示
 * setRangeLabelValue 给出的刻度文字。松手后通知 OnRangeSeekBarChangeListener。
 * 属性见 R.styleable.RangeSeekBar，未设置时为 Integer 0..100。
 */
public class RangeSeekBar<T extends Number> extends View {

	private static final int DEFAULT_MIN = 0;
	private static final int DEFAULT_MAX = 100;
	private static final int THUMB_RADIUS_DP = 10;
	private static final int LINE_HEIGHT_DP = 4;
	private static final int TEXT_SIZE_SP = 12;
	private static final int ACTIVE_COLOR = Color.argb(0xFF, 0x33, 0xB5, 0xE5);

	private enum Thumb {
		MIN, MAX
	}

	/**
	 * 值改变的监听
	 */
	public interface OnRangeSeekBarChangeListener<T> {
		public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
	}

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private final float mThumbRadius;
	private final float mLineHeight;
	private final float mTextSize;
	/**
	 * Padding equals the thumb radius so that a thumb at either end is drawn fully inside the
	 * view.
	 */
	private final float mPadding;

	private T mAbsoluteMinValue, mAbsoluteMaxValue;
	/**
	 * Double copies of the bounds; all arithmetic uses these, and toValue rebuilds the generic
	 * type only at the end.
	 */
	private double mAbsoluteMinValuePrim, mAbsoluteMaxValuePrim;
	/**
	 * Selected ends as fractions of the range; the normalized setters keep 0 <= min <= max <= 1.
	 */
	private double mNormalizedMinValue = 0d;
	private double mNormalizedMaxValue = 1d;
	private boolean mSingleThumb;
	private String mMeasureUnit;

	/** 两端的刻度文字 */
	private String mMinLabel;
	private String mMaxLabel;

	/**
	 * Thumb grabbed by the current gesture, or null when no drag is running; onDraw also uses it
	 * to fill the pressed thumb.
	 */
	private Thumb mPressedThumb = null;
	private OnRangeSeekBarChangeListener<T> mListener;

	public RangeSeekBar(Context context) {
		this(context, null);
	}

	public RangeSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RangeSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		mThumbRadius = THUMB_RADIUS_DP * density;
		mLineHeight = LINE_HEIGHT_DP * density;
		mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
				context.getResources().getDisplayMetrics());
		mPadding = mThumbRadius;
		// Without XML attributes the range is Integer 0..100, two thumbs, and no unit.
		if (attrs == null) {
			setRangeToDefaultValues();
		} else {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar, defStyle, 0);
			setRangeValues(extractNumericValueFromAttributes(a, R.styleable.RangeSeekBar_absoluteMinValue,
					DEFAULT_MIN), extractNumericValueFromAttributes(a,
					R.styleable.RangeSeekBar_absoluteMaxValue, DEFAULT_MAX));
			mSingleThumb = a.getBoolean(R.styleable.RangeSeekBar_singleThumb, false);
			mMeasureUnit = a.getString(R.styleable.RangeSeekBar_measureUnit);
			a.recycle();
		}
		// An absent unit becomes empty so that drawValue appends nothing instead of "null".
		if (mMeasureUnit == null) {
			mMeasureUnit = "";
		}
	}

	@SuppressWarnings("unchecked")
	private T extractNumericValueFromAttributes(TypedArray a, int attribute, int defaultValue) {
		// peekValue returns null for an absent attribute, and the default is then boxed as
		// Integer. A float attribute yields Float, which sets the type of every value the bar
		// returns.
		TypedValue tv = a.peekValue(attribute);
		if (tv == null) {
			return (T) Integer.valueOf(defaultValue);
		}
		if (tv.type == TypedValue.TYPE_FLOAT) {
			return (T) Float.valueOf(a.getFloat(attribute, defaultValue));
		}
		return (T) Integer.valueOf(a.getInteger(attribute, defaultValue));
	}

	@SuppressWarnings("unchecked")
	private void setRangeToDefaultValues() {
		setRangeValues((T) Integer.valueOf(DEFAULT_MIN), (T) Integer.valueOf(DEFAULT_MAX));
	}

	/**
	 * 设置可选的范围
	 */
	public void setRangeValues(T minValue, T maxValue) {
		// Only the bounds change; the selected fractions stay, so a selection of 50 on 0..100
		// reads as 100 after the range becomes 0..200.
		mAbsoluteMinValue = minValue;
		mAbsoluteMaxValue = maxValue;
		mAbsoluteMinValuePrim = minValue.doubleValue();
		mAbsoluteMaxValuePrim = maxValue.doubleValue();
		invalidate();
	}

	/**
	 * 两端显示的刻度：最小值、最大值和单位
	 */
	public void setRangeLabelValue(int minValue, int maxValue, String unit) {
		String u = unit == null ? "" : unit;
		mMinLabel = minValue + u;
		mMaxLabel = maxValue + u;
		invalidate();
	}

	public T getAbsoluteMinValue() {
		return mAbsoluteMinValue;
	}

	public T getAbsoluteMaxValue() {
		return mAbsoluteMaxValue;
	}

	/**
	 * 选中的区间恢复为整个范围
	 */
	public void resetSelectedValues() {
		// The absolute bounds map to fractions 0 and 1, so this order clamps cleanly whatever the
		// previous selection was.
		setSelectedMinValue(mAbsoluteMinValue);
		setSelectedMaxValue(mAbsoluteMaxValue);
	}

	public T getSelectedMinValue() {
		return normalizedToValue(mNormalizedMinValue);
	}

	public void setSelectedMinValue(T value) {
		// With equal bounds every value maps to the left end, avoiding a division by zero.
		if (0 == (mAbsoluteMaxValuePrim - mAbsoluteMinValuePrim)) {
			setNormalizedMinValue(0d);
		} else {
			setNormalizedMinValue(valueToNormalized(value));
		}
	}

	public T getSelectedMaxValue() {
		return normalizedToValue(mNormalizedMaxValue);
	}

	public void setSelectedMaxValue(T value) {
		if (0 == (mAbsoluteMaxValuePrim - mAbsoluteMinValuePrim)) {
			setNormalizedMaxValue(1d);
		} else {
			setNormalizedMaxValue(valueToNormalized(value));
		}
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
		mListener = listener;
	}

	private void setNormalizedMinValue(double value) {
		// Clamped against the other thumb and then into [0, 1], so the min thumb can't pass the
		// max thumb: 0.8 with max at 0.6 becomes 0.6.
		mNormalizedMinValue = Math.max(0d, Math.min(1d, Math.min(value, mNormalizedMaxValue)));
		invalidate();
	}

	private void setNormalizedMaxValue(double value) {
		mNormalizedMaxValue = Math.max(0d, Math.min(1d, Math.max(value, mNormalizedMinValue)));
		invalidate();
	}

	private T normalizedToValue(double normalized) {
		// Linear interpolation: on 0..100 a fraction of 0.375 gives 37.5, which stays 37.5 after
		// rounding to hundredths and becomes 38 in toValue for Integer.
		double v = mAbsoluteMinValuePrim + normalized * (mAbsoluteMaxValuePrim - mAbsoluteMinValuePrim);
		// 四舍五入到两位小数，避免 0.1 之类的误差
		return toValue(Math.round(v * 100) / 100d);
	}

	private double valueToNormalized(T value) {
		if (0 == mAbsoluteMaxValuePrim - mAbsoluteMinValuePrim) {
			return 0d;
		}
		// Inverse of normalizedToValue; values outside the bounds give fractions outside [0, 1],
		// which the normalized setters then clamp.
		return (value.doubleValue() - mAbsoluteMinValuePrim) / (mAbsoluteMaxValuePrim - mAbsoluteMinValuePrim);
	}

	private float normalizedToScreen(double normalized) {
		// With width 300 and padding 20, fraction 0.5 lands at 20 + 0.5 * 260 = 150.
		return (float) (mPadding + normalized * (getWidth() - 2 * mPadding));
	}

	private double screenToNormalized(float screenCoord) {
		int width = getWidth();
		// Before layout the width is 0, so this guard avoids dividing by zero or by a negative
		// track length.
		if (width <= 2 * mPadding) {
			return 0d;
		}
		// An x past either end is clamped, so dragging beyond the bar pins the thumb at that end.
		double result = (screenCoord - mPadding) / (width - 2 * mPadding);
		return Math.min(1d, Math.max(0d, result));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A down away from both thumbs falls to default handling, and later moves are ignored
			// because no thumb is held.
			mPressedThumb = evalPressedThumb(event.getX());
			if (mPressedThumb == null) {
				return super.onTouchEvent(event);
			}
			setPressed(true);
			if (getParent() != null) {
				// Keeps an enclosing parent from intercepting the drag once a thumb is held.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			trackTouchEvent(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (mPressedThumb != null) {
				trackTouchEvent(event);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mPressedThumb != null) {
				// The release position is applied before notifying, so the reported values include
				// the last movement.
				trackTouchEvent(event);
				setPressed(false);
				mPressedThumb = null;
				invalidate();
				if (mListener != null) {
					mListener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// Cancel ends the drag without notifying; positions already moved during the gesture
			// are kept.
			setPressed(false);
			mPressedThumb = null;
			invalidate();
			break;
		default:
			break;
		}
		return true;
	}

	private void trackTouchEvent(MotionEvent event) {
		double value = screenToNormalized(event.getX());
		// In single-thumb mode the min thumb never moves, although evalPressedThumb already
		// returns MAX there.
		if (Thumb.MIN == mPressedThumb && !mSingleThumb) {
			setNormalizedMinValue(value);
		} else if (Thumb.MAX == mPressedThumb) {
			setNormalizedMaxValue(value);
		}
	}

	/**
	 * 按在哪个滑块上；单滑块时按在条上任何位置都算右边的滑块
	 */
	private Thumb evalPressedThumb(float touchX) {
		if (mSingleThumb) {
			return Thumb.MAX;
		}
		// A touch within two radii of a thumb's center grabs it, a zone twice as wide as the drawn
		// circle.
		boolean minPressed = Math.abs(touchX - normalizedToScreen(mNormalizedMinValue)) <= mThumbRadius * 2;
		boolean maxPressed = Math.abs(touchX - normalizedToScreen(mNormalizedMaxValue)) <= mThumbRadius * 2;
		// On a 400 px bar with both thumbs overlapping, a touch at x 300 picks MIN and one at x
		// 100 picks MAX.
		if (minPressed && maxPressed) {
			// 两个滑块重叠时：在右半边（右滑块多半已到头）拖左滑块，否则拖右滑块
			return (touchX / getWidth() > 0.5f) ? Thumb.MIN : Thumb.MAX;
		} else if (minPressed) {
			return Thumb.MIN;
		} else if (maxPressed) {
			return Thumb.MAX;
		}
		return null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With an UNSPECIFIED width mode the bar falls back to 200 px.
		int width = 200;
		if (MeasureSpec.UNSPECIFIED != MeasureSpec.getMode(widthMeasureSpec)) {
			width = MeasureSpec.getSize(widthMeasureSpec);
		}
		// 上面一行数值，中间滑块，下面一行刻度
		int height = (int) (2 * mThumbRadius + 2 * (mTextSize + mThumbRadius / 2)) + getPaddingTop()
				+ getPaddingBottom();
		// The parent's limit can only shrink the height; with a 20 px radius and 24 px text the
		// wanted height is 40 + 2 * (24 + 10) = 108 plus padding.
		if (MeasureSpec.UNSPECIFIED != MeasureSpec.getMode(heightMeasureSpec)) {
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The bar, thumbs, values and labels are all placed relative to this vertical center.
		float centerY = getHeight() / 2f;
		mPaint.setTextSize(mTextSize);

		// 整条
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.GRAY);
		// The grey track runs between the paddings; the selected part reuses the same top and
		// bottom and changes only left and right.
		mRect.set(mPadding, centerY - mLineHeight / 2, getWidth() - mPadding, centerY + mLineHeight / 2);
		canvas.drawRect(mRect, mPaint);

		// 选中的部分
		float minX = normalizedToScreen(mNormalizedMinValue);
		float maxX = normalizedToScreen(mNormalizedMaxValue);
		mPaint.setColor(isEnabled() ? ACTIVE_COLOR : Color.DKGRAY);
		mRect.left = minX;
		mRect.right = maxX;
		canvas.drawRect(mRect, mPaint);

		// 滑块和上方的数值
		if (!mSingleThumb) {
			drawThumb(canvas, minX, centerY, Thumb.MIN == mPressedThumb);
			// The min thumb and its value are drawn only in two-thumb mode.
			drawValue(canvas, minX, centerY, getSelectedMinValue());
		}
		drawThumb(canvas, maxX, centerY, Thumb.MAX == mPressedThumb);
		drawValue(canvas, maxX, centerY, getSelectedMaxValue());

		// 两端刻度
		mPaint.setColor(Color.GRAY);
		// End labels sit one text size below the thumb's bottom edge; left alignment at 0 and
		// right alignment at the full width keep both inside the view.
		float labelY = centerY + mThumbRadius + mTextSize;
		if (mMinLabel != null) {
			mPaint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(mMinLabel, 0, labelY, mPaint);
		}
		if (mMaxLabel != null) {
			mPaint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(mMaxLabel, getWidth(), labelY, mPaint);
		}
	}

	private void drawThumb(Canvas canvas, float x, float centerY, boolean pressed) {
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(pressed ? ACTIVE_COLOR : Color.WHITE);
		canvas.drawCircle(x, centerY, mThumbRadius, mPaint);
		// The outline is drawn over the fill with a stroke half the bar height, and FILL is
		// restored for the text drawn next.
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mLineHeight / 2);
		mPaint.setColor(isEnabled() ? ACTIVE_COLOR : Color.DKGRAY);
		canvas.drawCircle(x, centerY, mThumbRadius, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
	}

	private void drawValue(Canvas canvas, float x, float centerY, T value) {
		mPaint.setColor(Color.BLACK);
		mPaint.setTextAlign(Paint.Align.CENTER);
		String text = value + mMeasureUnit;
		float half = mPaint.measureText(text) / 2;
		// The text center is clamped so the text stays inside the view: text 60 px wide at x 10 is
		// centered at 30.
		float tx = Math.max(half, Math.min(getWidth() - half, x));
		// The baseline sits half a radius above the top of the thumb.
		canvas.drawText(text, tx, centerY - mThumbRadius - mThumbRadius / 2, mPaint);
	}

	/**
	 * 把数值换成与 absoluteMinValue 同类的数字
	 */
	@SuppressWarnings("unchecked")
	private T toValue(double value) {
		Number result;
		// Integer, Long, Short and Byte round to the nearest whole number (37.5 becomes 38); Float
		// is narrowed; any other type stays Double.
		if (mAbsoluteMinValue instanceof Integer) {
			result = Integer.valueOf((int) Math.round(value));
		} else if (mAbsoluteMinValue instanceof Long) {
			result = Long.valueOf(Math.round(value));
		} else if (mAbsoluteMinValue instanceof Float) {
			result = Float.valueOf((float) value);
		} else if (mAbsoluteMinValue instanceof Short) {
			result = Short.valueOf((short) Math.round(value));
		} else if (mAbsoluteMinValue instanceof Byte) {
			result = Byte.valueOf((byte) Math.round(value));
		} else {
			result = Double.valueOf(value);
		}
		return (T) result;
	}
}
