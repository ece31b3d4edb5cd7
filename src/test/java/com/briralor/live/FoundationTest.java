/*
 * Checks the storage and network layers beneath the screens. It covers the SQLite helper's tables,
 * the area and channel business classes reading seeded rows and storing a new one, and the area
 * web service parsing a reply and turning an error status into its exception. Singletons are reset
 * before each test, so each test builds its own database helper and server settings.
 */
package com.briralor.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.database.Cursor;

import com.briralor.live.dal.SQLiteHelper;
import com.briralor.live.entities.Area;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.impl.AreaInfoServiceImpl;
import com.briralor.live.services.business.BusinessArea;
import com.briralor.live.services.business.ChannelInfoBusiness;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		TestServer.resetSingletons();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void databaseHasItsTablesAndTheBusinessClassesReadAndStoreRows() {
		Cursor c = SQLiteHelper.getInstance(context).getReadableDatabase()
				.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name IN ('live_area','live_device','live_control_data')", null);
		assertEquals(3, c.getCount());
		c.close();

		BusinessArea areas = new BusinessArea(context);
		// Any province will do, because the loop only checks that every city returned names that
		// province as its parent.
		Area province = areas.getListAllProvinceArea().get(0);
		List<Area> cities = areas.getListAreaByProvinceId(province.getId());
		assertFalse(cities.isEmpty());
		for (Area a : cities) {
			assertEquals(province.getId(), a.getAreaParent());
		}

		ChannelInfoBusiness channels = new ChannelInfoBusiness(context);
		ChannelInfo custom = new ChannelInfo();
		// The row is read back by this same id, -7, so the insert must keep the id the caller set
		// rather than assign one.
		custom.setId(-7);
		custom.setName("自定义台");
		custom.setTagId("1");
		assertTrue(channels.insertChannelInfo(custom));
		assertEquals("自定义台", channels.findChannelById(-7).getName());
	}

	@Test
	public void areaServiceParsesTheReplyAndTurnsAnErrorStatusIntoItsException() throws Exception {
		TestServer.pointAppAtServer(context);
		AreaInfoServiceImpl service = new AreaInfoServiceImpl(context);
		List<Area> cities = service.getListAreaById(1);
		assertFalse(cities.isEmpty());
		for (Area a : cities) {
			assertEquals(1, a.getAreaParent());
		}
		// The test server answers an unknown area id with status 404. The service must throw
		// rather than return an empty list, and the exception carries the server's code and error
		// text.
		try {
			service.getListAreaById(999999);
			fail("unknown area must raise");
		} catch (ChannelProgramException e) {
			assertEquals(404, e.getHttpbaseData().getCode());
			assertEquals("地区不存在", e.getHttpbaseData().getError());
		}
	}
}
