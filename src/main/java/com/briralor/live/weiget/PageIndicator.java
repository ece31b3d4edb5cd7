package com.briralor.live.weiget;

import android.support.v4.view.ViewPager;

/**
 * Interface for custom Page Indicator to be attached to a ViewPager
 * 当ViewPager的页码改变时，给相应的页码图标进行处理
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener 
{

	/**
	 * Bind the indicator to a ViewPager.
	 * @param view
	 */
	public void setViewPager(ViewPager view);

	/**
	 * Bind the indicator to a ViewPager.
	 * @param view
	 * @param initialPosition
	 */
	public void setViewPager(ViewPager view, int initialPosition);

	/**
	 * Set the current page of both the ViewPager and indicator.This
	 * must be used if you need to set the page before
	 * the views are drawn on screen (e.g., default start page).
	 * @param item
	 */
	public void setCurrentItem(int item);

	/**
	 * Set a page change listener which will receive forwarded events.
	 * 页面改变的监听器
	 * @param listener
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	/**
	 * Notify the indicator that the fragment list has changed.
	 */
	public void notifyDataSetChanged();

}
