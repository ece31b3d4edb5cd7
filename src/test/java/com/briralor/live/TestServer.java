package com.briralor.live;

import java.lang.reflect.Field;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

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

	/**
	 * The host's part of bindService: Robolectric connects a binding with a null binder unless told
	 * which service answers, so this creates the app's service and hands its onBind binder to
	 * bindings of that class.
	 */
	public static void serveBindings(Application app, Class<? extends Service> cls) {
		Intent intent = new Intent(app, cls);
		Service service = Robolectric.buildService(cls, intent).create().get();
		Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(app, cls), service.onBind(intent));
	}

	public static void resetSingletons() throws Exception {
		Field f = SQLiteHelper.class.getDeclaredField("INSTANCE");
		f.setAccessible(true);
		f.set(null, null);
		// the IR driver chosen for the previous test's application
		for (String[] sf : new String[][] { { "com.briralor.live.devices.DeviceCtrl", "mDeviceCtrl" },
				{ "com.briralor.live.devices.DeviceCtrl", "mDevice" },
				{ "com.briralor.live.services.bluetooth.ServeForRemoteControl", "deviceCtrl" },
				{ "com.briralor.live.services.bluetooth.BluetoothControlService", "mService" },
				{ "com.briralor.live.services.bluetooth.BluetoothControlService", "deviceName" } }) {
			Field d = Class.forName(sf[0]).getDeclaredField(sf[1]);
			d.setAccessible(true);
			d.set(null, null);
		}
	}
}
