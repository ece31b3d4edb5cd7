/*
 * Stand-in for the Grant library's com.anthonycr.grant.PermissionsManager. It checks the
 * permissions with Android's own Context.checkSelfPermission: when all are granted, onGranted is
 * called at once; otherwise the missing ones are requested with Activity.requestPermissions and
 * onDenied is called at once with the first missing one (no request result is waited for).
 */
package com.anthonycr.grant;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionsManager {

	private static final int REQUEST_CODE = 1;

	private static PermissionsManager instance;

	private PermissionsManager() {
	}

	public static synchronized PermissionsManager getInstance() {
		if (instance == null) {
			instance = new PermissionsManager();
		}
		return instance;
	}

	public void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
			PermissionsResultAction action) {
		List<String> missing = new ArrayList<String>();
		for (String permission : permissions) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (missing.isEmpty()) {
			action.onGranted();
		} else {
			activity.requestPermissions(missing.toArray(new String[missing.size()]), REQUEST_CODE);
			action.onDenied(missing.get(0));
		}
	}
}
