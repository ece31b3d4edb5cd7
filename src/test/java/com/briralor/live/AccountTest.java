/*
 * Drives the account screens end to end under Robolectric: each test builds real activities,
 * clicks their views and checks toasts, dialogs, started intents and the account that DataUtils
 * keeps in the application. Requests run on worker threads against the server that TestServer
 * points the app at, so tests poll with waitFor, which alternates idling the main looper with real
 * sleeps until a condition holds. setUp runs its steps in a fixed order: reset singletons, wait
 * for the application's init thread, then point the app at the server and serve the service
 * binding. Helpers create accounts directly through UserServiceImpl, so only the step under test
 * goes through the UI.
 */
package com.briralor.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.CheckBox;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briralor.live.activity.CaptureActivity;
import com.briralor.live.activity.ChannelProgramDetailsActivity;
import com.briralor.live.activity.HomeActivity;
import com.briralor.live.activity.LoginActivity;
import com.briralor.live.activity.ShareActivity;
import com.briralor.live.activity.ShowBarcodeContentActivity;
import com.briralor.live.activity.UserDetailsActivity;
import com.briralor.live.activity.UserInfoActivity;
import com.briralor.live.activity.UserResetPwdActivity;
import com.briralor.live.cache.ContextData;
import com.briralor.live.entities.Operators;
import com.briralor.live.entities.TencenUser;
import com.briralor.live.entities.UserInfo;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.briralor.live.http.impl.UserServiceImpl;
import com.briralor.live.services.BindThread;
import com.briralor.live.services.android.ChannelPlayUpdateService;
import com.briralor.live.utils.ChannelInfoThread;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

