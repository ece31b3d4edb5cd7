/*
 * Contract for one waterfall item, generic over the data object T it shows: callers give it its
 * data, width, column, row and handler, start its load, then recycle or reload it as it leaves and
 * re-enters view.
 */
package com.briralor.live.weiget.waterfall.view;

import android.os.Handler;
import android.view.View;

/**
 * 瀑布流中的一项。startViewThread() 在后台加载内容，加载好后向 getViewHandler() 发送
 * what=1、arg1=宽、arg2=高、obj=本项 的消息，由 FlowViewHandler 放进最短的一列；
 * 滚出可见范围时 recycle() 释放图片，滚回来时 Reload() 重新加载。
 */
public interface FlowView<T> {

	public void setAdverType(T t);

	public void startViewThread();

	public void Reload();

	public void recycle();

	public Handler getViewHandler();

	/**
	 * Returns the item itself, so setting the handler can be chained with further calls in one
	 * expression.
	 */
	public FlowView<T> setViewHandler(Handler handler);

	public int getItemWidth();

	public void setItemWidth(int itemWidth);

	public int getColumnIndex();

	public void setColumnIndex(int columnIndex);

	public int getRowIndex();

	public void setRowIndex(int rowIndex);

	public int getViewHeight();

	public View getCurrView();

	public AdverInterface getObjectType();

	public void setPadding(int left, int top, int right, int bottom);

	public void setId(int id);
}
