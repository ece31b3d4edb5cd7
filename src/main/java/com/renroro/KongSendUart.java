/*
 * Exposes native infrared functions from the giIRUartApi library through one eagerly created
 * instance; the library loads when the class is first initialised, and all work, including setup,
 * pulse reading, comparison and sending, happens in native code.
 */
package com.renroro;

import android.util.Log;

public class KongSendUart {
	
	private String TAG = "KongSendUart";

	private static KongSendUart _instance = new KongSendUart();
	
	public static KongSendUart getInstance(){
		return _instance;
	}
	
	public native int giIRInit(String profilePath);
	
	public native int giIRUnInit();
	
	public native String giIRReadPulseSignal();
	
	public native int giIRReadPulseSignalCancel();
	
	public native int giIRComparePulseSignal(String pulseSignal1, String pulseSignal2 );
	
	public native int giIRSendPulseSignal(String pulseSignal);	
	
	public native long giIRGetDevID();
	
	static {
		Log.e("KongSendUart", "Loading library");
		System.loadLibrary("giIRUartApi");
		Log.e("KongSendUart", "end");
		
	}

}
