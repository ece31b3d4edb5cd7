/*
 * Robolectric tests that drive the Wi-Fi smart TV screens end to end against the test server. Each
 * test starts from reset singletons and an app pointed at the server; the TVs a test wants on the
 * LAN are devices registered with WifiSearchManager, which the search then finds and which record
 * each key or event they receive in getReceived. Tests use helpers that either advance the main
 * looper's clock (searchTimeOut) or poll with real sleeps while server answers arrive (waitFor).
 * List and grid rows are read only after layout has measured the window.
 */
package com.briralor.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.cybergarage.upnp.Device;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.briralor.live.activity.WebViewActivity;
import com.briralor.live.controls.sidebar.AnimationLayout;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.weiget.PullToRefreshGridView;
import com.briralor.live.weiget.TabPageIndicator;
import com.briralor.live.wififrament.DevicesActivity;
import com.briralor.live.wififrament.WifiSmartMainActivity;
import com.ykan.wifi.model.EventKey;
import com.ykan.wifi.model.KeyEvent;
import com.ykan.wifi.model.WifiDevice;
import com.ykan.wifi.search.WifiSearchManager;

/** Wi-Fi smart TV: search and pick a TV, its key panel and small remote, the catalogue and the push. */
@RunWith(RobolectricTestRunner.class)
public class WifiTvTest {

	/**
	 * The application, set in setUp; used to store a chosen TV with DataUtils before a screen is
	 * built, so the screen starts with that TV already picked.
	 */
	private Context context;
	/**
	 * Every device a test registers, so tearDown can unregister it; registration goes through
	 * static calls whose effect would otherwise carry into the next test.
	 */
	private final List<Device> onLan = new ArrayList<Device>();

	@Before
	public void setUp() throws Exception {
		// Runs before pointAppAtServer, so the server address is set on fresh singletons rather
		// than on ones left by an earlier test.
		TestServer.resetSingletons();
		context = RuntimeEnvironment.getApplication();
		TestServer.pointAppAtServer(context);
	}

	@After
	public void tearDown() {
		for (Device tv : onLan) {
			WifiSearchManager.unregisterDevice(tv);
		}
	}

	/** An Ali TV (the server's TV id 1) on the LAN. */
	private Device tvOnLan() {
		// Arguments are name, alias, type and IP: the name shows in the search list as "智能电视
		// 客厅电视", and the alias and IP are what DataUtils stores when the row is picked.
		Device tv = new Device("客厅电视", "aliTV-A1", "type_tv", "192.168.1.20");
		WifiSearchManager.registerDevice(tv);
		onLan.add(tv);
		return tv;
	}

