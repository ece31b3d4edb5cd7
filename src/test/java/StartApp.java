/*
 * Brings the app up against a local test server on a system-chosen port, then follows the chain of
 * screens started from the launcher activity, at most five hops. Each hop lets the main looper run
 * queued and delayed work and takes the next started intent. When nothing was started, it turns a
 * guide pager and checks again. The output is the final screen's visible texts, those of a dialog
 * still showing, and a bitmap of the window. Nothing is asserted, so the run fails only on an
 * exception.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.briralor.live.RequestUrl;
import com.briralor.live.TestServer;
import com.briralor.live.services.android.ChannelPlayUpdateService;
import com.briralor.live.utils.DataUtils;

/**
 * The start of the program here: `mvn -q test -Dtest=StartApp`. Robolectric is the host: it
 * creates the manifest's Application, launches the launcher activity, lets each screen forward
 * to the next, then prints the visible texts of the screen it reaches and writes
 * target/start.png. Its name matches no surefire pattern, so plain `mvn test` skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		System.out.println("Application: " + app.getClass().getName());
		// Port 0 lets the system pick a free port; getPort reports the one taken, and every later
		// address uses it.
		BackendServer server = BackendServer.start(0);
		System.out.println("Replacement backend on 127.0.0.1:" + server.getPort());
		// The server's host and port are stored for the app before RequestUrl.initBaseUrl runs, so
		// the base URL is set up after the address is in place.
		DataUtils.setUrlMd5(app, "127.0.0.1:" + server.getPort());
		RequestUrl.initBaseUrl(app);
		TestServer.serveBindings(app, ChannelPlayUpdateService.class);
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
		// A build whose manifest declares no launcher activity ends the run quietly instead of
		// failing.
		if (found.isEmpty()) {
			System.out.println("No launcher activity in the build yet.");
			return;
		}
		// With several launcher activities, only the first one resolved is started.
		Class<?> cls = Class.forName(found.get(0).activityInfo.name);
		Activity activity = Robolectric.buildActivity(cls.asSubclass(Activity.class), main).setup().get();
		for (int hop = 0; hop < 5; hop++) {
			// Runs queued and delayed main-thread work up to ten seconds ahead, so a splash
			// screen's timed forward fires before the check.
			ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
			Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
			// A guide pager is looked for only when the screen started nothing; if one was turned,
			// the looper runs again and the started queue is read a second time.
			if (next == null && turnGuidePages(activity.getWindow().getDecorView())) {
				ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
				next = Shadows.shadowOf(activity).getNextStartedActivity();
			}
			// No started screen, or an intent without an explicit component that cannot be built
			// here, ends the chain with the current activity as the result.
			if (next == null || next.getComponent() == null) {
				break;
			}
			Class<?> nextCls = Class.forName(next.getComponent().getClassName());
			// Built from the started intent itself, so its extras reach the new screen; the
			// previous activity is not torn down.
			activity = Robolectric.buildActivity(nextCls.asSubclass(Activity.class), next).setup().get();
		}
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		System.out.println("Screen: " + activity.getClass().getName());
		View root = activity.getWindow().getDecorView();
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		for (String t : texts) {
			System.out.println("  " + t);
		}
		// The latest dialog may belong to an earlier screen, so it is printed only while it is
		// still showing.
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			List<String> dialogTexts = new ArrayList<String>();
			collect(dialog.getWindow().getDecorView(), dialogTexts);
			System.out.println("Dialog over it:");
			for (String t : dialogTexts) {
				System.out.println("  " + t);
			}
		}
		// A window that was never laid out measures 0 by 0, and createBitmap rejects zero sizes,
		// so both sides are raised to at least 1.
		int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Relative to the working directory, so the target directory must already exist or the
		// stream cannot be opened.
		File out = new File("target/start.png");
		try (FileOutputStream os = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("Wrote " + out.getPath());
	}

	/**
	 * The user's part on a first start: the guide pages cover the splash until they are paged
	 * through and swiped on past the last one. Returns false when no pager is showing.
	 */
	private static boolean turnGuidePages(View v) {
		// Hidden subtrees are skipped, so a pager that is gone or invisible is never turned.
		if (v.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (v instanceof ViewPager) {
			ViewPager pager = (ViewPager) v;
			// Jumps without animation through each later page; e.g. on page 0 of 4 it sets pages
			// 1, 2, then 3.
			for (int i = pager.getCurrentItem() + 1; i < pager.getAdapter().getCount(); i++) {
				pager.setCurrentItem(i, false);
			}
			pager.beginFakeDrag();
			// Dragging left by a third of the pager's width acts as the swipe past the last page
			// that leaves the guide.
			pager.fakeDragBy(-pager.getWidth() / 3f);
			pager.endFakeDrag();
			System.out.println("Turned " + pager.getAdapter().getCount() + " guide pages");
			// True means a pager was found and turned, not that a screen was started; the caller
			// reads the started queue again.
			return true;
		}
		// Depth-first search in child order that stops at the first visible pager.
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				if (turnGuidePages(g.getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Pre-order walk, so a parent's text comes before its children's; an invisible or gone view
	 * prunes its whole subtree, and empty texts are left out.
	 */
	private static void collect(View v, List<String> texts) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), texts);
			}
		}
	}
}
