package com.briralor.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.briralor.live.homenav.entities.HomeTagItem;
import com.briralor.live.homenav.view.MoreActivity;
import com.briralor.live.homenav.view.NewZYHomeActivity;
import com.briralor.live.homenav.view.SZTVHomeActivity;
import com.briralor.live.services.android.ChannelPlayUpdateService;

/** The variant homes (column apps): each opens, fills its tabs and its column menu from the server's home tags. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class, RealTabHost.NoSandbox.class, RealTabHost.Child.class})
public class VariantHomeTest {

	/** The server's tags marked for the home, in their order: columns, and the user uploads after the first four. */
	private static final String[] SELECTED = { "新闻联播", "焦点访谈", "经济半小时", "星光舞台", "我要爆料", "足球之夜", "欢乐周末", "一起来挑战", "广州新闻" };

	@Before
	public void setUp() throws Exception {
		TestServer.resetSingletons();
		Application app = RuntimeEnvironment.getApplication();
		TestServer.pointAppAtServer(app);
		TestServer.serveBindings(app, ChannelPlayUpdateService.class);
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Thread.sleep(50);
		}
		ShadowLooper.idleMainLooper();
		assertTrue(done.call());
	}

	private static <T extends View> T find(View v, Class<T> cls) {
		if (cls.isInstance(v)) {
			return cls.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), cls);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	@Test
	public void sztvHomeShowsTheHotTabsAndTheColumnMenuFromTheServer() throws Exception {
		final SZTVHomeActivity home = Robolectric.buildActivity(SZTVHomeActivity.class).setup().get();
		final GridView grid = (GridView) home.findViewById(R.id.drag_grid);
		final View content = home.findViewById(R.id.content);
		waitFor(() -> grid.getAdapter() != null && find(content, ViewPager.class) != null
				&& find(content, ViewPager.class).getAdapter() != null);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.add(((HomeTagItem) grid.getAdapter().getItem(i)).getLanmuName());
		}
		assertEquals(java.util.Arrays.asList(SELECTED), names);
		ViewPager pager = find(content, ViewPager.class);
		assertTrue(pager.getAdapter().getCount() > 1);
		assertEquals("新闻", pager.getAdapter().getPageTitle(0).toString());
		assertEquals(View.VISIBLE, home.findViewById(R.id.animation_layout_sidebar).getVisibility());

		// a swipe to the right opens the menu; a touch on the content closes it, and the next swipe opens it again
		com.briralor.live.controls.sidebar.AnimationLayout layout =
				(com.briralor.live.controls.sidebar.AnimationLayout) home.findViewById(R.id.animation_layout);
		home.hideMenuSet(60);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(layout.isOpening());
		layout.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, layout.getWidth() - 10, 100, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(!layout.isOpening());
		home.hideMenuSet(60);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(layout.isOpening());
	}

	@Test
	public void aShortSwipeOnTheHotTabsLeavesTheMenuClosedAndDoesNotCountTowardsTheNextSwipe() throws Exception {
		final SZTVHomeActivity home = Robolectric.buildActivity(SZTVHomeActivity.class).setup().get();
		final View content = home.findViewById(R.id.content);
		waitFor(() -> find(content, ViewPager.class) != null && find(content, ViewPager.class).getAdapter() != null);
		ViewPager pager = find(content, ViewPager.class);
		com.briralor.live.controls.sidebar.AnimationLayout layout =
				(com.briralor.live.controls.sidebar.AnimationLayout) home.findViewById(R.id.animation_layout);
		// the pager takes a swipe once it has moved 32 px; two short ones far apart each travel under
		// 20 px after that, so the menu stays closed, and a long one opens it
		drag(pager, 100, 140, 145, 150);
		drag(pager, 280, 240, 235, 230);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(!layout.isOpening());
		drag(pager, 100, 140, 145, 205);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(layout.isOpening());
	}

	/** Touches down at the first x, moves through the others and lifts at the last. */
	private static void drag(View view, float... xs) {
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN
					: i == xs.length - 1 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, i * 10, action, xs[i], 300, 0));
		}
	}

	@Test
	public void newZyHomeShowsFourColumnTabsAndMoreListsTheRest() throws Exception {
		final NewZYHomeActivity home = Robolectric.buildActivity(NewZYHomeActivity.class).setup().get();
		final TabHost host = (TabHost) home.findViewById(android.R.id.tabhost);
		waitFor(() -> host.getTabWidget().getTabCount() == 5);
		String[] labels = { "手机电视", "指尖画报", "摇摇中奖", "钻石商城", "更多" };
		for (int i = 0; i < labels.length; i++) {
			assertEquals(labels[i], ((TextView) host.getTabWidget().getChildTabViewAt(i).findViewById(R.id.title)).getText().toString());
		}

		host.setCurrentTab(4);
		ShadowLooper.idleMainLooper();
		assertEquals("更多", ((TextView) home.findViewById(R.id.title)).getText().toString());
		final Activity more = home.getLocalActivityManager().getActivity("更多");
		assertTrue(more instanceof MoreActivity);
		// the tags after the first four, one row each, labelled with what it opens: the second row opens the fifth column's details
		ViewGroup row = (ViewGroup) more.findViewById(R.id.details_rl);
		row.performClick();
		android.content.Intent started = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(com.briralor.live.homenav.view.ColumnDetailsActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(((TextView) row.getChildAt(0)).getText().toString(), ((HomeTagItem) started.getSerializableExtra("tagItem")).getLanmuName());
	}
}
