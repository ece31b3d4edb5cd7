/*
 * Stand-in for the Vitamio player's io.vov.vitamio.LibsChecker. The stand-in player is Android's
 * own, which needs no native libraries to be unpacked, so the check always passes.
 */
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {

	public static boolean checkVitamioLibs(Activity activity) {
		// Vitamio's own check returns false and starts its set-up screen while its native
		// libraries are not yet in place.
		return true;
	}
}
