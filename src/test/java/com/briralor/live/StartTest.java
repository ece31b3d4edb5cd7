/*
 * Drives the app's start-up screens under Robolectric and checks where each one leads, from the
 * launcher splash and its guide through the home screen, side menu, city choice, user agreement
 * and remotes. Each test builds its activities directly, runs the main looper (often with short
 * sleeps so background threads can finish) and inspects the next started intent, dialogs, toasts
 * or stored preferences. setUp prepares the shared application before every test, and the helpers
 * at the end poll for asynchronous results and search view trees by class. Several tests share
 * state through DataUtils preferences and static fields, so order inside a test matters.
 */
package com.briralor.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.briralor.live.activity.AddClassChannelActivity;
import com.briralor.live.activity.EditDeviceActivity;
import com.briralor.live.activity.ControlActivity;
import com.briralor.live.activity.HomeActivity;
import com.briralor.live.activity.LeadActivity;
import com.briralor.live.activity.SplashActivity;
import com.briralor.live.activity.UseProtocolActivity;
import com.briralor.live.activity.VerticalTabAreaActivity;
import com.briralor.live.activity.WebViewActivity;
import com.briralor.live.controls.service.CalvirioDeviceData;
import com.briralor.live.dal.SQLiteDALActionLog;
import com.briralor.live.devices.Audio;
import com.briralor.live.devices.DeviceCtrl;
import com.briralor.live.statistics.ActionLog;
import com.briralor.live.entities.Area;
import com.briralor.live.entities.UserInfo;
import com.briralor.live.services.android.ChannelPlayUpdateService;
import com.briralor.live.services.business.BusinessRemoteControlData;
import com.briralor.live.statistics.StasManager;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.LocationErrorDialog;
import com.briralor.live.utils.ProviderDialog;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import et.song.jni.usb.ETUSB;

