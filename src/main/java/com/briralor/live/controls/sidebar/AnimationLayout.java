/*
 * Lays out a sidebar pinned at the left and a full-size content view above it, and reveals the
 * sidebar by moving the content right by the sidebar's measured width. toggleSidebar slides the
 * content with a TranslateAnimation. Only when the slide ends does setOpened commit the new state,
 * relayout the content and notify the listener. A slide needs a prior measure, because its
 * distance is the width onMeasure records. While the sidebar is open, a gesture that starts on the
 * content goes to the listener or closes the sidebar.
 */
package com.briralor.live.controls.sidebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.briralor.live.R;

/**
 * 侧边栏布局：子视图 animation_layout_sidebar 放在左边，animation_layout_content 盖在上面，
 * 打开时内容向右移开侧边栏的宽度。动画结束后通知 Listener；打开时触摸内容交给
 * Listener.onContentTouchedWhenOpening。
 */
public class AnimationLayout extends ViewGroup {

	public final static int DURATION = 300;

	public interface Listener {
		public void onSidebarOpened();

		public void onSidebarClosed();

		public boolean onContentTouchedWhenOpening();
	}

	private View mSidebar;
	private View mContent;
	private int mSidebarWidth = 0;

	/** 侧边栏是否打开（动画结束后才改变） */
	private boolean mOpened = false;
	/**
	 * True from the start of a slide until its end callback; further toggles and content-touch
	 * handling are skipped meanwhile.
	 */
	private boolean mAnimating = false;
	private Listener mListener;

	public AnimationLayout(Context context) {
		this(context, null);
	}

	public AnimationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mSidebar = findViewById(R.id.animation_layout_sidebar);
		mContent = findViewById(R.id.animation_layout_content);
		// 内容画在侧边栏上面
		if (indexOfChild(mContent) < indexOfChild(mSidebar)) {
			bringChildToFront(mContent);
		}
	}

	public void setListener(Listener l) {
		mListener = l;
	}

	public boolean isOpening() {
		return mOpened;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		// 侧边栏按自己的宽度测量，内容铺满
		measureChild(mSidebar, widthMeasureSpec, heightMeasureSpec);
		// The sidebar was measured with the parent's specs, so its own layout params decide this
		// width, which becomes both the slide distance and the open offset.
		mSidebarWidth = mSidebar.getMeasuredWidth();
		mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		mSidebar.layout(0, 0, mSidebarWidth, height);
		// The content keeps the full parent width when shifted, so when open it runs past the
		// right edge: a 1080 px layout with a 400 px sidebar places the content from 400 to 1480.
		int offset = mOpened ? mSidebarWidth : 0;
		mContent.layout(offset, 0, offset + (r - l), height);
	}

	public void toggleSidebar() {
		if (mAnimating) {
			return;
		}
		// The target state is applied only in onAnimationEnd, so mOpened and isOpening still
		// report the old state for the whole slide.
		final boolean opening = !mOpened;
		// The deltas are relative to the content's laid-out position, 0 when closed and the
		// sidebar width when open, so both directions move exactly one sidebar width.
		Animation animation = opening ? new TranslateAnimation(0, mSidebarWidth, 0, 0)
				: new TranslateAnimation(0, -mSidebarWidth, 0, 0);
		animation.setDuration(DURATION);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mAnimating = false;
				mContent.clearAnimation();
				setOpened(opening);
			}
		});
		mAnimating = true;
		// Before the first layout there is nothing to slide, so the state switches at once and the
		// listener is still called.
		if (mSidebarWidth == 0 || getWidth() == 0) {
			// 还没有布局，不做动画
			mAnimating = false;
			setOpened(opening);
			return;
		}
		mContent.startAnimation(animation);
	}

	public void openSidebar() {
		if (!mOpened) {
			toggleSidebar();
		}
	}

	public void closeSidebar() {
		if (mOpened) {
			toggleSidebar();
		}
	}

	private void setOpened(boolean opened) {
		mOpened = opened;
		requestLayout();
		if (mListener != null) {
			if (opened) {
				mListener.onSidebarOpened();
			} else {
				mListener.onSidebarClosed();
			}
		}
	}

	/** 本次触摸已由侧边栏处理，不再交给内容 */
	private boolean mContentTouchConsumed = false;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Decided once per gesture: the flag is reset on ACTION_DOWN and then holds for the
		// following moves and up. A down counts as on the content when x is at or right of its
		// left edge; with a 400 px sidebar open, x = 420 qualifies and x = 200 does not.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mContentTouchConsumed = false;
			// 打开时触摸落在内容上：Listener 返回 true 则这次触摸不再交给内容
			if (mOpened && !mAnimating && ev.getX() >= mContent.getLeft()) {
				if (mListener != null) {
					mContentTouchConsumed = mListener.onContentTouchedWhenOpening();
				} else {
					closeSidebar();
					mContentTouchConsumed = true;
				}
			}
		}
		// Returning true takes the rest of the gesture from the children and sends it to
		// onTouchEvent, which consumes it.
		return mContentTouchConsumed;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mContentTouchConsumed) {
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
