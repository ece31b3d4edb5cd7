/*
 * Drives an infrared emitter and receiver through a system service fetched under the name
 * "remoteir", whose methods are found by reflection in the constructor, plus native functions from
 * the "aremote" library. Sending runs from a comma-separated string in sendData through
 * buildBuffer to the service's transmit method. Learning uses learnInit and isLearned on the
 * service, then receiverData, which pulls raw chunks through native learnIR and turns them into a
 * frequency word followed by sample values. The reflective wrappers return -1 when the service or
 * the method they check is missing.
 */
package com.priretec.aremotelib;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class IrControl {

	Object objir = null;
	Method method_transmit = null;
	Method method_stop = null;
	Method method_learnInit = null;
	Method method_learned = null;
	Method method_reciverData = null;
	static {
		System.loadLibrary("aremote");
	}

	public IrControl(Context ctx) {

		// Lookups stop at the first failure and the catch is silent, so every later Method field
		// stays null; if getSystemService returns null, getClass throws and all five stay null.
		try {

			objir = ctx.getSystemService("remoteir");
			method_transmit = objir.getClass().getMethod("transmit",
					byte[].class, int.class);
			method_stop = objir.getClass().getMethod("cancelTransmit");
			method_learnInit = objir.getClass().getMethod("receive_init");
			method_learned = objir.getClass().getMethod("receive_is_ready");
			method_reciverData = objir.getClass().getMethod("receive",
					byte[].class, int.class);
		} catch (Exception ex) {
		}

		if (objir == null) {
			android.util.Log.d("RemoteIr", "No RemoteIR");
		}
		if (method_transmit == null) {
			android.util.Log.d("RemoteIr", "No Transmit Method");
		}
		if (method_stop == null) {
			android.util.Log.d("RemoteIr", "No Stop Method");
		}
		if (method_learnInit == null) {
			android.util.Log.d("RemoteIr", "No method_learnInit Method");
		}
		if (method_learned == null) {
			android.util.Log.d("RemoteIr", "No method_learned Method");
		}
		if (method_reciverData == null) {
			android.util.Log.d("RemoteIr", "No method_reciverData Method");
		}
	}

	public boolean isUsed() {
		return objir != null;
	}

	private native int sendIR(byte[] aHead, int aHeadLen, byte[] aBody,
			int aBodyLen, byte[] aTail, Object objIR, boolean toggle);

	private native int sendIRraw(int[] aLearandData, int aLength,
			boolean toggle, int[] aHead, int aHeadLen, Object objIR);

	private native int learnInit(Object objIR);

	private native int learnIR(byte[] aLearandData, int aLength, Object objIR);

	private native int learnIsReady(Object objIR);

	private native int cancelIR(Object objIR);

	/**
	 * Element 0 is the carrier frequency, packed into 24 bits; each later element becomes two
	 * bytes, keeping only its low 16 bits. For {38000, 9000, 4500} the buffer is 6 + 2*2 = 10
	 * bytes: 0x80, 0x00, 0x94, 0x70, 0, 0, 0x23, 0x28, 0x11, 0x94.
	 */
	private byte[] buildBuffer(int[] irDataToSend) {
		int carrierFrequencey = irDataToSend[0];

		byte[] buffer = new byte[6 + (irDataToSend.length - 1) * 2];
		int pos=0;
		// header: marker byte, 24-bit carrier frequency, two zero bytes
		buffer[pos++] = (byte) 0x80;
		buffer[pos++] = (byte) ((carrierFrequencey >> 16) & 0xff);
		buffer[pos++] = (byte) ((carrierFrequencey >> 8) & 0xff);
		buffer[pos++] = (byte) ((carrierFrequencey) & 0xff);
		buffer[pos++] = 0x00;
		buffer[pos++] = 0x00;


		// each sample as two bytes, high byte first
		for (int i = 1; i < irDataToSend.length; i++) {
			buffer[pos++] = (byte) ((irDataToSend[i] >> 8) & 0xff);
			buffer[pos++] = (byte) (irDataToSend[i] & 0xff);
		}

		return buffer;
	}

	public int stopIR() {
		Log.d("RemoteIr", "stopIR()");
		int ret = -1;
		if (!((objir == null) || (method_transmit == null))) {
			ret = 0;
			try {
				ret = (Integer) method_stop.invoke(objir);
			} catch (Exception e) {
				android.util.Log.e("RemoteIr", e.toString());
			}
		}
		return ret;
	}

	public int learnInit() {
		Log.d("RemoteIr", "learnInit()");
		int ret = -1;
		if (!((objir == null) || (method_learnInit == null))) {
			ret = 0;
			try {
				ret = (Integer) method_learnInit.invoke(objir);
			} catch (Exception e) {
				android.util.Log.e("RemoteIr", e.toString());
			}
		}
		return ret;
	}

	public int isLearned() {
		Log.d("RemoteIr", "isLearned()");
		int ret = -1;
		if (!((objir == null) || (method_learned == null))) {
			ret = 0;
			try {
				ret = (Integer) method_learned.invoke(objir);
			} catch (Exception e) {
				android.util.Log.e("RemoteIr", e.toString());
			}
		}
		return ret;
	}

	/**
	 * Reads up to five 254-byte chunks, stopping when learnIR returns a negative value; byte 1 of
	 * each chunk is its length read as unsigned (-2 becomes 254), and the len - 2 bytes after the
	 * two-byte header are appended. Returns null if the service is missing or anything throws;
	 * with no chunk read, pulseCount is 0 and new int[-1] throws, giving null.
	 */
	public int[] receiverData() {
		Log.d("RemoteIr", "receiverData()");
		int ret = -1;
		int total_len = 0;
		int maxBufferSize = 254;
		int maxBufferCount = 5;
		int[] finalResult = null;
		if (!((objir == null) || (method_reciverData == null))) {
			try {
				byte[] totalLearanData = new byte[maxBufferSize*maxBufferCount];
				for(int i=0; i<maxBufferCount; i++) {

					byte[] lerandData = new byte[maxBufferSize];
					ret = learnIR(lerandData, lerandData.length, objir);
					if(ret<0) break;
					android.util.Log.i("RemoteIr", "ret :" + ret);
					int len;
					if (lerandData[1] >= 0)
						len = lerandData[1];
					else
						len = lerandData[1] + 256;
					System.arraycopy(lerandData, 2, totalLearanData, total_len, len - 2);
					total_len += len - 2;
				}
				String str = "";
				for(int i=0; i<total_len; i++)
				str+= ","+totalLearanData[i];
					Log.d("RemoteIr","src data:"+str);
				byte[] results = new byte[total_len];
				System.arraycopy(totalLearanData,0,results,0,total_len);
					str = "";
					for(int i=0; i<total_len; i++)
						str+= ","+results[i];
					Log.d("RemoteIr","src data2:"+str);
				int[] results2 = new int[total_len/2];
				// combine byte pairs into values, high byte first
				int pulseCount = total_len/2;
				for(int i=0 ; i< total_len/2 ; i++) {
					
					int first = (results[i*2] & 0xFF) <<8;
					int second = (results[i*2+1] & 0xFF);
					// Zero pairs at i up to 3 are kept, so a zero high half of the frequency word
					// at index 0 does not end the scan.
					if(first==0 && second==0 && i > 3) {
						//RAW IR END
						pulseCount = i;
						break;
					}
					results2[i] = first + second;
				}
				str = "";
				for(int i=0; i<pulseCount; i++)
				str+= ","+ results2[i];
					Log.d("RemoteIr","src data3:"+str);
				finalResult = new int[pulseCount - 1];
				// Values 0 and 1 rejoin as one 32-bit word, e.g. 0 and 38000 give 38000, so the
				// result is one element shorter than pulseCount.
				finalResult[0] = ((results2[0] & 0xFFFF) <<16) + ((results2[1] &0xFFFF));
				System.arraycopy(results2,2,finalResult,1,pulseCount - 2);
				android.util.Log.i("RemoteIr", "receiverData ret:" + ret);
			} catch (Exception e) {
				android.util.Log.e("RemoteIr", e.toString());
			}
		}
		return finalResult;
	}

	/**
	 * These three pass objir to native code as is, even when null, and return no -1 of their own.
	 */
	public void stopLearning() {
		Log.d("RemoteIr", "stopLearning()");
		cancelIR(objir);
	}

	public int LearnInit() {
		return learnInit(objir);
	}

	public int LearnIsReady() {
		return learnIsReady(objir);
	}
	
	/**
	 * An even part count gets an extra copy of the last value, so after the leading frequency the
	 * samples come in pairs: "38000,9000,4500,560" becomes five values ending 560, 560. A
	 * non-numeric part makes parseInt throw outside the try, so the exception reaches the caller.
	 */
	public int sendData(String data) {
		int result = -1;
		if (!((objir == null) || (method_transmit == null))) {
			result = 0;
			String parts[] = data.split(",");
			int[] values = null;
			// pad to an odd count by repeating the last value
			if (parts.length % 2 == 0)
				values = new int[parts.length + 1];
			else
				values = new int[parts.length];
			for (int i = 0; i < parts.length; i++) {
				values[i] = Integer.parseInt(parts[i]);
			}
			if (values.length > parts.length)
				values[values.length - 1] = values[values.length - 2];

			try {
				byte[] irData = buildBuffer(values);
				result = (Integer) method_transmit.invoke(objir, irData,
						irData.length);
			} catch (Exception e) {
				android.util.Log.e("RemoteIr", e.toString());
			}
		}
		return result;
	}
}
