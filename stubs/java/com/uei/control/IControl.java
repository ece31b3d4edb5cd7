/*
 * Stand-in for com.uei.control.IControl of the UEI QuickSet SDK (com.uei.control), the client side of the QuickSet service of phones with a UEI IR blaster.
 * The IR control interface of the service, in the AIDL form: the app gets it by binding the
 * QuickSet service and calling Stub.asInterface on the binder (quickset/UEIQuicksetAppManager).
 * Only the calls the project makes. Where the service is not installed nothing is bound, so the
 * app never gets one (the callers check for null).
 */
package com.uei.control;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IControl extends IInterface {

	/** Sends a raw pattern: carrier frequency in Hz and on/off durations in microseconds. */
	public int transmit(int frequency, int[] pattern) throws RemoteException;

	/** Stops the pattern or key being sent. */
	public int stopIR() throws RemoteException;

	/** Sends one function (key) of a device set up in QuickSet. */
	public int sendIR(int deviceId, int functionId) throws RemoteException;

	/** Makes an air conditioner the active one; its state changes go to the callback. */
	public int activeAirConDevice(int deviceId, IACStateChangedCallback callback) throws RemoteException;

	/**
	 * Unlike an AIDL-generated Stub there is no onTransact, so calls arriving through the binder
	 * reach none of these methods.
	 */
	public static abstract class Stub extends Binder implements IControl {
		private static final String DESCRIPTOR = "com.uei.control.IControl";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/** The control behind a binder of the service, or null when there is none. */
		public static IControl asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			// A binder of another process has no local interface, so this gives null where
			// AIDL-generated code would wrap it in a proxy.
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IControl) {
				return (IControl) local;
			}
			return null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
