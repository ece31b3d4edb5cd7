/*
 * Callback reporting that an item moved from oldIndex to newIndex.
 */
package com.briralor.live.controls.gridview;

public interface OnRearrangeListener {

	public abstract void onRearrange(int oldIndex, int newIndex);

}
