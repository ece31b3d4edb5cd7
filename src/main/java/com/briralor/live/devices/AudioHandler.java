/*
 * Relays each dispatched message as a copy to the downstream handler hd. hd must be set through
 * the first constructor or setHd before any message arrives, or handleMessage throws
 * NullPointerException.
 */
package com.briralor.live.devices;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.briralor.live.utils.Log;

public class AudioHandler extends Handler {

    private String TAG = "ANDAHandler";

    Handler hd;
    public String g_rc_id ="";
    public String g_key ="";
    public boolean isStarted  = false;

    public AudioHandler(Handler _hd){
        this.hd  = _hd;
    }

    public AudioHandler(Looper L){
        super(L);
    }

    private void LogInfo(String s){

        Log.e(TAG, s);
    }

    public  Handler getHd() {
        return hd;
    }

    public  void setHd(Handler hd) {
        this.hd = hd;
    }

    @Override
    public void handleMessage(Message msg) {

        LogInfo(msg.toString());
        // the dispatched message is still in use, so forward a copy
        hd.sendMessage(Message.obtain(msg));
    }
}
