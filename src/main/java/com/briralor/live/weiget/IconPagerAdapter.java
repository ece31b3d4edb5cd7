package com.briralor.live.weiget;

/**
 * 配置ViewPager中的图标
 *
 */
public interface IconPagerAdapter 
{
	/**
	 * 获取图片的资源id
	 * @param index
	 * @return
	 */
	int getIconResId(int index);

	/**
	 * Get the number of pages that should be represented by the icons
	 * 获取页码的大小
	 * @return
	 */
	int getCount();
}
