package com.briralor.live.weiget;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * 定义Loading时图标布局的属性
 */
public interface ILoadingLayout 
{
	/**
	 * 设置拉动刷新时的文本
	 * @param pullLabel
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * 设置刷新文本
	 * @param refreshingLabel
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);
	
	/**
	 * 设置释放刷新文本
	 * @param releaseLabel
	 */
	public void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * 设置最后一个刷新的Label 
	 * @param label
	 */
	public void setLastUpdatedLabel(CharSequence label);
	
	/**
	 * 设置刷新时的图标
	 * @param imageDrawable
	 */
	public void setLoadingDrawable(Drawable imageDrawable);
	
	/**
	 * 设置文本的字体
	 * @param tf
	 */
	public void setTextTypeface(Typeface tf);
}
