/*
 * Calls the app's HTTP service classes directly against the test backend and checks the entities
 * they parse. Each test builds the service it needs from the shared application context. `setUp`
 * records the user's city as area 289, and the operator, lineup and code-set requests read that id
 * back. Some calls depend on state stored earlier: the lineup uses the operator saved by
 * `DataUtils.provider`, and login relies on the account just registered. Error replies surface as
 * `ChannelProgramException` carrying the server's code and message.
 */
package com.briralor.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.briralor.live.entities.Article;
import com.briralor.live.entities.ArticleList;
import com.briralor.live.entities.Brandname;
import com.briralor.live.entities.BrandnameRemoteControl;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.entities.ChannelProgram;
import com.briralor.live.entities.Operators;
import com.briralor.live.entities.ProgramComment;
import com.briralor.live.entities.ProgramDetails;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.entities.Results;
import com.briralor.live.entities.UserInfo;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.briralor.live.http.impl.ChannelProgramServiceImpl;
import com.briralor.live.http.impl.ProgramDetailsServiceImpl;
import com.briralor.live.http.impl.RemoteControlServiceImpl;
import com.briralor.live.http.impl.UserServiceImpl;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.wififrament.WifiDetailsContent;
import com.briralor.live.wififrament.WifiSmartDataServiceImpl;
import com.briralor.live.wififrament.WifiTvAppContent;

