/*
 * Groups Robolectric shadows that a test lists together in one @Config. Spec and the outer class
 * declare no @Implementation methods, so calls on them fall through to the framework's own code.
 * Child replaces one Activity method, and NoSandbox replaces one static query with a constant
 * answer.
 */
package com.briralor.live;

import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Test shadows: let android.widget.TabHost and its TabSpec run their own code (Robolectric's
 * default shadows keep the tabs in a list and never start a tab's activity), so the programme
 * screens' tabs start their activities through the ActivityGroup's LocalActivityManager as on a
 * device. Use with @Config(shadows = {RealTabHost.class, RealTabHost.Spec.class,
 * RealTabHost.NoSandbox.class,
 * RealTabHost.Child.class}).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	/** An activity's parent is the one Activity.attach got (the group for a tab's activity). */
	@Implements(android.app.Activity.class)
	public static class Child extends org.robolectric.shadows.ShadowActivity {
		/**
		 * Robolectric injects the activity this shadow belongs to; getParent reads from it.
		 */
		@org.robolectric.annotation.RealObject
		private android.app.Activity real;

		@Implementation
		protected android.app.Activity getParent() {
			// Reflection is needed because the field is private to Activity; the default shadow's
			// getParent is bypassed entirely.
			return org.robolectric.util.ReflectionHelpers.getField(real, "mParent");
		}
	}

	/** ActivityThread.startActivityNow asks this with the system context, which the host lacks. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// A constant false lets startActivityNow go on as for an ordinary activity intent
			// without using the system context.
			return false;
		}
	}
}
