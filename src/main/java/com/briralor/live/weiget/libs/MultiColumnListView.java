/*
 * Lays adapter items out in a fixed number of vertical columns inside a vertical scroller, putting
 * each new item in whichever column has the least measured height. The constructor builds the
 * horizontal row of equal-weight columns once. setAdapter registers an observer whose callbacks,
 * like setAdapter itself, call populate, which clears every column and re-adds all items. populate
 * measures each child right after adding it, and shortestColumn adds up those measured heights to
 * choose where the next item goes. While the view has no width yet, it falls back to counting
 * children.
 */
package com.briralor.live.weiget.libs;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import com.briralor.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 多列（瀑布流式）列表：适配器的每一项依次放进当前最矮的一列，各列高度不同。
 * 数据变化或失效时全部重建。
 * 列数取 plaColumnNumber（横屏取 plaLandscapeColumnNumber），默认 2 列。
 */
public class MultiColumnListView extends ScrollView {

	/**
	 * Used when no attributes are given or plaColumnNumber is absent.
	 */
	private static final int DEFAULT_COLUMN_NUMBER = 2;

	private final LinearLayout mColumnsLayout;
	private final List<LinearLayout> mColumns = new ArrayList<LinearLayout>();
	private int mColumnNumber = DEFAULT_COLUMN_NUMBER;
	private ListAdapter mAdapter;
	/**
	 * Number of adapter positions already placed; populate resumes from here when it does not
	 * clear the columns.
	 */
	private int mShownCount = 0;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate(true);
		}

		@Override
		public void onInvalidated() {
			populate(true);
		}
	};

	public MultiColumnListView(Context context) {
		this(context, null);
	}

	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int paddingLeft = 0, paddingRight = 0;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PinterestLikeAdapterView);
			int portrait = a.getInt(R.styleable.PinterestLikeAdapterView_plaColumnNumber, DEFAULT_COLUMN_NUMBER);
			// Landscape defaults to the portrait value, so setting only plaColumnNumber applies to
			// both orientations. Orientation is read only once, here, so the column count is fixed
			// for the life of this instance.
			int landscape = a.getInt(R.styleable.PinterestLikeAdapterView_plaLandscapeColumnNumber, portrait);
			mColumnNumber = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
					? landscape : portrait;
			paddingLeft = a.getDimensionPixelSize(R.styleable.PinterestLikeAdapterView_plaColumnPaddingLeft, 0);
			paddingRight = a.getDimensionPixelSize(R.styleable.PinterestLikeAdapterView_plaColumnPaddingRight, 0);
			a.recycle();
		}
		// Clamped because populate divides by mColumnNumber and shortestColumn reads
		// mColumns.get(0); a value of 0 or less from attributes would break both.
		if (mColumnNumber < 1) {
			mColumnNumber = 1;
		}
		setFillViewport(true);
		mColumnsLayout = new LinearLayout(context);
		mColumnsLayout.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < mColumnNumber; i++) {
			LinearLayout column = new LinearLayout(context);
			column.setOrientation(LinearLayout.VERTICAL);
			column.setPadding(paddingLeft, 0, paddingRight, 0);
			// Zero width with weight 1 gives every column an equal share of the row.
			mColumnsLayout.addView(column, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
			mColumns.add(column);
		}
		addView(mColumnsLayout, new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT,
				ScrollView.LayoutParams.WRAP_CONTENT));
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		populate(true);
	}

	/** 把适配器中尚未显示的项放进各列；rebuild 时清空重排 */
	private void populate(boolean rebuild) {
		int count = mAdapter != null ? mAdapter.getCount() : 0;
		// A shrinking adapter also forces a clear, since positions beyond the new count would
		// otherwise stay on screen.
		if (rebuild || count < mShownCount) {
			for (LinearLayout column : mColumns) {
				column.removeAllViews();
			}
			mShownCount = 0;
		}
		// Example: a 1080px-wide view with no padding and 2 columns gives 540. Before the first
		// layout the width is 0, so items are placed without being measured.
		int columnWidth = getWidth() > 0 ? (getWidth() - getPaddingLeft() - getPaddingRight()) / mColumnNumber : 0;
		for (int position = mShownCount; position < count; position++) {
			LinearLayout column = shortestColumn(columnWidth);
			// No convertView is passed, so every populate inflates fresh views for all positions.
			View child = mAdapter.getView(position, null, column);
			column.addView(child, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			if (columnWidth > 0) {
				int innerWidth = columnWidth - column.getPaddingLeft() - column.getPaddingRight();
				// Measuring now gives the child a measured height before any layout pass, which
				// shortestColumn needs for the next item. innerWidth removes the column's side
				// padding and is clamped at 0.
				child.measure(MeasureSpec.makeMeasureSpec(Math.max(innerWidth, 0), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			}
		}
		mShownCount = count;
	}

	/** 按已放入各项的测量高度找出最矮的一列（宽度未知时轮流放） */
	private LinearLayout shortestColumn(int columnWidth) {
		LinearLayout shortest = mColumns.get(0);
		int shortestHeight = Integer.MAX_VALUE;
		int fewest = Integer.MAX_VALUE;
		// Ties keep the earlier column because the comparison is strict. Without a width, the
		// column with the fewest children wins, so with 3 columns items 0, 1, 2, 3 go to columns
		// 0, 1, 2, 0.
		for (LinearLayout column : mColumns) {
			if (columnWidth > 0) {
				int height = 0;
				for (int i = 0; i < column.getChildCount(); i++) {
					height += column.getChildAt(i).getMeasuredHeight();
				}
				if (height < shortestHeight) {
					shortestHeight = height;
					shortest = column;
				}
			} else if (column.getChildCount() < fewest) {
				fewest = column.getChildCount();
				shortest = column;
			}
		}
		return shortest;
	}
}
