/*
 * Exercises the shake screen, voice channel switching, action-log upload and picture-document
 * upload end to end under Robolectric, against the test backend and a loopback FTP server. `setUp`
 * waits for the application's init thread before anything else, then stores the area and operator
 * "1001" with its cooperate value and binds the channel update service, so `HomeActivity` can
 * start with a lineup. `waitFor` is the common sync point: it advances the main looper a second at
 * a time and sleeps 100 ms between checks. IR sends are read from the recording shadow, and
 * uploads are read from the record the test server keeps.
 */
package com.briralor.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SlidingDrawer;
import android.widget.TabHost;
import android.widget.TextView;

import com.briralor.live.activity.HomeActivity;
import com.briralor.live.activity.ShakeActivity;
import com.briralor.live.controls.service.CalvirioDeviceData;
import com.briralor.live.dal.SQLiteDALActionLog;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.entities.Operators;
import com.briralor.live.fragment.TabContentFragment;
import com.briralor.live.homenav.view.NewZYHomeActivity;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.briralor.live.http.impl.UserServiceImpl;
import com.briralor.live.services.UploadService;
import com.briralor.live.services.android.ChannelPlayUpdateService;
import com.briralor.live.services.business.ChannelInfoBusiness;
import com.briralor.live.statistics.ActionLog;
import com.briralor.live.statistics.StasManager;
import com.briralor.live.ugc.entities.Document;
import com.briralor.live.ugc.services.UGCBusinnessServices;
import com.briralor.live.ugc.view.CreateDocActivity;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.google.gson.JsonObject;
import com.iflytek.cloud.SpeechRecognizer;

