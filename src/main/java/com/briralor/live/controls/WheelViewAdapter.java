package com.briralor.live.controls;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel item source that supplies views, where WheelAdapter supplies text. Observers registered
 * here are told when the data changes.
 */
public interface WheelViewAdapter  {
	/**
	 * get item count
	 */
    public int getItemsCount();
    
    /**
     * get the item view at the index
     */
    public View getItem(int index, View convertView, ViewGroup parent);
    
    /**
     * get the empty item
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used
     * by this adapter.
     *
     * @param observer the object that gets notified when  the data set changes.
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     * @param observer the object to unregister.
     */
    public void unregisterDataSetObserver(DataSetObserver observer);

}
