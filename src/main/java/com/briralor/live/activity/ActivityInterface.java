/*
 * Contract a host activity offers its child screens for callbacks, progress feedback and shared
 * objects.
 */
package com.briralor.live.activity;

import com.briralor.live.services.SinaWeiboAuth;

public interface ActivityInterface {
	
	void onLeftClick();
	
	void showProgressDialog();
	
	void hideProgressDialog();
	
	String getTabHost();
	
	SinaWeiboAuth getSinaWeibo();

}
