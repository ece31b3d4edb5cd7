/*
 * Makes a button blink while it is being learned, driven by a Runnable that reposts itself on the
 * main-thread Handler every FRAME_DURATION. startAnim remembers the view and its original
 * background and looks up a drawable named by the view's tag. stoptAnim cancels the Runnable and
 * puts the saved background back. Only one view blinks at a time.
 */
package com.briralor.live.controlframent;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import com.briralor.live.utils.Log;

/**
 * 学习按键时的闪烁动画。按键的tag是R.array.drawable_key中该键的值(选中状态图片的drawable名称)，
 * 学习期间按键背景在原背景和这张图片之间交替；没有对应图片时按键在半透明和不透明之间交替。
 * stoptAnim在学习结束(1成功，0失败)时停止闪烁并恢复原背景。
 */
public class AnimStudy {

	private static final String TAG = "AnimStudy";

	/** 每次切换的间隔(毫秒) */
	private static final int FRAME_DURATION = 400;

	private Activity mActivity;
	private Handler mHandler = new Handler();
	private View mView;
	private Drawable mBackground;
	private Drawable mStudyDrawable;
	private boolean showStudy = false;

	public AnimStudy(Activity activity) {
		mActivity = activity;
	}

	/**
	 * 开始闪烁正在学习的按键，上一个按键的闪烁先停止
	 */
	public void startAnim(View view) {
		// The previous view is restored before the fields are overwritten. Restarting on the same
		// view therefore captures its real background, not a blink frame.
		stoptAnim(0);
		mView = view;
		mBackground = view.getBackground();
		mStudyDrawable = null;
		Object tag = view.getTag();
		if (tag != null) {
			// getIdentifier returns 0 when no drawable has the tag's name, which selects the alpha
			// blink instead.
			int resId = mActivity.getResources().getIdentifier(tag.toString(), "drawable",
					mActivity.getPackageName());
			if (resId != 0) {
				mStudyDrawable = mActivity.getResources().getDrawable(resId);
			}
		}
		Log.i(TAG, "startAnim tag:" + tag);
		// The flag starts false, so the first run flips it and shows the learning frame at once.
		showStudy = false;
		mHandler.post(mBlinkRunnable);
	}

	/**
	 * 停止闪烁并恢复按键原来的样子
	 */
	public void stoptAnim(int status) {
		// Callbacks are removed even when no view is set, so a pending blink can never run after a
		// stop.
		mHandler.removeCallbacks(mBlinkRunnable);
		if (mView == null) {
			return;
		}
		// The status value is only logged here; restoring the button is the same for success and
		// failure.
		Log.i(TAG, "stoptAnim status:" + status);
		mView.setBackgroundDrawable(mBackground);
		mView.setAlpha(1f);
		mView = null;
		mBackground = null;
		mStudyDrawable = null;
	}

	private Runnable mBlinkRunnable = new Runnable() {

		@Override
		public void run() {
			// Guards against a frame that runs after the view was cleared.
			if (mView == null) {
				return;
			}
			showStudy = !showStudy;
			if (mStudyDrawable != null) {
				mView.setBackgroundDrawable(showStudy ? mStudyDrawable : mBackground);
			} else {
				mView.setAlpha(showStudy ? 0.4f : 1f);
			}
			mHandler.postDelayed(this, FRAME_DURATION);
		}
	};
}
