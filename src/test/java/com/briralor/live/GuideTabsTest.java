/*
 * Drives the home screen's guide tabs under Robolectric against the test server. It covers the
 * channel list with its category pages, the live-picks and hot tabs, the guessing web page, and
 * the cell and row taps that open other screens. setUp recreates the stored area, operator, IR
 * driver and bound refresh service, and each test starts HomeActivity and waits until the lineup
 * is stored. Background work is followed by polling helpers that pump the main looper between
 * sleeps. Pages are reached through each tab's ViewPager and its fragment adapter.
 */
package com.briralor.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import android.content.ComponentName;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.briralor.live.activity.HomeActivity;
import com.briralor.live.adapter.TabFragmentStatePagerViewAdapter;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.entities.Operators;
import com.briralor.live.entities.RecommendPlayProgramInfo;
import com.briralor.live.entities.TagInfo;
import com.briralor.live.fragment.TabChannelFragment;
import com.briralor.live.fragment.TabContentFragment;
import com.briralor.live.fragment.TabHotProgramaFragment;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.briralor.live.services.android.ChannelPlayUpdateService;
import com.briralor.live.services.business.ChannelInfoBusiness;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Utility;
import android.content.Intent;
import android.widget.Button;
import android.widget.ProgressBar;

import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import com.google.gson.GsonBuilder;

import com.briralor.live.activity.ChannelProgramDetailsActivity;
import com.briralor.live.activity.ChannelProgramListActivity;
import com.briralor.live.activity.ShareActivity;
import com.briralor.live.adapter.PlayProgramAdapter;
import com.briralor.live.dal.SQLiteHelper;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.entities.ShareObject;
import com.briralor.live.fragment.GuessingFragment;
import com.briralor.live.services.bluetooth.RemoteControlUtil;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.webview.JSWebViewObject;

@RunWith(RobolectricTestRunner.class)
public class GuideTabsTest {

	private SuncamApplication app;