	private Activity startWifiScreen() {
		return Robolectric.buildActivity(WifiSmartMainActivity.class).setup().get();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls on a real 15 s deadline: each round sleeps 20 ms so background work can finish,
		// then idles the main looper to run what that work posted. A condition that is already
		// true returns at once without idling.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	/** Lets the 4 s search run out. */
	private static void searchTimeOut() {
		// Advances the main looper's clock by 5 s, one second past the search's length, running
		// every delayed task due in that span, including the end of the search.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
	}

	/**
	 * If the id is absent, findViewById gives null and this throws NullPointerException, which
	 * fails the test.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/**
	 * A missing view counts as not shown, so a view removed from the screen and a hidden one both
	 * give false.
	 */
	private static boolean shown(Activity a, int id) {
		View v = a.findViewById(id);
		return v != null && v.isShown();
	}

	private static boolean shown(View root, int id) {
		View v = root.findViewById(id);
		return v != null && v.isShown();
	}

	/**
	 * Collects texts depth-first in child order; any TextView subclass counts and its text ends
	 * the branch. Used to read the category tab titles and the pull footer's label.
	 */
	private static List<String> texts(ViewGroup group) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < group.getChildCount(); i++) {
			View c = group.getChildAt(i);
			if (c instanceof TextView) {
				out.add(((TextView) c).getText().toString());
			} else if (c instanceof ViewGroup) {
				out.addAll(texts((ViewGroup) c));
			}
		}
		return out;
	}

	/**
	 * Measures and lays out the window at exactly 480 by 800, so the ListView and GridView create
	 * the child rows that getChildAt returns.
	 */
	private static void layout(Activity a) {
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}

	/** Switches to the catalogue tab and waits for the first category's programmes. */
	private GridView openCatalogue(Activity a) throws InterruptedException {
		// Child 1 of the radio group is the catalogue tab; child 0 is the key panel.
		RadioGroup tabs = (RadioGroup) a.findViewById(R.id.radiogroup);
		tabs.getChildAt(1).performClick();
		final TabPageIndicator indicator = (TabPageIndicator) a.findViewById(R.id.page_indicator);
		// The category titles come first from the server; the programmes follow, so the second
		// wait lays out the window each round until the grid has rows.
		waitFor(() -> texts(indicator).size() > 0);
		waitFor(() -> {
			layout(a);
			PullToRefreshGridView ptr = (PullToRefreshGridView) a.findViewById(R.id.gv);
			return ptr != null && ptr.getRefreshableView().getChildCount() > 0;
		});
		// Returns the GridView inside the pull-to-refresh wrapper, which holds the programmes.
		return ((PullToRefreshGridView) a.findViewById(R.id.gv)).getRefreshableView();
	}

	@Test
	public void searchFromDevicesScreenListsTheTvAndPickingItStoresIt() throws Exception {
		tvOnLan();
		Activity devices = Robolectric.buildActivity(DevicesActivity.class).setup().get();
		// Tapping the Wi-Fi row starts WifiSmartMainActivity; the next line builds it from that
		// same intent so its extras carry over.
		devices.findViewById(R.id.wifi_rl).performClick();
		Intent next = Shadows.shadowOf(devices).getNextStartedActivity();
		assertEquals(WifiSmartMainActivity.class.getName(), next.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(WifiSmartMainActivity.class, next).setup().get();

		// The search view shows at start; after the search runs out, the success view lists the
		// one registered TV.
		assertTrue(shown(a, R.id.find_rl));
		searchTimeOut();
		assertTrue(shown(a, R.id.find_sucess));
		ListView lv = (ListView) a.findViewById(R.id.lv);
		layout(a);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("智能电视 客厅电视", text(lv.getChildAt(0), R.id.tv_wifi_device));

		// Picking the row stores the device, removes the success view and titles the screen
		// "智能电视-客厅电视".
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		ShadowLooper.idleMainLooper();
		WifiDevice stored = DataUtils.getWifiDevice(a);
		assertEquals("192.168.1.20", stored.getIp());
		assertEquals("aliTV-A1", stored.getAlias());
		assertNull(a.findViewById(R.id.find_sucess));
		assertEquals("智能电视-客厅电视", text(a, R.id.top_center));
		// the catalogue tab, empty without a TV, loads for the picked one
		openCatalogue(a);
		assertEquals(List.of("电视剧", "电影", "少儿"), texts((ViewGroup) a.findViewById(R.id.page_indicator)));
	}

	@Test
	public void devicesScreenNamesTheChosenTvAndOpensTheSidebar() throws Exception {
		// The devices screen reads its TV's name from the stored device.
		DataUtils.setWifiDevice(context, new WifiDevice("客厅电视", "aliTV-A1", "192.168.1.20", "type_tv"));
		Activity devices = Robolectric.buildActivity(DevicesActivity.class).setup().get();
		assertEquals("客厅电视", text(devices, R.id.wifi_device_name));

		AnimationLayout side = (AnimationLayout) devices.findViewById(R.id.animation_layout);
		// The same top-left button both opens and closes the sidebar; the one second of idling
		// lets each animation finish.
		devices.findViewById(R.id.top_left).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(side.isOpening());
		assertEquals("设置", text(devices, R.id.home_title));
		devices.findViewById(R.id.top_left).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(!side.isOpening());
	}

	@Test
	public void volumeUpOnThePanelReachesTheTv() throws Exception {
		Device tv = tvOnLan();
		DataUtils.setWifiDevice(context, new WifiDevice("客厅电视", "aliTV-A1", "192.168.1.20", "type_tv"));
		Activity a = startWifiScreen();

		// No looper idling follows the click, so the key reaches the TV within performClick
		// itself.
		a.findViewById(R.id.volume_add_btn).performClick();

		assertEquals(1, tv.getReceived().size());
		assertEquals(EventKey.VOLUME_UP, tv.getReceived().get(0));
	}

	@Test
	public void catalogueShowsTheServersCategoriesAndItemsAndPushReachesTheTv() throws Exception {
		Device tv = tvOnLan();
		DataUtils.setWifiDevice(context, new WifiDevice("客厅电视", "aliTV-A1", "192.168.1.20", "type_tv"));
		Activity a = startWifiScreen();

		GridView grid = openCatalogue(a);
		// TV id 1 has two apps; the last (302) has these categories
		assertEquals(List.of("电视剧", "电影", "少儿"), texts((ViewGroup) a.findViewById(R.id.page_indicator)));
		assertEquals("山海情长", text(grid.getChildAt(0), R.id.title));
		assertEquals("城市猎人", text(grid.getChildAt(1), R.id.title));
		assertEquals(2, grid.getCount());

		// Pushing the second programme sends a push-message event whose JSON value names app 302
		// and that programme's page, then shows the success toast.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		ShadowLooper.idleMainLooper();
		KeyEvent pushed = (KeyEvent) tv.getReceived().get(0);
		assertEquals(KeyEvent.KEYEVENT_PUSH_MSG, pushed.getKeycode());
		assertTrue(pushed.getKeyvalue(), pushed.getKeyvalue().contains("\"app_id\":302"));
		assertTrue(pushed.getKeyvalue(), pushed.getKeyvalue().contains("/vod/205/1.html"));
		assertEquals("推送成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withNoTvTheNotFoundViewShowsWithHelpAndSearchAgain() throws Exception {
		Activity a = startWifiScreen();
		searchTimeOut();
		// With no TV found, only the not-found view shows; its help link opens WebViewActivity on
		// the help URL.
		assertTrue(shown(a, R.id.find_fail));
		assertTrue(!shown(a, R.id.find_rl) && !shown(a, R.id.find_sucess));

		a.findViewById(R.id.tv_wifi_help).performClick();
		Intent help = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
		assertEquals(RequestUrl.HELP_ZERO, help.getStringExtra(WebViewActivity.URL_PARAM));

		// the TV comes on; searching again finds it, and a third search lists it once
		tvOnLan();
		// The not-found view's button searches again and finds the TV; the list's own search
		// button runs a third search, and the count of 1 shows the TV is listed once, not once per
		// search.
		a.findViewById(R.id.find_btn).performClick();
		searchTimeOut();
		a.findViewById(R.id.seach_btn).performClick();
		searchTimeOut();
		assertTrue(shown(a, R.id.find_sucess));
		assertEquals(1, ((ListView) a.findViewById(R.id.lv)).getAdapter().getCount());
	}

	@Test
	public void keysWithTheTvGoneAreDroppedAndTheSearchOpens() throws Exception {
		Device tv = tvOnLan();
		DataUtils.setWifiDevice(context, new WifiDevice("客厅电视", "aliTV-A1", "192.168.1.20", "type_tv"));
		Activity a = startWifiScreen();
		// The stored device stays while the TV is gone, so the screen believes a TV is chosen.
		WifiSearchManager.unregisterDevice(tv);

		// The first key with no TV answering shows the not-connected toast and opens the search.
		// The second press only closes the search, sending nothing; the third sends POWER exactly
		// once.
		a.findViewById(R.id.power_btn).performClick();
		assertEquals("尚未连接智能电视设备", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(a, R.id.find_rl));
		// a tap on a key while the search shows only closes it
		WifiSearchManager.registerDevice(tv);
		a.findViewById(R.id.power_btn).performClick();
		assertNull(a.findViewById(R.id.find_rl));
		assertTrue(tv.getReceived().isEmpty());
		a.findViewById(R.id.power_btn).performClick();
		assertEquals(List.of(EventKey.POWER), tv.getReceived());
	}

	@Test
	public void smallRemoteOnTheCatalogueTabSendsKeys() throws Exception {
		Device tv = tvOnLan();
		DataUtils.setWifiDevice(context, new WifiDevice("客厅电视", "aliTV-A1", "192.168.1.20", "type_tv"));
		Activity a = startWifiScreen();
		View ctrl = a.findViewById(R.id.ctrl_btn);
		// The small remote's button is hidden on the key panel and shows on the catalogue tab.
		assertTrue(!ctrl.isShown());
		((RadioGroup) a.findViewById(R.id.radiogroup)).getChildAt(1).performClick();
		assertTrue(ctrl.isShown());

		ctrl.performClick();
		// The remote opens as a popup; its keys reach the TV in tap order.
		PopupWindow pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(R.id.ok_btn).performClick();
		pop.getContentView().findViewById(R.id.volume_reduce_btn).performClick();
		assertEquals(List.of(EventKey.PAD_CENTER, EventKey.VOLUME_DOWN), tv.getReceived());
	}

	@Test
	public void pullAtTheLastPageEndsTheRefresh() throws Exception {
		tvOnLan();
		DataUtils.setWifiDevice(context, new WifiDevice("客厅电视", "aliTV-A1", "192.168.1.20", "type_tv"));
		Activity a = startWifiScreen();
		GridView grid = openCatalogue(a);
		PullToRefreshGridView ptr = (PullToRefreshGridView) a.findViewById(R.id.gv);
		// Before the pull, the footer shows its idle label.
		String idle = a.getString(R.string.widget_pull_to_load);
		List<String> before = texts(ptr);
		assertTrue(before.contains(idle));

		// two programmes fill less than a page: pull up at the end
		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
		for (int y = 580; y >= 200; y -= 20) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 200, 0));
		// On release the footer shows the loading label. Once the last-page toast comes it returns
		// to idle, and the grid still holds two programmes.
		assertTrue(texts(ptr).contains(a.getString(R.string.widget_loading_more)));
		waitFor(() -> "已经是最后一页".equals(ShadowToast.getTextOfLatestToast()));
		ShadowLooper.idleMainLooper();
		assertTrue(texts(ptr).contains(idle));
		assertEquals(2, grid.getCount());
	}

	@Test
	public void pushToATvThatIsGoneReportsFailure() throws Exception {
		Device tv = tvOnLan();
		DataUtils.setWifiDevice(context, new WifiDevice("客厅电视", "aliTV-A1", "192.168.1.20", "type_tv"));
		Activity a = startWifiScreen();
		GridView grid = openCatalogue(a);
		// The TV goes away after the catalogue has loaded, so the push fails with a toast, nothing
		// is received and the chosen TV stays stored.
		WifiSearchManager.unregisterDevice(tv);

		grid.performItemClick(grid.getChildAt(0), 0, 0);
		ShadowLooper.idleMainLooper();
		assertEquals("sorry,推送失败.", ShadowToast.getTextOfLatestToast());
		assertTrue(tv.getReceived().isEmpty());
		assertNotNull(DataUtils.getWifiDevice(a));
	}

	@Test
	public void pickingAnotherTvDropsTheOldCategoryTitles() throws Exception {
		tvOnLan();
		// A second TV at .21; registered after the first, it is row 1 in the search list.
		Device letv = new Device("卧室电视", "letv-X1", "type_tv", "192.168.1.21");
		WifiSearchManager.registerDevice(letv);
		onLan.add(letv);
		DataUtils.setWifiDevice(context, new WifiDevice("客厅电视", "aliTV-A1", "192.168.1.20", "type_tv"));
		Activity a = startWifiScreen();
		openCatalogue(a);

		// back on the key panel, the title opens the search; the LeTV (no TV apps on the server) is picked
		((RadioGroup) a.findViewById(R.id.radiogroup)).getChildAt(0).performClick();
		a.findViewById(R.id.top_center).performClick();
		searchTimeOut();
		ListView lv = (ListView) a.findViewById(R.id.lv);
		layout(a);
		assertEquals("智能电视 卧室电视", text(lv.getChildAt(1), R.id.tv_wifi_device));
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		// The server has nothing for this TV, so loading fails with a toast and the category
		// titles of the first TV are gone.
		waitFor(() -> "数据下载失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(List.of(), texts((ViewGroup) a.findViewById(R.id.page_indicator)));
	}

	@Test
	public void leavingRightAfterPickingATvAndComingBackLoadsTheCatalogue() throws Exception {
		tvOnLan();
		// No TV is stored, so the screen opens on the search and the pick below is the first
		// choice.
		ActivityController<WifiSmartMainActivity> first = Robolectric.buildActivity(WifiSmartMainActivity.class).setup();
		searchTimeOut();
		ListView lv = (ListView) first.get().findViewById(R.id.lv);
		layout(first.get());
		// the pick starts the catalogue's loading; the user goes back before its answers come
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		// The destroy is posted to the main looper, so it runs in the same idle as the pick's
		// follow-up work, before the server answers.
		new Handler(Looper.getMainLooper()).post(() -> first.pause().stop().destroy());
		ShadowLooper.idleMainLooper();
		assertTrue(first.get().isDestroyed());
		// the closed screen's category list comes in; the screen is opened again
		waitFor(() -> ShadowLog.getLogsForTag("WifiSmartDataServiceImpl").stream().anyMatch(l -> l.msg.contains("vod_cats")));

		Activity a = startWifiScreen();
		// A fresh screen still loads the first category's two programmes.
		assertEquals(2, openCatalogue(a).getCount());
	}

	@Test
	public void afterTheScreenIsRecreatedTheCataloguePageLoadsAgain() throws Exception {
		tvOnLan();
		DataUtils.setWifiDevice(context, new WifiDevice("客厅电视", "aliTV-A1", "192.168.1.20", "type_tv"));
		ActivityController<WifiSmartMainActivity> controller = Robolectric.buildActivity(WifiSmartMainActivity.class).setup();
		openCatalogue(controller.get());

		// a rotation: the system rebuilds the screen and its pages
		Activity a = controller.recreate().get();
		GridView grid = openCatalogue(a);
		assertEquals("山海情长", text(grid.getChildAt(0), R.id.title));
	}
}
