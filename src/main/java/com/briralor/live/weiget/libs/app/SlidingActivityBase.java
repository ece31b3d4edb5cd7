/*
 * Declares what an activity must expose to work with a SlidingMenu: setting the view placed behind
 * the content, getting the menu, switching between content and menus, and whether the action bar
 * slides.
 */
package com.briralor.live.weiget.libs.app;

import android.view.View;
import android.view.ViewGroup;

import com.briralor.live.weiget.libs.SlidingMenu;

public interface SlidingActivityBase {
	
	public void setBehindContentView(int id);

	public void setBehindContentView(View v);
	
	public void setBehindContentView(View v, ViewGroup.LayoutParams params);
	
	public SlidingMenu getSlidingMenu();
	
	public void toggle();
	
	public void showContent();
	
	public void showMenu();
	
	public void showSecondaryMenu();
	
	public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled);
	
}
