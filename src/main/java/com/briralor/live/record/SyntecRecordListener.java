/*
 * Receives SyntecRecord events on the looper thread that created the recorder.
 */
package com.briralor.live.record;

public interface SyntecRecordListener {
	public void onRecordStart() ;
	public void onRecordEnd() ;
	public void onRecordError(int errorcode,String errorMsg);
	public void onRecording(byte[] buff) ;
}
