/*
 * Stand-in for com.uei.control.ISetup of the UEI QuickSet SDK (com.uei.control), the client side of the QuickSet service of phones with a UEI IR blaster.
 * The set-up interface of the service (sessions, devices, learning), in the AIDL form: the app
 * gets it by binding the QuickSet service and calling Stub.asInterface on the binder
 * (quickset/UEIQuicksetAppManager). Only the calls the project makes. Where the service is not
 * installed nothing is bound, so getSetup() stays null (the callers check for it).
 */
package com.uei.control;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISetup extends IInterface {

	/** The current set-up session of the service. */
	public long getSession() throws RemoteException;

	/** Signs the calling app in and returns the key that set-up changes must carry. */
	public String authenticate(String packageName) throws RemoteException;

	/** Deletes a device set up in QuickSet. */
	public int removeDevice(long session, String authKey, int deviceId) throws RemoteException;

	/** Starts learning one key from an original remote; the result goes to the learn callbacks. */
	public int startLearnIR(long session, String authKey) throws RemoteException;

	public boolean registerLearnIRStatusCallback(ILearnIRStatusCallback callback) throws RemoteException;

	public boolean unregisterLearnIRStatusCallback(ILearnIRStatusCallback callback) throws RemoteException;

	/*
	 * Setting up a device (controls/service/UEIDeviceData). A device type is a QuickSet type
	 * letter as an int: 'C' set-top box, 'T' TV, 'Y' DVD, 'I' IPTV box, 'M' projector, 'F' fan,
	 * 'Z' air conditioner, 'L' light, 'N' network box, 'S' satellite receiver, 'V' robot vacuum,
	 * 'R' audio.
	 */

	/** The device types the service can set up. */
	public int[] getDeviceTypes() throws RemoteException;

	/** The brands of a device type. */
	public String[] getBrands(int deviceType) throws RemoteException;

	/** The code sets of a brand of a device type. */
	public int[] getCodesets(int deviceType, String brand) throws RemoteException;

	/** The function labels of a code set; a function's id is its position in the array. */
	public String[] getCodesetFunctions(int deviceType, int codeset) throws RemoteException;

	/** Sends one function of a code set that is being tried (not yet added as a device). */
	public int testCodeset(int deviceType, int codeset, int functionId) throws RemoteException;

	/** Whether this type is matched with the set-up map: one test key at a time, answered yes/no. */
	public boolean isSetupMapMode(int deviceType) throws RemoteException;

	/** Starts the set-up map for a brand; the result names the first function to test. */
	public SetupMapResult startSetupMap(long session, String authKey, int deviceType, String brand) throws RemoteException;

	/** Sends the function of the set-up map's current step. */
	public int testSetupMapFunction(long session, int functionId) throws RemoteException;

	/** Answers whether the device reacted to the tested function; the result is the next step. */
	public SetupMapResult answerSetupMap(long session, boolean worked) throws RemoteException;

	/** The function to test next in the set-up map. */
	public SetupMapResult getNextSetupMapTest(long session) throws RemoteException;

	/**
	 * Adds a device with this code set, or with codeset -1 the one the set-up map matched.
	 * Returns the new device id, below 0 when it failed.
	 */
	public int addDevice(long session, String authKey, int deviceType, String brand, int codeset) throws RemoteException;

	/** A device set up in QuickSet (an AirConDevice for an air conditioner), or null. */
	public IDevice getDevice(int deviceId) throws RemoteException;

	/**
	 * Unlike an AIDL-generated Stub there is no onTransact, so calls arriving through the binder
	 * reach none of these methods.
	 */
	public static abstract class Stub extends Binder implements ISetup {
		private static final String DESCRIPTOR = "com.uei.control.ISetup";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/** The set-up behind a binder of the service, or null when there is none. */
		public static ISetup asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			// A remote binder has no local interface, so this stub returns null where
			// AIDL-generated code returns a proxy to the service.
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			if (local instanceof ISetup) {
				return (ISetup) local;
			}
			return null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
