/*
 * Relays each dispatched message as a copy to the downstream handler hd. Two private helpers build
 * comma-separated key strings of the form repeat,frequency,frames.
 */
package com.briralor.live.devices;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.briralor.live.utils.Log;

public class ANDAHandler extends Handler {

    private String TAG = "ANDAHandler";

    Handler hd;
    public String g_rc_id ="";
    public String g_key ="";
    public boolean isStarted  = false;

    public ANDAHandler(Handler _hd){
        this.hd  = _hd;
    }

    /**
     * This constructor leaves hd null, so handleMessage throws NullPointerException until setHd is
     * called.
     */
    public ANDAHandler(Looper L){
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

    /**
     * Prepends repeat and frequency to the frames:
     *
     * repeat,fre,f1,f2,.....
     */
    private String FormatKey(int repeat, int frequency,int[] _frames ){

        int iLen  = _frames.length;

        int[] frames  = new int[iLen + 2];

        // Frames are copied from index 2 on, which leaves slots 0 and 1 for repeat and frequency.
        // For example, repeat 1, frequency 500 and frames {20, 30} give "1,500,20,30".
        System.arraycopy(_frames, 0, frames, 2, iLen);

        frames[0]  = repeat;
        frames[1]  = frequency;

        return int2Str(frames);
    }

    private String int2Str(int[] _a){

        String s ="";

        for(int i=0;i<_a.length;i++){

            // A decimal int is never empty, so only the first element lacks a leading comma, and
            // an empty array yields "".
            if(s.equals("")){

                s = s+"" +  _a[i];

            }else{

                s = s +"," +  _a[i];
            }
        }

        return  s;
    }
}
