/*
 * Wraps calls into the remote-control service: sendIR sends a key, startLearn starts learning one,
 * and getAuthKey signs this package in and caches the key. getInstance creates the single
 * instance, and its constructor triggers the binding in UEIQuicksetAppManager. Because binding
 * completes later, each call fetches the current interface and does nothing while it is null.
 * disconnected releases the binding and clears the cached key and the instance together under the
 * class lock.
 */
package com.briralor.live.quickset;

import android.content.Context;
import android.os.RemoteException;

import com.briralor.live.utils.Log;
import com.uei.control.IControl;
import com.uei.control.ISetup;

/**
 * The app's use of the UEI QuickSet service: send a key of a QuickSet device, learn a key, and
 * the key that set-up changes must carry. getInstance starts (binds) the service.
 */
public class UEIQuicksetAppServer {
	private static final String TAG = "UEIQuicksetAppServer";
	private static UEIQuicksetAppServer instance = null;

	private Context context;
	private String authKey = null;

	private UEIQuicksetAppServer(Context ctx) {
		context = ctx.getApplicationContext();
		// Called only to trigger the binding. The interfaces are looked up again on every call.
		UEIQuicksetAppManager.getSingleton(context);
	}

	public static synchronized UEIQuicksetAppServer getInstance(Context ctx) {
		if (instance == null) {
			instance = new UEIQuicksetAppServer(ctx);
		}
		return instance;
	}

	/**
	 * Sends key keyId of the QuickSet device devId. Without the service nothing is sent.
	 */
	public void sendIR(int devId, int keyId) {
		IControl control = UEIQuicksetAppManager.getControl();
		if (control == null) {
			Log.e(TAG, "UEI服务未连接，无法发码");
			return;
		}
		try {
			// The return code is only logged. A RemoteException, such as the service process
			// dying, is logged and not rethrown.
			int ret = control.sendIR(devId, keyId);
			Log.i(TAG, "sendIR dev:" + devId + " key:" + keyId + " ret:" + ret);
		} catch (RemoteException e) {
			Log.e(TAG, "sendIR:" + e.getMessage());
		}
	}

	/**
	 * Starts learning one key; the result arrives at the registered ILearnIRStatusCallback.
	 * Without the service nothing starts.
	 */
	public void startLearn() throws RemoteException {
		ISetup setup = UEIQuicksetAppManager.getSetup();
		if (setup == null) {
			Log.e(TAG, "UEI服务未连接，无法学习");
			return;
		}
		// Uses the current session and the auth key, which is fetched first if needed. Unlike in
		// sendIR, a RemoteException here reaches the caller.
		int ret = setup.startLearnIR(setup.getSession(), getAuthKey());
		Log.i(TAG, "startLearn ret:" + ret);
	}

	/**
	 * Disconnects from the service; the next getInstance connects again.
	 */
	public void disconnected() {
		// Takes the same lock as getInstance, so no new instance can be created while the old one
		// is being cleared.
		synchronized (UEIQuicksetAppServer.class) {
			UEIQuicksetAppManager.release();
			authKey = null;
			instance = null;
		}
	}

	/**
	 * The key from signing this app in to the service, or null while the service is not there.
	 */
	public String getAuthKey() {
		// The key is fetched once and reused. If the service is absent or authenticate throws,
		// null is returned and the next call tries again.
		if (authKey == null) {
			ISetup setup = UEIQuicksetAppManager.getSetup();
			if (setup != null) {
				try {
					authKey = setup.authenticate(context.getPackageName());
				} catch (RemoteException e) {
					Log.e(TAG, "authenticate:" + e.getMessage());
				}
			}
		}
		return authKey;
	}
}
