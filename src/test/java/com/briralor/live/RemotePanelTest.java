/*
 * Tests the remote-control screens under Robolectric: remotes are saved either as server code sets
 * sent through the phone's IR emitter or as code sets sent over a link to a Bluetooth IR adapter,
 * then panel keys are pressed and what leaves the app is checked. Emitter sends are captured by
 * ShadowConsumerIrManager with frequency, pulse pattern and time; Bluetooth writes are read from
 * the shadow socket's output sink. setUp resets singletons and the IR shadow, then points the app
 * at the test server; each test saves remotes through the app's own data classes, builds an
 * activity and drives its views. pulse derives the expected microsecond value of a stored code, so
 * assertions follow the stored data.
 */
package com.briralor.live;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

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

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.briralor.live.activity.ControlActivity;
import com.briralor.live.activity.EditDeviceActivity;
import com.briralor.live.activity.StudyActivity;
import com.briralor.live.controlframent.ControlFragmentPagerAdapter;
import com.briralor.live.controls.service.CalvirioDeviceData;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.services.bluetooth.BluetoothControlService;
import com.briralor.live.services.bluetooth.RemoteControlUtil;
import com.briralor.live.services.business.BusinessRemoteControl;
import com.briralor.live.services.business.BusinessRemoteControlData;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.google.gson.GsonBuilder;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.briralor.live.controls.RangeSeekBar;
import com.briralor.live.entities.UserInfo;
import com.briralor.live.http.impl.UserServiceImpl;
import com.briralor.live.nav.activity.IrControlMainActivity;
import com.briralor.live.utils.HttpUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.robolectric.shadows.ShadowToast;

