/*
 * Exercises the lineup screens under Robolectric against the test server, with custom shadows
 * registered for the tab host and the consumer IR manager. It covers choosing a city and operator,
 * the list and grid lineup editors, numbering channels with the wheel dialog, restoring the
 * default lineup, adding channels from search and creating custom channels. Each test first stores
 * a city, an operator and its lineup through haveCityAndOperator, then builds a screen, simulates
 * taps, drags and key presses, and checks the rows ChannelInfoBusiness reads back. waitFor pumps
 * the main looper and its clock until worker replies arrive.
 */
package com.briralor.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.briralor.live.activity.AddChannelTabActivity;
import com.briralor.live.activity.CreateCustomChannelActivity;
import com.briralor.live.activity.CustomChannelActivity;
import com.briralor.live.activity.EditActivity;
import com.briralor.live.activity.EditChannelActivity;
import com.briralor.live.activity.HomeActivity;
import com.briralor.live.activity.ProvidereditActivity;
import com.briralor.live.controls.DialogWheel;
import com.briralor.live.controls.WheelView;
import com.briralor.live.controls.gridview.DraggableGridView;
import com.briralor.live.controls.service.CalvirioDeviceData;
import com.briralor.live.entities.AreaChannel;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.entities.Operators;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.briralor.live.services.business.BusinessAreaChannel;
import com.briralor.live.services.business.ChannelInfoBusiness;
import com.briralor.live.utils.ChannelInfoThread;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.DownloadProviderDialog;
import com.briralor.live.utils.UiUtility;

