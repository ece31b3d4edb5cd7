/*
 * Drives the remote-setup wizard and the saved-remote panels end to end under Robolectric, after
 * pointing the app at a test server and using a shadow IR manager that records each frame the
 * phone's emitter sends. Each test moves between screens by taking the intent the previous
 * activity started and building that activity itself. The helpers must therefore be chained in the
 * order the app moves: device-type screen, brand list, matching screen, name dialog, device list.
 * Background work gets real time through idle, which sleeps and then runs the main looper. Polling
 * loops wait, up to a bound, for a dialog, a started screen or a transmit.
 */
package com.briralor.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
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
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.briralor.live.activity.BluetoothConnectActivity;
import com.briralor.live.activity.InterDeviceActivity;
import com.briralor.live.activity.LeadActivity;
import com.briralor.live.activity.SelectDeviceTypeActivity;
import com.briralor.live.controlframent.ControlFragmentPagerAdapter;
import com.briralor.live.controls.service.CalvirioDeviceData;
import com.briralor.live.ctrl.view.ReNameDialog;
import com.briralor.live.entities.DriverParams;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.entities.RemoteControlData;
import com.briralor.live.services.bluetooth.BluetoothControlService;
import com.briralor.live.services.bluetooth.RemoteControlUtil;
import com.briralor.live.services.business.BusinessRemoteControl;
import com.briralor.live.services.business.BusinessRemoteControlData;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Utility;
import com.briralor.live.wififrament.DevicesActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowConsumerIrManager.class)
public class RemoteSetupTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		// Each test starts from fresh singletons and an empty transmit record, so saved remotes
		// and sent frames from one test never leak into the counts checked in the next.
		TestServer.resetSingletons();
		context = RuntimeEnvironment.getApplication();
		TestServer.pointAppAtServer(context);
		ShadowConsumerIrManager.reset();
	}

	@Test
	public void tvRemoteIsSetUpFromTheLeadScreenSavedWithItsCodesAndListed() throws Exception {
		Activity match = openMatch("2", "海信");
		assertTrue(text(match, R.id.tv_fname).startsWith("第1/2"));
		// the brand's first code set: test each key, answer yes, then name and save it
		for (int i = 0; i < 5 && nameDialog() == null; i++) {
			tapTestKey(match);
			match.findViewById(R.id.btn_yes).performClick();
			idle(1);
		}
		Dialog nameDialog = nameDialog();
		assertNotNull("name dialog", nameDialog);
		// one test key after the other through the phone's own emitter (power, then vol+)
		assertEquals(2, ShadowConsumerIrManager.getTransmits().size());
		((TextView) nameDialog.findViewById(R.id.device_nname)).setText("客厅电视");
		nameDialog.findViewById(R.id.confirm).performClick();
		// Saving starts the device list after background work, so this polls rather than reading
		// the started intent once.
		Intent list = waitStarted(match);
		assertEquals(DevicesActivity.class.getName(), list.getComponent().getClassName());

		List<RemoteControl> saved = new BusinessRemoteControl(context).getRemoteControlList(null);
		assertEquals(1, saved.size());
		RemoteControl rc = saved.get(0);
		assertEquals("客厅电视", rc.getRcName());
		assertEquals("2", rc.getRcSBType());
		assertEquals("5201", rc.getServerId());
		List<RemoteControlData> codes = new BusinessRemoteControlData(context).getListRemoteControlDataByDeviceId(rc);
		// The ids and counts the test expects for this brand's first code set, read back from the
		// local database rather than from the screen.
		assertEquals(27, codes.size());

		// The device list is built from the very intent the save started, so it sees the same
		// extras the app passed.
		Activity devices = Robolectric.buildActivity(DevicesActivity.class, list).setup().get();
		GridView grid = (GridView) devices.findViewById(R.id.gv);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals("客厅电视", ((RemoteControl) grid.getAdapter().getItem(0)).getRcName());
	}

	@Test
	public void answeringNoMovesToTheNextCodeSetAndAfterTheLastOffersFeedback() throws Exception {
		Activity match = openMatch("2", "长虹");
		// The test key must be pressed before answering no, so that each code set's own frame is
		// recorded and the two can be compared below.
		tapTestKey(match);
		match.findViewById(R.id.btn_no).performClick();
		idle(1);
		assertTrue(text(match, R.id.tv_fname).startsWith("第2/2"));
		assertTrue(text(match, R.id.tv_fname).contains("RP57C"));
		tapTestKey(match);
		List<ShadowConsumerIrManager.Transmit> sent = ShadowConsumerIrManager.getTransmits();
		assertEquals(2, sent.size());
		assertFalse("the next set sends its own code", Arrays.equals(sent.get(0).pattern, sent.get(1).pattern));

		// Answering no on the last of the two sets offers feedback instead of a name dialog, and
		// nothing is saved.
		match.findViewById(R.id.btn_no).performClick();
		idle(1);
		assertEquals(View.VISIBLE, match.findViewById(R.id.feedback).getVisibility());
		assertEquals(0, new BusinessRemoteControl(context).getRemoteControlList(null).size());
	}

	@Test
	public void aBrandWithNoCodeSetsShowsTheAppsMessage() throws Exception {
		Activity match = openMatch("2", "康佳");
		assertEquals("数据下载失败", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((LinearLayout) match.findViewById(R.id.test_mainlayout)).getChildCount());
	}

	@Test
	public void withoutANetworkTheBrandListSaysSoAndClosesItsLoadingDialog() throws Exception {
		Activity type = deviceTypeScreen();
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing every network type through the shadow makes the app see no connection at all
		// before the brand list is requested.
		for (android.net.NetworkInfo n : cm.getAllNetworkInfo()) {
			Shadows.shadowOf(cm).setNetworkInfo(n.getType(), null);
		}
		brandList(type, "2");
		assertEquals("没有网络", ShadowToast.getTextOfLatestToast());
		// The loading dialog opened for the request must be closed again even though no request
		// was made.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aLearnedCodeWithoutCommasIsReadBackAsItWasSaved() throws Exception {
		// Creates a device record directly, without the wizard, so the remote can be fetched by
		// the app's current device id.
		new CalvirioDeviceData(context).insertOrUpdateDevice("7", 0, "格力", null, "5701", null);
		RemoteControl rc = new BusinessRemoteControl(context).getRemoteControl(DataUtils.getdeviceId(context));
		BusinessRemoteControlData data = new BusinessRemoteControlData(context);
		// a UEI key id is stored as it is, a code list encoded; both come back unchanged
		Contants.dataByte = "1234";
		RemoteControlUtil.saveData(context, "power", rc);
		Contants.dataByte = "0,38000,342,171,21,64";
		RemoteControlUtil.saveData(context, "mode", rc);
		assertEquals("1234", data.getRemoteControlDataByDeviceIdAndKey(rc.getRcId(), "power").getRcdValue());
		assertEquals("0,38000,342,171,21,64", data.getRemoteControlDataByDeviceIdAndKey(rc.getRcId(), "mode").getRcdValue());
	}

	@Test
	public void condorTypeGridOpensTheModelList() {
		Intent first = new Intent(context, InterDeviceActivity.class).putExtra("isfirst", true);
		Activity types = Robolectric.buildActivity(InterDeviceActivity.class, first).setup().get();
		GridView grid = (GridView) types.findViewById(R.id.device_type);
		// With the first-run extra, the type grid holds twelve entries; entry 1 opens the model
		// list whose title is checked.
		assertEquals(12, grid.getCount());
		clickItem(grid, 1);
		Activity models = start(types);
		assertEquals("电视品牌", text(models, R.id.top_center));
	}

	@Test
	public void theBluetoothDriverConnectsAnIrAdapterAndGoesOnToTheApplianceTypes() throws Exception {
		// The permission is granted and the adapter enabled first, otherwise the connect screen
		// would have no bonded devices to list.
		Shadows.shadowOf((Application) context).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
		Shadows.shadowOf(bt).setEnabled(true);
		BluetoothDevice irAdapter = bt.getRemoteDevice("00:11:22:33:44:55");
		Shadows.shadowOf(irAdapter).setName("Calvirio-IR");
		BluetoothDevice headset = bt.getRemoteDevice("66:77:88:99:AA:BB");
		Shadows.shadowOf(headset).setName("EarBuds");
		Shadows.shadowOf(bt).setBondedDevices(new HashSet<BluetoothDevice>(Arrays.asList(irAdapter, headset)));

		Activity lead = Robolectric.buildActivity(LeadActivity.class).setup().get();
		lead.findViewById(R.id.create_device).performClick();
		Activity connect = driverNext(start(lead), "bttwo");
		assertEquals(BluetoothConnectActivity.class, connect.getClass());
		// only the bonded device with an IR adapter's name is listed; "next" waits for a connection
		ListView list = (ListView) connect.findViewById(R.id.bt_devices);
		assertEquals(1, list.getCount());
		connect.findViewById(R.id.next_step).performClick();
		// With no connection yet, "next" starts nothing.
		assertNull(Shadows.shadowOf(connect).getNextStartedActivity());

		View tap = row(list).findViewById(R.id.connect);
		assertEquals(View.VISIBLE, tap.getVisibility());
		tap.performClick();
		// The connection is made off the main thread; this polls the service state for up to 100 ×
		// 20 ms, about two seconds, then lets the main looper update the row.
		for (int i = 0; i < 100 && BluetoothControlService.getInstance().getState() != 3; i++) {
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
		assertEquals("已连接", ((TextView) row(list).findViewById(R.id.connect)).getText().toString());
		assertEquals("00:11:22:33:44:55", DataUtils.getKeyStrValue(context, DataUtils.CONN_DEVICEADDR));
		assertEquals("bttwo", DataUtils.getKeyStrValue(context, DataUtils.DEVICE_CONNECT_TYPE));
		connect.findViewById(R.id.next_step).performClick();
		assertEquals(SelectDeviceTypeActivity.class, start(connect).getClass());
	}

	@Test
	public void choosingTheDeviceWhenTheJackGoesBackInShowsTheAudioRemoteConnected() throws Exception {
		Activity lead = Robolectric.buildActivity(LeadActivity.class).setup().get();
		lead.findViewById(R.id.create_device).performClick();
		Activity connect = driverNext(start(lead), "audio");
		plugInTheIrDevice();
		connect.findViewById(R.id.next_step).performClick();
		Intent list = saveFirstCodeSet(openMatch(start(connect), "2", "海信"));
		// The saved remote keeps the driver type chosen in the wizard.
		assertEquals("audio", new BusinessRemoteControl(context).getRemoteControl(DataUtils.getdeviceId(context)).getConnType());
		// the jack comes out; adding the next remote, it goes back in
		context.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		Activity devices = Robolectric.buildActivity(DevicesActivity.class, list).setup().get();
		devices.findViewById(R.id.add_fl).performClick();
		Activity again = driverNext(start(devices), "audio");
		assertTrue(text(again, R.id.tv_prompt).startsWith("未检测到"));

		plugInTheIrDevice();

		assertEquals("“遥看控键”已经连接正常，请点击“下一步”", text(again, R.id.tv_prompt));
	}

	@Test
	public void aProjectorSetUpInTheWizardOpensItsPanelAndAKeySendsItsStoredFrame() throws Exception {
		// The projector's "pic-" code is read back from what the wizard saved, so the frame check
		// does not depend on which code set the server returned.
		View panel = savedRemotePanel("5", "明基");
		String code = new BusinessRemoteControlData(context).getRemoteControlDataByDeviceIdAndKey(DataUtils.getdeviceId(context),
				"pic-").getRcdValue();

		panel.findViewById(R.id.pictute_reduce_btn).performClick();

		assertEquals(1, ShadowConsumerIrManager.getTransmits().size());
		assertSent(code, ShadowConsumerIrManager.getTransmits().get(0));
	}

	@Test
	public void holdingTheProjectorsVolumeUpRepeatsItTillTheFingerLifts() throws Exception {
		View volume = savedRemotePanel("5", "明基").findViewById(R.id.volume_add_btn);

		// A touch down, then a long click, starts the repeat; the loop allows up to five seconds
		// for at least three frames.
		volume.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		volume.performLongClick();
		for (int i = 0; i < 50 && ShadowConsumerIrManager.getTransmits().size() < 3; i++) {
			idle(1);
		}
		volume.dispatchTouchEvent(MotionEvent.obtain(0, 900, MotionEvent.ACTION_UP, 1, 1, 0));
		// After the finger lifts, the count is taken once pending sends have settled; a second
		// look 200 ms later must find no further frames.
		Thread.sleep(100);
		int sent = ShadowConsumerIrManager.getTransmits().size();
		assertTrue(sent >= 3);
		Thread.sleep(200);
		assertEquals(sent, ShadowConsumerIrManager.getTransmits().size());
	}

	@Test
	public void anAirConditionerOnThePhonesEmitterSendsPowerOnAndATemperatureStepAsTwoFrames() throws Exception {
		View panel = savedRemotePanel("7", "格力");
		String on = new BusinessRemoteControlData(context).getRemoteControlDataByDeviceIdAndKey(DataUtils.getdeviceId(context),
				"on").getRcdValue();

		panel.findViewById(R.id.power_btn).performClick();
		panel.findViewById(R.id.temperature_add_btn).performClick();

		List<ShadowConsumerIrManager.Transmit> sent = ShadowConsumerIrManager.getTransmits();
		assertEquals(2, sent.size());
		assertSent(on, sent.get(0));
		// The temperature step sends a frame of its own, different from power-on.
		assertFalse(Arrays.equals(sent.get(0).pattern, sent.get(1).pattern));
	}

	/** Sets up a brand's first code set through the wizard, saves it, and opens it from the lead screen. */
	private View savedRemotePanel(String typeId, String brand) throws Exception {
		saveFirstCodeSet(openMatch(typeId, brand));
		// Frames sent while matching are dropped so that only presses on the panel are counted.
		ShadowConsumerIrManager.reset();
		// Once a remote exists, the lead screen goes straight on to the control screen; its
		// pager's first page is the saved remote's panel.
		Activity control = start(Robolectric.buildActivity(LeadActivity.class).setup().get());
		ViewPager pager = (ViewPager) control.findViewById(R.id.pager);
		return ((ControlFragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
	}

	/** Answers yes to each test key of the matching screen's code set and saves it; the screen it then starts. */
	private Intent saveFirstCodeSet(Activity match) throws Exception {
		for (int i = 0; i < 5 && nameDialog() == null; i++) {
			tapTestKey(match);
			match.findViewById(R.id.btn_yes).performClick();
			idle(1);
		}
		// Fails with a null dialog if five rounds did not bring up the name dialog.
		nameDialog().findViewById(R.id.confirm).performClick();
		return waitStarted(match);
	}

	/** Picks the driver of the given type on the driver screen and goes on; the screen it starts. */
	private Activity driverNext(Activity driver, String type) {
		GridView drivers = (GridView) driver.findViewById(R.id.listdriver);
		int pos = -1;
		// Keeps the last matching position; if no driver matches, pos stays -1.
		for (int i = 0; i < drivers.getCount(); i++) {
			if (type.equals(((DriverParams) drivers.getItemAtPosition(i)).getDriverType())) {
				pos = i;
			}
		}
		clickItem(drivers, pos);
		driver.findViewById(R.id.step_next).performClick();
		return start(driver);
	}

	/** The system's broadcast that the jack was plugged in, and the app's question answered with "device". */
	private void plugInTheIrDevice() {
		// State 1 is the jack going in; the app then asks what was plugged in, and the dialog's
		// "device" button answers it.
		context.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		ShadowLooper.idleMainLooper();
		ShadowDialog.getLatestDialog().findViewById(R.id.device).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The emitter got the code text's pulses, from carrier cycles to microseconds. */
	private static void assertSent(String code, ShadowConsumerIrManager.Transmit sent) {
		// The code text is comma-separated: a leading field that is skipped, the carrier
		// frequency, then durations in carrier cycles. For example, "0,40000,342" gives a
		// frequency of 40000 and a first pulse of 1E06 / 40000 × 342 = 25 × 342 = 8550 µs, with
		// the cast truncating any fraction.
		int[] text = Utility.String2Int(code);
		assertEquals(text[1], sent.frequency);
		for (int i = 2; i < text.length; i++) {
			assertEquals((int) (1E06 / text[1] * text[i]), sent.pattern[i - 2]);
		}
	}

	private static View row(ListView list) {
		// The list has no children until it is laid out, so getChildAt would return null before
		// this.
		layOut(list);
		return list.getChildAt(0);
	}

	/** The wizard from the launcher's "create device" to its device-type screen. */
	private Activity deviceTypeScreen() throws Exception {
		Activity lead = Robolectric.buildActivity(LeadActivity.class).setup().get();
		lead.findViewById(R.id.create_device).performClick();
		Activity driver = start(lead);
		// Goes on with whatever driver the driver screen has chosen by default.
		driver.findViewById(R.id.step_next).performClick();
		Activity ir = start(driver);
		ir.findViewById(R.id.next_step).performClick();
		Activity type = start(ir);
		return type;
	}

	/** Picks the device type on its screen; the brand list it opens, once it has loaded. */
	private Activity brandList(Activity type, String typeId) throws Exception {
		GridView types = (GridView) type.findViewById(R.id.gv_device_type);
		int pos = -1;
		for (int i = 0; i < types.getCount(); i++) {
			// Items are strings that begin with the type id and a comma; matching "2," rather than
			// "2" keeps a type such as "20,…" from also matching.
			if (((String) types.getItemAtPosition(i)).startsWith(typeId + ",")) {
				pos = i;
			}
		}
		clickItem(types, pos);
		Activity fname = start(type);
		// The brand list loads in the background; about 300 ms of real time plus looper work is
		// given before it is read.
		idle(3);
		return fname;
	}

	private Activity openMatch(String typeId, String brand) throws Exception {
		return openMatch(deviceTypeScreen(), typeId, brand);
	}

	/** From the device-type screen to the matching screen of the brand's code sets. */
	private Activity openMatch(Activity type, String typeId, String brand) throws Exception {
		Activity fname = brandList(type, typeId);
		ListView brands = (ListView) fname.findViewById(R.id.fname_list);
		assertNotNull(brands.getAdapter());
		int b = -1;
		for (int i = 0; i < brands.getCount(); i++) {
			// Brand items are Results compared by exact name; the last match wins, and b stays -1
			// when none matches.
			if (((com.briralor.live.entities.Results) brands.getItemAtPosition(i)).getName().equals(brand)) {
				b = i;
			}
		}
		clickItem(brands, b);
		Activity match = start(fname);
		idle(3);
		return match;
	}

	private void tapTestKey(Activity match) throws Exception {
		View key = match.findViewById(R.id.btn_label);
		long t = SystemClock.uptimeMillis();
		// The key is pressed as a raw down and up touch pair at the same instant instead of
		// through performClick.
		key.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		key.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		idle(1);
	}

	private static Dialog nameDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Only a rename dialog that is still showing counts, so one already dismissed doesn't
			// end the wizard loops early.
			if (d instanceof ReNameDialog && d.isShowing()) {
				return d;
			}
		}
		return null;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void clickItem(AdapterView<?> v, int pos) {
		layOut(v);
		// Converts the adapter position into a child index, because only laid-out, visible rows
		// exist as child views.
		View child = v.getChildAt(pos - v.getFirstVisiblePosition());
		v.performItemClick(child, pos, v.getItemIdAtPosition(pos));
	}

	private static void layOut(AdapterView<?> v) {
		ShadowLooper.idleMainLooper();
		// A fixed 1080 × 1920 measure and layout make the adapter view create its rows without a
		// real window.
		v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 1080, 1920);
	}

	private Activity start(Activity from) {
		// getNextStartedActivity consumes the intent, so each started screen can be taken only
		// once.
		Intent i = Shadows.shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), i);
		try {
			// The activity class named in the intent is built with that intent and taken through
			// setup, so it sees the extras the app passed.
			Class<? extends Activity> c = Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(c, i).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private Intent waitStarted(Activity from) throws Exception {
		// Up to 50 rounds of idle(1), about five seconds, before failing.
		for (int k = 0; k < 50; k++) {
			Intent i = Shadows.shadowOf(from).getNextStartedActivity();
			if (i != null) {
				return i;
			}
			idle(1);
		}
		throw new AssertionError("nothing started");
	}

	private static void idle(int tenths) throws Exception {
		for (int k = 0; k < tenths; k++) {
			// The real-time sleep lets background threads finish; the looper then runs main-thread
			// tasks due within the next 100 ms.
			Thread.sleep(100);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
	}
}
