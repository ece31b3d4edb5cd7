/*
 * Builds a full-size ViewPager of the guide images, attaches it to the activity's views in the
 * constructor, and watches scroll states to tell when the user swipes forward from the last page.
 * Each drag is tracked in three fields. The start of a drag records the page and clears the flags.
 * Page selection and backward scrolling set the flags, and the return to idle decides and forgets
 * the drag.
 */
package com.briralor.live.controls.viewPage;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briralor.live.R;
import com.briralor.live.activity.SplashActivity;
import com.briralor.live.fragment.GuideFragment;
import com.briralor.live.utils.Log;

/**
 * 启动页上的引导页：每页是一个 GuideFragment 的图片。建好就显示在启动页上
 * （放进启动页的 guide_frame，没有时盖在整个内容上）。
 * 在最后一页继续向后滑时，向 handler 发 SplashActivity.GUIDE_VERSION，表示引导结束。
 */
public class GuideViewPager {
	private static final String TAG = GuideViewPager.class.getSimpleName();

	/** 引导页图片 */
	private static final int[] GUIDE_IMAGES = { R.drawable.guide_one, R.drawable.guide_two,
			R.drawable.guide_three };

	private final Activity mActivity;
	private final Handler mHandler;
	private final ViewPager mViewPager;

	// 一次拖动的状态
	private int mDragStartItem = -1;
	private boolean mPageChanged = false;
	private boolean mWentBack = false;

	public GuideViewPager(Activity activity, Handler handler) {
		this.mActivity = activity;
		this.mHandler = handler;
		mViewPager = new ViewPager(activity);
		mViewPager.setAdapter(new GuidePagerAdapter());
		mViewPager.addOnPageChangeListener(mPageChangeListener);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		View frame = activity.findViewById(R.id.guide_frame);
		// Inserting at index 0 puts the pager first in the frame, so views already in it draw
		// above the pager.
		if (frame instanceof ViewGroup) {
			// 放在框里其他视图（如关注勾选框）的下面
			((ViewGroup) frame).addView(mViewPager, 0, params);
			frame.setVisibility(View.VISIBLE);
		} else {
			activity.addContentView(mViewPager, params);
		}
	}

	private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			mPageChanged = true;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// 从最后一页往回拖时 position 会小于最后一页
			if (mDragStartItem == GUIDE_IMAGES.length - 1 && position < mDragStartItem) {
				// With three images, a drag from page 2 that pulls back reports position 1 here
				// even if it snaps back without selecting a page, which keeps that drag from
				// ending the guide.
				mWentBack = true;
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_DRAGGING) {
				mDragStartItem = mViewPager.getCurrentItem();
				mPageChanged = false;
				mWentBack = false;
			} else if (state == ViewPager.SCROLL_STATE_IDLE) {
				// 在最后一页向后滑（页面没变，也没有往回拖）：引导结束
				if (mDragStartItem == GUIDE_IMAGES.length - 1 && !mPageChanged && !mWentBack) {
					// Reached, with three images, when a drag from page 2 pulls forward: there is
					// no page 3, so nothing is selected and position never drops below 2.
					Log.i(TAG, "引导页结束");
					mHandler.sendEmptyMessage(SplashActivity.GUIDE_VERSION);
				}
				// Reset to -1 so an idle state reached without a drag, such as after
				// setCurrentItem, is never taken as a swipe past the end.
				mDragStartItem = -1;
			}
		}
	};

	private class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return GUIDE_IMAGES.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its own view, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// SplashActivity 不是 FragmentActivity，直接用 GuideFragment 生成页面视图
			GuideFragment fragment = GuideFragment.newInstance(GUIDE_IMAGES[position], GUIDE_IMAGES.length);
			// The fragment only builds the view: it is never added to a fragment manager, so no
			// further lifecycle calls follow, and savedInstanceState is null.
			View page = fragment.onCreateView(LayoutInflater.from(mActivity), container, null);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
