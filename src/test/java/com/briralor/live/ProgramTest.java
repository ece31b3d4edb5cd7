/*
 * Robolectric tests that drive the app's programme screens against a test server. Before each
 * test, setUp clears singletons and points the application at that server. Helpers then build the
 * details group, the schedule list or the comment editor, and waitFor pumps the main looper while
 * worker threads fetch data. Screens that worker-thread handlers start are found in the
 * application's started-activity queue. The tests assert on views, intents, scheduled alarms,
 * toasts and dialogs, and Robolectric keeps these between calls within a test.
 */
package com.briralor.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.briralor.live.activity.ChannelProgramDetailsActivity;
import com.briralor.live.activity.ChannelProgramListActivity;
import com.briralor.live.activity.FurtherReadingActivity;
import com.briralor.live.activity.MediaPlayWebActivity;
import com.briralor.live.activity.MediaPlayerActivity;
import com.briralor.live.activity.ProgramCommentEditActivity;
import com.briralor.live.activity.TVOChannelProgramDetailsActivity;
import com.briralor.live.entities.ChannelProgram;
import com.briralor.live.entities.ProgramDetails;
import com.briralor.live.entities.ProgramWeibo;
import com.briralor.live.http.impl.ProgramDetailsServiceImpl;
import com.briralor.live.services.android.PlayThread;
import com.briralor.live.services.android.ProgramTopInfo;
import com.briralor.live.services.android.SendWeiboService;
import com.briralor.live.weiget.PullToRefreshGridView;

import io.vov.vitamio.widget.LiveVideoView;