/**
 * Accounts, sign-in, sharing and QR scan from the side menu and the login prompts, against the
 * replacement backend.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * The application Robolectric creates for the test, cast to SuncamApplication; its preferences
	 * and database hold the stored account that the assertions read.
	 */
	private SuncamApplication app;

	@Before
	public void setUp() throws Exception {
		TestServer.resetSingletons();
		app = (SuncamApplication) RuntimeEnvironment.getApplication();
		// initThread is a private field, so reflection reads it; joining it for at most 10 seconds
		// keeps the application's own start-up work from running alongside the test's requests. If
		// the thread is still alive after the timeout, setUp goes on without an error.
		Field f = SuncamApplication.class.getDeclaredField("initThread");
		f.setAccessible(true);
		((Thread) f.get(app)).join(10000);
		// Comes after the join, so no start-up work is still running when the app is redirected;
		// the binding for ChannelPlayUpdateService is served before any test builds an activity.
		TestServer.pointAppAtServer(app);
		TestServer.serveBindings(app, ChannelPlayUpdateService.class);
	}

	/** Runs the main looper until the workers' replies have arrived. */
	private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
		// At most 150 rounds: each advances the main looper clock by 100 ms, running whatever the
		// workers posted, checks the condition, then sleeps 40 ms of real time so the worker
		// threads can progress. The budget is about 6 s of real sleep and 15 s of looper time;
		// because the condition is read after each idle, a reply posted with a delay still counts.
		// On running out it fails with the text passed in.
		for (int i = 0; i < 150; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(40);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/** An account the server knows (each test its own name: the server lives for the whole run). */
	private void registered(String name, String pwd) throws Exception {
		// Goes straight to the service on the test thread, with no screen, and ignores the reply.
		new UserServiceImpl(app).register(name, pwd);
	}

	/** The user who logged in earlier: the stored account. */
	private void loggedIn(String name, String pwd) throws Exception {
		// Registers first, then hands the login reply to DataUtils.suncamOauth, which stores it in
		// the application as the current account; screens built afterwards see a logged-in user
		// without passing through LoginActivity.
		registered(name, pwd);
		DataUtils.suncamOauth(new UserServiceImpl(app).login(name, pwd), app);
	}

	private HomeActivity home() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// setup() takes the activity through create, start and resume, and idling one second of
		// looper time runs work its start posts with a delay. Afterwards the empty loop takes
		// every intent the start launched off the queue, so next() sees only screens opened by the
		// test's own clicks.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// the host answers the start's permission request
		while (Shadows.shadowOf(home).getNextStartedActivity() != null) {
		}
		return home;
	}

	/**
	 * Fails when nothing was started or when the intent targets another class; otherwise it builds
	 * the target with that very intent, so its extras reach the new screen. Each call consumes one
	 * intent from the queue.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent next = Shadows.shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), next);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** Types name and password and taps the login button (the focus is where the user typed). */
	private static void typeAndTap(LoginActivity login, String name, String pwd, int button) {
		((EditText) login.findViewById(R.id.login_username)).setText(name);
		((EditText) login.findViewById(R.id.login_password)).setText(pwd);
		Shadows.shadowOf(login).setCurrentFocus(login.findViewById(R.id.login_password));
		login.findViewById(button).performClick();
	}

	/**
	 * Reads the name shown at the top of the menu; while nobody is logged in, the login_user
	 * string appears there instead.
	 */
	private static String menuName(HomeActivity home) {
		// back on the home screen the menu is shown again (its onStart)
		home.getSupportFragmentManager().findFragmentById(R.id.menu_frame).onStart();
		return ((TextView) home.findViewById(R.id.home_username)).getText().toString();
	}

	@Test
	public void registeredUserLogsInFromTheMenuAndTheMenuShowsTheName() throws Exception {
		// Before login the menu shows login_user, and tapping user_status opens LoginActivity; a
		// logged-in user gets the profile screen instead, as a later test shows.
		registered("xiaowang", "secret66");
		HomeActivity home = home();
		assertEquals(app.getString(R.string.login_user), menuName(home));
		home.findViewById(R.id.user_status).performClick();
		LoginActivity login = next(home, LoginActivity.class);
		typeAndTap(login, "xiaowang", "secret66", R.id.login);
		// The reply arrives on a worker, so the test polls until the login screen finishes itself,
		// which the wrong-password test shows it does not do on a refusal.
		waitFor("login", login::isFinishing);

		assertEquals(app.getString(R.string.login_successed), ShadowToast.getTextOfLatestToast());
		// menuName refreshes the menu, which now shows the stored name. containsValue below
		// compares whole values, so it fails only when a SUNCAM_SERVER preference equals the
		// password text exactly.
		assertEquals("xiaowang", menuName(home));
		// the account is kept on the phone, its password is not
		assertFalse(app.getSharedPreferences(DataUtils.SUNCAM_SERVER, 0).getAll().containsValue("secret66"));
		// the loading dialog said what it was doing and is gone
		Dialog loading = ShadowDialog.getLatestDialog();
		// The latest dialog in the test is the one the login opened; its text view names the step,
		// and by the time the screen finished it had been dismissed.
		assertEquals(app.getString(R.string.app_logining),
				((TextView) loading.findViewById(R.id.loading_textView)).getText().toString());
		assertFalse(loading.isShowing());
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndStoresNoUser() throws Exception {
		// The toast must equal the server's message text exactly, so waitFor polls for that string
		// rather than for an app resource; the screen stays open, no account is stored and the
		// loading dialog is closed again.
		registered("xiaoli", "secret66");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		typeAndTap(login, "xiaoli", "wrong666", R.id.login);
		waitFor("the server's answer", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

		assertFalse(login.isFinishing());
		assertFalse(UiUtility.isLogin(app));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void emptyUserNameIsRefusedWithTheAppsMessage() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A name of two spaces counts as empty, so the name is trimmed before the check. The
		// refusal happens on the main thread, so one idle is enough, and no request and no loading
		// dialog are made.
		typeAndTap(login, "  ", "secret66", R.id.login);
		ShadowLooper.idleMainLooper();

		assertEquals(app.getString(R.string.login_username_empty), ShadowToast.getTextOfLatestToast());
		assertNull("no request, no loading dialog", ShadowDialog.getLatestDialog());
		assertFalse(login.isFinishing());
	}

	/** The state after the first run: a city, an operator and its lineup in the database. */
	private void haveLineup() throws Exception {
		// Creates the tables and stores a province and a city, then asks
		// ChannelInfoBusinessManageImpl for the operator list under 289 and stores as provider the
		// entry whose id is "1001"; if no entry matches, no provider is stored.
		Utility.createDBTable(app);
		Utility.saveAreaInfo("广东省", "广州市", app);
		for (Operators op : new ChannelInfoBusinessManageImpl(app).requestChannelInfoByIdOperators(289)) {
			if ("1001".equals(op.getId())) {
				DataUtils.provider(app, op);
			}
		}
		// run() rather than start(): the lineup work happens on the test thread and is complete
		// when the call returns, while the handler's messages wait on the main looper until it is
		// idled.
		new ChannelInfoThread(app, "", new android.os.Handler(Looper.getMainLooper())).run();
		app.isFisrtApplication = false;
	}

	/** Taps the menu's scan entry and hands the decoded text back as the camera screen does. */
	private static void scan(HomeActivity home, String text) {
		home.findViewById(R.id.capture_barcode).performClick();
		// The click has to open CaptureActivity for a result, read from the result queue.
		ShadowActivity.IntentForResult scanRequest = Shadows.shadowOf(home).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), scanRequest.intent.getComponent().getClassName());
		// Robolectric also records the same start in the plain started-activity queue; taking it
		// off leaves that queue to whatever home opens after the result.
		Shadows.shadowOf(home).getNextStartedActivity();
		// Delivers RESULT_OK with the decoded text under the "result" extra back to home, the way
		// the camera screen returns it.
		Shadows.shadowOf(home).receiveResult(scanRequest.intent, Activity.RESULT_OK,
				new Intent().putExtra("result", text));
	}

	@Test
	public void scannedCodeNamingAChannelOpensItsDetails() throws Exception {
		// The user is logged in here, so the scan leads straight to the details screen without the
		// login prompt that the next test meets.
		haveLineup();
		loggedIn("xiaozhao", "secret66");
		HomeActivity home = home();
		// 新闻联播 (column 1001) is shown on CCTV-1 (channel 1)
		scan(home, "http://127.0.0.1/l1001");
		// peek leaves the intent queued for the read below; the details start follows a worker's
		// reply, hence the polling.
		waitFor("the details screen", () -> Shadows.shadowOf(home).peekNextStartedActivity() != null);

		Intent details = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(ChannelProgramDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(1001, details.getIntExtra("programLanmuId", 0));
		assertEquals(1, details.getIntExtra("channelId", 0));
		assertEquals("CCTV-1综合", details.getStringExtra("channelName"));
	}

	/** Answers "yes" to the "please log in" prompt. */
	private void acceptLoginPrompt() throws InterruptedException {
		// Waits for a showing alert whose message is app_no_login, so an older dialog is not
		// clicked by mistake, then presses its positive button and idles once to run what the
		// click posts.
		String prompt = app.getString(R.string.app_no_login);
		waitFor("the login prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& prompt.equals(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void loginFromTheScanPromptReturnsToWhatWasScanned() throws Exception {
		haveLineup();
		// Registered but not logged in, so the scan brings up the login prompt first.
		registered("xiaochen", "secret66");
		HomeActivity home = home();
		// a logged-out user scans a column: asked to log in, then taken to the column's details
		scan(home, "http://127.0.0.1/l1001");
		acceptLoginPrompt();
		LoginActivity login = next(home, LoginActivity.class);
		typeAndTap(login, "xiaochen", "secret66", R.id.login);
		waitFor("login", login::isFinishing);
		// After login, the login screen itself starts the details screen, so its own queue is read
		// rather than home's.
		Intent details = Shadows.shadowOf(login).getNextStartedActivity();
		assertEquals(ChannelProgramDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(1001, details.getIntExtra("programLanmuId", 0));
		assertEquals(1, details.getIntExtra("channelId", 0));

		// a guess page stores its URL under the same key before the same prompt: after login the
		// user is back on that page (the column's channel is still cached from the scan)
		DataUtils.userLogout(app);
		// After logging out, the prompt's login is needed again. The key and the from-code are the
		// same as for a scan; the screen opened after login depends on the stored text, here a
		// page URL rather than a scanned column.
		String guessUrl = "http://127.0.0.1/index.php";
		ContextData.instanceContextData(app).addBusinessData(Contants.BARCODE_CONTENT, guessUrl);
		UiUtility.createisLoginDialog(home, Contants.LOGIN_PAGE_FROM_BARCODE);
		acceptLoginPrompt();
		LoginActivity again = next(home, LoginActivity.class);
		typeAndTap(again, "xiaochen", "secret66", R.id.login);
		waitFor("login", again::isFinishing);
		assertEquals(ShowBarcodeContentActivity.class.getName(),
				Shadows.shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registerNeedsTheAgreementThenStoresTheNewUser() throws Exception {
		// The agreement box starts unchecked, so tapping register only shows select_protrol and
		// stores no one.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		typeAndTap(login, "xiaosun", "secret66", R.id.login_register);
		ShadowLooper.idleMainLooper();
		assertEquals(app.getString(R.string.select_protrol), ShadowToast.getTextOfLatestToast());
		assertFalse(UiUtility.isLogin(app));

		((CheckBox) login.findViewById(R.id.use_protocol)).setChecked(true);
		// The fields still hold what typeAndTap typed, so a second tap registers with them;
		// success logs the new user in and closes the screen.
		login.findViewById(R.id.login_register).performClick();
		waitFor("register", login::isFinishing);
		assertEquals("xiaosun", DataUtils.getSuncamOauth(app).get(UserInfo.USER_FACENAME));
		assertTrue(UiUtility.isLogin(app));
		// the same name a second time: the server's refusal is shown
		DataUtils.userLogout(app);
		// A fresh screen after logout: the box is checked before typing, and the server's refusal
		// text is shown exactly, with nobody logged in.
		LoginActivity second = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((CheckBox) second.findViewById(R.id.use_protocol)).setChecked(true);
		typeAndTap(second, "xiaosun", "secret77", R.id.login_register);
		waitFor("the server's answer", () -> "该用户名已被注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(UiUtility.isLogin(app));
	}

	@Test
	public void aPasswordWithAHashRegistersAndThenLogsIn() throws Exception {
		// The password carries '#', which starts a fragment in a URL; the test requires that a
		// user registered with it can log in again with the same text.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((CheckBox) login.findViewById(R.id.use_protocol)).setChecked(true);
		typeAndTap(login, "xiaoma", "pass#2024", R.id.login_register);
		waitFor("register", login::isFinishing);
		DataUtils.userLogout(app);

		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		typeAndTap(again, "xiaoma", "pass#2024", R.id.login);
		waitFor("login", again::isFinishing);
		assertEquals("xiaoma", DataUtils.getSuncamOauth(app).get(UserInfo.USER_FACENAME));
	}

	@Test
	public void loggedInUserOpensTheProfileFromTheMenuAndSavesIt() throws Exception {
		// Logged in, so user_status opens UserInfoActivity rather than LoginActivity; the form is
		// filled from the server, hence the wait for the nickname.
		loggedIn("xiaozhou", "secret66");
		HomeActivity home = home();
		home.findViewById(R.id.user_status).performClick();
		UserInfoActivity info = next(home, UserInfoActivity.class);
		EditText nickname = (EditText) info.findViewById(R.id.info_nickname);
		waitFor("the profile", () -> "xiaozhou".equals(nickname.getText().toString()));

		((EditText) info.findViewById(R.id.info_phone)).setText("13800000000");
		// top_right saves the form, and success is reported with the server's message text.
		info.findViewById(R.id.top_right).performClick();
		waitFor("the server's answer", () -> "资料修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// A new screen, given the stored COOKIE_AUTH token as its extra, loads the profile from
		// the server again, so the phone number is read back from what was saved rather than from
		// the old screen.
		UserInfoActivity reopened = Robolectric.buildActivity(UserInfoActivity.class,
				new Intent().putExtra(UserInfo.COOKIE_AUTH,
						(String) DataUtils.getSuncamOauth(app).get(UserInfo.COOKIE_AUTH))).setup().get();
		EditText phone = (EditText) reopened.findViewById(R.id.info_phone);
		waitFor("the saved profile", () -> "13800000000".equals(phone.getText().toString()));
	}

	@Test
	public void accountDetailsShowTheBindingsAndLogoutClearsTheUser() throws Exception {
		loggedIn("xiaowu", "secret66");
		// Built with no extras, so the screen shows the stored account: its name, no binding, and
		// an unchecked sync box.
		UserDetailsActivity details = Robolectric.buildActivity(UserDetailsActivity.class).setup().get();
		assertEquals("xiaowu", ((TextView) details.findViewById(R.id.userdetails_username)).getText().toString());
		assertEquals(app.getString(R.string.no_binding),
				((TextView) details.findViewById(R.id.binding_sina_status)).getText().toString());
		assertFalse(((CheckBox) details.findViewById(R.id.cancel_binding_sync_tencent_ck)).isChecked());

		// exitbtn logs out and closes the screen within the click, with no worker to wait for; the
		// stored name becomes the empty string rather than disappearing.
		details.findViewById(R.id.exitbtn).performClick();
		assertTrue(details.isFinishing());
		assertFalse(UiUtility.isLogin(app));
		assertEquals("", DataUtils.getSuncamOauth(app).get(UserInfo.USER_FACENAME));
	}

	@Test
	public void signInWithAnUnboundQQAccountGivesALocalUserMadeFromTheQQProfile() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A TencenUser profile built by hand, with openid, token, lifetime and nick, handed to
		// BindThread with TYPE_QQC.
		TencenUser qq = new TencenUser();
		qq.setOpenid("qq-open-1");
		qq.setAccessToken("qq-token-1");
		qq.setExpiresIn("7776000");
		qq.setNick("QQ用户");
		// what LoginActivity does once QQ has answered with the user's profile; the server does
		// not bind this account, so the app signs in a placeholder user of the QQ profile
		new BindThread(login, Contants.TYPE_QQC, qq).start();
		// BindThread ends by finishing the activity it was given, so that is the signal to wait
		// for; the profile's access token becomes the stored COOKIE_AUTH and its nick the stored
		// name.
		waitFor("the binding's end", () -> login.isFinishing());

		assertTrue(UiUtility.isLogin(app));
		assertEquals("qq-token-1", DataUtils.getSuncamOauth(app).get(UserInfo.COOKIE_AUTH));
		assertEquals("QQ用户", DataUtils.getSuncamOauth(app).get(UserInfo.USER_FACENAME));
	}

	/** An installed app that takes shared text (ACTION_SEND text/plain), as the package manager lists it. */
	private void installShareApp(String pkg, String label) throws Exception {
		// Registers a package, an activity named pkg + ".Send" and an ACTION_SEND filter with the
		// default category and text/plain, so a query for a plain-text share resolves to it.
		// nonLocalizedLabel is what loadLabel returns without resources, giving the label the
		// share list shows.
		ApplicationInfo appInfo = new ApplicationInfo();
		appInfo.packageName = pkg;
		appInfo.nonLocalizedLabel = label;
		ActivityInfo send = new ActivityInfo();
		send.packageName = pkg;
		send.name = pkg + ".Send";
		send.applicationInfo = appInfo;
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = appInfo;
		ShadowPackageManager pm = Shadows.shadowOf(app.getPackageManager());
		pm.installPackage(info);
		pm.addOrUpdateActivity(send);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("text/plain");
		pm.addIntentFilterForActivity(new ComponentName(pkg, send.name), filter);
	}

	/** The labels of the share list's rows, as drawn. */
	private static List<String> rows(ListView list) {
		// Each row is built by the adapter with no recycled view, in adapter order; the tests use
		// the index of a label as the position to click.
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			labels.add(((TextView) row.findViewById(R.id.share_name_text)).getText().toString());
		}
		return labels;
	}

	@Test
	public void shareFromTheMenuListsTheInstalledAppsAndSendsTheAppsText() throws Exception {
		installShareApp("com.android.mms", "短信");
		installShareApp("com.tencent.mm", "微信");
		HomeActivity home = home();
		home.findViewById(R.id.friends_recommended).performClick();
		ShareActivity share = next(home, ShareActivity.class);
		ListView list = (ListView) share.findViewById(R.id.share_list);
		List<String> labels = rows(list);
		// Three rows for two installed packages; the labels checked and clicked below are found by
		// text, not by a fixed position.
		assertEquals(3, labels.size());
		assertTrue(labels.toString(), labels.contains("短信") && labels.contains("微信朋友圈"));

		// WeChat goes through its SDK, which is not there: the app says so and stays on the list
		list.performItemClick(null, labels.indexOf("微信好友"), 0);
		// The toast follows the click's handling on the main looper, hence the polling.
		waitFor("the WeChat answer",
				() -> app.getString(R.string.weixin_noinstall).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(share.isFinishing());

		// The text row sends ACTION_SEND straight to the registered component and closes the share
		// screen.
		list.performItemClick(null, labels.indexOf("短信"), 0);
		Intent sms = Shadows.shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sms.getAction());
		assertEquals(new ComponentName("com.android.mms", "com.android.mms.Send"), sms.getComponent());
		// Expected text: share_content with its first "%S" replaced by the app name, a space, then
		// the update URL with {appid} filled in; if share_content were "Get %S" and the name "TV",
		// the text would start "Get TV ". The sent text is trimmed before comparing.
		String text = app.getString(R.string.share_content).replaceFirst("%S", app.getString(R.string.app_name))
				+ " " + RequestUrl.APPLICATION_UPDATE_URL.replace("{appid}", Utility.getAPPId(app));
		assertEquals(text, sms.getStringExtra(Intent.EXTRA_TEXT).trim());
		assertTrue(share.isFinishing());
	}

	@Test
	public void passwordResetWithThePhoneCodeLetsTheUserLogInWithTheNewPassword() throws Exception {
		registered("xiaoqian", "secret66");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The login screen's own start-up intents are drained first, as home() does, so next()
		// finds the reset screen.
		while (Shadows.shadowOf(login).getNextStartedActivity() != null) {
		}
		login.findViewById(R.id.reset_password).performClick();
		UserResetPwdActivity reset = next(login, UserResetPwdActivity.class);
		((EditText) reset.findViewById(R.id.reset_username)).setText("xiaoqian");
		reset.findViewById(R.id.reset_user_next).performClick();
		// The code step becomes visible after the server has checked the name.
		waitFor("the user check", () -> reset.findViewById(R.id.reset_step_code).getVisibility() == View.VISIBLE);
		((EditText) reset.findViewById(R.id.reset_phone)).setText("13900000000");
		reset.findViewById(R.id.reset_get_code).performClick();
		waitFor("the code", () -> app.getString(R.string.reset_pwd_code_sent).equals(ShadowToast.getTextOfLatestToast()));
		// TestServer reports the code it issued for this name and phone, which a user would read
		// from the message.
		String code = TestServer.server().resetCode("xiaoqian", "13900000000");

		// a wrong code: the server refuses it and the user stays on the code step
		EditText codeText = (EditText) reset.findViewById(R.id.reset_code);
		// The wrong code can never equal the real one: "000000", or "111111" when the real code is
		// "000000".
		codeText.setText("000000".equals(code) ? "111111" : "000000");
		reset.findViewById(R.id.reset_code_next).performClick();
		waitFor("the refusal", () -> app.getString(R.string.reset_pwd_code_error).equals(ShadowToast.getTextOfLatestToast()));
		// The refusal keeps the password step hidden.
		assertEquals(View.GONE, reset.findViewById(R.id.reset_step_pwd).getVisibility());

		// The right code in the same field moves on to the password step.
		codeText.setText(code);
		reset.findViewById(R.id.reset_code_next).performClick();
		waitFor("the password step", () -> reset.findViewById(R.id.reset_step_pwd).getVisibility() == View.VISIBLE);
		((EditText) reset.findViewById(R.id.reset_new_pwd)).setText("secret77");
		((EditText) reset.findViewById(R.id.reset_confirm_pwd)).setText("secret77");
		// Both fields hold the same password; submitting closes the screen and shows
		// reset_pwd_success.
		reset.findViewById(R.id.reset_submit).performClick();
		waitFor("the new password", reset::isFinishing);
		assertEquals(app.getString(R.string.reset_pwd_success), ShadowToast.getTextOfLatestToast());

		// Logging in with the new password shows that the server changed it.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		typeAndTap(again, "xiaoqian", "secret77", R.id.login);
		waitFor("login", again::isFinishing);
		assertEquals("xiaoqian", DataUtils.getSuncamOauth(app).get(UserInfo.USER_FACENAME));
	}
}
