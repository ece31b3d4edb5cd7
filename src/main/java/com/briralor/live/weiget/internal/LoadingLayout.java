/*
 * The header or footer view shown while pulling: an arrow, a progress spinner, a main text and an
 * optional "updated at" line, inflated from one layout. pullToRefresh, releaseToRefresh,
 * refreshing and reset switch the text between the three stored labels and flip, hide or show the
 * arrow and spinner; the footer variant gets the load-more labels and an upward arrow.
 * getContentSize gives the pull distance that callers treat as the refresh threshold and the
 * hidden offset.
 */
package com.briralor.live.weiget.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.weiget.ILoadingLayout;

/**
 * 下拉/上拉时显示的头部或尾部：箭头、进度圈、提示文本和最后更新时间。
 * A header points its arrow down and uses the refresh texts; a footer points it up and uses the
 * load-more texts.
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {

	private final ImageView mImage;
	private final ProgressBar mProgress;
	private final TextView mText;
	private final TextView mSubText;

	private CharSequence mPullLabel;
	private CharSequence mReleaseLabel;
	private CharSequence mRefreshingLabel;

	public LoadingLayout(Context context, boolean footer) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.widget_pull_header, this);
		mImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
		mProgress = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
		mText = (TextView) findViewById(R.id.pull_to_refresh_text);
		mSubText = (TextView) findViewById(R.id.pull_to_refresh_updated_at);
		if (footer) {
			mPullLabel = context.getString(R.string.widget_pull_to_load);
			mReleaseLabel = context.getString(R.string.widget_release_to_load);
			mRefreshingLabel = context.getString(R.string.widget_loading_more);
			// A footer uses a platform up-arrow; a header keeps the image from the inflated
			// layout.
			mImage.setImageResource(android.R.drawable.arrow_up_float);
		} else {
			mPullLabel = context.getString(R.string.widget_pull_to_refresh);
			mReleaseLabel = context.getString(R.string.widget_release_to_refresh);
			mRefreshingLabel = context.getString(R.string.widget_refreshing);
		}
		// Starts in the idle look: pull label, arrow shown, spinner gone.
		reset();
	}

	/** 内容高度（拉出多少像素后松开即刷新） */
	public int getContentSize() {
		// Before the first layout, the height is 0, so the view measures itself without limits;
		// the constructors of both pull widgets depend on this.
		if (getHeight() > 0) {
			return getHeight();
		}
		measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return getMeasuredHeight();
	}

	public void pullToRefresh() {
		mText.setText(mPullLabel);
		mImage.setRotation(0);
	}

	public void releaseToRefresh() {
		mText.setText(mReleaseLabel);
		// A 180-degree turn flips the arrow to signal "release now".
		mImage.setRotation(180);
	}

	public void refreshing() {
		mText.setText(mRefreshingLabel);
		// The arrow is hidden but keeps its space, so the text doesn't shift when the spinner
		// appears.
		mImage.setVisibility(View.INVISIBLE);
		mProgress.setVisibility(View.VISIBLE);
	}

	public void reset() {
		mText.setText(mPullLabel);
		mImage.setRotation(0);
		mImage.setVisibility(View.VISIBLE);
		mProgress.setVisibility(View.GONE);
	}

	public void setTextColor(ColorStateList color) {
		// A null colour, such as from a missing attribute, leaves the layout's default colour in
		// place.
		if (color != null) {
			mText.setTextColor(color);
		}
	}

	public void setSubTextColor(ColorStateList color) {
		if (color != null) {
			mSubText.setTextColor(color);
		}
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
		// The pull label is also the idle text, so it is shown at once; the other labels are only
		// stored and appear on the next state change.
		mText.setText(pullLabel);
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		// Null or empty hides the line entirely, freeing its space.
		if (TextUtils.isEmpty(label)) {
			mSubText.setVisibility(View.GONE);
		} else {
			// The label is inserted into the updated-at format string.
			mSubText.setText(getContext().getString(R.string.widget_updated_at, label));
			mSubText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setLoadingDrawable(Drawable imageDrawable) {
		// Null is ignored, so the current image stays.
		if (imageDrawable != null) {
			mImage.setImageDrawable(imageDrawable);
		}
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		mText.setTypeface(tf);
		mSubText.setTypeface(tf);
	}
}
