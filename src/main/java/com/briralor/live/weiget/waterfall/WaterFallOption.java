/*
 * Mutable holder of layout settings: the constructor sets container, item width and column count,
 * replacing the default of 3, while the other public fields keep their defaults unless assigned.
 */
package com.briralor.live.weiget.waterfall;

import android.view.ViewGroup;

public class WaterFallOption {
	public ViewGroup waterFallContainer;
	/**
	 * 具体每一个item的宽度
	 */
	public int itemWidth;
	/**
	 * 列数
	 */
	public int column_count = 3;
	public int pageCount = 10;
	public int pictureTotalCount = 1000;
	/**
	 * 消息延时
	 */
	public int message_delay = 200;

	public WaterFallOption(ViewGroup container, int itemWidth, int column_count) {
		this.waterFallContainer = container;
		this.itemWidth = itemWidth;
		this.column_count = column_count;
	}
}
