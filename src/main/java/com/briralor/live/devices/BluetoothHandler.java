package com.briralor.live.devices;

import android.os.Handler;
import android.os.Message;

/**
 * Relays every message to hd, which is public and can be replaced at any time. It must be non-null
 * whenever a message is dispatched.
 */
public class BluetoothHandler  extends Handler{

    private String TAG  = "BluetoothReadHandler";

    public Handler hd;

    public  String g_rc_id ="";
    public String g_key = "";
    public boolean isStarted  = false;

    public BluetoothHandler(Handler _hd){
        this.hd  = _hd;
    }

    /**
     * use this function get handler;
     * @return
     */
    public Handler getHd() {
        return hd;
    }

    public void setHd(Handler hd) {
        this.hd = hd;
    }

    @Override
    public void handleMessage(Message msg) {
        // A copy is forwarded because msg is still owned by the dispatching Looper until this
        // method returns.
        super.handleMessage(msg);

        // the dispatched message is still in use, so forward a copy
        hd.sendMessage(Message.obtain(msg));

    }
}
