/*
 * Stand-in for the Umeng update SDK's com.umeng.update.UmengUpdateListener: told the outcome of
 * UmengUpdateAgent.update (status 0 = an update, 1 = no update).
 */
package com.umeng.update;

public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateResponse);
}
