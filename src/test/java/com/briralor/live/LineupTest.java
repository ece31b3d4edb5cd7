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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;

import com.briralor.live.activity.AddChannelTabActivity;
import com.briralor.live.activity.AddClassChannelActivity;
import com.briralor.live.activity.AddSearchChannelActivity;
import com.briralor.live.activity.CreateCustomChannelActivity;
import com.briralor.live.activity.CustomChannelActivity;
import com.briralor.live.activity.EditChannelActivity;
import com.briralor.live.entities.AreaChannel;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.entities.Operators;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.briralor.live.services.business.BusinessAreaChannel;
import com.briralor.live.services.business.ChannelInfoBusiness;
import com.briralor.live.utils.ChannelInfoThread;
import com.briralor.live.utils.DataUtils;

/**
 * Area and operator choice, lineup editing, adding channels and custom channels (issue 8), from
 * the screens the side menu opens, against the replacement backend.
 */
@RunWith(RobolectricTestRunner.class)
public class LineupTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		TestServer.resetSingletons();
		context = RuntimeEnvironment.getApplication();
		TestServer.pointAppAtServer(context);
	}

	/** The state the first run leaves: a city, one of its operators and that operator's lineup. */
	private void haveCityAndOperator(int cityId, String city, int provinceId, String province, String operator) {
		DataUtils.locationGPS(city, province, cityId, provinceId, context);
		for (Operators op : new ChannelInfoBusinessManageImpl(context).requestChannelInfoByIdOperators(cityId)) {
			if (op.getName().equals(operator)) {
				DataUtils.provider(context, op);
			}
		}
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
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void choosingACityWithOneOperatorStoresItAndTheLineupChanges() throws Exception {
		haveCityAndOperator(289, "广州市", 19, "广东省", "广州IPTV");
		assertTrue(lineupNames().contains("广东卫视"));

		// side menu "provider_edit" opens the area screen; its "all cities" tab lists a province's
		// cities with the intent VerticalTabAreaActivity gives each province tab
		AddClassChannelActivity cities = Robolectric.buildActivity(AddClassChannelActivity.class,
				new Intent(context, AddClassChannelActivity.class).putExtra("add", "area").putExtra("id", 11)).setup().get();
		final ListView list = (ListView) cities.findViewById(R.id.category_listview);
		waitFor("cities of 浙江省", () -> list.getAdapter() != null);
		row(list, "杭州市").performClick();
		waitFor("operator stored", () -> "华数".equals(DataUtils.getProvider(context)));
		assertEquals(175, DataUtils.getCityID(context));
		assertEquals("杭州市", DataUtils.findArea(context).getAreaName());

		final Activity screen = Robolectric.buildActivity(AddChannelTabActivity.class,
				new Intent(context, AddChannelTabActivity.class).putExtra("TOPTAB", "gps")).setup().get();
		pressBack(screen);
		waitFor("lineup reloaded", screen::isFinishing);
		List<String> lineup = lineupNames();
		assertTrue(lineup.toString(), lineup.contains("浙江卫视"));
		assertFalse(lineup.toString(), lineup.contains("广东卫视"));
	}

	@Test
	public void draggingAChannelSavesTheNewOrderAndNumbers() throws Exception {
		haveCityAndOperator(289, "广州市", 19, "广东省", "广州IPTV");
		// side menu "channel_edit"
		EditChannelActivity edit = Robolectric.buildActivity(EditChannelActivity.class,
				new Intent(context, EditChannelActivity.class).putExtra("TOPTAB", "channel")).setup().get();
		final ListView list = (ListView) edit.findViewById(android.R.id.list);
		waitFor("rows laid out", () -> list.getChildCount() >= 3);

		// long-press the first row's handle, drag it onto the third row, let go
		View first = list.getChildAt(0);
		View handle = first.findViewById(R.id.drag_handle);
		float x = handle.getLeft() + handle.getWidth() / 2f;
		float y = first.getTop() + first.getHeight() / 2f;
		View third = list.getChildAt(2);
		float y3 = third.getTop() + third.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		for (int i = 1; i <= 4; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 800 + i * 20, MotionEvent.ACTION_MOVE, x, y + (y3 - y) * i / 4, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, y3, 0));
		ShadowLooper.idleMainLooper();

		List<ChannelInfo> stored = new ChannelInfoBusiness(context).findEditChannleAll();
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
		assertFalse(lineupNames().contains("浙江卫视"));

		// the "search" tab of the add-channel screen, with the intent AddChannelTabActivity gives it
		AddSearchChannelActivity search = Robolectric.buildActivity(AddSearchChannelActivity.class,
				new Intent(context, AddSearchChannelActivity.class).putExtra("tag", "search")).setup().get();
		EditText box = (EditText) search.findViewById(R.id.search_edit);
		box.setText("浙江");
		search.findViewById(R.id.delete_icon).performClick();
		final ListView list = (ListView) search.findViewById(R.id.search_listView);
		waitFor("search results", () -> list.getAdapter() != null);
		row(list, "浙江卫视").performClick();

		final Activity screen = Robolectric.buildActivity(AddChannelTabActivity.class,
				new Intent(context, AddChannelTabActivity.class).putExtra("TOPTAB", "channel")).setup().get();
		pressBack(screen);
		waitFor("channels saved", screen::isFinishing);
		assertTrue(lineupNames().contains("浙江卫视"));
		// and in its category tab (卫视, tag 2) of the home channel list
		boolean inTab = false;
		for (ChannelInfo c : new ChannelInfoBusiness(context).findHomeChannleByAreaIdAndType(1, 2)) {
			inTab |= "浙江卫视".equals(c.getName());
		}
		assertTrue(inTab);
	}

	@Test
	public void aCustomChannelIsCreatedEditedAndDeleted() throws Exception {
		haveCityAndOperator(289, "广州市", 19, "广东省", "广州IPTV");
		CustomChannelActivity custom = Robolectric.buildActivity(CustomChannelActivity.class,
				new Intent(context, CustomChannelActivity.class).putExtra("tag", "customChannel")).setup().get();
		final ListView list = (ListView) custom.findViewById(R.id.channel_custom__lv);
		Button add = null;
		for (View v : custom.findViewById(android.R.id.content).getTouchables()) {
			if (v instanceof Button && "添加自定义频道".equals(((Button) v).getText().toString())) {
				add = (Button) v;
			}
		}
		add.performClick();
		Intent createIntent = Shadows.shadowOf(custom).getNextStartedActivity();
		CreateCustomChannelActivity create = Robolectric.buildActivity(CreateCustomChannelActivity.class, createIntent).setup().get();
		((EditText) create.findViewById(R.id.custom_channel_name)).setText("家庭影院");
		create.findViewById(R.id.custom_channel_type).performClick();
		Dialog types = ShadowDialog.getLatestDialog();
		ListView typeList = (ListView) types.findViewById(R.id.rcdmodel_list);
		typeList.performItemClick(row(typeList, "卫视"), 1, 1);
		create.findViewById(R.id.ok).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowToast.showedToast("添加自定义频道成功"));
		assertTrue(create.isFinishing());
		assertEquals("家庭影院", new ChannelInfoBusiness(context).findAllCustomChannel().get(0).getName());
		assertEquals(1, list.getAdapter().getCount());

		// edit it from a fresh list, as after a restart: its type is read back
		custom = Robolectric.buildActivity(CustomChannelActivity.class,
				new Intent(context, CustomChannelActivity.class).putExtra("tag", "customChannel")).setup().get();
		ListView list2 = (ListView) custom.findViewById(R.id.channel_custom__lv);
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
		assertEquals("2", stored.get(0).getTagId());

		// include it in the lineup, then delete it
		list2.getAdapter().getView(0, null, list2).findViewById(R.id.add_channel_list).performClick();
		assertTrue(lineupNames().contains("家庭影院二"));
		list2.getAdapter().getView(0, null, list2).findViewById(R.id.delete_btn).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(new ChannelInfoBusiness(context).findAllCustomChannel().isEmpty());
		assertFalse(lineupNames().contains("家庭影院二"));
		assertEquals(0, list2.getAdapter().getCount());
	}

	@Test
	public void categorySortUpdatesMatchTheCommaWrappedLabels() throws Exception {
		haveCityAndOperator(289, "广州市", 19, "广东省", "广州IPTV");
		BusinessAreaChannel areaChannels = new BusinessAreaChannel(context);
		List<AreaChannel> cctv = areaChannels.getAreaChannelByIdAndSort(289, 1);
		assertEquals(8, cctv.size());
		int sort0 = cctv.get(0).getChannel_sort();
		int sort1 = cctv.get(1).getChannel_sort();
		// a channel dragged from place 2 to place 0 of the CCTV grid shifts places 0 and 1 down
		areaChannels.updateSortAddOne(289, 1, 2, 0, cctv);
		assertEquals(sort0 + 1, areaChannels.getAreaChannelByIdAndSort(289, 1, cctv.get(0).getChannelId()).getChannel_sort());
		assertEquals(sort1 + 1, areaChannels.getAreaChannelByIdAndSort(289, 1, cctv.get(1).getChannelId()).getChannel_sort());
		// dragged from place 6 to the last place: the last one moves up; a target past the end moves none
		int last = cctv.get(7).getChannel_sort();
		areaChannels.updateSortSubtractOne(289, 1, 6, 7, cctv);
		assertEquals(last - 1, areaChannels.getAreaChannelByIdAndSort(289, 1, cctv.get(7).getChannelId()).getChannel_sort());
		areaChannels.updateSortSubtractOne(289, 1, 6, 8, cctv);
		assertEquals(last - 1, areaChannels.getAreaChannelByIdAndSort(289, 1, cctv.get(7).getChannelId()).getChannel_sort());
	}

	@Test
	public void anEmptyCustomChannelNameIsRefusedWithTheAppsMessage() {
		CreateCustomChannelActivity create = Robolectric.buildActivity(CreateCustomChannelActivity.class,
				new Intent(context, CreateCustomChannelActivity.class).putExtra("isadd", true)).setup().get();
		((EditText) create.findViewById(R.id.custom_channel_name)).setText("   ");
		create.findViewById(R.id.ok).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowToast.showedToast("频道名称不能为空"));
		assertFalse(create.isFinishing());
		assertTrue(new ChannelInfoBusiness(context).findAllCustomChannel().isEmpty());
	}
}