/**
 * The app's own service classes against the replacement backend: each family's reply is parsed
 * into the app's entities, and a server error reaches the caller with its message.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerServicesTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		TestServer.resetSingletons();
		context = RuntimeEnvironment.getApplication();
		TestServer.pointAppAtServer(context);
		// the user's city, as the area screen stores it (广州市, province 广东省)
		DataUtils.locationGPS("广州市", "广东省", 289, 19, context);
		// The city id stored here matches the one given to `locationGPS`, so requests that read
		// the stored city ask for area 289.
		DataUtils.storeCityID(context, 289);
	}

	@Test
	public void operatorsOfTheCityThenTheChosenOperatorsLineup() throws Exception {
		ChannelInfoBusinessManageImpl service = new ChannelInfoBusinessManageImpl(context);
		// The backend returns two operators for area 289. The second one is chosen for the lineup
		// below.
		List<Operators> operators = service.requestChannelInfoByIdOperators(289);
		assertEquals(2, operators.size());
		assertEquals("广州有线", operators.get(0).getName());
		assertEquals("289", operators.get(1).getAreaId());

		// The chosen operator is stored first, because the lineup request passes an empty area
		// string and depends on what was stored.
		DataUtils.provider(context, operators.get(1));
		List<ChannelInfo> lineup = service.requestByAreaIdChannelInfo("");
		assertEquals(11, lineup.size());
		// ordered by the operator's remote numbers: 广州IPTV puts CCTV-1综合 on 1
		assertEquals(1, lineup.get(0).getId());
		assertEquals(1, lineup.get(0).getControl());
		// The lineup is in ascending remote-number order, so its last entry's number is larger
		// than its first.
		assertTrue(lineup.get(lineup.size() - 1).getControl() > lineup.get(0).getControl());
	}

	@Test
	public void aChannelsScheduleForADate() throws Exception {
		// Today's date is formatted as yyyy-MM-dd because each play time is checked to begin with
		// exactly that prefix.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		List<ChannelProgram> day = new ChannelProgramServiceImpl(context).getListChannelProgramsByDateTime("1", today);
		assertFalse(day.isEmpty());
		int live = 0;
		String last = "";
		for (ChannelProgram p : day) {
			assertTrue(p.getProgramPlayTime().startsWith(today));
			// Play times share one fixed format, so comparing the strings compares the times.
			// "Strictly greater" rules out two entries at the same time. The first entry always
			// passes, since any non-empty string sorts after "".
			assertTrue(p.getProgramPlayTime().compareTo(last) > 0);
			assertNotNull(p.getProgramName());
			last = p.getProgramPlayTime();
			live += p.isPlaying() ? 1 : 0;
		}
		// At most one programme of the day may be flagged as playing now.
		assertTrue(live <= 1);
	}

	@Test
	public void programmeDetailsArticlesAndAPostedCommentListedBack() throws Exception {
		ProgramDetailsServiceImpl service = new ProgramDetailsServiceImpl(context);
		ProgramDetails details = service.getProgramDetailsById(0, 101);
		assertEquals(101, details.getPId());
		assertEquals("新闻联播", details.getColumnName());
		assertFalse(details.getChannelInfo().isEmpty());
		assertFalse(details.getDetailsMore().getDetails().isEmpty());

		ArticleList articles = service.getListArticle("101", "1", "1", "10", "1001");
		Article first = articles.getDataList().get(0);
		assertTrue(first.getThumbnailImages().get(0).getImgUrl().endsWith(".png"));

		// The comment is posted with an empty second argument. Reading the list back then shows
		// the new comment first.
		assertTrue(service.sendProgramComment("101", "", "今晚的新闻很精彩"));
		List<ProgramComment> comments = service.getListProgramComment("101", "1001", "1", "10");
		assertEquals("今晚的新闻很精彩", comments.get(0).getCommentContent());
	}

	@Test
	public void brandsOfAnApplianceTypeTheirCodeSetsAndTheOperatorsBox() throws Exception {
		RemoteControlServiceImpl service = new RemoteControlServiceImpl(context);
		Brandname brands = service.getBrandnameList("2");
		Results brand = brands.getResults().get(0);
		assertEquals("海信", brand.getName());

		// the brand name goes URL-encoded, as CalvirioDeviceData sends it
		BrandnameRemoteControl sets = service.getListRemoteControlByAreaIdFnameType("289",
				URLEncoder.encode(brand.getName(), "UTF-8"), "2", "");
		// The brand has two code sets in area 289, and the first carries the brand's name as its
		// Chinese name.
		assertEquals(2, sets.getResults().size());
		RemoteControl set = sets.getResults().get(0);
		assertEquals(brand.getName(), set.getRcNameCH());
		// Code text for the power key starts with "1,38000,", so its carrier field is 38000.
		assertTrue(set.getRcDatas().get("power").startsWith("1,38000,"));
		// Fetching the set again by its server id gives the same power code and the full key map,
		// which includes "vol-".
		RemoteControl kept = service.getListRemoteControlById(set.getServerId());
		assertEquals(set.getRcDatas().get("power"), kept.getRcDatas().get("power"));
		assertTrue(kept.getRcDatas().containsKey("vol-"));

		// the operator's default set-top box, asked for by the operator's name
		List<RemoteControl> box = service.getRemoteControlByAreaIdProvider("289", "广州IPTV");
		assertEquals(1, box.size());
		// The operator's box comes back as a single remote of type "1".
		assertEquals("1", box.get(0).getRcSBType());
	}

	@Test
	public void wifiTvAppsAndTheirContentReachTheServer() throws Exception {
		WifiSmartDataServiceImpl service = new WifiSmartDataServiceImpl(context);
		List<WifiTvAppContent> apps = service.getWifiTvAppContents(1);
		assertEquals(2, apps.size());
		// Content is requested for the first app's id with the arguments 0, 1 and 21, and must
		// have a title and at least one episode.
		List<WifiDetailsContent> content = service.getWifiDetailsContents(0, apps.get(0).getTvAppid(), 1, 21);
		assertFalse(content.isEmpty());
		assertFalse(content.get(0).getTitle().isEmpty());
		assertTrue(content.get(0).getTotalEpisode() > 0);
	}

	@Test
	public void registerThenLogin() throws Exception {
		UserServiceImpl service = new UserServiceImpl(context);
		UserInfo registered = service.register("观众小张", "secret12");
		UserInfo login = service.login("观众小张", "secret12");
		// Register and login must name the same account, and login must also return a non-empty
		// cookie id.
		assertEquals(registered.getUid(), login.getUid());
		assertEquals("观众小张", login.getUserName());
		assertFalse(login.getCookId().isEmpty());
	}

	@Test
	public void aWrongPasswordGivesTheServersMessage() throws Exception {
		UserServiceImpl service = new UserServiceImpl(context);
		// The account exists, so only the password differs. A missing exception fails the test.
		service.register("观众小李", "secret12");
		try {
			service.login("观众小李", "secret13");
			fail("a wrong password must raise");
		} catch (ChannelProgramException e) {
			// The server's 401 code and its message arrive in the exception's base data instead of
			// being swallowed by the service.
			assertEquals(401, e.getHttpbaseData().getCode());
			assertEquals("用户名或密码错误", e.getHttpbaseData().getError());
		}
	}
}
