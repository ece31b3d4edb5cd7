package com.briralor.live;

import java.lang.reflect.Field;

import android.content.Context;

import com.briralor.live.dal.SQLiteHelper;
import com.briralor.live.utils.DataUtils;

import backend.BackendServer;

/**
 * Test helper: one replacement backend per test JVM, and the app pointed at it through its own
 * domain setting, as StartApp does. Also drops the database singleton that the previous test's
 * context left behind.
 */
public final class TestServer {

	private static BackendServer server;

	private TestServer() {
	}

	public static synchronized int pointAppAtServer(Context context) throws Exception {
		if (server == null) {
			server = BackendServer.start(0);
		}
		DataUtils.setUrlMd5(context, "127.0.0.1:" + server.getPort());
		RequestUrl.initBaseUrl(context);
		return server.getPort();
	}

	public static void resetSingletons() throws Exception {
		Field f = SQLiteHelper.class.getDeclaredField("INSTANCE");
		f.setAccessible(true);
		f.set(null, null);
	}
}