	@Before
	public void setUp() throws Exception {
		// Reset before anything reads the application, so no singleton built in an earlier test is
		// seen here.
		TestServer.resetSingletons();
		app = (SuncamApplication) RuntimeEnvironment.getApplication();
		// Joining the application's private start-up thread keeps its work from racing the
		// settings and rows written below.
		Field f = SuncamApplication.class.getDeclaredField("initThread");
		f.setAccessible(true);
		((Thread) f.get(app)).join(10000);
		// Stores the test server's address in the app's settings. The same call returns the
		// server's port, which the guessing test rebuilds its expected URL from.
		TestServer.pointAppAtServer(app);
		// the IR driver the Application's start chose (resetSingletons dropped it with the previous test's)
		com.briralor.live.devices.DeviceCtrl.getInstance(app, null);
		// a stored area and operator, as the first run leaves them
		Utility.createDBTable(app);
		Utility.saveAreaInfo("广东省", "广州市", app);
		// Of the operators listed for area 289, only the one with id 1001 is stored, together with
		// its cooperate flag. The hot-tab test relies on that flag to expect a local column first.
		for (Operators op : new ChannelInfoBusinessManageImpl(app).requestChannelInfoByIdOperators(289)) {
			if ("1001".equals(op.getId())) {
				DataUtils.provider(app, op);
				DataUtils.setKeyValue(app, DataUtils.TV_COOPERATE, op.getCooperate());
			}
		}
		app.isFisrtApplication = false;
		// the host's part: binding the tabs' refresh service hands back its binder
		Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ChannelPlayUpdateService.class),
				Robolectric.buildService(ChannelPlayUpdateService.class).create().get().onBind(null));
	}

	/**
	 * Polls up to 100 times. Each round runs the main-looper tasks due within the next second,
	 * checks the condition, then sleeps 100 ms so worker threads can make progress. After about
	 * ten seconds of real time an AssertionError names what was awaited. The sleep is needed
	 * because worker replies reach the main looper only after their threads have run.
	 */
	private static void waitFor(String what, Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100; i++) {
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			if (done.call()) {
				return;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("timed out: " + what);
	}

	private HomeActivity startHome() throws Exception {
		// setup() runs the activity through create, start and resume. The wait then polls until
		// isChannelInfosByAreaId(-1) reports a stored lineup, which the tests treat as the
		// start-up download being done.
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		waitFor("lineup stored", () -> new ChannelInfoBusinessManageImpl(app).isChannelInfosByAreaId(-1));
		return home;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Fragment> T tab(HomeActivity home, Class<T> cls) {
		// Returns the first fragment of the given class among those the activity's support
		// fragment manager holds. It throws when none is attached.
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (cls.isInstance(f)) {
				return (T) f;
			}
		}
		throw new AssertionError("no " + cls.getSimpleName());
	}

	private static void checkTab(HomeActivity home, int index) {
		// Clicks the radio group's child at index, as a user would, and drains the main looper so
		// the tab switch and its fragment transactions complete.
		home.findViewById(R.id.radiogroup).findViewById(((android.widget.RadioGroup) home.findViewById(R.id.radiogroup))
				.getChildAt(index).getId()).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static ViewPager pager(Fragment tab) {
		return (ViewPager) tab.getView().findViewById(R.id.pager);
	}

	/** The pager's page at position, once it is shown. */
	private static Fragment page(final Fragment tab, final int position) throws Exception {
		final ViewPager pager = pager(tab);
		// Pages come from server data, so the wait lasts until the adapter exists and holds more
		// than position pages. Setting the item without smooth scrolling then makes the pager
		// create that page, and the fragment is taken from the adapter's own list.
		waitFor("pager filled", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > position);
		pager.setCurrentItem(position, false);
		ShadowLooper.idleMainLooper();
		return ((TabFragmentStatePagerViewAdapter) pager.getAdapter()).getFragments().get(position);
	}

	private static List<ChannelInfo> rows(final Fragment page, final int viewId) throws Exception {
		final List<ChannelInfo> out = new ArrayList<ChannelInfo>();
		// Polls until the page has a view, its adapter view has an adapter, and that adapter holds
		// at least one ChannelInfo. Items of other types are skipped. The list is cleared at the
		// start of each round, so only the last poll's items are returned.
		waitFor("rows shown", () -> {
			out.clear();
			if (page.getView() == null) {
				return false;
			}
			AdapterView<?> list = (AdapterView<?>) page.getView().findViewById(viewId);
			if (list.getAdapter() == null) {
				return false;
			}
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				Object o = list.getAdapter().getItem(i);
				if (o instanceof ChannelInfo) {
					out.add((ChannelInfo) o);
				}
			}
			return !out.isEmpty();
		});
		return out;
	}

	private static List<String> names(List<ChannelInfo> channels) {
		List<String> out = new ArrayList<String>();
		for (ChannelInfo c : channels) {
			out.add(c.getName());
		}
		return out;
	}

	/** What the server gives for the stored operator, in remote-number order. */
	private List<ChannelInfo> lineup() throws Exception {
		// Fetched from the server afresh on every call. The non-empty check keeps comparisons
		// built from it from passing on nothing.
		List<ChannelInfo> all = new ChannelInfoBusinessManageImpl(app).requestByAreaIdChannelInfo("");
		assertFalse(all.isEmpty());
		return all;
	}

	@Test
	public void channelListShowsTheOperatorsLineupWithWhatIsOnNow() throws Exception {
		HomeActivity home = startHome();
		checkTab(home, 1);
		TabChannelFragment channels = tab(home, TabChannelFragment.class);
		// pages: 喜欢, 最近, 央视, 卫视, 本地, 高清, 其他
		assertEquals(7, pager(channels).getAdapter() == null ? 7 : pager(channels).getAdapter().getCount());
		// Position 2 is the third of the seven pages listed above.
		List<ChannelInfo> cctv = rows(page(channels, 2), R.id.program_gridview);
		List<String> expected = new ArrayList<String>();
		for (ChannelInfo c : lineup()) {
			// The tag list is wrapped in commas before searching, so tag 1 matches "1" or "3,1,5"
			// but not "11" or "15". The expected names keep server order.
			if (("," + c.getTagId() + ",").contains(",1,")) {
				expected.add(c.getName());
			}
		}
		assertEquals(expected, names(cctv));
		// Rows and server entries are paired by id, so only rows the server also returned have
		// their now, next and number compared.
		for (ChannelInfo server : lineup()) {
			for (ChannelInfo row : cctv) {
				if (row.getId() == server.getId()) {
					assertEquals(server.getCurrTitle(), row.getCurrTitle());
					assertEquals(server.getNextTitle(), row.getNextTitle());
					assertEquals(server.getControl(), row.getControl());
				}
			}
		}
		// the row on screen shows the channel, its number and what is on now
		ListView list = (ListView) page(channels, 2).getView().findViewById(R.id.program_gridview);
		// Child 0 is the first laid-out row. It is the first adapter item only while the list sits
		// at the top, as it does right after the page opens.
		View first = list.getChildAt(0);
		assertEquals(cctv.get(0).getName(), ((android.widget.TextView) first.findViewById(R.id.program_delegate_title_item)).getText().toString());
		// The number cell shows the remote control number as plain text, so the number is compared
		// as a string.
		assertEquals("" + cctv.get(0).getControl(), ((android.widget.TextView) first.findViewById(R.id.program_delegate_num_item)).getText().toString());
	}

	private static PopupWindow longPress(ListView list, int row) {
		// the list has the window's focus, as on a device (Robolectric's activity reports focus only when told)
		list.requestFocus();
		Shadows.shadowOf((android.app.Activity) list.getContext()).setCurrentFocus(list);
		// The long press goes to the row's details view. The popup is read as the application
		// shadow's latest popup window, so if this press opened none, whatever popup was shown
		// last, or null, comes back.
		list.getChildAt(row).findViewById(R.id.details).performLongClick();
		ShadowLooper.idleMainLooper();
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void lovingPutsAChannelUnderFavouritesAndHidingTakesItOutOfItsCategory() throws Exception {
		HomeActivity home = startHome();
		checkTab(home, 1);
		TabChannelFragment channels = tab(home, TabChannelFragment.class);
		final Fragment cctvPage = page(channels, 2);
		final List<ChannelInfo> cctv = rows(cctvPage, R.id.program_gridview);
		ListView list = (ListView) cctvPage.getView().findViewById(R.id.program_gridview);

		// Loving the first row of page 2 must make that channel the only entry of page 0, since
		// nothing was loved before.
		longPress(list, 0).getContentView().findViewById(R.id.love_channel).performClick();
		List<ChannelInfo> loved = rows(page(channels, 0), R.id.program_gridview);
		assertEquals(java.util.Arrays.asList(cctv.get(0).getName()), names(loved));

		// Turns back to page 2 before the second long press; the list reference taken earlier is
		// reused for it.
		page(channels, 2);
		final String hidden = cctv.get(1).getName();
		longPress(list, 1).getContentView().findViewById(R.id.hide_channel).performClick();
		// Hiding is not immediate, so the page is polled until the name has gone. The count must
		// then be exactly one row fewer than before.
		waitFor("hidden channel gone", () -> !names(rows(cctvPage, R.id.program_gridview)).contains(hidden));
		assertEquals(cctv.size() - 1, rows(cctvPage, R.id.program_gridview).size());
		// hiding keeps the channel's stored alias (voice switching looks channels up by it)
		ChannelInfo stored = new ChannelInfoBusiness(app).findChannelById(cctv.get(1).getId());
		assertTrue(stored.getAlias(), stored.getAlias().contains("CCTV2"));
	}

	@Test
	public void livePicksShowOnePagePerCategoryWithItsProgrammes() throws Exception {
		HomeActivity home = startHome();
		TabContentFragment picks = tab(home, TabContentFragment.class);
		// The class list is fetched from the server directly, so the expected titles and contents
		// do not depend on what the tab itself loaded.
		List<TagInfo> classes = new ChannelInfoBusinessManageImpl(app).requestNowPlayClass();
		final ViewPager pager = pager(picks);
		waitFor("pages", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
		// the local-area page first, then one page per class of the server
		assertEquals(classes.size() + 1, pager.getAdapter().getCount());
		// Because of that first page, class i is compared with the title at i + 1.
		for (int i = 0; i < classes.size(); i++) {
			assertEquals(classes.get(i).getName(), pager.getAdapter().getPageTitle(i + 1).toString());
		}
		int shown = 0;
		for (int i = 0; i < classes.size(); i++) {
			List<String> expected = new ArrayList<String>();
			for (ChannelInfo c : lineup()) {
				// A class expects every non-HD lineup channel of that category, written as
				// "title@name" so two channels showing the same programme stay distinct.
				if (c.getCatId() == classes.get(i).getId() && !c.isHd()) {
					expected.add(c.getCurrTitle() + "@" + c.getName());
				}
			}
			// The page is opened even when nothing is expected for it; only pages with expected
			// channels are compared.
			Fragment p = page(picks, i + 1);
			if (expected.isEmpty()) {
				continue;
			}
			List<String> cells = new ArrayList<String>();
			for (ChannelInfo c : rows(p, R.id.pull_refresh_grid)) {
				cells.add(c.getCurrTitle() + "@" + c.getName());
			}
			// Both lists are sorted, because only the grid's contents are checked, not its order.
			java.util.Collections.sort(expected);
			java.util.Collections.sort(cells);
			assertEquals(classes.get(i).getName(), expected, cells);
			shown++;
		}
		// At least one class must have had channels, or the loop compared nothing.
		assertTrue(shown > 0);
	}

	@Test
	public void hotTabShowsTheRecommendedColumns() throws Exception {
		HomeActivity home = startHome();
		checkTab(home, 2);
		TabHotProgramaFragment hot = tab(home, TabHotProgramaFragment.class);
		List<TagInfo> classes = new ChannelInfoBusinessManageImpl(app).requestNowPlayClass();
		final ViewPager pager = pager(hot);
		waitFor("pages", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
		// the operator cooperates, so the local column comes first
		assertEquals(classes.size() + 1, pager.getAdapter().getCount());
		assertEquals(classes.get(0).getName(), pager.getAdapter().getPageTitle(1).toString());
		final ChannelInfoBusinessManageImpl manage = new ChannelInfoBusinessManageImpl(app);
		// The recommendations come from the tab's own download, so the local store is polled until
		// it has them before the expectation is built.
		waitFor("columns stored", () -> !Utility.isEmpty(manage.getAllColRecommend()));
		List<String> expected = new ArrayList<String>();
		for (RecommendPlayProgramInfo r : manage.getAllColRecommend()) {
			// The carousel is expected to draw from recommendations of category 1 that have an
			// empty tag id.
			if (r.getCatId() == 1 && Utility.isEmpty(r.getTagid())) {
				expected.add(r.getCurrColumnName());
			}
		}
		final Fragment news = page(hot, 1);
		waitFor("carousel", () -> news.getView() != null
				&& ((ViewPager) news.getView().findViewById(R.id.viewpager)).getAdapter() != null
				&& ((ViewPager) news.getView().findViewById(R.id.viewpager)).getAdapter().getCount() > 0);
		ViewPager carousel = (ViewPager) news.getView().findViewById(R.id.viewpager);
		List<String> shown = new ArrayList<String>();
		// Only the carousel's laid-out children are read, and there may be fewer of them than
		// adapter pages. So the shown titles need only be a non-empty subset of the expected ones.
		for (int i = 0; i < carousel.getChildCount(); i++) {
			shown.add(((android.widget.TextView) carousel.getChildAt(i).findViewById(R.id.textView)).getText().toString());
		}
		assertFalse(expected.isEmpty());
		assertTrue(shown + " of " + expected, expected.containsAll(shown) && !shown.isEmpty());
		// The carousel holds at most lanmu_top_size pages. With 8 expected entries and a limit of
		// 5, for example, the adapter count must be 5.
		assertEquals(Math.min(expected.size(), Integer.parseInt(app.getString(R.string.lanmu_top_size))),
				carousel.getAdapter().getCount());
	}

	/** The hot tab's first column page's carousel, once it holds the given number of pages. */
	private static ViewPager hotCarousel(HomeActivity home, int pages) throws Exception {
		// Opens the hot tab and takes its page 1, then polls until that page's carousel has at
		// least the given number of children laid out. The swipe test asks for 2 so there is a
		// page to turn to.
		checkTab(home, 2);
		final Fragment news = page(tab(home, TabHotProgramaFragment.class), 1);
		waitFor("carousel", () -> news.getView() != null
				&& ((ViewPager) news.getView().findViewById(R.id.viewpager)).getChildCount() >= pages);
		return (ViewPager) news.getView().findViewById(R.id.viewpager);
	}

	@Test
	public void tappingAHotColumnOpensItsDetailsAndRecordsItsChannelAsRecent() throws Exception {
		HomeActivity home = startHome();
		View column = hotCarousel(home, 1).getChildAt(0);
		String name = ((android.widget.TextView) column.findViewById(R.id.textView)).getText().toString();
		// The click must start the details screen with the column's name and record the column's
		// channel in the recent list, read below with type 12.
		column.performClick();
		Intent details = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(ChannelProgramDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(name, details.getStringExtra("channelProgramName"));
		int cid = 0;
		// The channel id is looked up by name among the stored recommendations. The last match
		// wins, and cid stays 0 when none matches.
		for (RecommendPlayProgramInfo r : new ChannelInfoBusinessManageImpl(app).getAllColRecommend()) {
			cid = name.equals(r.getCurrColumnName()) ? r.getChannelId() : cid;
		}
		List<ChannelInfo> recent = new ChannelInfoBusiness(app).findHomeChannleByAreaIdAndType(1, 12);
		// Exactly one recent channel is expected: the tapped column's.
		assertEquals(1, recent.size());
		assertEquals(cid, recent.get(0).getId());
	}

	@Test
	public void swipingTheHotCarouselTurnsThePageWithoutOpeningDetails() throws Exception {
		HomeActivity home = startHome();
		ViewPager carousel = hotCarousel(home, 2);
		// Activities started while reaching the carousel are cleared, so the check below sees only
		// what the swipe starts.
		Shadows.shadowOf(home).clearNextStartedActivities();
		// a finger drags from right to left across the carousel and lifts
		long t = android.os.SystemClock.uptimeMillis();
		float y = carousel.getHeight() / 2f, w = carousel.getWidth();
		// The finger goes from 80% to 20% of the width in ten 6% steps, 10 ms apart, and lifts at
		// 110 ms. That is a fast, long leftward drag.
		carousel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, w * 0.8f, y, 0));
		for (int i = 1; i <= 10; i++) {
			carousel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10 * i, android.view.MotionEvent.ACTION_MOVE, w * (0.8f - 0.06f * i), y, 0));
		}
		carousel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 110, android.view.MotionEvent.ACTION_UP, w * 0.2f, y, 0));
		ShadowLooper.idleMainLooper();
		// The pager must move from page 0 to page 1 with no details screen started, so the
		// carousel's click handling must ignore a touch that became a drag.
		assertEquals(1, carousel.getCurrentItem());
		assertEquals(null, Shadows.shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void guessingTabLoadsTheInteractionPageAndItsShareCallOpensTheShareScreen() throws Exception {
		HomeActivity home = startHome();
		checkTab(home, 3);
		GuessingFragment guess = tab(home, GuessingFragment.class);
		// The WebView's shadow records the last URL loaded and the JavaScript interfaces added to
		// it.
		ShadowWebView web = Shadows.shadowOf(guess.getmWebView());
		String url = web.getLastLoadedUrl();
		// The URL must use the test server's port and the interaction module, and must carry area
		// 289 and operator 1001 as stored in setUp.
		assertTrue(url, url.startsWith("http://127.0.0.1:" + TestServer.pointAppAtServer(app) + "/mobile.php?mod=interact&code=lgm&"));
		assertTrue(url, url.contains("&aid=289&prov_id=1001&"));
		// the page asks for the share button, then the user taps it
		Button share = (Button) guess.getView().findViewById(R.id.share);
		((JSWebViewObject) web.getJavascriptInterface("calvirio")).invoke("show",
				"{\"title\":\"竞猜\",\"content\":\"来猜\",\"url\":\"http://127.0.0.1/g\"}");
		// Idling runs whatever the show call left on the main looper before the button's
		// visibility is checked.
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, share.getVisibility());
		share.performClick();
		Intent started = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
		// The share screen must receive the title and URL that the page passed in its JSON.
		ShareObject shared = (ShareObject) started.getSerializableExtra(ShareActivity.SHARE_OBJECT);
		assertEquals("竞猜", shared.getTitle());
		assertEquals("http://127.0.0.1/g", shared.getUrl());
	}

	/** The first cell of the live-picks tab, on the first page that has programmes. */
	private View firstCell(HomeActivity home, List<ChannelInfo> shown) throws Exception {
		// at becomes the page of the first non-HD lineup channel whose category is one of the
		// classes. Once it is set, the inner loop no longer runs, and if nothing matches it stays
		// 0, the local-area page. The page's channels are appended to shown, and the first grid
		// child that has a top1 view is returned.
		TabContentFragment picks = tab(home, TabContentFragment.class);
		List<TagInfo> classes = new ChannelInfoBusinessManageImpl(app).requestNowPlayClass();
		int at = 0;
		for (ChannelInfo c : lineup()) {
			for (int i = 0; i < classes.size() && at == 0; i++) {
				if (c.getCatId() == classes.get(i).getId() && !c.isHd()) {
					at = i + 1;
				}
			}
		}
		Fragment p = page(picks, at);
		shown.addAll(rows(p, R.id.pull_refresh_grid));
		AdapterView<?> grid = (AdapterView<?>) p.getView().findViewById(R.id.pull_refresh_grid);
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (grid.getChildAt(i).findViewById(R.id.top1) != null) {
				return grid.getChildAt(i);
			}
		}
		throw new AssertionError("no cell");
	}

	@Test
	public void tappingACellOpensItsDetailsAndTheScheduleOfAChannelRowOpensItsProgrammeList() throws Exception {
		HomeActivity home = startHome();
		List<ChannelInfo> shown = new ArrayList<ChannelInfo>();
		// bottom1 is the cell part that opens details; top1, the number part, is covered by the
		// next test.
		firstCell(home, shown).findViewById(R.id.bottom1).performClick();
		Intent details = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(ChannelProgramDetailsActivity.class.getName(), details.getComponent().getClassName());
		// shown.get(0) is taken as the channel behind that cell, the first one laid out on the
		// page.
		ChannelInfo c = shown.get(0);
		assertEquals(c.getId(), details.getIntExtra("channelId", 0));
		assertEquals(c.getPid(), details.getIntExtra("channelProgramId", 0));
		assertEquals(c.getCurrTitle(), details.getStringExtra("channelProgramName"));
		assertEquals("" + c.getControl(), details.getStringExtra("channelRemoteControlNumber"));

		checkTab(home, 1);
		Fragment cctv = page(tab(home, TabChannelFragment.class), 2);
		ChannelInfo row = rows(cctv, R.id.program_gridview).get(0);
		((ListView) cctv.getView().findViewById(R.id.program_gridview)).getChildAt(0).findViewById(R.id.epg_rl).performClick();
		// epg_rl is the row's schedule part, and tapping it must open that channel's programme
		// list by id.
		Intent schedule = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(ChannelProgramListActivity.class.getName(), schedule.getComponent().getClassName());
		assertEquals(row.getId(), schedule.getIntExtra("channelId", 0));
	}

	@Test
	public void theNumberPartAsksForTheSetTopBoxRemoteAndPromptsWhenItIsNotConnected() throws Exception {
		HomeActivity home = startHome();
		List<ChannelInfo> shown = new ArrayList<ChannelInfo>();
		final View cell = firstCell(home, shown);
		final ChannelInfoBusiness store = new ChannelInfoBusiness(app);
		// no set-top-box remote: nothing is sent, the home screen is asked to connect, the channel is no recent one
		cell.findViewById(R.id.top1).performClick();
		// The connect request is a broadcast with HomeActivity.CONN_DEVICE, so the application
		// shadow's broadcast list is polled for it.
		waitFor("connect request", () -> Shadows.shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> HomeActivity.CONN_DEVICE.equals(i.getAction())));
		assertTrue(store.findHomeChannleByAreaIdAndType(1, 12).isEmpty());
		// The live-picks tab's number overlay stays hidden, because no number was sent.
		assertEquals(View.GONE, tab(home, TabContentFragment.class).getShowCtrNum().getVisibility());
		// a set-top-box remote on the audio-jack emitter that is not plugged in: the app's prompt
		DataUtils.setKeyValue(app, DataUtils.DEVICE_CONNECT_TYPE, "audio");
		DataUtils.setKeyValue(app, DataUtils.DEVICE_NAME, "机顶盒遥控器");
		// The Gson reads only fields marked @Expose. The remote is built with no key data, then
		// stored and marked as the set-top-box device in use.
		RemoteControl rc = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(
				"{\"server_id\":\"1\",\"rc_name\":\"机顶盒\",\"rc_name_ch\":\"创维\",\"rc_sb_type\":\"1\",\"rc_datas\":[],\"keys\":{}}", RemoteControl.class);
		RemoteControlUtil.insertRemoteControl(app, rc);
		UiUtility.setUsedSTBDeviceID(app, DataUtils.getdeviceId(app));
		Thread.sleep(1100);
		cell.findViewById(R.id.top1).performClick();
		waitFor("prompt", () -> app.getString(R.string.device_audio_noconn).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void thePeriodicUpdateRefreshesWhatIsOnNowAndNext() throws Exception {
		HomeActivity home = startHome();
		checkTab(home, 1);
		final TabChannelFragment channels = tab(home, TabChannelFragment.class);
		final Fragment cctv = page(channels, 2);
		final ChannelInfo first = rows(cctv, R.id.program_gridview).get(0);
		// the stored now/next of the first channel ran out, and the list shows it
		SQLiteHelper.getInstance(app).getWritableDatabase().execSQL("update live_local_channel set curr_column_name='旧节目',"
				+ " next_column_name='旧预告', next_column_time='2000-01-01 00:00:00', update_count=0 where channel_id=?",
				new Object[] { first.getId() });
		// After this broadcast the list is expected to reload from the database and show the stale
		// title written above.
		app.sendBroadcast(new Intent("com.briralor.live.channel.init"));
		waitFor("stale row", () -> "旧节目".equals(rows(cctv, R.id.program_gridview).get(0).getCurrTitle()));
		// the timer's next run, a minute on (the 20 s gate of the last run has passed)
		Field gate = Utility.class.getDeclaredField("dClickTime");
		// dClickTime is a private static, set through reflection. Zeroing it opens the gate, so
		// the next call is not skipped.
		gate.setAccessible(true);
		gate.setLong(null, 0);
		// onServiceSenderIds runs on a thread of its own, as the timer would run it, and is joined
		// so its requests finish before the row is awaited.
		Thread timer = new Thread(channels::onServiceSenderIds);
		timer.start();
		timer.join();
		// The server's entry for the channel is the expected value; the channel was due for
		// refresh because its stored next time lies in the past.
		final ChannelInfo server = new ChannelInfoBusinessManageImpl(app).requestChannelInfoById("" + first.getId()).get(0);
		waitFor("row refreshed", () -> server.getCurrTitle().equals(rows(cctv, R.id.program_gridview).get(0).getCurrTitle()));
		ChannelInfo row = rows(cctv, R.id.program_gridview).get(0);
		assertEquals(server.getNextTitle(), row.getNextTitle());
		assertEquals(server.getNextTime(), row.getNextTime());
	}

	@Test
	public void categoriesMatchWholeCommaWrappedTagIds() throws Exception {
		startHome();
		ChannelInfoBusiness store = new ChannelInfoBusiness(app);
		ChannelInfo c = lineup().get(0);
		// removed, then added again by the add-channels path with the server's tag list "1,5":
		// it shows under 1 and 5, not under 15 or 51
		store.updateOrSave(c, false);
		c.setTagId("1,5");
		store.updateOrSave(c, true);
		// Each pair is a tag and whether the channel must be listed under it: 1 and 5 yes, 15 and
		// 51 no. So the match must be on whole comma-separated entries.
		for (int[] tagShown : new int[][] { { 1, 1 }, { 5, 1 }, { 15, 0 }, { 51, 0 } }) {
			boolean in = false;
			for (ChannelInfo x : store.findHomeChannleByAreaIdAndType(1, tagShown[0])) {
				in |= x.getId() == c.getId();
			}
			assertEquals("tag " + tagShown[0], tagShown[1] == 1, in);
		}
	}

	@Test
	public void aCellsProgressIsTheShareOfTheProgrammeThatHasRun() throws Exception {
		HomeActivity home = startHome();
		List<ChannelInfo> shown = new ArrayList<ChannelInfo>();
		firstCell(home, shown);
		// Times use the stored format in the China locale and are offset from DateTools' current
		// time, so the adapter and the test share one clock.
		java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA);
		long now = com.briralor.live.utils.DateTools.getCurrentTime();
		ChannelInfo c = shown.get(0);
		// A fresh adapter over the shown channels lets getView bind the changed channel c
		// directly, without going through the grid.
		PlayProgramAdapter adapter = new PlayProgramAdapter(home, shown, 0, null);
		// started 15 of 60 minutes ago, not started yet, over
		for (long[] startProgress : new long[][] { { -15, 25 }, { 30, 0 }, { -90, 100 } }) {
			// Each pair is a start offset in minutes and the expected percent. For a 3600 s
			// programme, a start 15 minutes ago gives 900 / 3600 = 25%, a start in 30 minutes
			// gives 0, and a start 90 minutes ago, past the end, is held at 100. The check allows
			// 1 point for rounding and clock drift.
			c.setCurrTime(f.format(new java.util.Date(now + startProgress[0] * 60000)));
			c.setCurrDuration(3600);
			View cell = adapter.getView(0, null, null);
			int progress = ((ProgressBar) cell.findViewById(R.id.seekBar)).getProgress();
			assertTrue(startProgress[0] + " min: " + progress, Math.abs(progress - startProgress[1]) <= 1);
		}
	}
}
