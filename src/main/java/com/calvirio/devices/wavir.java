/*
 * Sends an IR code string through a native library that is loaded when the class is first used.
 * transmit trims the code, then calls the native transmitIR on a lazily created single instance.
 * It returns -1 for an empty code, otherwise the native result, or 0 if the native call throws.
 */
package com.calvirio.devices;

import android.content.Context;
import android.util.Log;

import com.briralor.live.utils.Utility;

public class wavir 
{
	private static final String TAG = "IR";
	
	static{   
	     Log.e(TAG, "load library");
	     System.loadLibrary("iryaokanzte"); 
	     Log.e(TAG, "load library end");
    }
		
	private native int transmitIR(String IRCode);
	
	static wavir instance;
	
	static public wavir getInstance()
	{
		if (instance == null)
		{
			instance = new wavir();
		}
		return instance;
	}	
	
	static public int transmit(String encode,Context ct)
	{
		int result = -1;
		Log.e(TAG, "Start");
		encode = encode.trim();
		if(!Utility.isEmpty(encode))
		{
			// The result is preset to 0 so that an exception during the native call reports 0
			// instead of -1.
			result = 0;
			try
			{
				result =  getInstance().transmitIR(encode);
			}
			catch(Exception exp)
			{
				Log.e(TAG, "exp:"+exp.getMessage());
			}
			
	        Log.e(TAG, "result: " + result + " end");
		}
        return result;
	}
}