/**
 * Shake, voice channel switching, usage statistics and user uploads, from the home
 * tab's title bar, the ZY home's "更多" tab and the app's own screens, against the replacement backend and a loopback FTP
 * server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowConsumerIrManager.class)
public class ShakeVoiceStatsTest {

	private SuncamApplication app;

	@Before
	public void setUp() throws Exception {
		TestServer.resetSingletons();
		ShadowConsumerIrManager.reset();
		// Clears any phrase an earlier test set, so the no-recogniser test really has none.
		SpeechRecognizer.setRecognisedPhrase(null);
		app = (SuncamApplication) RuntimeEnvironment.getApplication();
		// The private `initThread` field is read by reflection, and the thread is joined for up to
		// 10 s so the application's own start work does not race the setup below.
		Field f = SuncamApplication.class.getDeclaredField("initThread");
		f.setAccessible(true);
		((Thread) f.get(app)).join(10000);
		TestServer.pointAppAtServer(app);
		Utility.createDBTable(app);
		Utility.saveAreaInfo("广东省", "广州市", app);
		// Of the operators for area 289, only id "1001" is stored, together with its cooperate
		// value, which the lineup and home screens then use.
		for (Operators op : new ChannelInfoBusinessManageImpl(app).requestChannelInfoByIdOperators(289)) {
			if ("1001".equals(op.getId())) {
				DataUtils.provider(app, op);
				DataUtils.setKeyValue(app, DataUtils.TV_COOPERATE, op.getCooperate());
			}
		}
		app.isFisrtApplication = false;
		// Binding `ChannelPlayUpdateService` returns the binder of a real created instance, so the
		// app's `bindService` connects to working code.
		Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ChannelPlayUpdateService.class),
				Robolectric.buildService(ChannelPlayUpdateService.class).create().get().onBind(null));
		// the host's part: the phone has an accelerometer, and a speaker that plays the shake sound
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Shadows.shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// Every data source is given a 300 ms clip with no prepare delay, so playing the shake
		// sound can prepare and start.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
	}

	private static void waitFor(String what, Callable<Boolean> done) throws Exception {
		// At most 100 rounds, each advancing looper time by 1 s and then sleeping 100 ms, about 10
		// s of real time. The label names what timed out.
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
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// `HomeActivity` loads the lineup in the background, and tests must not read channels
		// until it has been stored.
		waitFor("lineup stored", () -> new ChannelInfoBusinessManageImpl(app).isChannelInfosByAreaId(-1));
		return home;
	}

	/** The title bar of the home screen's first tab (live picks). */
	private static View titleBar(HomeActivity home) {
		// Returns the view of the first `TabContentFragment`. It fails if the home screen has not
		// added that tab.
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (f instanceof TabContentFragment) {
				return f.getView();
			}
		}
		throw new AssertionError("no live picks tab");
	}

	/** Taps the shake image of the home tab and opens the shake screen it starts. */
	private ShakeActivity openShake() throws Exception {
		HomeActivity home = startHome();
		titleBar(home).findViewById(R.id.home_right_img).performClick();
		Intent next = Shadows.shadowOf(home).getNextStartedActivity();
		// The tap must start `ShakeActivity`. The intent is then used to build that screen with
		// the same extras.
		assertEquals(ShakeActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(ShakeActivity.class, next).setup().get();
	}

	/** The user shakes the phone hard: a still reading, then a strong one 100 ms later (strong enough
	 * to count even when a loaded machine stretches the 100 ms). */
	private void shake() throws Exception {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor acc = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		Thread.sleep(100); // readings closer than 70 ms to the last one are ignored
		// A resting reading of 9.8 on z, then 90 on every axis, gives a jump large enough to count
		// as a shake even if the two readings end up further apart than 100 ms.
		Shadows.shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(acc, new float[] { 0f, 0f, 9.8f }).build());
		Thread.sleep(100);
		Shadows.shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(acc, new float[] { 90f, 90f, 90f }).build());
	}

	private TextView shownEvent(ShakeActivity shake, String name) throws Exception {
		TextView event = (TextView) shake.findViewById(R.id.shake_event_name);
		// Waits until the event name is both visible and equal to the expected text, because the
		// view may first show with other content.
		waitFor("event shown", () -> event.getVisibility() == View.VISIBLE && name.equals(event.getText().toString()));
		return event;
	}

	@Test
	public void aShakeLoadsTheHotEventsFromTheServerAndShowsThem() throws Exception {
		ShakeActivity shake = openShake();
		shake();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

		// the server's first active event, never shaken before; the user pulls the report drawer up
		shownEvent(shake, "摇一摇赢好礼");
		SlidingDrawer drawer = (SlidingDrawer) shake.findViewById(R.id.slidingDrawer1);
		// Opening the drawer makes the history list reachable. `isShown` checks that the event
		// name is still on screen with the drawer open.
		drawer.open();
		assertTrue(shake.findViewById(R.id.shake_event_name).isShown());
		ListView history = (ListView) shake.findViewById(R.id.shake_event_listview);
		// One shake adds one entry, holding the event's name.
		assertEquals(1, history.getAdapter().getCount());
		assertEquals("摇一摇赢好礼", history.getAdapter().getItem(0));
	}

	@Test
	public void theNextShakeBringsUpTheEventShownLeastOften() throws Exception {
		ShakeActivity shake = openShake();
		shake();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		shownEvent(shake, "摇一摇赢好礼");
		shake();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

		// The second shake must bring up the other event, and the history then holds both entries.
		shownEvent(shake, "周末综艺互动");
		ListView history = (ListView) shake.findViewById(R.id.shake_event_listview);
		assertEquals(2, history.getAdapter().getCount());
	}

	@Test
	public void aShakeOnTheLiveTabListsTheChannelsOnNow() throws Exception {
		ShakeActivity shake = openShake();
		// Switching to the live tab before shaking means the shake lists channels instead of
		// loading an event.
		shake.findViewById(R.id.live).performClick();
		ShadowLooper.idleMainLooper();
		shake();
		ListView list = (ListView) shake.findViewById(R.id.shake_live_listview);
		waitFor("channels listed", () -> list.getAdapter().getCount() > 0);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			shown.add((String) list.getAdapter().getItem(i));
		}
		// every channel of the lineup with a programme on now
		List<String> expected = new ArrayList<String>();
		// The expected rows are built from the edited lineup with the same format string the
		// screen uses, keeping only channels whose current title is set.
		for (ChannelInfo c : new ChannelInfoBusiness(app).findEditChannleAll()) {
			if (!Utility.isEmpty(c.getCurrTitle())) {
				expected.add(app.getString(R.string.shake_live_item, c.getName(), c.getCurrTitle()));
			}
		}
		// Both lists are sorted because only their content is checked, not the order in which the
		// screen shows them.
		java.util.Collections.sort(expected);
		java.util.Collections.sort(shown);
		assertFalse(expected.isEmpty());
		assertEquals(expected, shown);
		// The loading dialog shown for the live query must be closed once the list is filled.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** A set-top-box remote of the server, saved as the matching screen saves it, in use for the guide. */
	private void stbRemoteInUse() {
		// The connection type and device name are stored, a type "1" device with server id "5101"
		// is inserted, and it is marked as the set-top box remote in use, so channel numbers go
		// out through the phone's emitter.
		DataUtils.setKeyValue(app, DataUtils.DEVICE_CONNECT_TYPE, "osstandard");
		DataUtils.setKeyValue(app, DataUtils.DEVICE_NAME, "华为遥控器");
		new CalvirioDeviceData(app).insertOrUpdateDevice("1", 0, "华为", null, "5101", null);
		UiUtility.setUsedSTBDeviceID(app, DataUtils.getdeviceId(app));
	}

	/** Taps the microphone of the home tab's title bar: the voice popup shows and listens. */
	private static void tapSpeech(HomeActivity home) {
		titleBar(home).findViewById(R.id.speech).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void aRecognisedPhraseNamingAChannelSendsItsNumber() throws Exception {
		stbRemoteInUse();
		HomeActivity home = startHome();
		// The channel's remote number is taken from the lineup the service returns, so the test
		// follows the server's numbering. The last match wins.
		int number = -1;
		for (ChannelInfo c : new ChannelInfoBusinessManageImpl(app).requestByAreaIdChannelInfo("")) {
			if ("湖南卫视".equals(c.getName())) {
				number = c.getControl();
			}
		}
		assertTrue(number > 0);
		// The recognised phrase is the channel's name with a suffix, not the bare name.
		SpeechRecognizer.setRecognisedPhrase("湖南卫视频道");

		tapSpeech(home);

		// One transmit per digit: a channel on 12, for example, sends two frames.
		final int digits = String.valueOf(number).length();
		waitFor("number sent", () -> ShadowConsumerIrManager.getTransmits().size() >= digits);
		assertEquals(digits, ShadowConsumerIrManager.getTransmits().size());
		// the popup shows each digit as it is sent
		StringBuilder shown = new StringBuilder("正在换台");
		// For 12, the expected text is the prefix followed by "  1  2": two spaces before each
		// digit.
		for (char d : String.valueOf(number).toCharArray()) {
			shown.append("  ").append(d);
		}
		// One more idle so the popup's last text update is applied before it is read.
		ShadowLooper.idleMainLooper();
		TextView show = (TextView) shownPopup().getContentView().findViewById(R.id.show);
		assertEquals(shown.toString(), show.getText().toString());
	}

	@Test
	public void withNoRecogniserTheErrorTextShowsAndNothingIsSent() throws Exception {
		stbRemoteInUse();
		HomeActivity home = startHome();

		tapSpeech(home);

		TextView show = (TextView) shownPopup().getContentView().findViewById(R.id.show);
		// The popup shows the error text, and nothing goes out through the emitter.
		waitFor("error shown", () -> show.getText().toString().startsWith("识别识别可能原因:"));
		assertEquals(0, ShadowConsumerIrManager.getTransmits().size());
		// the dictation screen opens too
		assertNotNull(Robolectric.buildActivity(VoiceActivity.class).setup().get().findViewById(R.id.activity_voice_button1));
	}

	private static PopupWindow shownPopup() {
		// The latest popup of the whole application, which must still be showing when it is read.
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(popup);
		assertTrue(popup.isShowing());
		return popup;
	}

	@Test
	public void loggedActionsAreUploadedByTheUploadServiceOfTheStart() throws Exception {
		// `sysnInitData` and the `StasManager` instance are set up first so that the tap below is
		// logged.
		app.sysnInitData();
		StasManager.instance(app);
		HomeActivity home = startHome();

		// Tapping the shake image logs an action whose data is the shake label.
		titleBar(home).findViewById(R.id.home_right_img).performClick();

		SQLiteDALActionLog log = new SQLiteDALActionLog(app);
		waitFor("action logged", () -> {
			for (ActionLog a : log.getListAction("")) {
				if ("摇一摇".equals(a.getData())) {
					return true;
				}
			}
			return false;
		});
		List<ActionLog> logged = log.getListAction("");
		// The number of uploads before the service runs, so only records added by this run are
		// examined.
		int before = TestServer.server().uploads().size();
		// the host runs the upload service that the app's start asked for
		Intent start = Shadows.shadowOf(app).getNextStartedService();
		assertEquals(UploadService.class.getName(), start.getComponent().getClassName());
		// The service is started with flags 0 and start id 1, then the test waits until it has
		// stopped itself, which marks the end of the upload run.
		UploadService service = Robolectric.buildService(UploadService.class, start).create().startCommand(0, 1).get();
		waitFor("upload run over", () -> Shadows.shadowOf(service).isStoppedBySelf());

		List<JsonObject> uploads = TestServer.server().uploads();
		String held = null;
		// Takes the last "upload_actions" record among the new uploads.
		for (JsonObject u : uploads.subList(before, uploads.size())) {
			if ("upload_actions".equals(u.get("kind").getAsString())) {
				held = u.get("actions").getAsString();
			}
		}
		assertNotNull(held);
		List<ActionLog> left = log.getListAction("");
		for (ActionLog a : logged) {
			// Each logged row must appear in the uploaded text as a JSON fragment with keys "a",
			// "ad" and "t", in that order, holding its code, data and time.
			assertTrue(held, held.contains("\"a\":\"" + a.getCode() + "\",\"ad\":\"" + a.getData() + "\",\"t\":\"" + a.getTime() + "\""));
			for (ActionLog l : left) {
				// A row is matched by time and code. None of the uploaded rows may remain in the
				// log.
				assertFalse("uploaded rows leave the log", l.getTime().equals(a.getTime()) && l.getCode().equals(a.getCode()));
			}
		}
	}

	@Test
	@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class, RealTabHost.NoSandbox.class, RealTabHost.Child.class })
	public void aPictureDocumentFromTheZyHomesMoreTabIsUploadedAndFinished() throws Exception {
		// The FTP server's home directory is returned so the uploaded file can be found on disk.
		File ftpHome = TestServer.startFtpServer(app);
		app.sysnInitData();
		new UserServiceImpl(app).register("ugcwriter", "123456");
		// A user is registered, logged in and stored, so the document screen has an account to
		// upload under.
		DataUtils.suncamOauth(new UserServiceImpl(app).login("ugcwriter", "123456"), app);
		// A 40×30 PNG written to a temp file serves as the picture picked from the gallery.
		File picture = File.createTempFile("gallery", ".png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		NewZYHomeActivity home = Robolectric.buildActivity(NewZYHomeActivity.class).setup().get();
		TabHost tabs = (TabHost) home.findViewById(android.R.id.tabhost);
		// Tabs are built asynchronously. Once all five exist, tab 4 is the activity registered as
		// "更多", which holds the user-content entry.
		waitFor("tabs built", () -> tabs.getTabWidget().getTabCount() == 5);
		tabs.setCurrentTab(4);
		home.getLocalActivityManager().getActivity("更多").findViewById(R.id.ugc_rl).performClick();
		Intent open = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(CreateDocActivity.class.getName(), open.getComponent().getClassName());
		CreateDocActivity create = Robolectric.buildActivity(CreateDocActivity.class, open).setup().get();

		create.findViewById(R.id.ugc_create_doc_pick).performClick();
		Intent pick = Shadows.shadowOf(create).getNextStartedActivityForResult().intent;
		// Delivers the picked file's URI as the result of the pick request, as the gallery would.
		Shadows.shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		((EditText) create.findViewById(R.id.ugc_create_doc_title)).setText("街头采访");
		((EditText) create.findViewById(R.id.ugc_create_doc_content)).setText("今天的天气很好");
		// Saving queues the document as not yet uploaded and asks for `UploadService` to be
		// started.
		create.findViewById(R.id.ugc_create_doc_save).performClick();

		UGCBusinnessServices ugc = new UGCBusinnessServices(app);
		List<Document> waiting = ugc.getDbServices().getUnUploadDocs();
		assertEquals(1, waiting.size());
		assertEquals(Document.TYPE_PICTURE, waiting.get(0).getType());
		// the host starts the service the screen asked for
		Intent start = Shadows.shadowOf(app).getNextStartedService();
		assertEquals(UploadService.class.getName(), start.getComponent().getClassName());
		Robolectric.buildService(UploadService.class, start).create().startCommand(0, 1);

		// The document leaves the not-yet-uploaded list once the upload is finished.
		waitFor("document finished", () -> ugc.getDbServices().getUnUploadDocs().isEmpty());
		JsonObject told = null;
		// Takes the last "upload_pgm" record. Its `file_name` must name a non-empty file in the
		// FTP home.
		for (JsonObject u : TestServer.server().uploads()) {
			if ("upload_pgm".equals(u.get("kind").getAsString())) {
				told = u;
			}
		}
		assertNotNull(told);
		File zip = new File(ftpHome, told.get("file_name").getAsString());
		assertTrue(zip.getName(), zip.isFile() && zip.length() > 0);
	}
}
