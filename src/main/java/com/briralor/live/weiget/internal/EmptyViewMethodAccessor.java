package com.briralor.live.weiget.internal;

import android.view.View;

/**
 * Allows setting the emptyView to be only shown when the ListView is truly empty (no header/footers)
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Declared apart from setEmptyView so an implementation can handle the two calls differently.
	 */
	public void setEmptyViewInternal(View emptyView);
	
	public void setEmptyView(View emptyView);
	
}
