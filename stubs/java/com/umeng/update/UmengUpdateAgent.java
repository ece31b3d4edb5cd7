/*
 * Stand-in for the Umeng update SDK's com.umeng.update.UmengUpdateAgent. There is no update
 * server here: an update check always answers "no update" (status 1) to the listener, on the
 * main thread, and so never pops up a dialog.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	private static final int STATUS_NO_UPDATE = 1;

	private static UmengUpdateListener updateListener;
	private static boolean updateAutoPopup = true;
	private static boolean updateOnlyWifi = true;

	public static void setUpdateAutoPopup(boolean autoPopup) {
		updateAutoPopup = autoPopup;
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	/**
	 * update reads neither the Wi-Fi-only flag nor the auto-popup flag, so the answer is the same
	 * on any network.
	 */
	public static void update(Context context) {
		final UmengUpdateListener listener = updateListener;
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onUpdateReturned(STATUS_NO_UPDATE, null);
			}
		});
	}

	/**
	 * Shows the dialog for a found update. The stand-in's check finds none, so there is nothing
	 * to show.
	 */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}
}