/**
 * The IR shadow configured here replaces the phone's emitter for every test in the class; tests
 * read its captured transmits, each with a frequency, a pulse pattern and a time in milliseconds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowConsumerIrManager.class)
public class RemotePanelTest {

	/**
	 * Stored as CONN_DEVICEADDR for the Bluetooth remotes; the panel opens its link to this
	 * device.
	 */
	private static final String ADAPTER_ADDR = "00:11:22:33:44:55";

	private Application context;

	@Before
	public void setUp() throws Exception {
		TestServer.resetSingletons();
		// Cleared in every test, so the captured transmit list starts empty and counts such as one
		// frame per press hold.
		ShadowConsumerIrManager.reset();
		context = RuntimeEnvironment.getApplication();
		TestServer.pointAppAtServer(context);
	}

	/** Saves a code set of the server the way the matching screen does, on the phone's own emitter. */
	private String saveServerRemote(String type, String brand, String rid) {
		// Stores the connect type and a name made of the brand plus a fixed suffix, then calls
		// insertOrUpdateDevice with type, brand and rid. The returned id is the one DataUtils now
		// holds as the current device, so a later call makes its own remote current instead.
		DataUtils.setKeyValue(context, DataUtils.DEVICE_CONNECT_TYPE, "osstandard");
		DataUtils.setKeyValue(context, DataUtils.DEVICE_NAME, brand + "遥控器");
		new CalvirioDeviceData(context).insertOrUpdateDevice(type, 0, brand, null, rid, null);
		return DataUtils.getdeviceId(context);
	}

	/** Saves a remote driven by the Bluetooth IR adapter, through the app's download path. */
	private RemoteControl saveBluetoothRemote(String type, String codesJson) {
		// Grants BLUETOOTH_CONNECT and enables the default adapter so the link can be opened. The
		// remote is parsed by a Gson that fills only @Expose fields; codesJson goes in unquoted as
		// rc_datas, so it has to be a JSON object of keys to code text, and keys is empty.
		// insertRemoteControl stores it and makes it current, as the read back through getdeviceId
		// shows.
		Shadows.shadowOf(context).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		DataUtils.setKeyValue(context, DataUtils.DEVICE_CONNECT_TYPE, "bttwo");
		DataUtils.setKeyValue(context, DataUtils.CONN_DEVICEADDR, ADAPTER_ADDR);
		RemoteControl server = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(
				"{\"server_id\":\"1\",\"rc_name\":\"蓝牙遥控\",\"rc_name_ch\":\"格力\",\"rc_sb_type\":\"" + type + "\",\"rc_datas\":" + codesJson
						+ ",\"keys\":{}}", RemoteControl.class);
		RemoteControlUtil.insertRemoteControl(context, server);
		return new BusinessRemoteControl(context).getRemoteControl(DataUtils.getdeviceId(context));
	}

	private View page(ControlActivity activity, int position) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		return ((ControlFragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
	}

	/**
	 * Up to 200 rounds of a 20 ms sleep and one idle of the main looper, about 4 s; the condition
	 * is checked once more at the end, so a timeout fails the assertion.
	 */
	private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.call());
	}

	/** Waits for the adapter link the panel opened and returns what the app writes to it. */
	private InputStream adapterLink() throws Exception {
		// Polls until the service state reads 3, then reaches the connected thread and its socket
		// through private fields; the shadow socket's output sink yields, in order, every byte the
		// app writes to the adapter.
		waitFor(() -> BluetoothControlService.getInstance().getState() == 3);
		Object thread = field(BluetoothControlService.getInstance(), "mConnectedThread");
		return Shadows.shadowOf((BluetoothSocket) field(thread, "mmSocket")).getOutputStreamSink();
	}

	/**
	 * Reads a private field declared on the object's own runtime class; a field inherited from a
	 * superclass is not found.
	 */
	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static byte[] read(InputStream in, int n) throws Exception {
		// InputStream.read may return fewer bytes than asked, so it loops until n are in; each
		// call blocks until the app has written more.
		byte[] b = new byte[n];
		for (int off = 0; off < n;) {
			off += in.read(b, off, n - off);
		}
		return b;
	}

	@Test
	public void powerOnASavedTvRemoteSendsItsStoredCodeThroughTheEmitter() {
		// The stored code for "power" is read before the press, so the expected pattern can be
		// derived from it.
		String rcId = saveServerRemote("2", "海信", "5201");
		String code = new BusinessRemoteControlData(context).getRemoteControlDataByDeviceIdAndKey(rcId, "power")
				.getRcdValue();
		ControlActivity activity = Robolectric.buildActivity(ControlActivity.class).setup().get();
		ShadowLooper.idleMainLooper();

		// green_btn on this panel sends the "power" code once through the emitter.
		page(activity, 0).findViewById(R.id.green_btn).performClick();

		List<ShadowConsumerIrManager.Transmit> sent = ShadowConsumerIrManager.getTransmits();
		assertEquals(1, sent.size());
		// String2Int splits the code text; field 1 is the carrier frequency and fields 2 onward
		// are the pulses. For [1,40000,10,20,30]: 1E06 / 40000 = 25 µs per cycle gives 250, 500,
		// 750, then 750 again, a length of 5 − 2 + 1 = 4 with the last two equal.
		int[] text = Utility.String2Int(code);
		assertEquals(text[1], sent.get(0).frequency);
		// pulses in carrier cycles become microseconds; an odd count repeats the last one
		assertEquals((int) (1E06 / text[1] * text[2]), sent.get(0).pattern[0]);
		assertEquals(text.length - 2 + (text.length % 2), sent.get(0).pattern.length);
		assertEquals(sent.get(0).pattern[sent.get(0).pattern.length - 2], sent.get(0).pattern[sent.get(0).pattern.length - 1]);
	}

	@Test
	public void airConditionerTemperatureUpSendsTheFrameWithTheNewTemperature() throws Exception {
		// A one-entry code set under "aircon"; the app builds 12-byte frames from it.
		saveBluetoothRemote("7", "{\"aircon\":\"48,0,7,0,25,1,2,1,0,1,1\"}");
		ControlActivity activity = Robolectric.buildActivity(ControlActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		View panel = page(activity, 0);
		panel.findViewById(R.id.power_btn).performClick(); // not linked yet: opens the link
		InputStream link = adapterLink();

		// The second press is the first one sent over the open link.
		panel.findViewById(R.id.power_btn).performClick();
		byte[] on = read(link, 12);
		panel.findViewById(R.id.temperature_add_btn).performClick();
		byte[] up = read(link, 12);

		// Byte 4 carries the temperature: 25 from the stored set, 26 after one step up.
		assertEquals(25, on[4]);
		assertEquals(26, up[4]);
		assertEquals(1, up[8]); // on
		assertEquals(6, up[9]); // the key: temperature up
		// Byte 11 is the low 8 bits of the sum of bytes 0 to 10, added as signed bytes; a sum of
		// 300, for example, gives (byte) 300 = 44.
		int sum = 0;
		for (int i = 0; i < 11; i++) {
			sum += up[i];
		}
		assertEquals((byte) sum, up[11]);
		// The panel's label follows the frame's temperature.
		assertEquals("26", ((TextView) panel.findViewById(R.id.temperature_tv)).getText().toString());
	}

	@Test
	public void aLearnedKeyIsSavedAndThenSent() throws Exception {
		// One stored code under "vol+"; the study screen gets the remote as the mRemoteControl
		// extra.
		RemoteControl rc = saveBluetoothRemote("2", "{\"vol+\":\"1,2,3\"}");
		StudyActivity study = Robolectric.buildActivity(StudyActivity.class,
				new Intent(context, StudyActivity.class).putExtra("mRemoteControl", rc)).setup().get();
		ShadowLooper.idleMainLooper();
		// Its first fragment's view is the panel to learn on, and iv_indicatorLight opens the
		// link.
		View panel = ((android.support.v4.app.FragmentActivity) study).getSupportFragmentManager().getFragments().get(0)
				.getView();
		panel.findViewById(R.id.iv_indicatorLight).performClick();
		InputStream link = adapterLink();

		// A long click on green_btn makes the app write three command bytes to the adapter before
		// any capture comes back.
		panel.findViewById(R.id.green_btn).performLongClick();
		assertArrayEquals(new byte[] { 0x30, 0x10, 0x40 }, read(link, 3));
		// the adapter answers with the 110 bytes it captured from the original remote
		byte[] capture = new byte[110];
		// A capture of 1, 2, …, 110 is fed into the socket's input as the adapter's reply; the app
		// stores it under "power", the key of green_btn, on its own schedule, hence the wait.
		for (int i = 0; i < capture.length; i++) {
			capture[i] = (byte) (i + 1);
		}
		Object thread = field(BluetoothControlService.getInstance(), "mConnectedThread");
		Shadows.shadowOf((BluetoothSocket) field(thread, "mmSocket")).getInputStreamFeeder().write(capture);
		BusinessRemoteControlData codes = new BusinessRemoteControlData(context);
		waitFor(() -> codes.getRemoteControlDataByDeviceIdAndKey(rc.getRcId(), "power") != null);
		byte[] learned = Utility.str2Byte(codes.getRemoteControlDataByDeviceIdAndKey(rc.getRcId(), "power").getRcdValue());
		// The stored code decodes to 112 bytes; the first holds 1 and byte 109 holds 110, so the
		// capture keeps its place at positions 0 to 109 with two more bytes after it.
		assertEquals(112, learned.length);
		assertEquals(1, learned[0]);
		assertEquals(110, learned[109]);

		// The control screen then sends those 112 bytes unchanged over the same link.
		ControlActivity activity = Robolectric.buildActivity(ControlActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		page(activity, 0).findViewById(R.id.green_btn).performClick();
		assertArrayEquals(learned, read(link, 112));
	}

	@Test
	public void deletingARemoteRemovesItAndItsCodes() {
		String keep = saveServerRemote("1", "华为", "5101");
		// The second remote saved is current, so the edit screen opens on it and it is the one
		// deleted.
		String rcId = saveServerRemote("2", "海信", "5201");
		EditDeviceActivity edit = Robolectric.buildActivity(EditDeviceActivity.class).setup().get();
		ShadowLooper.idleMainLooper();

		edit.findViewById(R.id.delete_device).performClick();
		// Confirming in the dialog removes the remote and its codes and closes the screen; the
		// other remote is left first in the list.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		ShadowLooper.idleMainLooper();

		assertNull(new BusinessRemoteControl(context).getRemoteControl(rcId));
		assertTrue(new BusinessRemoteControlData(context).getListRemoteControlDataByDeviceId(remote(rcId)).isEmpty());
		assertEquals(keep, new BusinessRemoteControl(context).getRemoteControlList(null).get(0).getRcId());
		assertTrue(edit.isFinishing());
	}

	/**
	 * The codes query takes a RemoteControl, so the id is wrapped in one.
	 */
	private static RemoteControl remote(String rcId) {
		RemoteControl rc = new RemoteControl();
		rc.setRcId(rcId);
		return rc;
	}

	@Test
	public void sendingChannel25SendsTheDigitsTwoThenFive() throws Exception {
		String stb = saveServerRemote("1", "华为", "5101");
		// The set-top remote is made the one used for channel numbers, and the handler records
		// msg.arg1 of each message it gets.
		UiUtility.setUsedSTBDeviceID(context, stb);
		BusinessRemoteControlData codes = new BusinessRemoteControlData(context);
		List<Integer> digits = new ArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				digits.add(msg.arg1);
			}
		};

		// 25 goes out as two frames, the codes of "2" then "5"; idling delivers the handler's
		// messages, which name the digits in order. Only pulse 34 of each frame is compared with
		// the stored code.
		assertTrue(RemoteControlUtil.isSendNumber(context, 25, handler));
		ShadowLooper.idleMainLooper();

		List<ShadowConsumerIrManager.Transmit> sent = ShadowConsumerIrManager.getTransmits();
		assertEquals(2, sent.size());
		assertEquals(pulse(codes.getRemoteControlDataByDeviceIdAndKey(stb, "2").getRcdValue(), 34), sent.get(0).pattern[34]);
		assertEquals(pulse(codes.getRemoteControlDataByDeviceIdAndKey(stb, "5").getRcdValue(), 34), sent.get(1).pattern[34]);
		assertEquals(java.util.Arrays.asList(2, 5), digits);
	}

	@Test
	public void windDirectionStepsThroughItsThreeSettingsInTurn() throws Exception {
		saveBluetoothRemote("7", "{\"aircon\":\"48,0,7,0,25,1,2,1,0,1,1\"}");
		ControlActivity activity = Robolectric.buildActivity(ControlActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		View panel = page(activity, 0);
		panel.findViewById(R.id.power_btn).performClick();
		InputStream link = adapterLink();
		// The first frame over the link is read and dropped, so each later read belongs to one
		// wind-direction press.
		panel.findViewById(R.id.power_btn).performClick();
		read(link, 12);

		// Byte 6 of seven frames in a row: each value equals the one three presses later, and
		// three in a row all differ, so the setting runs a cycle of exactly three.
		byte[] swing = new byte[7];
		for (int i = 0; i < swing.length; i++) {
			panel.findViewById(R.id.wind_direction_btn).performClick();
			swing[i] = read(link, 12)[6];
		}
		for (int i = 0; i + 3 < swing.length; i++) {
			assertEquals(swing[i], swing[i + 3]);
		}
		assertTrue(swing[0] != swing[1] && swing[1] != swing[2] && swing[0] != swing[2]);
	}

	@Test
	public void eachAirConditionerPowerPressSendsTheSwitchStateFromBeforeThePress() throws Exception {
		saveBluetoothRemote("7", "{\"aircon\":\"48,0,7,0,25,1,2,1,0,1,1\"}");
		ControlActivity activity = Robolectric.buildActivity(ControlActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		View power = page(activity, 0).findViewById(R.id.power_btn);
		power.performClick(); // not linked yet: opens the link
		InputStream link = adapterLink();

		// Two presses after linking, read frame by frame: byte 9 names the key, and byte 8 gives
		// the state as it stood before each press, so the first press sends 0.
		power.performClick();
		byte[] on = read(link, 12);
		power.performClick();
		byte[] off = read(link, 12);

		assertEquals(1, on[9]); // the key: power
		assertEquals(0, on[8]); // it was off
		assertEquals(1, off[8]); // it was on
	}

	@Test
	public void patternCodesAreReadWithOrWithoutBracketsAtTheirOwnFrequency() {
		saveServerRemote("2", "海信", "5201");
		// The emitter of the osstandard remote just saved.
		com.briralor.live.devices.Devices emitter = com.briralor.live.devices.DeviceCtrl.getInstance(context, null)
				.getDevice();

		// With or without brackets, the first field is skipped and the second is the frequency.
		// The first text gives 250, 500, 750 and a repeated 750; 1,50000,5,10 gives 20 µs per
		// cycle, so 100, 200. 1,38000 has no pulses, so sendCMD returns false and nothing is sent.
		assertTrue(emitter.sendCMD("[1,40000,10,20,30]"));
		assertTrue(emitter.sendCMD("1,50000,5,10"));
		assertTrue(!emitter.sendCMD("1,38000"));

		List<ShadowConsumerIrManager.Transmit> sent = ShadowConsumerIrManager.getTransmits();
		assertEquals(2, sent.size());
		assertEquals(40000, sent.get(0).frequency);
		assertArrayEquals(new int[] { 250, 500, 750, 750 }, sent.get(0).pattern);
		assertArrayEquals(new int[] { 100, 200 }, sent.get(1).pattern);
	}

	@Test
	public void aRemoteOfATypeWithoutAPanelLeavesThePagesInStep() {
		String tv = saveServerRemote("2", "海信", "5201");
		// The second remote's stored type is changed to "9", for which the screen has no panel; it
		// still counts as both a page and a list entry, so the two stay the same length with the
		// first remote at index 0.
		RemoteControl unknown = new BusinessRemoteControl(context).getRemoteControl(saveServerRemote("2", "长虹", "5203"));
		unknown.setRcSBType("9");
		new BusinessRemoteControl(context).updateRemoteControlByID(unknown);
		ControlActivity activity = Robolectric.buildActivity(ControlActivity.class).setup().get();
		ShadowLooper.idleMainLooper();

		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(tv, activity.getListRemoteControls().get(0).getRcId());
		assertEquals(2, activity.getListRemoteControls().size());
	}

	@Test
	public void theRemoteInUseStaysInUseWhenTheScreenIsRecreatedOnItsPage() {
		saveServerRemote("2", "海信", "5201");
		// The second saved remote is current, so the pager opens on page 1.
		String second = saveServerRemote("1", "华为", "5101");
		org.robolectric.android.controller.ActivityController<ControlActivity> screen =
				Robolectric.buildActivity(ControlActivity.class).setup();
		ShadowLooper.idleMainLooper();
		assertEquals(1, ((ViewPager) screen.get().findViewById(R.id.pager)).getCurrentItem());

		// the screen turns: its pages come back through the framework, and the one shown is selected again
		screen.recreate();
		// After recreation, page 1 is selected again and the current device id is still the second
		// remote's, not reset to page 0's.
		ShadowLooper.idleMainLooper();

		assertEquals(1, ((ViewPager) screen.get().findViewById(R.id.pager)).getCurrentItem());
		assertEquals(second, DataUtils.getdeviceId(context));
	}

	@Test
	public void aRenamedKeyShowsItsNameOnThePanel() {
		String rcId = saveServerRemote("2", "海信", "5201");
		// Gives key "1" of this remote a display name, which one_btn shows in place of its default
		// text.
		RemoteControlUtil.saveKeyName(context, Utility.getDeviceType(context), "1", "央视", rcId);
		ControlActivity activity = Robolectric.buildActivity(ControlActivity.class).setup().get();
		ShadowLooper.idleMainLooper();

		assertEquals("央视", ((TextView) page(activity, 0).findViewById(R.id.one_btn)).getText().toString());
	}

	/** Drags the bar's thumb from where it is to a point of its width, as a finger does, and lets go. */
	private static void drag(View bar, float x) {
		// Down, move and up at the same point at mid-height, 10 ms apart, so the thumb goes
		// straight to x and the drag ends there.
		float y = bar.getHeight() / 2f;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y, 0));
	}

	@SuppressWarnings("unchecked")
	private static RangeSeekBar<Integer> repeatBar(Activity activity) {
		return (RangeSeekBar<Integer>) activity.findViewById(R.id.adjust_repeat);
	}

	@Test
	public void editingTheRepeatIntervalStoresTheBarsValueAndTheTestKeySendsAtThatInterval() throws Exception {
		// The saved remote is current, so the edit screen and its bar show it; its interval starts
		// at 900.
		String rcId = saveServerRemote("2", "海信", "5201");
		EditDeviceActivity edit = Robolectric.buildActivity(EditDeviceActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		RangeSeekBar<Integer> bar = repeatBar(edit);
		assertEquals(900, (int) bar.getSelectedMaxValue());

		// 60 % of the width lands between 1000 and 2000, and the value is stored as the remote's
		// interval before any other step.
		drag(bar, bar.getWidth() * 0.6f);
		int interval = bar.getSelectedMaxValue();
		assertTrue(interval > 1000 && interval < 2000);
		assertEquals(interval, new BusinessRemoteControl(context).getRemoteControl(rcId).getIntervalTime());

		edit.findViewById(R.id.test).performClick(); // sends the number 325
		// The three digits leave at real-time intervals, so the test sleeps up to 100 × 50 ms = 5
		// s for three transmits rather than idling the looper.
		for (int i = 0; i < 100 && ShadowConsumerIrManager.getTransmits().size() < 3; i++) {
			Thread.sleep(50);
		}
		List<ShadowConsumerIrManager.Transmit> sent = ShadowConsumerIrManager.getTransmits();
		assertEquals(3, sent.size());
		String three = new BusinessRemoteControlData(context).getRemoteControlDataByDeviceIdAndKey(rcId, "3").getRcdValue();
		// The first frame is the code of "3"; each gap between frames is at least the interval,
		// allowing 1 ms of slack.
		assertEquals(pulse(three, 34), sent.get(0).pattern[34]);
		assertTrue(sent.get(1).millis - sent.get(0).millis >= interval - 1);
		assertTrue(sent.get(2).millis - sent.get(1).millis >= interval - 1);
	}

	@Test
	public void theRepeatBarStopsAtItsEndAndResetStoresTheDefaultAgain() {
		String rcId = saveServerRemote("2", "海信", "5201");
		EditDeviceActivity edit = Robolectric.buildActivity(EditDeviceActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		RangeSeekBar<Integer> bar = repeatBar(edit);
		BusinessRemoteControl remotes = new BusinessRemoteControl(context);

		// Dragging 200 px past the right end clamps at the absolute maximum, which is also the
		// value stored.
		drag(bar, bar.getWidth() + 200);
		assertEquals(bar.getAbsoluteMaxValue(), bar.getSelectedMaxValue());
		assertEquals((int) bar.getAbsoluteMaxValue(), remotes.getRemoteControl(rcId).getIntervalTime());

		// reset puts 900 back on the bar and in the stored remote.
		edit.findViewById(R.id.reset).performClick();
		assertEquals(900, (int) bar.getSelectedMaxValue());
		assertEquals(900, remotes.getRemoteControl(rcId).getIntervalTime());
	}

	/** Logs in with an account of the server the way LoginActivity does; returns the login token. */
	private String logIn(String name) throws Exception {
		// Every name gets the same fixed password; the token returned is the COOKIE_AUTH of the
		// stored reply.
		UserServiceImpl users = new UserServiceImpl(context);
		users.register(name, "secret66");
		DataUtils.suncamOauth(users.login(name, "secret66"), context);
		DataUtils.setKeyValue(context, "login_type", 1); // an account login
		return (String) DataUtils.getSuncamOauth(context).get(UserInfo.COOKIE_AUTH);
	}

	/** The remote's own pages as a row of the device list opens them, on its settings page. */
	private IrControlMainActivity settingsPage(RemoteControl rc) {
		// The remote is made current before the screen is built with it as the remote_control
		// extra; clicking rb_module_setting switches to the settings module, where the upload row
		// is.
		DataUtils.stroedeviceId(rc.getRcId(), context);
		IrControlMainActivity nav = Robolectric.buildActivity(IrControlMainActivity.class,
				new Intent(context, IrControlMainActivity.class).putExtra("remote_control", rc)).setup().get();
		ShadowLooper.idleMainLooper();
		nav.findViewById(R.id.rb_module_setting).performClick();
		ShadowLooper.idleMainLooper();
		return nav;
	}

	private static JsonArray remotesOnServer(String token) {
		// Asks the server directly, on the test thread, for the remotes stored under the token,
		// with {cookid} replaced, and parses the reply's data as a JSON array.
		return JsonParser.parseString(HttpUtil.getMethod(RequestUrl.USER_REMOTE_CONTROL_LIST.replace("{cookid}", token))
				.getData()).getAsJsonArray();
	}

	@Test
	public void uploadingARemoteStoresItsCodesOnTheBackendForTheLoggedInUser() throws Exception {
		// The power code saved from the server set is the value the upload must carry.
		RemoteControl rc = new BusinessRemoteControl(context).getRemoteControl(saveServerRemote("2", "海信", "5201"));
		String power = new BusinessRemoteControlData(context).getRemoteControlDataByDeviceIdAndKey(rc.getRcId(), "power")
				.getRcdValue();
		String token = logIn("yaokong1");
		IrControlMainActivity nav = settingsPage(rc);

		// The upload's request is not finished when the click returns; the server's list is polled
		// until the one remote appears, then its server_id and power code are compared, and the
		// success toast follows.
		nav.findViewById(R.id.uploading).performClick();
		waitFor(() -> remotesOnServer(token).size() == 1);

		JsonObject up = remotesOnServer(token).get(0).getAsJsonObject();
		assertEquals(rc.getServerId(), up.get("server_id").getAsString());
		assertEquals(power, up.getAsJsonObject("rc_datas").get("power").getAsString());
		waitFor(() -> context.getString(R.string.app_sync_success).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void uploadNeedsAnAccountLoginAndCodesToSend() throws Exception {
		// A Bluetooth remote with an empty code object: while nobody is logged in, the upload row
		// is hidden.
		RemoteControl empty = saveBluetoothRemote("2", "{}");
		assertEquals(View.GONE, settingsPage(empty).findViewById(R.id.rl_upload).getVisibility());

		// After an account login a fresh settings page shows the row; uploading then refuses with
		// cmd_is_empty on the main thread, and the server list stays empty.
		String token = logIn("yaokong2");
		IrControlMainActivity nav = settingsPage(empty);
		assertEquals(View.VISIBLE, nav.findViewById(R.id.rl_upload).getVisibility());
		nav.findViewById(R.id.uploading).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(context.getString(R.string.cmd_is_empty), ShadowToast.getTextOfLatestToast());
		assertEquals(0, remotesOnServer(token).size());
	}

	@Test
	public void aRenamedRemoteShowsItsNewName() {
		String rcId = saveServerRemote("2", "海信", "5201");
		ControlActivity activity = Robolectric.buildActivity(ControlActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		TextView title = (TextView) page(activity, 0).findViewById(R.id.device_name);

		// Tapping the title opens a rename dialog; confirming closes it, stores the name as rcName
		// and puts it into the title, where only containment is checked.
		title.performClick();
		Dialog rename = ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(R.id.device_nname)).setText("客厅电视");
		rename.findViewById(R.id.confirm).performClick();

		assertFalse(rename.isShowing());
		assertTrue(title.getText().toString().contains("客厅电视"));
		assertEquals("客厅电视", new BusinessRemoteControl(context).getRemoteControl(rcId).getRcName());
	}

	@Test
	public void theVolumeKeySendsVolumeUpWhenTheSettingIsOnAndNotWhenOff() {
		String rcId = saveServerRemote("2", "海信", "5201");
		String volUp = new BusinessRemoteControlData(context).getRemoteControlDataByDeviceIdAndKey(rcId, "vol+").getRcdValue();
		ControlActivity activity = Robolectric.buildActivity(ControlActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);

		// Volume-up with the setting off: no transmit.
		activity.dispatchKeyEvent(key);
		assertTrue(ShadowConsumerIrManager.getTransmits().isEmpty());

		activity.findViewById(R.id.substitution_prompt).performClick(); // the side menu's setting
		// With the setting on, the same key sends the stored vol+ code; pulses 0 and 4 are
		// compared.
		activity.dispatchKeyEvent(key);
		List<ShadowConsumerIrManager.Transmit> sent = ShadowConsumerIrManager.getTransmits();
		assertEquals(1, sent.size());
		assertEquals(pulse(volUp, 0), sent.get(0).pattern[0]);
		assertEquals(pulse(volUp, 4), sent.get(0).pattern[4]);
	}

	@Test
	public void holdingAVolumeKeyRepeatsItTillReleasedWhileHoldingAnotherKeyRenamesIt() throws Exception {
		String rcId = saveServerRemote("2", "海信", "5201");
		ControlActivity activity = Robolectric.buildActivity(ControlActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		View panel = page(activity, 0);

		View volume = panel.findViewById(R.id.volume_add_btn);
		// Holding volume up repeats the frame until the touch is lifted, as holdThenLift checks.
		int sent = holdThenLift(volume, MotionEvent.ACTION_UP);

		TextView one = (TextView) panel.findViewById(R.id.one_btn);
		// A long press on a number key opens a rename popup instead of sending: after ok the popup
		// is closed, the key shows the name, the transmit count is unchanged and the name is
		// stored for key "1".
		one.performLongClick();
		PopupWindow dialog = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) dialog.getContentView().findViewById(R.id.key_name)).setText("央视");
		dialog.getContentView().findViewById(R.id.ok).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("央视", one.getText().toString());
		assertEquals(sent, ShadowConsumerIrManager.getTransmits().size());
		assertEquals("央视", new BusinessRemoteControlData(context).getRemoteControlDataByDeviceIdAndKey(rcId, "1")
				.getRcdKeyName());
	}

	@Test
	public void aHeldVolumeKeyWhoseTouchIsCancelledStopsRepeating() throws Exception {
		saveServerRemote("2", "海信", "5201");
		ControlActivity activity = Robolectric.buildActivity(ControlActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		View volume = page(activity, 0).findViewById(R.id.volume_add_btn);

		// The same hold as above, ended by ACTION_CANCEL instead of ACTION_UP; the helper's own
		// checks are the test.
		holdThenLift(volume, MotionEvent.ACTION_CANCEL);
	}

	/**
	 * Holds the key till it has repeated, then ends the touch with liftAction; checks that no further
	 * frame follows and gives the number sent.
	 */
	private static int holdThenLift(View key, int liftAction) throws Exception {
		// ACTION_DOWN followed by a long click starts the repeat; waiting for more than two frames
		// shows that it repeats.
		key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		key.performLongClick();
		waitFor(() -> ShadowConsumerIrManager.getTransmits().size() > 2);
		// The lift comes at event time 900; the count is taken 100 ms later and must not grow over
		// the next 100 ms.
		key.dispatchTouchEvent(MotionEvent.obtain(0, 900, liftAction, 1, 1, 0));
		Thread.sleep(100);
		int sent = ShadowConsumerIrManager.getTransmits().size();
		Thread.sleep(100);
		assertEquals(sent, ShadowConsumerIrManager.getTransmits().size());
		return sent;
	}

	/** The i-th pulse of a code text in microseconds, as the emitter gets it. */
	private static int pulse(String code, int i) {
		// Pulses start at field 2 and field 1 is the frequency, so pulse i is 1E06 / frequency ×
		// text[i + 2], truncated to int; at 50000 Hz, 5 cycles give 20 × 5 = 100 µs.
		int[] text = Utility.String2Int(code);
		return (int) (1E06 / text[1] * text[i + 2]);
	}
}
