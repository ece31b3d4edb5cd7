/*
 * Stand-in for com.uei.control.ILearnIRStatusCallback of the UEI QuickSet SDK (com.uei.control), the client side of the QuickSet service of phones with a UEI IR blaster.
 * The learn callback the app registers with ISetup (activity/StudyActivity); a deviceID of 0
 * means success, anything else a failed learn.
 */
package com.uei.control;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ILearnIRStatusCallback extends IInterface {

	public void learnIRReady(int deviceID) throws RemoteException;

	public void learnIRCompleted(int deviceID) throws RemoteException;

	/**
	 * Has no onTransact, unlike AIDL-generated code, so binder calls never reach these methods.
	 */
	public static abstract class Stub extends Binder implements ILearnIRStatusCallback {
		private static final String DESCRIPTOR = "com.uei.control.ILearnIRStatusCallback";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
