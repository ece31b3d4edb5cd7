/*
 * A vertical LinearLayout that places one white, vertically centred, 6dp-padded TextView after its
 * other children; the title is attached once, when inflation ends or on the first setText,
 * whichever comes first.
 */
package com.briralor.live.weiget.waterfall.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 图片下方嵌着一行标题的竖直容器：布局里写在其中的视图（如图片）在上，标题文本在最下面。
 */
public class ImageNestTextView extends LinearLayout {

	/**
	 * Created in the constructor but attached only through addTitleView, so it is not yet a child
	 * until inflation finishes or setText runs.
	 */
	private final TextView mTextView;

	public ImageNestTextView(Context context) {
		this(context, null);
	}

	public ImageNestTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTextView = new TextView(context);
		mTextView.setTextColor(Color.WHITE);
		mTextView.setGravity(Gravity.CENTER_VERTICAL);
		// 6dp converted to pixels for this screen; e.g. at a density of 2.0 this gives 12px on
		// every side.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
				context.getResources().getDisplayMetrics());
		mTextView.setPadding(padding, padding, padding, padding);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs after the XML children have been added, so the title lands below them as the last
		// child.
		addTitleView();
	}

	private void addTitleView() {
		// The parent check keeps the add to at most once, since adding a view that already has a
		// parent throws.
		if (mTextView.getParent() == null) {
			addView(mTextView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
		}
	}

	/** 设置标题 */
	public void setText(CharSequence text) {
		// Covers views built in code, where onFinishInflate never runs; children added after this
		// first call end up below the title.
		addTitleView();
		mTextView.setText(text);
	}

	/** 设置标题字号（像素） */
	public void setTextSize(float size) {
		// The size is taken as pixels, not sp, so it does not follow the user's font scale.
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
