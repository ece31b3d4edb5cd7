/*
 * Stand-in for com.uei.control.IACStateChangedCallback of the UEI QuickSet SDK (com.uei.control), the client side of the QuickSet service of phones with a UEI IR blaster.
 * The callback IControl.activeAirConDevice reports an air conditioner's states and the enabled
 * state of its buttons to (controlframent/UEIAirConditionControlFrament).
 */
package com.uei.control;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IACStateChangedCallback extends IInterface {

	public void statesChanged(int deviceId, AirConState[] states, AirConWidgetStatus[] widgetsStatus)
			throws RemoteException;

	/**
	 * Has no onTransact, unlike AIDL-generated code, so binder calls never reach statesChanged.
	 */
	public static abstract class Stub extends Binder implements IACStateChangedCallback {
		private static final String DESCRIPTOR = "com.uei.control.IACStateChangedCallback";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