/**
 * Every test here runs under Robolectric with RealTabHost and its nested classes installed as
 * shadows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class, RealTabHost.NoSandbox.class, RealTabHost.Child.class})
public class ProgramTest {

	// The Robolectric application, fetched again in setUp for each test.
	private Context context;

	@Before
	public void setUp() throws Exception {
		// Singletons are cleared before the server is set, so the server settings go onto fresh
		// state rather than onto what an earlier test left.
		TestServer.resetSingletons();
		context = RuntimeEnvironment.getApplication();
		TestServer.pointAppAtServer(context);
	}

	// Polls done up to 100 times, leaving early once it is true. Each round idles the main looper
	// 50 ms and sleeps 50 ms of real time, which gives worker threads about five seconds. A last
	// idle runs anything still posted, and the final assert makes a timeout fail the test instead
	// of returning quietly.
	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			// Idling advances the looper's clock so delayed messages run, while the sleep lets
			// background threads make real progress.
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Thread.sleep(50);
		}
		ShadowLooper.idleMainLooper();
		assertTrue(done.call());
	}

	/** The details screen of a programme on CCTV-1, as the live grid opens it, once its details tab is filled. */
	private ActivityGroup openGroup(int pid, String name) throws Exception {
		// Builds the same extras the live grid sends: channel 1, its name, and the programme's id
		// and name.
		Intent i = new Intent(context, ChannelProgramDetailsActivity.class);
		i.putExtra("channelId", 1);
		i.putExtra("channelName", "CCTV-1综合");
		i.putExtra("channelProgramId", pid);
		i.putExtra("channelProgramName", name);
		// setup drives create, start and resume, but the details tab loads asynchronously. The
		// wait therefore needs the "program_detail" child to exist and its ep_name to be
		// non-empty, which means the server's answer has been bound.
		final ActivityGroup group = Robolectric.buildActivity(ChannelProgramDetailsActivity.class, i).setup().get();
		waitFor(() -> group.getLocalActivityManager().getActivity("program_detail") != null
				&& ((TextView) group.getLocalActivityManager().getActivity("program_detail").findViewById(R.id.ep_name)).length() > 0);
		return group;
	}

	/** The details tab of 新闻联播 on CCTV-1. */
	private Activity openDetails() throws Exception {
		return openGroup(101, "新闻联播").getLocalActivityManager().getActivity("program_detail");
	}

	/** The next screen started of the given class, waiting for a worker thread's handler to start it. */
	private Intent started(final Class<?> cls) throws Exception {
		// A one-element array lets the lambda store its result, since captured locals must be
		// effectively final.
		final Intent[] found = new Intent[1];
		waitFor(() -> {
			Intent i;
			// Drains the started-activity queue and consumes intents for other classes. It stops
			// at the first match, so later intents stay queued, and each poll of waitFor resumes
			// where the last one stopped.
			while (found[0] == null && (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (cls.getName().equals(i.getComponent().getClassName())) {
					found[0] = i;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	@Test
	public void detailsShowTheProgrammesTitleTimeAndIntroductionFromTheServer() throws Exception {
		Activity more = openDetails();
		assertEquals("新闻联播", ((TextView) more.findViewById(R.id.ep_name)).getText().toString());
		assertEquals("每日晚间播出的综合新闻节目，报道国内外重要新闻。",
				((TextView) more.findViewById(R.id.episode_details_intro)).getText().toString());
		// Expects 周 plus one character, a line break, then month-day and hour:minute.
		assertTrue(((TextView) more.findViewById(R.id.show_playtime)).getText().toString().matches("(?s)周.\n\\d\\d-\\d\\d \\d\\d:\\d\\d"));
	}

	private ListView openSchedule() throws Exception {
		Intent i = new Intent(context, ChannelProgramListActivity.class);
		i.putExtra("channelId", 1);
		i.putExtra("channelName", "CCTV-1综合");
		Activity a = Robolectric.buildActivity(ChannelProgramListActivity.class, i).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.list_channel_program);
		// The adapter appearing is taken as the sign that the schedule has arrived from the
		// server.
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void scheduleOfAChannelListsThatDaysProgrammes() throws Exception {
		ListView list = openSchedule();
		// Today's date in the default time zone, in the form each programme's play time must start
		// with.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// More than five rows, so a nearly empty list cannot pass the loop below trivially.
		assertTrue(list.getAdapter().getCount() > 5);
		for (int k = 0; k < list.getAdapter().getCount(); k++) {
			assertTrue(((ChannelProgram) list.getAdapter().getItem(k)).getProgramPlayTime().startsWith(today));
		}
	}

	@Test
	public void reservingAnUpcomingProgrammeSchedulesItsNotificationTwoMinutesBefore() throws Exception {
		// the app's clock says it is just past midnight, so today's schedule has programmes to come
		// (the server marks what is on by its own clock: such a row has no reserve button)
		java.util.Calendar midnight = java.util.Calendar.getInstance();
		midnight.set(java.util.Calendar.HOUR_OF_DAY, 0);
		midnight.set(java.util.Calendar.MINUTE, 1);
		// The offset from the real clock to 00:01 today. For example, at 14:30 real time the
		// offset is about minus 14 h 29 min in milliseconds.
		long diff = midnight.getTimeInMillis() - System.currentTimeMillis();
		com.briralor.live.utils.DateTools.initTimeDiff(diff);
		ListView list = openSchedule();
		// the app's start sets the server's clock on a thread of its own, which may come later
		com.briralor.live.utils.DateTools.initTimeDiff(diff);
		int row = -1;
		// Takes the first row that is not marked playing and starts after the app's current time;
		// row < 0 ends the loop at that row.
		for (int k = 0; k < list.getAdapter().getCount() && row < 0; k++) {
			ChannelProgram p = (ChannelProgram) list.getAdapter().getItem(k);
			if (!p.isPlaying() && com.briralor.live.utils.DateTools.getDateByString(p.getProgramPlayTime()).getTime() > com.briralor.live.utils.DateTools.getCurrentTime()) {
				row = k;
			}
		}
		assertTrue(row >= 0);
		ChannelProgram p = (ChannelProgram) list.getAdapter().getItem(row);
		// getView with a null convertView builds a fresh row, so its reserve button is bound to
		// that item.
		Button reserve = (Button) list.getAdapter().getView(row, null, list).findViewById(R.id.program_list_live);
		reserve.performClick();
		// Only the reservation needs the shifted clock, so it is restored once the click is done.
		com.briralor.live.utils.DateTools.initTimeDiff(0);
		ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		assertEquals(1, alarms.getScheduledAlarms().size());
		// The trigger is the start time cut to whole seconds, minus 120000 ms. For example, a
		// start of 20:00:00 gives 19:58:00.
		assertEquals(com.briralor.live.utils.DateTools.getDateByString(p.getProgramPlayTime()).getTime() / 1000 * 1000 - 120000,
				alarms.getScheduledAlarms().get(0).getTriggerAtMs());
	}

	private ProgramCommentEditActivity compose(String text) throws Exception {
		// Loads programme 101's details first; the posted comment is later looked up under
		// programme 101.
		openDetails();
		Intent i = new Intent(context, ProgramCommentEditActivity.class);
		i.putExtra("flag", 1);
		ProgramCommentEditActivity edit = Robolectric.buildActivity(ProgramCommentEditActivity.class, i).setup().get();
		((EditText) edit.findViewById(R.id.comment_content)).setText(text);
		edit.findViewById(R.id.comment_edit_publish).performClick();
		// Runs what the publish click posted, such as a refusal toast, before the caller checks
		// the results.
		ShadowLooper.idleMainLooper();
		return edit;
	}

	// Returns the first queued start request for SendWeiboService and consumes any others before
	// it. Null means nothing was sent.
	private static Intent sentComment(Activity edit) {
		Intent i;
		while ((i = Shadows.shadowOf(edit).getNextStartedService()) != null) {
			if (SendWeiboService.class.getName().equals(i.getComponent().getClassName())) {
				return i;
			}
		}
		return null;
	}

	@Test
	public void aPostedCommentIsStoredByTheServerAndListed() throws Exception {
		ProgramCommentEditActivity edit = compose("新闻播报很及时");
		Intent sent = sentComment(edit);
		// Robolectric only records startService, so the service is built and given one start
		// command by hand, with flags 0 and start id 1.
		Robolectric.buildService(SendWeiboService.class, sent).create().startCommand(0, 1);
		final ProgramDetailsServiceImpl service = new ProgramDetailsServiceImpl(context);
		waitFor(() -> {
			// Each poll asks the server, through the app's own HTTP client, for the first ten
			// comments on programme 101.
			for (ProgramWeibo w : service.getListProgramWeibo(101, "1", "10", 101)) {
				if ("新闻播报很及时".equals(w.getTopicContent())) {
					return true;
				}
			}
			return false;
		});
	}

	@Test
	public void anEmptyCommentIsRefused() throws Exception {
		ProgramCommentEditActivity edit = compose("");
		assertNull(sentComment(edit));
		assertEquals(context.getString(R.string.comment_empty), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void thePlayButtonHandsTheChannelsStreamToThePlayerScreen() throws Exception {
		View play = openDetails().findViewById(R.id.transmit);
		assertEquals(View.VISIBLE, play.getVisibility());
		play.performClick();
		Intent live = started(MediaPlayerActivity.class);
		// Only the suffix is fixed: channel 1's live playlist path after the test server's
		// address.
		assertTrue(live.getStringExtra("url").endsWith("/live/1.m3u8"));
		MediaPlayerActivity player = Robolectric.buildActivity(MediaPlayerActivity.class, live).setup().get();
		assertEquals("新闻联播", ((TextView) player.findViewById(R.id.top_center)).getText().toString());
		// The player must hand the very URL it received to its video view.
		assertEquals(live.getStringExtra("url"), ((LiveVideoView) player.findViewById(R.id.media_play_video)).getUri().toString());
	}

	@Test
	public void aRelatedProgrammeOpensOnDemandDetailsWithTheServersTitleAndEpisodes() throws Exception {
		Activity more = openGroup(105, "星光舞台").getLocalActivityManager().getActivity("program_detail");
		// The first related programme; its label is kept so it can be compared on the screen it
		// opens.
		View item = ((ViewGroup) more.findViewById(R.id.program_details_moderators_related)).getChildAt(0);
		String name = ((TextView) item.findViewById(R.id.related_text)).getText().toString();
		item.performClick();
		final ActivityGroup tvo = Robolectric.buildActivity(TVOChannelProgramDetailsActivity.class,
				started(TVOChannelProgramDetailsActivity.class)).setup().get();
		waitFor(() -> tvo.getLocalActivityManager().getActivity("tvomore") != null
				&& ((TextView) tvo.getLocalActivityManager().getActivity("tvomore").findViewById(R.id.ep_name)).length() > 0);
		Activity tvoMore = tvo.getLocalActivityManager().getActivity("tvomore");
		assertEquals(name, ((TextView) tvoMore.findViewById(R.id.ep_name)).getText().toString());
		tvoMore.findViewById(R.id.show_back_to_see_linear_layout).performClick();
		Dialog episodes = ShadowDialog.getLatestDialog();
		final GridView grid = ((PullToRefreshGridView) episodes.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		// The episode count depends on which related programme came first: 12 for one title and 10
		// otherwise, as the test server serves them.
		assertEquals("欢乐周末".equals(name) ? 12 : 10, grid.getAdapter().getCount());
	}

	/** The tiles of the articles tab's two-column list, in column order. */
	private static int tiles(ViewGroup list) {
		// The list's first child holds the columns, and the count adds up the children of each
		// column.
		ViewGroup columns = (ViewGroup) list.getChildAt(0);
		int n = 0;
		for (int c = 0; c < columns.getChildCount(); c++) {
			n += ((ViewGroup) columns.getChildAt(c)).getChildCount();
		}
		return n;
	}

	@Test
	public void theArticlesTabListsTheServersArticlesAndOneOpens() throws Exception {
		final ActivityGroup group = openGroup(101, "新闻联播");
		((TabHost) group.findViewById(android.R.id.tabhost)).setCurrentTabByTag("program_news");
		final ViewGroup list = (ViewGroup) group.getLocalActivityManager().getActivity("program_news").findViewById(R.id.list);
		waitFor(() -> tiles(list) == 2);
		// The first tile of the first column.
		View tile = ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getChildAt(0);
		tile.performClick();
		final FurtherReadingActivity article = Robolectric.buildActivity(FurtherReadingActivity.class,
				started(FurtherReadingActivity.class)).setup().get();
		waitFor(() -> ((TextView) article.findViewById(R.id.tvtitle)).length() > 0);
		assertEquals("新闻联播幕后：一档节目的诞生", ((TextView) article.findViewById(R.id.tvtitle)).getText().toString());
	}

	@Test
	public void backOnTheArticlesTabAfterTheyLoadedNoLoadingDialogShows() throws Exception {
		final ActivityGroup group = openGroup(101, "新闻联播");
		TabHost tabs = (TabHost) group.findViewById(android.R.id.tabhost);
		tabs.setCurrentTabByTag("program_news");
		final ViewGroup list = (ViewGroup) group.getLocalActivityManager().getActivity("program_news").findViewById(R.id.list);
		waitFor(() -> tiles(list) == 2);
		// Leaves the tab and returns, then idles so that any dialog shown on re-entry is posted
		// before the check.
		tabs.setCurrentTabByTag("program_detail");
		tabs.setCurrentTabByTag("program_news");
		ShadowLooper.idleMainLooper();
		// Shown dialogs include the one from the first load, so the check is that none is still
		// showing.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(d.isShowing());
		}
	}

	@Test
	public void anEpisodePlaysTheServersPlayUrlAndWithoutOneTheWebPlayerOpensThePage() throws Exception {
		Activity more = openGroup(109, "山海情长").getLocalActivityManager().getActivity("program_detail");
		GridView grid = (GridView) more.findViewById(R.id.episode);
		// Position 1 is the second episode, hence "2" in the extras and the /2.mp4 path.
		grid.getAdapter().getView(1, null, grid).performClick();
		Intent episode = started(MediaPlayerActivity.class);
		assertTrue(episode.getStringExtra("url").endsWith("/vod/201/2.mp4"));
		assertEquals("2", episode.getStringExtra("EPISODES"));
		String page = "http://127.0.0.1/vod/201/99.html";
		// Started directly with a page URL rather than through the grid, to reach the case where a
		// web page must be played.
		new PlayThread(more, page, 201099, false, "山海情长", "99", 0).start();
		assertEquals(page, started(MediaPlayWebActivity.class).getStringExtra("url"));
	}

	/** The header's progress as its timer reports it, for a programme that began minutesAgo minutes ago. */
	private static int[] progress(int minutesAgo, int durationSeconds) throws Exception {
		// A bare activity with the header layout gives ProgramTopInfo views to find.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		a.setContentView(R.layout.program_top_info);
		// got[0] holds the last arg1 the timer sent, -1 until a message arrives; got[1] holds the
		// seek bar's visibility.
		final int[] got = { -1, 0 };
		ProgramTopInfo top = new ProgramTopInfo(a, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got[0] = msg.arg1;
			}
		});
		ProgramDetails d = new ProgramDetails();
		// Start time minutesAgo before now; a negative value puts the start in the future.
		d.setBroadcastTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - minutesAgo * 60000L)));
		d.setPlayDuration(durationSeconds);
		top.setProgramDetails(d);
		got[1] = a.findViewById(R.id.seekBar).getVisibility();
		// Waits only when the bar is visible, because off air no message is expected and waitFor
		// would fail.
		if (got[1] == View.VISIBLE) {
			waitFor(() -> got[0] >= 0);
		}
		return got;
	}

	@Test
	public void theHeadersProgressIsTheShareOfTheBroadcastGoneByAndHiddenOffAir() throws Exception {
		// 15 minutes of an 1800 s broadcast is 900/1800 = 50 percent; 49 is allowed because time
		// passes before the timer reports.
		int[] half = progress(15, 1800);
		assertEquals(View.VISIBLE, half[1]);
		assertTrue(half[0] == 50 || half[0] == 49);
		// A start 10 minutes ahead, and a 30-minute show that began 40 minutes ago, are both off
		// air.
		assertEquals(View.GONE, progress(-10, 1800)[1]);
		assertEquals(View.GONE, progress(40, 1800)[1]);
	}

	@Test
	public void theWeekStripShowsThisWeeksMondayToSundayWithTodayMarked() throws Exception {
		Activity a = (Activity) openSchedule().getContext();
		java.util.Calendar c = java.util.Calendar.getInstance();
		// The number of days since Monday: Sunday (1) gives (1+5)%7 = 6, Monday (2) gives 0 and
		// Saturday (7) gives 5.
		int back = (c.get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7;
		c.add(java.util.Calendar.DATE, -back);
		int[] days = { R.id.day_monday, R.id.day_tuesday, R.id.day_wednesday, R.id.day_thursday, R.id.day_friday,
				R.id.day_saturday, R.id.day_sunday };
		int[] strips = { R.id.program_list_monday, R.id.program_list_tuesday, R.id.program_list_wednesday,
				R.id.program_list_thursday, R.id.program_list_friday, R.id.program_list_saturday, R.id.program_list_sunday };
		// The calendar advances one day per column, from Monday to Sunday.
		for (int k = 0; k < 7; k++, c.add(java.util.Calendar.DATE, 1)) {
			assertEquals(String.format("%02d", c.get(java.util.Calendar.DAY_OF_MONTH)),
					((TextView) a.findViewById(days[k])).getText().toString());
			TextView label = (TextView) ((LinearLayout) a.findViewById(strips[k])).getChildAt(0);
			// Only today's label may carry the highlight colour.
			assertEquals(k == back, label.getCurrentTextColor() == context.getResources().getColor(R.color.tab_indicator_textview));
		}
	}

	@Test
	public void aCommentOverTheLimitIsRefusedAndTheCounterShowsTheExcess() throws Exception {
		StringBuilder text = new StringBuilder();
		// 141 characters; with the counter showing an excess of 1, the limit is 140.
		for (int k = 0; k < 141; k++) {
			text.append('好');
		}
		ProgramCommentEditActivity edit = compose(text.toString());
		assertNull(sentComment(edit));
		assertEquals(context.getString(R.string.comment_more_max_length), ShadowToast.getTextOfLatestToast());
		assertEquals("1", ((TextView) edit.findViewById(R.id.surplus_count)).getText().toString());
	}
}