/**
 * Area and operator choice, lineup editing, adding channels and custom channels, from
 * the screens the side menu opens, against the replacement backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class, RealTabHost.NoSandbox.class, RealTabHost.Child.class,
		ShadowConsumerIrManager.class })
public class LineupTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		// Each test starts from fresh singletons and an empty record of IR transmits, then points
		// the app at the test server.
		TestServer.resetSingletons();
		ShadowConsumerIrManager.reset();
		context = RuntimeEnvironment.getApplication();
		TestServer.pointAppAtServer(context);
	}

	/** The state the first run leaves: a city, one of its operators and that operator's lineup. */
	private void haveCityAndOperator(int cityId, String city, int provinceId, String province, String operator) {
		// Stores the city and province as a GPS location. It then stores the city's operator with
		// the given name as provider.
		DataUtils.locationGPS(city, province, cityId, provinceId, context);
		for (Operators op : new ChannelInfoBusinessManageImpl(context).requestChannelInfoByIdOperators(cityId)) {
			if (op.getName().equals(operator)) {
				DataUtils.provider(context, op);
			}
		}
		// run() is called directly, so the lineup download finishes on the test thread before the
		// method returns. Only its messages to the handler wait for the main looper.
		new ChannelInfoThread(context, operator, new Handler(Looper.getMainLooper())).run();
	}

	private List<String> lineupNames() {
		List<String> names = new ArrayList<String>();
		for (ChannelInfo c : new ChannelInfoBusiness(context).findEditChannleAll()) {
			names.add(c.getName());
		}
		return names;
	}

	/** Runs the main looper (and its clock) until the worker threads' replies have arrived. */
	private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
		// Up to 200 rounds. Each round runs the due main-looper tasks and advances the looper
		// clock by 50 ms so delayed posts fire. It then checks the condition and sleeps 20 ms for
		// worker threads. That gives 10 s of looper time, and at least 4 s of real time, before
		// failing.
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper();
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/** The row the user taps: the list's own row view when laid out, else the one its adapter binds. */
	private static View row(ListView list, String text) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Subtracting the first visible position maps adapter position i to its on-screen
			// child. Positions scrolled off or not yet laid out fall back to a view the adapter
			// binds, which can be clicked but is not attached to the list.
			View v = list.getChildAt(i - list.getFirstVisiblePosition());
			if (v == null) {
				v = adapter.getView(i, null, list);
			}
			if (hasText(v, text)) {
				return v;
			}
		}
		throw new AssertionError("no row " + text);
	}

	private static boolean hasText(View v, String text) {
		// A depth-first search for a TextView whose whole text equals text. Partial matches do not
		// count, so "12" does not match "112".
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (hasText(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static void pressBack(Activity activity) {
		// Down and up are both sent, as a real press delivers them; the default back handling acts
		// on the up event.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void choosingACityWithOneOperatorStoresItAndTheLineupChanges() throws Exception {
		// Starts from city 289, whose lineup includes 广东卫视; after the change, that channel must be
		// gone.
		haveCityAndOperator(289, "广州市", 19, "广东省", "广州IPTV");
		assertTrue(lineupNames().contains("广东卫视"));

		// side menu "provider_edit" opens the area screen; its "all cities" tab lists the
		// provinces, each a tab with its cities
		TestServer.serveBindings(RuntimeEnvironment.getApplication(),
				com.briralor.live.services.android.ChannelPlayUpdateService.class);
		// The home screen binds its refresh service on start, so a binding for that service is
		// served first.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.provider_edit).performClick();
		// The area screen is built from the intent that the side-menu click started, so the extras
		// it carries reach AddChannelTabActivity.
		final ActivityGroup screen = Robolectric.buildActivity(AddChannelTabActivity.class,
				Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
		((TabHost) screen.findViewById(android.R.id.tabhost)).setCurrentTabByTag("city");
		final ActivityGroup provinces = (ActivityGroup) screen.getLocalActivityManager().getActivity("city");
		// The city tab hosts an ActivityGroup of its own, and its loading layout is gone once the
		// province tabs are built.
		waitFor("province tabs", () -> provinces.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
		((TabHost) provinces.findViewById(android.R.id.tabhost)).setCurrentTabByTag("area11");
		Activity cities = provinces.getLocalActivityManager().getActivity("area11");
		final ListView list = (ListView) cities.findViewById(R.id.category_listview);
		waitFor("cities of 浙江省", () -> list.getAdapter() != null);
		// The tapped city has a single operator, so the tap stores both the city and that
		// operator. 175 is this city's id as the server gives it.
		row(list, "杭州市").performClick();
		waitFor("operator stored", () -> "华数".equals(DataUtils.getProvider(context)));
		assertEquals(175, DataUtils.getCityID(context));
		assertEquals("杭州市", DataUtils.findArea(context).getAreaName());

		// Back from the area screen reloads the lineup for the new operator; the wait ends once
		// the screen is finishing.
		pressBack(screen);
		waitFor("lineup reloaded", screen::isFinishing);
		List<String> lineup = lineupNames();
		assertTrue(lineup.toString(), lineup.contains("浙江卫视"));
		assertFalse(lineup.toString(), lineup.contains("广东卫视"));
	}

	@Test
	public void backFromTheEditorAfterAnOperatorChangeWaitsForTheUpdateThenCloses() throws Exception {
		haveCityAndOperator(289, "广州市", 19, "广东省", "广州IPTV");
		// another operator picked on the operator screen, which is left without updating
		ProvidereditActivity pick = Robolectric.buildActivity(ProvidereditActivity.class).setup().get();
		final ListView operators = (ListView) pick.findViewById(R.id.provider_listview);
		// City 289 has two operators on the server, and the list is polled until both are shown.
		waitFor("operators listed", () -> operators.getCount() == 2);
		for (int i = 0; i < operators.getCount(); i++) {
			if ("广州有线".equals(((Operators) operators.getItemAtPosition(i)).getName())) {
				// The row view comes from the adapter, since the list may not be laid out; the
				// position also serves as the item id.
				operators.performItemClick(operators.getAdapter().getView(i, null, operators), i, i);
			}
		}
		// The operator screen is finished without running its update, so the stored lineup still
		// belongs to the first operator when the editor opens.
		pick.finish();
		final EditChannelActivity edit = Robolectric.buildActivity(EditChannelActivity.class,
				new Intent(context, EditChannelActivity.class)).setup().get();
		pressBack(edit);
		// Right after back, the latest dialog is the loading dialog. The editor must stay open
		// until the pending update ends, then finish with the dialog closed.
		final Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		waitFor("update done", edit::isFinishing);
		assertFalse(loading.isShowing());
	}

	@Test
	public void draggingAChannelSavesTheNewOrderAndNumbers() throws Exception {
		haveCityAndOperator(289, "广州市", 19, "广东省", "广州IPTV");
		// side menu "channel_edit"
		EditChannelActivity edit = Robolectric.buildActivity(EditChannelActivity.class,
				new Intent(context, EditChannelActivity.class).putExtra("TOPTAB", "channel")).setup().get();
		final ListView list = (ListView) edit.findViewById(android.R.id.list);
		// The drag needs the first and third rows' positions, so rows are polled until at least
		// three are laid out.
		waitFor("rows laid out", () -> list.getChildCount() >= 3);

		// long-press the first row's handle, drag it onto the third row, let go
		View first = list.getChildAt(0);
		View handle = first.findViewById(R.id.drag_handle);
		// x is the handle's horizontal centre and y the first row's vertical centre, both used as
		// list coordinates; y3 is the third row's centre.
		float x = handle.getLeft() + handle.getWidth() / 2f;
		float y = first.getTop() + first.getHeight() / 2f;
		View third = list.getChildAt(2);
		float y3 = third.getTop() + third.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Advancing the looper clock 800 ms with the finger down lets the long-press timeout fire,
		// which starts the drag.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		// Four moves, 20 ms apart, each carry the finger a quarter of the way to the third row's
		// centre before it lifts there.
		for (int i = 1; i <= 4; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 800 + i * 20, MotionEvent.ACTION_MOVE, x, y + (y3 - y) * i / 4, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, y3, 0));
		ShadowLooper.idleMainLooper();

		List<ChannelInfo> stored = new ChannelInfoBusiness(context).findEditChannleAll();
		// The first channel lands third and the next two move up. The stored numbers follow the
		// new places, 1 through 3, and the third row on screen shows 3.
		assertEquals("CCTV-2财经", stored.get(0).getName());
		assertEquals("CCTV-3综艺", stored.get(1).getName());
		assertEquals("CCTV-1综合", stored.get(2).getName());
		assertEquals(1, stored.get(0).getControl());
		assertEquals(3, stored.get(2).getControl());
		assertEquals("3", ((TextView) list.getChildAt(2).findViewById(R.id.program_delegate_num_edit_item)).getText().toString());
	}

	@Test
	public void aChannelAddedFromSearchAppearsInTheChannelList() throws Exception {
		haveCityAndOperator(289, "广州市", 19, "广东省", "广州IPTV");
		// The channel searched for below is not in the starting lineup.
		assertFalse(lineupNames().contains("浙江卫视"));

		// the lineup editor's "+" opens the add-channel screen; its "search" tab
		EditChannelActivity edit = Robolectric.buildActivity(EditChannelActivity.class).setup().get();
		final ListView editList = (ListView) edit.findViewById(android.R.id.list);
		waitFor("lineup shown", () -> editList.getAdapter() != null);
		edit.findViewById(R.id.add_btn).performClick();
		final ActivityGroup screen = Robolectric.buildActivity(AddChannelTabActivity.class,
				Shadows.shadowOf(edit).getNextStartedActivity()).setup().get();
		((TabHost) screen.findViewById(android.R.id.tabhost)).setCurrentTabByTag("search");
		Activity search = screen.getLocalActivityManager().getActivity("search");
		EditText box = (EditText) search.findViewById(R.id.search_edit);
		box.setText("浙江");
		// After the text is set, clicking delete_icon is what starts the search here. The results
		// list gets its adapter once the server answers.
		search.findViewById(R.id.delete_icon).performClick();
		final ListView list = (ListView) search.findViewById(R.id.search_listView);
		waitFor("search results", () -> list.getAdapter() != null);
		row(list, "浙江卫视").performClick();

		// Back from the add-channel screen saves the picked channels; the wait ends when that
		// screen is finishing.
		pressBack(screen);
		waitFor("channels saved", screen::isFinishing);
		assertTrue(lineupNames().contains("浙江卫视"));
		// in its category tab (卫视, tag 2) of the home channel list, and in the editor's list
		boolean inTab = false;
		for (ChannelInfo c : new ChannelInfoBusiness(context).findHomeChannleByAreaIdAndType(1, 2)) {
			inTab |= "浙江卫视".equals(c.getName());
		}
		assertTrue(inTab);
		// The editor is still open beneath the add screen and must reload its list by itself, so
		// its adapter items are polled by name.
		waitFor("editor reloaded", () -> {
			for (int i = 0; i < editList.getAdapter().getCount(); i++) {
				if ("浙江卫视".equals(((ChannelInfo) editList.getAdapter().getItem(i)).getName())) {
					return true;
				}
			}
			return false;
		});
	}

	@Test
	public void aCustomChannelIsCreatedEditedAndDeleted() throws Exception {
		haveCityAndOperator(289, "广州市", 19, "广东省", "广州IPTV");
		CustomChannelActivity custom = Robolectric.buildActivity(CustomChannelActivity.class,
				new Intent(context, CustomChannelActivity.class).putExtra("tag", "customChannel")).setup().get();
		final ListView list = (ListView) custom.findViewById(R.id.channel_custom__lv);
		Button add = null;
		// The add button is found by its label among the content's touchable views. If none
		// matches, add stays null and the click throws.
		for (View v : custom.findViewById(android.R.id.content).getTouchables()) {
			if (v instanceof Button && "添加自定义频道".equals(((Button) v).getText().toString())) {
				add = (Button) v;
			}
		}
		add.performClick();
		// The create screen is built from the intent the list started, so whatever the intent
		// carries reaches it.
		Intent createIntent = Shadows.shadowOf(custom).getNextStartedActivity();
		CreateCustomChannelActivity create = Robolectric.buildActivity(CreateCustomChannelActivity.class, createIntent).setup().get();
		((EditText) create.findViewById(R.id.custom_channel_name)).setText("家庭影院");
		create.findViewById(R.id.custom_channel_type).performClick();
		Dialog types = ShadowDialog.getLatestDialog();
		ListView typeList = (ListView) types.findViewById(R.id.rcdmodel_list);
		// The 卫视 row sits at position 1 of the type dialog, and it is stored as tag id "2", as
		// checked after the edit.
		typeList.performItemClick(row(typeList, "卫视"), 1, 1);
		create.findViewById(R.id.ok).performClick();
		ShadowLooper.idleMainLooper();
		// Saving shows the success toast, closes the create screen and refreshes the list behind
		// it, which then has one row.
		assertTrue(ShadowToast.showedToast("添加自定义频道成功"));
		assertTrue(create.isFinishing());
		assertEquals("家庭影院", new ChannelInfoBusiness(context).findAllCustomChannel().get(0).getName());
		assertEquals(1, list.getAdapter().getCount());

		// edit it from a fresh list, as after a restart: its type is read back
		custom = Robolectric.buildActivity(CustomChannelActivity.class,
				new Intent(context, CustomChannelActivity.class).putExtra("tag", "customChannel")).setup().get();
		ListView list2 = (ListView) custom.findViewById(R.id.channel_custom__lv);
		// update_btn opens the create screen for this channel, and the channel's type must come
		// back from storage as 卫视.
		row(list2, "家庭影院").findViewById(R.id.update_btn).performClick();
		CreateCustomChannelActivity change = Robolectric.buildActivity(CreateCustomChannelActivity.class,
				Shadows.shadowOf(custom).getNextStartedActivity()).setup().get();
		assertEquals("卫视", ((TextView) change.findViewById(R.id.custom_channel_type)).getText().toString());
		((EditText) change.findViewById(R.id.custom_channel_name)).setText("家庭影院二");
		change.findViewById(R.id.ok).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowToast.showedToast("修改自定义频道成功"));
		List<ChannelInfo> stored = new ChannelInfoBusiness(context).findAllCustomChannel();
		assertEquals(1, stored.size());
		assertEquals("家庭影院二", stored.get(0).getName());
		// The rename keeps the type, stored as "2", and does not add a second custom channel.
		assertEquals("2", stored.get(0).getTagId());

		// include it in the lineup, then delete it
		list2.getAdapter().getView(0, null, list2).findViewById(R.id.add_channel_list).performClick();
		// The row's add_channel_list button puts the custom channel into the lineup at once, with
		// no wait needed.
		assertTrue(lineupNames().contains("家庭影院二"));
		list2.getAdapter().getView(0, null, list2).findViewById(R.id.delete_btn).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog's positive button deletes the channel. Idling delivers the list refresh,
		// after which the channel is gone from custom channels, lineup and list.
		ShadowLooper.idleMainLooper();
		assertTrue(new ChannelInfoBusiness(context).findAllCustomChannel().isEmpty());
		assertFalse(lineupNames().contains("家庭影院二"));
		assertEquals(0, list2.getAdapter().getCount());
	}

	@Test
	public void categorySortUpdatesMatchTheCommaWrappedLabels() throws Exception {
		haveCityAndOperator(289, "广州市", 19, "广东省", "广州IPTV");
		BusinessAreaChannel areaChannels = new BusinessAreaChannel(context);
		// Places 0 to 7 index the eight sorted channels of label 1 for area 289. Their sort values
		// are read before the moves.
		List<AreaChannel> cctv = areaChannels.getAreaChannelByIdAndSort(289, 1);
		assertEquals(8, cctv.size());
		int sort0 = cctv.get(0).getChannel_sort();
		int sort1 = cctv.get(1).getChannel_sort();
		// a channel dragged from place 2 to place 0 of the CCTV grid shifts places 0 and 1 down
		areaChannels.updateSortAddOne(289, 1, 2, 0, cctv);
		// Rows are read back by channel id, not by place, so the changed rows themselves are
		// checked; each must be one higher than before.
		assertEquals(sort0 + 1, areaChannels.getAreaChannelByIdAndSort(289, 1, cctv.get(0).getChannelId()).getChannel_sort());
		assertEquals(sort1 + 1, areaChannels.getAreaChannelByIdAndSort(289, 1, cctv.get(1).getChannelId()).getChannel_sort());
		// dragged from place 6 to the last place: the last one moves up; a target past the end moves none
		int last = cctv.get(7).getChannel_sort();
		areaChannels.updateSortSubtractOne(289, 1, 6, 7, cctv);
		assertEquals(last - 1, areaChannels.getAreaChannelByIdAndSort(289, 1, cctv.get(7).getChannelId()).getChannel_sort());
		// A target of 8, one past the last index 7, moves nothing, so the last sort stays one
		// lower than at first.
		areaChannels.updateSortSubtractOne(289, 1, 6, 8, cctv);
		assertEquals(last - 1, areaChannels.getAreaChannelByIdAndSort(289, 1, cctv.get(7).getChannelId()).getChannel_sort());
	}

	@Test
	public void anEmptyCustomChannelNameIsRefusedWithTheAppsMessage() {
		CreateCustomChannelActivity create = Robolectric.buildActivity(CreateCustomChannelActivity.class,
				new Intent(context, CreateCustomChannelActivity.class).putExtra("isadd", true)).setup().get();
		((EditText) create.findViewById(R.id.custom_channel_name)).setText("   ");
		// A name of only spaces counts as empty. The screen stays open with the message, and
		// nothing is stored.
		create.findViewById(R.id.ok).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowToast.showedToast("频道名称不能为空"));
		assertFalse(create.isFinishing());
		assertTrue(new ChannelInfoBusiness(context).findAllCustomChannel().isEmpty());
	}

	/** The lineup editor as the side menu's "channel_edit" opens it, once its rows are laid out. */
	private EditChannelActivity editor() throws InterruptedException {
		// Opened without the TOPTAB extra, and returned only once three rows are laid out for row
		// lookups and taps.
		EditChannelActivity edit = Robolectric.buildActivity(EditChannelActivity.class,
				new Intent(context, EditChannelActivity.class)).setup().get();
		final ListView list = (ListView) edit.findViewById(android.R.id.list);
		waitFor("rows laid out", () -> list.getChildCount() >= 3);
		return edit;
	}

	private int storedNumber(String name) {
		// Read fresh from the database on each call, so waitFor's polling sees updates. Throws
		// when no channel has the name.
		for (ChannelInfo c : new ChannelInfoBusiness(context).findEditChannleAll()) {
			if (name.equals(c.getName())) {
				return c.getControl();
			}
		}
		throw new AssertionError("no channel " + name);
	}

	/** Drags a wheel of the number dialog up by the given number of rows, slowly, and lets go; the wheel
	 * is drawn before and at each move, as the screen redraws it. */
	private static void turn(WheelView wheel, int rows) {
		// Measured with unspecified sizes and laid out at its natural size, so the wheel has a
		// height to divide. One row is taken as a fifth of that height.
		wheel.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		wheel.layout(0, 0, wheel.getMeasuredWidth(), wheel.getMeasuredHeight());
		Canvas frame = new Canvas(Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888));
		wheel.draw(frame);
		float row = wheel.getMeasuredHeight() / 5f;
		// The finger starts four rows down, and each row of travel is split into four moves 50 ms
		// apart. For rows = 2 that is eight moves ending two rows higher.
		float x = 10, y = row * 4;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= rows * 4; i++) {
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y - row * i / 4, 0));
			wheel.draw(frame);
		}
		// a little past the last row, as a finger stops; the wheel settles on the nearest row
		long end = t + rows * 200 + 400;
		// The last move and the lift share end, 400 ms after the last regular move at rows × 200
		// ms. The lift therefore follows a pause, a fraction of a row past the target.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, end, MotionEvent.ACTION_MOVE, x, y - row * (rows + 0.3f), 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, end, MotionEvent.ACTION_UP, x, y - row * (rows + 0.3f), 0));
	}

	/** A remote of the server's set-top box in use for the guide, as the matching screen saves it. */
	private void stbRemoteInUse() {
		// Stores the osstandard connection and a device under server id 1, then marks that device
		// as the set-top box in use. Sends then go through the consumer IR manager, which the
		// shadow records.
		DataUtils.setKeyValue(context, DataUtils.DEVICE_CONNECT_TYPE, "osstandard");
		DataUtils.setKeyValue(context, DataUtils.DEVICE_NAME, "华为遥控器");
		new CalvirioDeviceData(context).insertOrUpdateDevice("1", 0, "华为", null, "5101", null);
		UiUtility.setUsedSTBDeviceID(context, DataUtils.getdeviceId(context));
	}

	@Test
	public void settingAChannelsNumberWithTheWheelStoresThatNumber() throws Exception {
		haveCityAndOperator(289, "广州市", 19, "广东省", "广州IPTV");
		stbRemoteInUse();
		EditChannelActivity edit = editor();
		final ListView list = (ListView) edit.findViewById(android.R.id.list);
		// CCTV-5体育 is number 5, after CCTV-3综艺 (3); CCTV-6电影 follows it as 6
		row(list, "CCTV-5体育").findViewById(R.id.program_delegate_num_edit_item).performClick();
		// mins is the tens wheel and sec the units wheel, each wrapping round ten digits. Units 5
		// turned 7 rows gives 12, which leaves 2, and with tens 1 the number is 12.
		DialogWheel wheel = (DialogWheel) ShadowDialog.getLatestDialog();
		// The title gives the lowest allowed number, one above the previous row's 3.
		assertEquals("本调整不得小于4", ((TextView) wheel.findViewById(R.id.wheeltitle)).getText().toString());
		turn((WheelView) wheel.findViewById(R.id.mins), 1); // tens 0 -> 1
		turn((WheelView) wheel.findViewById(R.id.sec), 7); // units 5 -> 2 (the wheel goes round)
		// Once 12 is confirmed, 5 becomes 12 and the next channel's 6 becomes 13, both shifted by
		// 7, while the row before keeps 3.
		wheel.findViewById(R.id.ok).performClick();
		// the numbers that follow keep their distance
		waitFor("numbers stored", () -> storedNumber("CCTV-5体育") == 12 && storedNumber("CCTV-6电影") == 13);
		assertFalse(wheel.isShowing());
		assertEquals(3, storedNumber("CCTV-3综艺"));
		waitFor("row shows it", () -> hasText(row(list, "CCTV-5体育"), "12"));

		// the row's test button sends the new number to the set-top box, digit by digit
		row(list, "CCTV-5体育").findViewById(R.id.remote_control_test_item).performClick();
		// Number 12 goes out as two transmits, one for each digit. The exact count after the wait
		// allows no extra ones.
		waitFor("number sent", () -> ShadowConsumerIrManager.getTransmits().size() >= 2);
		assertEquals(2, ShadowConsumerIrManager.getTransmits().size());
	}

	@Test
	public void restoringTheDefaultLineupBringsBackTheOperatorsLineupAfterAnEdit() throws Exception {
		haveCityAndOperator(289, "广州市", 19, "广东省", "广州IPTV");
		EditChannelActivity edit = editor();
		final ListView list = (ListView) edit.findViewById(android.R.id.list);
		// hide CCTV-1综合: it leaves the home list's 央视 tab
		row(list, "CCTV-1综合").findViewById(R.id.control_option_item).performClick();
		// Hiding reaches storage at once, because the 央视 tab read straight from the database no
		// longer has the channel.
		assertFalse(cctvTabNames().contains("CCTV-1综合"));

		// dowload_btn asks first through DownloadProviderDialog, and its ok starts the restore.
		// The restore ends with the update_success toast and the dialog closed.
		edit.findViewById(R.id.dowload_btn).performClick();
		DownloadProviderDialog ask = (DownloadProviderDialog) ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.ok).performClick();
		waitFor("lineup restored", () -> ShadowToast.showedToast(context.getString(R.string.update_success)));
		assertFalse(ask.isShowing());
		assertTrue(cctvTabNames().contains("CCTV-1综合"));
		// After the restore the rows rebind, the restored channel's toggle is no longer checked,
		// and the editor lists all 11 channels again.
		waitFor("rows rebound", () -> !((ToggleButton) row(list, "CCTV-1综合").findViewById(R.id.control_option_item)).isChecked());
		assertEquals(11, list.getAdapter().getCount());
	}

	private List<String> cctvTabNames() {
		List<String> names = new ArrayList<String>();
		// Tag 1 is the home list's 央视 category, read for area argument 1.
		for (ChannelInfo c : new ChannelInfoBusiness(context).findHomeChannleByAreaIdAndType(1, 1)) {
			names.add(c.getName());
		}
		return names;
	}

	/** The grid editor (the variant homes' menu "channel_edit"), with the given category page's grid filled. */
	private DraggableGridView grid(EditActivity edit, final int page) throws InterruptedException {
		// Turns the pager straight to the page, then polls for a grid whose page sits at page ×
		// pager width and whose first cell has a width. The grid returned is thus the shown page's
		// and is laid out, not a neighbour the pager keeps. The one-element array carries it out
		// of the lambda.
		final android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) edit.findViewById(R.id.edit_pager);
		pager.setCurrentItem(page, false);
		final DraggableGridView[] grid = new DraggableGridView[1];
		waitFor("grid filled", () -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				DraggableGridView g = (DraggableGridView) pager.getChildAt(i).findViewById(R.id.vgv);
				if (g != null && g.getChildCount() > 0 && g.getChildAt(0).getWidth() > 0
						&& pager.getChildAt(i).getLeft() == page * pager.getWidth()) {
					grid[0] = g;
					return true;
				}
			}
			return false;
		});
		return grid[0];
	}

	private List<String> categoryOrder(int tag) {
		List<String> names = new ArrayList<String>();
		for (ChannelInfo c : new ChannelInfoBusiness(context).findEditChannleByAreaIdAndType(tag)) {
			names.add(c.getName());
		}
		return names;
	}

	@Test
	public void theGridEditorMovesAChannelAndTheNewOrderIsStored() throws Exception {
		haveCityAndOperator(289, "广州市", 19, "广东省", "广州IPTV");
		EditActivity edit = Robolectric.buildActivity(EditActivity.class).setup().get();
		// The title joins the city and operator with two spaces.
		assertEquals("广州市  广州IPTV", ((TextView) edit.findViewById(R.id.channel_title)).getText().toString());
		DraggableGridView grid = grid(edit, 0); // 央视
		assertEquals("CCTV-1综合", ((TextView) grid.getChildAt(0).findViewById(R.id.program_delegate_title_edit_item)).getText().toString());

		// long-press the first cell, drag it onto the third, let go
		View first = grid.getChildAt(0), third = grid.getChildAt(2);
		// The touch starts 10 px below the first cell's top and moves sideways to the third cell's
		// centre with y unchanged. The first and third cells must therefore share a row.
		float x = first.getLeft() + first.getWidth() / 2f, y = first.getTop() + 10;
		float x3 = third.getLeft() + third.getWidth() / 2f;
		long t = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Holding for 800 ms lets the long press start the drag, as in the list editor.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		for (int i = 1; i <= 4; i++) {
			grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 800 + i * 20, MotionEvent.ACTION_MOVE, x + (x3 - x) * i / 4, y, 0));
		}
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x3, y, 0));
		ShadowLooper.idleMainLooper();

		// The first channel lands third and the next two move up, both in storage and on screen.
		assertEquals("[CCTV-2财经, CCTV-3综艺, CCTV-1综合, CCTV-5体育]", categoryOrder(1).subList(0, 4).toString());
		assertEquals("CCTV-1综合", ((TextView) grid.getChildAt(2).findViewById(R.id.program_delegate_title_edit_item)).getText().toString());
		// and the home list's 央视 tab follows the new order
		assertEquals("CCTV-2财经", new ChannelInfoBusiness(context).findHomeChannleByAreaIdAndType(1, 1).get(0).getName());
	}

	@Test
	public void theGridEditorKeepsAndShowsBothALovedAndAHiddenMark() throws Exception {
		haveCityAndOperator(289, "广州市", 19, "广东省", "广州IPTV");
		DraggableGridView grid = grid(Robolectric.buildActivity(EditActivity.class).setup().get(), 0);
		View cell = grid.getChildAt(0); // CCTV-1综合
		cell.findViewById(R.id.control_edit_item).performClick(); // love
		cell.findViewById(R.id.control_option_item).performClick(); // hide
		// Both marks are stored in the channel's tag label as comma-wrapped 11 for love and 13 for
		// hide.
		String label = new ChannelInfoBusiness(context).findEditChannleByAreaIdAndType(1).get(0).getTagId();
		assertTrue(label, label.contains(",11,") && label.contains(",13,"));

		// reopened: both toggles show their mark
		View again = grid(Robolectric.buildActivity(EditActivity.class).setup().get(), 0).getChildAt(0);
		// A new editor reads both marks back from storage.
		assertTrue(((ToggleButton) again.findViewById(R.id.control_edit_item)).isChecked());
		assertTrue(((ToggleButton) again.findViewById(R.id.control_option_item)).isChecked());
		// un-hiding from there keeps the love
		again.findViewById(R.id.control_option_item).performClick();
		label = new ChannelInfoBusiness(context).findEditChannleByAreaIdAndType(1).get(0).getTagId();
		// Un-hiding removes only ",13,"; ",11," stays in the label.
		assertTrue(label, label.contains(",11,") && !label.contains(",13,"));
	}

	@Test
	public void aNumberSetInTheGridEditorIsStored() throws Exception {
		haveCityAndOperator(289, "广州市", 19, "广东省", "广州IPTV");
		View cell = grid(Robolectric.buildActivity(EditActivity.class).setup().get(), 0).getChildAt(1); // CCTV-2财经, 2
		// Tapping relative_info opens the number dialog for this cell.
		cell.findViewById(R.id.relative_info).performClick();
		DialogWheel wheel = (DialogWheel) ShadowDialog.getLatestDialog();
		turn((WheelView) wheel.findViewById(R.id.mins), 4); // 2 -> 42
		wheel.findViewById(R.id.ok).performClick();
		// Right after OK the cell shows the new number, and it is already stored with no wait.
		assertEquals("42", ((TextView) cell.findViewById(R.id.program_delegate_num_edit_item)).getText().toString());
		assertEquals(42, storedNumber("CCTV-2财经"));
	}

	@Test
	public void turningToTheLastCategoryKeepsTheGridEditorOpen() throws Exception {
		haveCityAndOperator(289, "广州市", 19, "广东省", "广州IPTV");
		EditActivity edit = Robolectric.buildActivity(EditActivity.class).setup().get();
		// Page 0 is filled first, so the pager has fragments to let go of when it turns to page 4.
		grid(edit, 0);
		// the pager lets go of the first pages' fragments on the way to 其他
		DraggableGridView other = grid(edit, 4);
		assertFalse(edit.isFinishing());
		assertEquals("CCTV-14少儿", ((TextView) other.getChildAt(0).findViewById(R.id.program_delegate_title_edit_item)).getText().toString());
	}

	@Test
	public void restoringWithoutANetworkClosesItsLoadingDialogAndKeepsTheLineup() throws Exception {
		haveCityAndOperator(289, "广州市", 19, "广东省", "广州IPTV");
		EditChannelActivity edit = editor();
		// Every network type is given null info in the connectivity shadow, so the app sees no
		// connection at all.
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (android.net.NetworkInfo n : cm.getAllNetworkInfo()) {
			Shadows.shadowOf(cm).setNetworkInfo(n.getType(), null);
		}
		edit.findViewById(R.id.dowload_btn).performClick();
		// Confirming starts the restore. It must report network_error, close its loading dialog
		// and leave all 11 channels in place.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		waitFor("network message", () -> ShadowToast.showedToast(context.getString(R.string.network_error)));
		waitFor("loading dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(11, lineupNames().size());
	}

	@Test
	public void aNumberNotAboveThePreviousRowsIsRefusedAndALowerOneMovesTheRowsAfter() throws Exception {
		haveCityAndOperator(289, "广州市", 19, "广东省", "广州IPTV");
		EditChannelActivity edit = editor();
		ListView list = (ListView) edit.findViewById(android.R.id.list);
		// CCTV-8电视剧 is 8 after CCTV-6电影 (6): 6 is refused, the dialog stays
		row(list, "CCTV-8电视剧").findViewById(R.id.program_delegate_num_edit_item).performClick();
		// The units wheel turned 8 rows from 8 wraps round: 8 + 8 = 16, leaving 6.
		DialogWheel wheel = (DialogWheel) ShadowDialog.getLatestDialog();
		turn((WheelView) wheel.findViewById(R.id.sec), 8); // 8 -> 6
		// 6 is not above the previous row's 6, so OK is refused: the dialog stays up and the
		// stored 8 is unchanged.
		wheel.findViewById(R.id.ok).performClick();
		assertTrue(wheel.isShowing());
		assertEquals(8, storedNumber("CCTV-8电视剧"));
		// 7 is taken, and the rows after it move down by one as well
		turn((WheelView) wheel.findViewById(R.id.sec), 1); // 6 -> 7
		wheel.findViewById(R.id.ok).performClick();
		waitFor("number stored", () -> storedNumber("CCTV-8电视剧") == 7);
		// With 7 accepted, 8 becomes 7 and the later rows drop by one as well, so 13 becomes 12.
		// The row before keeps 6.
		assertEquals(12, storedNumber("CCTV-13新闻"));
		assertEquals(6, storedNumber("CCTV-6电影"));
	}
}
