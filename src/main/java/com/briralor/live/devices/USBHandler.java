/*
 * Relays each message to the handler in hd after logging it; USB also passes hd on to
 * I2cControlService, and hd must be set before messages arrive.
 */
package com.briralor.live.devices;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.briralor.live.utils.Log;

public class USBHandler  extends Handler{
	private String TAG="ANDAHandler";
	public String g_rc_id="";
	public String g_key="";
	public boolean isStarted=false;
    Handler hd;
    public USBHandler(Handler _hd){
    	hd=_hd;


    }

    public USBHandler(Looper L){
        super(L);
    }

    private void LogInfo(String s){
        Log.e(TAG,s);
    }

    public Handler getHd() {
		return hd;
	}

    public void setHd(Handler _hd){

    	hd=_hd;
    }

    @Override
    public void handleMessage(Message msg) {
        LogInfo(msg.toString());
        // A copy is sent because msg is recycled after this method returns.
        hd.sendMessage(Message.obtain(msg));
    }
}
