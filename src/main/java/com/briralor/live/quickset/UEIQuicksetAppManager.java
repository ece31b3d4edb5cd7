/*
 * Binds two services of the package com.uei.control, one answering the IControl action and one the
 * ISetup action, and keeps the connected interfaces in static fields. The first getSingleton call
 * binds both with the application context, and the interfaces are filled in later by the
 * connection callbacks. release unbinds only what was bound and clears the singleton and both
 * interfaces, so the next getSingleton binds again.
 */
package com.briralor.live.quickset;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.briralor.live.utils.Log;
import com.uei.control.IControl;
import com.uei.control.ISetup;

/**
 * Binds the UEI QuickSet service of the phone and keeps its two interfaces: IControl (sending)
 * and ISetup (devices, learning). Both stay null until the service is connected, and for good
 * where the QuickSet app is not installed.
 */
public class UEIQuicksetAppManager {
	private static final String TAG = "UEIQuicksetAppManager";
	/** 遥控服务应用的包名 */
	public static final String UEICONTROLPACKAGE = "com.uei.control";
	private static final String ACTION_CONTROL = "com.uei.control.IControl";
	private static final String ACTION_SETUP = "com.uei.control.ISetup";

	/**
	 * These are static so UEIQuicksetAppServer can read them without an instance. Only the
	 * connection callbacks and release write them.
	 */
	private static UEIQuicksetAppManager singleton = null;
	private static IControl control = null;
	private static ISetup setup = null;

	private Context context;
	/**
	 * These record whether bindService accepted each bind, so release unbinds only connections
	 * that were registered. unbindService throws for a connection it does not know.
	 */
	private boolean controlBound = false;
	private boolean setupBound = false;

	private ServiceConnection controlConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			control = IControl.Stub.asInterface(service);
			Log.i(TAG, "control connected:" + (control != null));
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Cleared on disconnect so callers see null until onServiceConnected runs again.
			control = null;
		}
	};

	private ServiceConnection setupConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			setup = ISetup.Stub.asInterface(service);
			Log.i(TAG, "setup connected:" + (setup != null));
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			setup = null;
		}
	};

	private UEIQuicksetAppManager(Context ctx) {
		// The application context is kept so the bindings are not tied to one Activity.
		context = ctx.getApplicationContext();
		controlBound = bind(ACTION_CONTROL, controlConnection);
		setupBound = bind(ACTION_SETUP, setupConnection);
	}

	private boolean bind(String action, ServiceConnection connection) {
		Intent intent = new Intent(action);
		// Setting the package makes the Intent explicit, which bindService requires for service
		// Intents on newer Android versions.
		intent.setPackage(UEICONTROLPACKAGE);
		// BIND_AUTO_CREATE starts the service when needed. false means no matching service was
		// found, and then no connection callback follows.
		boolean bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		Log.i(TAG, "bind " + action + ":" + bound);
		return bound;
	}

	/**
	 * Binds the service on the first call.
	 */
	public static synchronized UEIQuicksetAppManager getSingleton(Context ctx) {
		if (singleton == null) {
			singleton = new UEIQuicksetAppManager(ctx);
		}
		return singleton;
	}

	/** 发码接口，服务未连接时为null */
	public static IControl getControl() {
		return control;
	}

	/** 设置接口，服务未连接时为null */
	public static ISetup getSetup() {
		return setup;
	}

	/**
	 * Unbinds the service; the next getSingleton binds it again.
	 */
	static synchronized void release() {
		if (singleton != null) {
			if (singleton.controlBound) {
				singleton.context.unbindService(singleton.controlConnection);
			}
			if (singleton.setupBound) {
				singleton.context.unbindService(singleton.setupConnection);
			}
			singleton = null;
		}
		// The static interfaces are cleared even when no singleton exists.
		control = null;
		setup = null;
	}
}
