/*
 * A GridView that shows full-width footer rows after its items. setAdapter wraps the caller's
 * adapter in FooterViewGridAdapter. The wrapper pads the item count up to a full row, then gives
 * each footer a whole row of cells. The footer sits in the row's first cell inside a layout that
 * measures to the grid's inner width, and the other cells are invisible spacers. The column count
 * is re-read on every getCount, and onMeasure posts a data-change notice when the real count
 * differs from the one last used.
 */
package com.briralor.live.weiget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以在末尾加整行宽尾部视图的 GridView。
 * 适配器被包一层：原有的项之后先补空格凑满最后一行，每个尾部占一整行
 * （行首格子放尾部并撑满整行宽度，行内其余格子为不可见的占位）。
 * getItemAtPosition 在原有项范围内返回原适配器的项，其余位置返回 null。
 */
public class GridViewWithHeaderAndFooter extends GridView {

	/**
	 * Footers in display order; each takes one full row at the end.
	 */
	private final List<View> mFooterViews = new ArrayList<View>();
	private FooterViewGridAdapter mWrapperAdapter;
	/**
	 * getNumColumns may not give a usable value before layout, so columns() falls back to this.
	 */
	private int mRequestedNumColumns = AUTO_FIT;

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 在网格末尾加一个占整行的视图
	 */
	public void addFooterView(View v) {
		// A view can have only one parent, so the footer is taken from its old one first.
		if (v.getParent() instanceof ViewGroup) {
			((ViewGroup) v.getParent()).removeView(v);
		}
		mFooterViews.add(v);
		if (mWrapperAdapter != null) {
			mWrapperAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		mRequestedNumColumns = numColumns;
		if (mWrapperAdapter != null) {
			mWrapperAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mWrapperAdapter != null) {
			// Unregisters from the old adapter, so its changes no longer reach the discarded
			// wrapper.
			mWrapperAdapter.release();
			mWrapperAdapter = null;
		}
		if (adapter != null) {
			mWrapperAdapter = new FooterViewGridAdapter(adapter);
			super.setAdapter(mWrapperAdapter);
		} else {
			super.setAdapter(null);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// With AUTO_FIT the column count is known only after measuring. If it changed, padding and
		// footer rows are wrong, so a refresh is posted instead of run during measure.
		if (mWrapperAdapter != null && mWrapperAdapter.mColumns != columns()) {
			post(new Runnable() {
				@Override
				public void run() {
					if (mWrapperAdapter != null) {
						mWrapperAdapter.notifyDataSetChanged();
					}
				}
			});
		}
	}

	private int columns() {
		int n = getNumColumns();
		if (n > 0) {
			return n;
		}
		// Falls back to the requested count, or 1 when that is AUTO_FIT or not positive, so the
		// adapter never divides by zero.
		return mRequestedNumColumns > 0 ? mRequestedNumColumns : 1;
	}

	/** 行首格子里的尾部容器：宽度撑满整个网格 */
	private class FullWidthLayout extends FrameLayout {

		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The footer cell is one column wide; this measures it at the grid's width minus
			// padding, so it spans the row over the invisible spacers.
			int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
					- GridViewWithHeaderAndFooter.this.getPaddingLeft()
					- GridViewWithHeaderAndFooter.this.getPaddingRight();
			if (width > 0) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	private class FooterViewGridAdapter extends BaseAdapter {

		private final ListAdapter mAdapter;
		/**
		 * Column count last used by getCount; getView and paddedAdapterCount rely on it, and
		 * onMeasure compares it with the live value.
		 */
		int mColumns = 1;
		private final DataSetObserver mObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};

		FooterViewGridAdapter(ListAdapter adapter) {
			mAdapter = adapter;
			mAdapter.registerDataSetObserver(mObserver);
		}

		void release() {
			mAdapter.unregisterDataSetObserver(mObserver);
		}

		/** 原有项数补满最后一行 */
		private int paddedAdapterCount() {
			int count = mAdapter.getCount();
			// With 3 columns and 7 items the remainder is 1, so the padded count is 9.
			int remainder = count % mColumns;
			return remainder == 0 ? count : count + mColumns - remainder;
		}

		@Override
		public int getCount() {
			mColumns = columns();
			// With 3 columns, 7 items and 2 footers: 9 + 2 * 3 = 15 cells.
			return paddedAdapterCount() + mFooterViews.size() * mColumns;
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Spacer and footer cells are disabled, so a single footer makes this false.
			return mFooterViews.isEmpty() && mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return position < mAdapter.getCount() && mAdapter.isEnabled(position);
		}

		@Override
		public Object getItem(int position) {
			return position < mAdapter.getCount() ? mAdapter.getItem(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position < mAdapter.getCount() ? mAdapter.getItemId(position) : -1;
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			// Padding and footer cells get a type the grid does not recycle.
			if (position < mAdapter.getCount()) {
				return mAdapter.getItemViewType(position);
			}
			// 补位和尾部格子不复用
			return IGNORE_ITEM_VIEW_TYPE;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int count = mAdapter.getCount();
			if (position < count) {
				return mAdapter.getView(position, convertView, parent);
			}
			int padded = paddedAdapterCount();
			if (position < padded) {
				// 最后一行的空位：不可见的空格子
				View space = new View(parent.getContext());
				space.setVisibility(View.INVISIBLE);
				return space;
			}
			// With 3 columns and a padded count of 9, position 13 gives footer (13 - 9) / 3 = 1
			// and column (13 - 9) % 3 = 1, a spacer beside the second footer.
			int footerIndex = (position - padded) / mColumns;
			View footer = mFooterViews.get(footerIndex);
			if ((position - padded) % mColumns == 0) {
				// A new container is built on every call and the footer is moved into it, since
				// footer cells are never recycled.
				FullWidthLayout container = new FullWidthLayout(parent.getContext());
				if (footer.getParent() instanceof ViewGroup) {
					((ViewGroup) footer.getParent()).removeView(footer);
				}
				container.addView(footer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT));
				return container;
			}
			// 尾部所在行的其余格子：与尾部同高的不可见占位
			View space = new View(parent.getContext());
			space.setVisibility(View.INVISIBLE);
			// Takes the footer's last measured height, 0 before its first measure, so the whole
			// row follows the footer's height.
			space.setMinimumHeight(footer.getMeasuredHeight());
			return space;
		}
	}
}