/**
 * The start from the launcher through the splash (and the guide of a new version) to the
 * home screen, the first run without a location, and the side menu.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private Application app;

	/**
	 * Runs before every test: the reset comes first so that the calls after it start from fresh
	 * static state, then the app is pointed at the test server and ChannelPlayUpdateService
	 * bindings are served.
	 */
	@Before
	public void setUp() throws Exception {
		TestServer.resetSingletons();
		app = RuntimeEnvironment.getApplication();
		TestServer.pointAppAtServer(app);
		TestServer.serveBindings(app, ChannelPlayUpdateService.class);
	}

	@Test
	public void launcherShowsTheGuideOfANewVersionThenTheHomeScreenWithItsTabs() {
		// Resolves the launcher intent through the manifest; get(0) throws if nothing matches, so
		// this also proves a launcher entry exists.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		assertEquals(SplashActivity.class.getName(),
				app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, main).setup().get();
		// Ten seconds of looper time lets any delayed forward fire; none is recorded because the
		// guide is shown.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		// first start of this version: the guide covers the splash and nothing is started yet
		assertEquals(null, Shadows.shadowOf(splash).getNextStartedActivity());
		View guide = splash.findViewById(R.id.guide_frame);
		assertEquals(View.VISIBLE, guide.getVisibility());
		ViewPager pager = find(guide, ViewPager.class);
		// Jumps to the last page without animation, so the drag below starts from the end.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		// swiping on past the last page ends the guide; the ticked "follow" box asks the sign-in
		// stand-in, which cancels, and the splash still goes on to the home screen
		pager.beginFakeDrag();
		// A negative offset drags leftward, towards a page after the last one, which is what ends
		// the guide.
		pager.fakeDragBy(-100);
		pager.endFakeDrag();
		ShadowLooper.idleMainLooper();
		Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// The guide stores the current version; this is what makes the later start in this test
		// skip the guide.
		assertEquals(UiUtility.getVersion(app), DataUtils.getGuideUser(app));

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		RadioGroup tabs = (RadioGroup) home.findViewById(R.id.radiogroup);
		assertEquals(4, tabs.getChildCount());
		assertEquals("直播", ((RadioButton) tabs.getChildAt(0)).getText().toString());
		assertTrue(((RadioButton) tabs.getChildAt(0)).isChecked());
		assertEquals("content", home.getTabHost());

		// a later start of the same version skips the guide and forwards after the delay
		SplashActivity again = Robolectric.buildActivity(SplashActivity.class, main).setup().get();
		// Four seconds is enough for the forward of a start that skips the guide; the version
		// stored above still holds in this test's preferences.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertEquals(View.GONE, again.findViewById(R.id.guide_frame).getVisibility());
		assertEquals(HomeActivity.class.getName(),
				Shadows.shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	/** A business build (app_version "business"), as that variant's resources give it. */
	public static class BusinessBuild extends SuncamApplication {
		private android.content.res.Resources business;

		@Override
		public android.content.res.Resources getResources() {
			if (business == null) {
				android.content.res.Resources base = super.getResources();
				business = new android.content.res.Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
					@Override
					public String getString(int id) {
						return id == R.string.app_version ? "business" : super.getString(id);
					}
				};
			}
			return business;
		}
	}

	/**
	 * The Config swaps in BusinessBuild, so the app field in setUp is this subclass for this test.
	 */
	@Test
	@Config(application = BusinessBuild.class)
	public void aBusinessBuildWithNoShopIsRefusedAtTheSplashAndNeverReachesHome() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, main).setup().get();
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		ViewPager pager = find(splash.findViewById(R.id.guide_frame), ViewPager.class);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		pager.beginFakeDrag();
		pager.fakeDragBy(-100);
		pager.endFakeDrag();
		ShadowLooper.idleMainLooper();
		// With no next intent and the splash finishing, the business start stopped before home.
		assertEquals(null, Shadows.shadowOf(splash).getNextStartedActivity());
		assertTrue(splash.isFinishing());

		// a later start, without the guide: the shop check refuses at once
		SplashActivity again = Robolectric.buildActivity(SplashActivity.class, main).setup().get();
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertEquals(null, Shadows.shadowOf(again).getNextStartedActivity());
		assertTrue(again.isFinishing());
		// The toast with the refusal text is checked only after the second start, where no guide
		// runs first.
		assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void firstRunWithoutALocationAsksForACityAndStoresTheChosenAreaAndOperator() throws Exception {
		// No intent is passed, so HomeActivity starts as if from inside the app.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// the location stand-in has no fix, so the home screen asks the user to choose a city
		Dialog dialog = waitForDialog(LocationErrorDialog.class);
		dialog.findViewById(R.id.confirm).performClick();
		Intent areaIntent = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(VerticalTabAreaActivity.class.getName(), areaIntent.getComponent().getClassName());
		assertEquals("homeCity", areaIntent.getStringExtra("tag"));

		VerticalTabAreaActivity area = Robolectric.buildActivity(VerticalTabAreaActivity.class, areaIntent).setup().get();
		TabHost provinces = (TabHost) area.findViewById(android.R.id.tabhost);
		// the user picks the Guangdong tab (area 19), then Guangzhou, whose two operators are offered
		for (int i = 0; i < 100 && !"area19".equals(provinces.getCurrentTabTag()); i++) {
			idle();
			provinces.setCurrentTabByTag("area19");
		}
		// the province tab's page, started with the intent the tab holds (tag "area<id>")
		int provinceId = Integer.parseInt(provinces.getCurrentTabTag().substring("area".length()));
		// The city page is built directly with the extras the tab's intent carries, rather than
		// through the TabHost.
		Intent page = new Intent(area, AddClassChannelActivity.class).putExtra("add", "area")
				.putExtra("id", provinceId).putExtra("tag", "homeCity");
		Activity cities = Robolectric.buildActivity(AddClassChannelActivity.class, page).setup().get();
		ListView list = find(cities.getWindow().getDecorView(), ListView.class);
		// Waits until the city adapter exists and has rows.
		for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
			idle();
		}
		int row = 0;
		// Linear search by name; if the city is missing, getItem runs past the end and throws.
		while (!"广州市".equals(((Area) list.getAdapter().getItem(row)).getAreaName())) {
			row++;
		}
		// Clicks the row view itself, so the row's own click listener runs rather than the list's
		// item listener.
		list.getAdapter().getView(row, null, list).performClick();
		// Each pass idles, then picks the first operator in any showing ProviderDialog, until a
		// provider is stored or 100 passes go by.
		for (int i = 0; i < 100 && DataUtils.getProvider(app).length() == 0; i++) {
			idle();
			Dialog d = ShadowDialog.getLatestDialog();
			if (d instanceof ProviderDialog && d.isShowing()) {
				ListView operators = (ListView) d.findViewById(R.id.provider_listview);
				operators.performItemClick(operators.getAdapter().getView(0, null, operators), 0, 0);
			}
		}
		assertTrue(DataUtils.getProvider(app).startsWith("广州"));
		assertTrue(DataUtils.getCityID(app) > 0);
	}

	@Test
	public void sideMenuOpensAndItsEntriesStartTheirScreensIncludingLogout() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Opens the side menu the same way the top-left button does.
		home.onLeftClick();
		assertTrue(home.getSlidingMenu().isMenuShowing());
		home.findViewById(R.id.invite_job).performClick();
		Intent web = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(RequestUrl.WORK_URL, web.getStringExtra(WebViewActivity.URL_PARAM));

		// entries whose handler had no listener: device settings, bind Sina, logout
		home.findViewById(R.id.device_setting).performClick();
		assertEquals(EditDeviceActivity.class.getName(),
				Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.bind_sina).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(app.getString(R.string.sina_binding), ((TextView) home.findViewById(R.id.sina_tv)).getText().toString());

		UserInfo user = new UserInfo();
		user.setCookId("c1");
		user.setNickname("小明");
		// Stores the user as signed in; a new HomeActivity is built after this so that its header
		// is created in the signed-in state.
		DataUtils.suncamOauth(user, app);
		assertTrue(UiUtility.isLogin(app));
		HomeActivity logged = Robolectric.buildActivity(HomeActivity.class).setup().get();
		View exit = logged.findViewById(R.id.home_exit);
		assertEquals(View.VISIBLE, exit.getVisibility());
		// Logging out must clear the login, hide the exit entry and put back the default user
		// label, all without recreating the screen.
		exit.performClick();
		assertFalse(UiUtility.isLogin(app));
		assertEquals(View.GONE, exit.getVisibility());
		assertEquals(app.getString(R.string.login_user),
				((TextView) logged.findViewById(R.id.home_username)).getText().toString());
	}

	@Test
	public void aDoubleTapOnTheHomeScreenClosesTheSideMenu() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		View root = home.getWindow().getDecorView();
		// A measured and laid-out tree is needed because touch dispatch hit-tests children by
		// their bounds; unmeasured views have zero size and would miss the taps.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		home.onLeftClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(home.getSlidingMenu().isMenuShowing());

		// a double tap on the uncovered home screen: the second tap lands while the menu slides shut
		for (int i = 0; i < 2; i++) {
			long t = SystemClock.uptimeMillis();
			// x = 460 of 480 is near the right edge, the strip of home content left uncovered when
			// the menu is open; nothing between the two taps advances the clock.
			root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 460, 400, 0));
			root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 460, 400, 0));
		}
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		int[] at = new int[2];
		home.getSlidingMenu().getContent().getLocationInWindow(at);
		// The content's left edge back at x = 0 means the menu has fully closed.
		assertEquals(0, at[0]);
	}

	@Test
	public void theSideMenusHelpRowOpensTheHelpOfTheHomeHelpButton() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.onLeftClick();
		home.findViewById(R.id.home_guide_LinearLayout).performClick();
		assertEquals(HelpActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aStartImageWithALinkOpensItsPageAndBackGoesHome() {
		// the application's start-up fetches the start images of the server and stores the first
		((SuncamApplication) app).sysnInitData();
		DataUtils.guideUser(app, UiUtility.getVersion(app));
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, splash.findViewById(R.id.ctrl_logo).getVisibility());

		splash.findViewById(R.id.bg_splash).performClick();
		Intent page = Shadows.shadowOf(splash).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra(WebViewActivity.URL_PARAM).endsWith("/index.php"));
		// the splash's own forward is dropped
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(null, Shadows.shadowOf(splash).getNextStartedActivity());

		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
		assertEquals(app.getString(R.string.app_name), ((TextView) web.findViewById(R.id.top_center)).getText().toString());
		// Back on a page opened from the splash goes on to home instead of returning to the
		// finished splash.
		web.onBackPressed();
		assertEquals(HomeActivity.class.getName(),
				Shadows.shadowOf(web).getNextStartedActivity().getComponent().getClassName());
		assertTrue(web.isFinishing());
	}

	@Test
	public void backTwiceOnTheHomeScreenExits() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The first back only shows the prompt toast; the second follows at once with no looper
		// time in between, so it falls inside any repeat window and finishes the activity and
		// kills the process.
		home.onBackPressed();
		ShadowLooper.idleMainLooper();
		assertEquals(app.getString(R.string.prompt_click_again), ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		home.onBackPressed();
		assertTrue(home.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void theRemoteButtonOpensTheLeadScreenWithoutARemoteAndTheRemotesWithOne() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		home.findViewById(R.id.home_control).performClick();
		Intent lead = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(LeadActivity.class.getName(), lead.getComponent().getClassName());
		LeadActivity screen = Robolectric.buildActivity(LeadActivity.class, lead).setup().get();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.create_device).getVisibility());
		assertFalse(screen.isFinishing());

		// with a remote saved, the same button goes straight on to the remotes
		saveRemote("audio");
		LeadActivity again = Robolectric.buildActivity(LeadActivity.class, lead).setup().get();
		assertEquals(ControlActivity.class.getName(),
				Shadows.shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());
	}

	@Test
	public void theUserAgreementShowsTheServersTextAndKeepsItForTheNextOpening() {
		UseProtocolActivity first = Robolectric.buildActivity(UseProtocolActivity.class).setup().get();
		TextView text = (TextView) first.findViewById(R.id.show_content);
		// Up to 100 idles while the server text loads.
		for (int i = 0; i < 100 && text.getText().length() == 0; i++) {
			idle();
		}
		assertTrue(text.getText().toString().contains("欢迎使用本软件"));
		assertEquals(View.GONE, first.findViewById(R.id.loading_layout).getVisibility());
		// the next opening shows the kept copy at once, before the server answers
		UseProtocolActivity next = Robolectric.buildActivity(UseProtocolActivity.class).setup().get();
		assertTrue(((TextView) next.findViewById(R.id.show_content)).getText().toString().contains("欢迎使用本软件"));
	}

	@Test
	public void pluggingAHeadsetInAsksOnceAndChoosingIrDrivesTheRemoteThroughTheJack() {
		saveRemote("audio");
		Intent help = new Intent(app, WebViewActivity.class).putExtra(WebViewActivity.URL_PARAM, RequestUrl.HELP_ZERO);
		Robolectric.buildActivity(WebViewActivity.class, help).setup();
		// For ACTION_HEADSET_PLUG, a "state" of 1 means plugged in and 0 means unplugged.
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		ShadowLooper.idleMainLooper();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		// Choosing the device button closes the question and makes the jack-based Audio device the
		// active one.
		ask.findViewById(R.id.device).performClick();
		assertFalse(ask.isShowing());
		assertTrue(DeviceCtrl.getInstance(app, null).getDevice() instanceof Audio);
		assertTrue(Audio.CONN_STATUS);
		// the question is asked once per plug-in, on a screen that comes back as well
		Robolectric.buildActivity(WebViewActivity.class, help).setup();
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		ShadowLooper.idleMainLooper();
		// The latest dialog is still the first one, so no new question was shown for the repeated
		// plug-in broadcast.
		assertTrue(ShadowDialog.getLatestDialog() == ask);
		// pulling it out marks the jack unused
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		ShadowLooper.idleMainLooper();
		assertFalse(Audio.CONN_STATUS);
	}

	@Test
	public void theHomeKeyIsCountedButTheScreenLockIsNot() throws Exception {
		SuncamApplication application = (SuncamApplication) app;
		// The watcher is set on the application's start-up thread, so the test waits for it before
		// the receivers can be relied on.
		for (int i = 0; i < 100 && application.watcher == null; i++) {
			idle();
		}
		// Gets the statistics manager instance before any broadcast, so there is something to
		// record the home-key event.
		StasManager.instance(app);
		SQLiteDALActionLog log = new SQLiteDALActionLog(app);
		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "lock"));
		ShadowLooper.idleMainLooper();
		Thread.sleep(1500); // the statistics are written to the log database once a second
		// A close-system-dialogs broadcast with reason "lock" must add no home-key record.
		assertEquals(0, homeKeys(log));
		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		ShadowLooper.idleMainLooper();
		// The record is written asynchronously, so this polls until one appears or 100 passes go
		// by.
		for (int i = 0; i < 100 && homeKeys(log) == 0; i++) {
			idle();
		}
		// (each test's Application leaves its own writer thread running, so a record may be written
		// twice in one JVM; a phone has one)
		assertTrue(homeKeys(log) > 0);
	}

	/**
	 * Counts the logged actions whose code is "app_homeend"; a count above one can come from
	 * duplicate writers and is accepted by the test.
	 */
	private static int homeKeys(SQLiteDALActionLog log) {
		int n = 0;
		for (ActionLog a : log.getListAction("")) {
			n += "app_homeend".equals(a.getCode()) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void aUsbDongleInsertedIsTakenUpAndDroppedWhenPulledOut() {
		SuncamApplication application = (SuncamApplication) app;
		// the application registers its USB receiver on its start-up thread, before the watcher
		for (int i = 0; i < 100 && application.watcher == null; i++) {
			idle();
		}
		// The application's receiver listens for this custom action; the dongle is then held in
		// the static Contants.mTg field.
		app.sendBroadcast(new Intent("intent_action_usb_inserted"));
		ShadowLooper.idleMainLooper();
		assertTrue(Contants.mTg instanceof ETUSB);
		app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED));
		ShadowLooper.idleMainLooper();
		// Detaching the USB device clears the static field back to null.
		assertEquals(null, Contants.mTg);
	}

	@Test
	@Config(shadows = ShadowConsumerIrManager.class)
	public void volumeUpOnTheHomeScreenGoesToTheRemoteOnlyWithTheSideMenuSettingOn() {
		// Clears recorded infrared transmits from earlier tests, since the shadow's list is
		// static.
		ShadowConsumerIrManager.reset();
		saveRemote("osstandard");
		// Reads the stored code for the saved device's "vol+" key, the one the volume key should
		// send.
		String volUp = new BusinessRemoteControlData(app)
				.getRemoteControlDataByDeviceIdAndKey(DataUtils.getdeviceId(app), "vol+").getRcdValue();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
		// setting off: the key is left to the system
		assertFalse(home.dispatchKeyEvent(key));
		assertTrue(ShadowConsumerIrManager.getTransmits().isEmpty());

		// the remotes' side menu toggle turns the setting on
		ControlActivity remotes = Robolectric.buildActivity(ControlActivity.class).setup().get();
		// The toggle is stored as a shared setting, so the already running home screen sees it on
		// its next key.
		remotes.findViewById(R.id.substitution_prompt).performClick();
		home.dispatchKeyEvent(key);
		assertEquals(1, ShadowConsumerIrManager.getTransmits().size());
		// From the assertions, text[1] is the carrier frequency and text[2] a length in carrier
		// cycles; pattern[0] must be that length in microseconds, the unit ConsumerIrManager uses.
		// For example, 38000 Hz and 342 cycles give 1E06 / 38000 * 342 = 9000, and the int cast
		// truncates any fraction.
		int[] text = Utility.String2Int(volUp);
		assertEquals(text[1], ShadowConsumerIrManager.getTransmits().get(0).frequency);
		assertEquals((int) (1E06 / text[1] * text[2]), ShadowConsumerIrManager.getTransmits().get(0).pattern[0]);
	}

	/** Saves a set-top box remote on the given transport, as the matching screen does. */
	private void saveRemote(String connType) {
		DataUtils.setKeyValue(app, DataUtils.DEVICE_CONNECT_TYPE, connType);
		DataUtils.setKeyValue(app, DataUtils.DEVICE_NAME, "华为遥控器");
		new CalvirioDeviceData(app).insertOrUpdateDevice("1", 0, "华为", null, "5101", null);
	}

	@Test
	public void applicationEndsWithoutItsHomeKeyWatcher() {
		// Robolectric ends the application after each test; a second onTerminate here would
		// unregister the USB receiver twice once the start thread has registered it
		SuncamApplication application = (SuncamApplication) app;
		// Clearing the watcher before Robolectric ends the application keeps onTerminate from
		// unregistering the USB receiver a second time.
		application.watcher = null;
	}

	/**
	 * Runs pending main-looper work, then sleeps 30 ms so background threads can progress; 100
	 * passes give them roughly three seconds. An interrupt is rethrown unchecked so callers need
	 * no throws clause.
	 */
	private static void idle() {
		ShadowLooper.idleMainLooper();
		try {
			Thread.sleep(30);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Only the latest dialog is checked on each of the 200 passes, so a matching dialog hidden
	 * under a later one is not found; when nothing matches, the test fails with the class's simple
	 * name.
	 */
	private static Dialog waitForDialog(Class<? extends Dialog> cls) {
		for (int i = 0; i < 200; i++) {
			idle();
			Dialog d = ShadowDialog.getLatestDialog();
			if (cls.isInstance(d) && d.isShowing()) {
				return d;
			}
		}
		throw new AssertionError("no " + cls.getSimpleName());
	}

	/**
	 * Depth-first search that checks v itself before its children and returns the first view of
	 * the class; it returns null when none matches, and callers then fail on their next call.
	 */
	private static <T extends View> T find(View v, Class<T> cls) {
		if (cls.isInstance(v)) {
			return cls.cast(v);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				T found = find(g.getChildAt(i), cls);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
