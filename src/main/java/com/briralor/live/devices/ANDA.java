/*
 * Drives an infrared channel held in the static Contants.mTg. Construction opens or reuses that
 * channel, the send methods write raw bytes to it, and learning writes a learn command and then
 * lets I2cControlService listen for the result. The handler passed in must be an ANDAHandler, and
 * its downstream handler is registered with the I2cControlService singleton both at construction
 * and on each setHandler call. Because mTg is static, every instance shares one channel, and
 * close() clears it for all of them.
 */
package com.briralor.live.devices;

import android.content.Context;
import android.os.Handler;

import com.briralor.live.Contants;
import com.briralor.live.services.bluetooth.I2cControlService;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

import et.song.jni.io.ETIO;
import et.song.tg.face.ITg;

public class ANDA  extends  Devices{

    private String TAG  = "ANDA";
    private ANDAHandler andaHandler;


    public ANDA(Context ct, Handler mHandler){

        // The cast throws ClassCastException for any other Handler type, so callers must pass an
        // ANDAHandler.
        andaHandler  = (ANDAHandler) mHandler;
        if(!Utility.isEmpty(andaHandler.getHd())){
            I2cControlService.getInstance().setmHandler(andaHandler.getHd());
        }

        boolean canUse  = bCanUse();

        Log.i(TAG, "canUse : " + canUse);

    }



    @Override
    public String getDeviceName() {
        return "anda";
    }

    @Override
    public boolean sendCMD(byte[] aCMD) {

        boolean ret  = true;
        try{
            // A return of zero or less counts as a failed write, and the command is retried once.
            // Only a second such result, or an exception, makes the method return false.
            int iRet = Contants.mTg.write(aCMD, aCMD.length);
            if(iRet<=0){
                iRet = Contants.mTg.write(aCMD, aCMD.length);

                if(iRet<=0){
                    ret = false;
                }
            }

        }catch(Exception e){

            ret  = false;
            Log.e(TAG, e.getMessage());
        }

        return  ret;
    }

    @Override
    public boolean sendCMD(String sCMD) {


        // trimSytax normalises the string before str2Byte converts it, and the bytes then go
        // through the same write-with-one-retry path.
        String pCmd  = Utility.trimSytax(sCMD);

        Log.e("TEST",pCmd);
        byte[] aCmd  = Utility.str2Byte(pCmd);

        return sendCMD(aCmd);
    }


    /**
     * Writes the learn command 0x30 0x10 0x40 and starts listening for the learned code.
     */
    @Override
    public boolean startLearn(String rc_id, String _key) {

        try{

            byte[] responseCMD  = new byte[]{0x30,0x10,0x40};
            // The write result is not checked, and the method returns true even if this write
            // throws.
            Contants.mTg.write(responseCMD, responseCMD.length);
        }catch(Exception e){

            Log.e(TAG, e.getMessage());
        }
        I2cControlService.getInstance().startLister();
        return true;
    }

    @Override
    public int learnStop() {

        I2cControlService.getInstance().stop();

        return 0;
    }

    @Override
    public boolean bCanUse() {

        boolean ret  = false;
        try{
            if(Contants.mTg==null){
                ITg mTg = new ETIO();
                // An open() result of zero or more counts as success, and only then is the channel
                // published and both status fields set to 1. On failure mTg stays null, so the
                // next call tries again.
                if(mTg.open()>=0){
                    Contants.mTg  = mTg;

                    ret  = true;
                    setStatus(1);
                    setConnStatus(1);
                }
            }else{

                // A channel that is already published counts as usable only when it is an ETIO,
                // and the status fields are left unchanged here.
                if(Contants.mTg instanceof ETIO){
                    ret = true;
                }

            }
        }catch(Exception e){

            Log.e(TAG, "" + e.getMessage());
        }
        return ret;
    }

    @Override
    public boolean close() {

        try{

            // connStatus is cleared only if close() does not throw. Contants.mTg is then
            // cleared, so a later bCanUse opens and publishes a new channel.
            Contants.mTg.close();
            Contants.mTg = null;
            setConnStatus(0);
        }catch(Exception e){

            Log.e(TAG, e.getMessage());
        }

        return true;
    }

    @Override
    public void setHandler(Handler handler) {


        andaHandler.setHd(handler);

        if(!Utility.isEmpty(andaHandler.getHd())){
            I2cControlService.getInstance().setmHandler(andaHandler.getHd());
        }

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
        this.connStatus = connStatus;
    }

    @Override
    public int getConnStatus() {
        return connStatus;
    }

    @Override
    public void reqConnDevice(Handler handler) {

    }
}
