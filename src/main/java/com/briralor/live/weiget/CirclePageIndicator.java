/*
 * Tracks a ViewPager by registering itself as that pager's page change listener and draws a row of
 * dots from the stored page, scroll offset and scroll state. setViewPager must be called before
 * setCurrentItem, which calls the pager directly. Every event is also forwarded to the listener
 * given through setOnPageChangeListener. Unless the size is exact, measurement sizes the row from
 * the radius, the spacing and the page count.
 */
package com.briralor.live.weiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.briralor.live.R;

/**
 * 圆点页码指示器：每页一个空心圆点，当前页的圆点填充；snap 为 false 时填充点随滑动移动。
 * 属性见 R.styleable.CirclePageIndicator（radiu 半径，distance 圆心间距，centereds 居中）。
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private float mRadius;
	private float mDistance;
	private final Paint mPaintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;
	private int mSnapPage;
	private float mPageOffset;
	private int mScrollState;
	private boolean mCentered;
	private boolean mSnap;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator);
		mCentered = a.getBoolean(R.styleable.CirclePageIndicator_centereds, true);
		mPaintPageFill.setStyle(Style.FILL);
		mPaintPageFill.setColor(a.getColor(R.styleable.CirclePageIndicator_pageColor, Color.TRANSPARENT));
		mPaintStroke.setStyle(Style.STROKE);
		mPaintStroke.setColor(a.getColor(R.styleable.CirclePageIndicator_strokeColor, 0xFFDDDDDD));
		mPaintStroke.setStrokeWidth(a.getDimension(R.styleable.CirclePageIndicator_strokeWidth, density));
		mPaintFill.setStyle(Style.FILL);
		mPaintFill.setColor(a.getColor(R.styleable.CirclePageIndicator_fillColor, 0xFFFFFFFF));
		mRadius = a.getDimension(R.styleable.CirclePageIndicator_radiu, 3 * density);
		mDistance = a.getDimension(R.styleable.CirclePageIndicator_distance, 3 * mRadius);
		mSnap = a.getBoolean(R.styleable.CirclePageIndicator_snap, false);
		a.recycle();
	}

	/**
	 * Returns zero when no pager or adapter is attached. In that case onDraw draws nothing and
	 * measurement falls back to the width of one dot.
	 */
	private int getPageCount() {
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return 0;
		}
		return mViewPager.getAdapter().getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final int count = getPageCount();
		if (count == 0) {
			return;
		}
		// If the adapter has shrunk below the stored page, this moves to the last page.
		// setCurrentItem invalidates, so the dots are drawn on the next pass.
		if (mCurrentPage >= count) {
			setCurrentItem(count - 1);
			return;
		}
		int longSize = getWidth();
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		int paddingTop = getPaddingTop();

		// 圆点在高度上居中
		final float shortOffset = paddingTop + (getHeight() - paddingTop - getPaddingBottom()) / 2.0f;
		float longOffset = paddingLeft + mRadius;
		if (mCentered) {
			// Shifts the row so that its span of (count - 1) * distance + 2 * radius is centered.
			// With width 200, count 3, radius 6 and distance 18, the span is 48 and the first
			// center is 6 + 100 - 24 = 82, so the dots sit at 82, 100 and 118.
			longOffset += ((longSize - paddingLeft - paddingRight) / 2.0f) - (((count - 1) * mDistance + 2 * mRadius) / 2.0f);
		}

		float pageFillRadius = mRadius;
		if (mPaintStroke.getStrokeWidth() > 0) {
			// Shrinks the fill by half the stroke width so that the fill lies inside the outline
			// drawn on the full radius.
			pageFillRadius -= mPaintStroke.getStrokeWidth() / 2.0f;
		}

		// 所有页的空心圆点
		for (int i = 0; i < count; i++) {
			float dx = longOffset + (i * mDistance);
			if (mPaintPageFill.getAlpha() > 0) {
				canvas.drawCircle(dx, shortOffset, pageFillRadius, mPaintPageFill);
			}
			// The outline is drawn only when the stroke has a width, because only then do the two
			// radii differ.
			if (pageFillRadius != mRadius) {
				canvas.drawCircle(dx, shortOffset, mRadius, mPaintStroke);
			}
		}

		// 当前页的实心圆点
		float cx = (mSnap ? mSnapPage : mCurrentPage) * mDistance;
		if (!mSnap) {
			// Without snapping, the filled dot slides with the drag. Page 1 at offset 0.5 with
			// distance 18 is drawn 27 past the first dot, halfway to dot 2.
			cx += mPageOffset * mDistance;
		}
		canvas.drawCircle(longOffset + cx, shortOffset, mRadius, mPaintFill);
	}

	@Override
	public void setViewPager(ViewPager view) {
		// For the same pager this only redraws, so the listener is never added twice.
		if (mViewPager == view) {
			invalidate();
			return;
		}
		if (mViewPager != null) {
			// Detaches from the previous pager so that it no longer drives this indicator.
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = view;
		if (view != null) {
			view.addOnPageChangeListener(this);
			mCurrentPage = mSnapPage = view.getCurrentItem();
		}
		mPageOffset = 0;
		requestLayout();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// Needs a pager from setViewPager. mCurrentPage is also set here so the dot moves before
		// the pager reports any scrolling.
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void notifyDataSetChanged() {
		requestLayout();
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		mScrollState = state;
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mCurrentPage = position;
		mPageOffset = positionOffset;
		invalidate();
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// While dragging without snap, onPageScrolled already moves the dot, so a selection
		// updates it only when snapping or when the pager is idle.
		if (mSnap || mScrollState == ViewPager.SCROLL_STATE_IDLE) {
			mCurrentPage = position;
			mSnapPage = position;
			invalidate();
		}
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureLong(widthMeasureSpec), measureShort(heightMeasureSpec));
	}

	private int measureLong(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			return specSize;
		}
		final int count = getPageCount();
		// For example, no padding, radius 6, 3 pages and distance 18 give 12 + 36 + 1 = 49. The
		// max keeps zero pages from subtracting a distance, and the extra 1 covers the truncating
		// cast.
		int result = (int) (getPaddingLeft() + getPaddingRight() + 2 * mRadius
				+ Math.max(0, count - 1) * mDistance + 1);
		if (specMode == MeasureSpec.AT_MOST) {
			result = Math.min(result, specSize);
		}
		return result;
	}

	private int measureShort(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			return specSize;
		}
		// The height fits one dot plus the padding, with 1 added to cover the truncating cast.
		int result = (int) (2 * mRadius + getPaddingTop() + getPaddingBottom() + 1);
		if (specMode == MeasureSpec.AT_MOST) {
			result = Math.min(result, specSize);
		}
		return result;
	}
}
