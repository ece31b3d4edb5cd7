/*
 * Sends infrared codes as audio through wavir.transmit, using a new thread for each command, and
 * does not support learning. Connection state comes from the static CONN_STATUS flag, which
 * bCanUse copies into the status fields and getConnStatus reads directly. Before sending a
 * command, the thread may first send activeCode. When the stored app_status is 0, the command is
 * replaced with wrongCode.
 */
package com.briralor.live.devices;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Utility;
import com.calvirio.devices.wavir;

public class Audio extends Devices {

    private Context mContext;
    private AudioHandler audioHandler;
    private  String TAG  = "Audio";
    public static boolean CONN_STATUS = false;

    private String activeCode  = "1,38000,1,1";
    private int heartTime = 5* 1000;


    private String wrongCode  = "1,38000,1,1,1,1";
    private int appStatus  = 1;


    public Audio(Context ct, Handler _hd){

        // Delegating first means bCanUse runs before mContext and appStatus are set, and appStatus
        // keeps its default of 1 until the preference read below.
        this(_hd);
        mContext  =ct;
        appStatus   = DataUtils.getKeyIntValue(mContext,"app_status", 1);

    }


    public Audio(Handler _hd){

        this.audioHandler  = (AudioHandler) _hd;

        boolean canUse  = bCanUse();

        Log.i(TAG, "canUse : " + canUse);

    }

    @Override
    public String getDeviceName() {
        return "audio";
    }

    @Override
    public boolean sendCMD(byte[] aCMD) {
        return false;
    }

    @Override
    public boolean sendCMD(String sCMD) {
        Log.i(TAG, "sendCMD start");
        if (Utility.isEmpty(mContext)) {

            Log.i(TAG, "mContext is null");
        } else {

            Log.i(TAG, "mContext is not null");
        }
        // The thread is started and true is returned at once, so the result says nothing about
        // whether transmission happened. Concurrent calls each get their own thread.
        Thread wave = new HelloThread(sCMD);
        wave.start();
        return true;
    }

    @Override
    public boolean startLearn(String rc_id, String _key) {
        return false;
    }

    @Override
    public int learnStop() {


        return 0;
    }

    @Override
    public boolean bCanUse() {
        setConnStatus(Audio.CONN_STATUS  ? 1:0);
        setStatus(Audio.CONN_STATUS ? 1 : 0);
        return Audio.CONN_STATUS;
    }

    @Override
    public boolean close() {
        return false;
    }

    @Override
    public void setHandler(Handler handler) {

        this.audioHandler.setHd(handler);

    }

    @Override
    public void setStatus(int status) {

        this.status  = status;

    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void setConnStatus(int connStatus) {
        this.connStatus  = connStatus;
    }

    @Override
    public int getConnStatus() {
        return  CONN_STATUS ? 1 : 0;
    }

    @Override
    public void reqConnDevice(Handler handler) {

    }


    class HelloThread extends  Thread{

        private  String cmd  = "";
        public HelloThread(String __cmd){
            this.cmd  = __cmd;
        }

        @Override
        public void run() {

            // appStatus is read only at construction, so a later change to app_status affects only
            // new Audio instances.
            if(appStatus==0){


                cmd  = wrongCode;

            }

            // activeCode, followed by a 100 ms pause, is sent only when
            // isFastDoubleClick(heartTime) returns false; heartTime is 5 * 1000 = 5000 ms.
            if(Utility.isFastDoubleClick(heartTime)){
            }else{

                wavir.transmit(activeCode,mContext);

                try {
                    sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            wavir.transmit(cmd, mContext);
        }
    }

}
