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

	/**
	 * Null until the first pointAppAtServer; afterwards the same instance serves every test and is
	 * never stopped here.
	 */
	private static BackendServer server;

	private TestServer() {
	}

	/**
	 * Null until the FTP server has started, so it also serves as the started-once flag.
	 */
	private static java.io.File ftpHome;

	/**
	 * Starts (once per JVM) the FTP server that takes user uploads, on loopback, with the account
	 * that the backend's system init names (stubs/server/data/app.json ftp_user), and has system
	 * init name its port. Returns the account's home folder.
	 */
	public static synchronized java.io.File startFtpServer(Context context) throws Exception {
		// Runs first so that server is set, since setFtpPort below needs it; it also refreshes the
		// app's URL for this test when the FTP server is already up.
		pointAppAtServer(context);
		if (ftpHome == null) {
			// The path is relative to the working directory, so tests must run from the project
			// root; a missing file or key throws before any server starts.
			com.google.gson.JsonObject account = com.google.gson.JsonParser
					.parseString(new String(java.nio.file.Files.readAllBytes(
							java.nio.file.Paths.get("stubs/server/data/app.json")), "UTF-8"))
					.getAsJsonObject().getAsJsonObject("apps").getAsJsonObject("default")
					.getAsJsonObject("ftp_user");
			java.io.File home = java.nio.file.Files.createTempDirectory("ftp-home").toFile();
			org.apache.ftpserver.usermanager.impl.BaseUser user = new org.apache.ftpserver.usermanager.impl.BaseUser();
			user.setName(account.get("user").getAsString());
			user.setPassword(account.get("pwd").getAsString());
			user.setHomeDirectory(home.getAbsolutePath());
			// Write permission is the only authority; without it the account could log in but
			// could not store uploads.
			user.setAuthorities(java.util.Collections.<org.apache.ftpserver.ftplet.Authority> singletonList(
					new org.apache.ftpserver.usermanager.impl.WritePermission()));
			org.apache.ftpserver.FtpServerFactory factory = new org.apache.ftpserver.FtpServerFactory();
			factory.getUserManager().save(user);
			org.apache.ftpserver.listener.ListenerFactory listener = new org.apache.ftpserver.listener.ListenerFactory();
			listener.setServerAddress("127.0.0.1");
			// Port 0 lets the system pick a free port; the real one is read back after start, once
			// the listener has bound.
			listener.setPort(0);
			factory.addListener("default", listener.createListener());
			factory.createServer().start();
			server.setFtpPort(factory.getListener("default").getPort());
			// Set last, so if a step above throws, the next call tries again instead of returning
			// a folder with no server behind it.
			ftpHome = home;
		}
		return ftpHome;
	}

	/**
	 * Null until some test has called pointAppAtServer or startFtpServer.
	 */
	public static synchronized BackendServer server() {
		return server;
	}

	/**
	 * Returns the backend's port; repeated calls reuse the backend and only rewrite the setting
	 * for the current context.
	 */
	public static synchronized int pointAppAtServer(Context context) throws Exception {
		if (server == null) {
			// Started with 0 and its port read back with getPort, so the URL always names the port
			// actually in use.
			server = BackendServer.start(0);
		}
		DataUtils.setUrlMd5(context, "127.0.0.1:" + server.getPort());
		// Called after the setting is written, so the base URL it builds names this backend.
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
		// create runs the service's onCreate; onBind is then called once, so every binding of this
		// class gets that same binder.
		Service service = Robolectric.buildService(cls, intent).create().get();
		Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(app, cls), service.onBind(intent));
	}

	/**
	 * Sets each named static field to null by reflection, so the next getter builds a new one from
	 * the current test's context. A renamed class or field makes setUp throw NoSuchFieldException
	 * or ClassNotFoundException, and a field declared final cannot be cleared this way.
	 * Class.forName also runs the static initialisers of the classes it loads.
	 */
	public static void resetSingletons() throws Exception {
		Field f = SQLiteHelper.class.getDeclaredField("INSTANCE");
		f.setAccessible(true);
		f.set(null, null);
		// the log database and the statistics manager keep the first context they were given
		for (String[] sf : new String[][] { { "com.briralor.live.dal.LogSQLiteHelper", "INSTANCE" },
				{ "com.briralor.live.statistics.StasManager", "manager" } }) {
			Field d = Class.forName(sf[0]).getDeclaredField(sf[1]);
			d.setAccessible(true);
			d.set(null, null);
		}
		// the IR driver chosen for the previous test's application
		for (String[] sf : new String[][] { { "com.briralor.live.devices.DeviceCtrl", "mDeviceCtrl" },
				{ "com.briralor.live.devices.DeviceCtrl", "mDevice" },
				{ "com.briralor.live.services.bluetooth.ServeForRemoteControl", "deviceCtrl" },
				{ "com.briralor.live.services.bluetooth.BluetoothControlService", "mService" },
				{ "com.briralor.live.services.bluetooth.BluetoothControlService", "deviceName" },
				// the USB dongle taken up in the previous test
				{ "com.briralor.live.Contants", "mTg" },
				// the run-time data (login source, scanned content) kept with the previous application
				{ "com.briralor.live.cache.ContextData", "contextData" } }) {
			Field d = Class.forName(sf[0]).getDeclaredField(sf[1]);
			d.setAccessible(true);
			d.set(null, null);
		}
		// the headset plugged in during the previous test
		com.briralor.live.receiver.HeadsetPlugReceiver.alertHeadsetDialog = false;
		// CONN_STATUS is cleared as well, so no test starts with an audio connection left over
		// from the one before.
		com.briralor.live.devices.Audio.CONN_STATUS = false;
	}
}
