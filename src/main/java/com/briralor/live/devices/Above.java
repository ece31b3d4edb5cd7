/*
 * Sends and learns infrared codes through an IrControl created per instance, and hands learning
 * off to an AboveHandler. startLearn resets the learner, gives the same IrControl to the handler
 * and posts message 1000. The handler then polls for learned data and reports to its downstream
 * handler. Commands arrive as comma-separated strings, and the first value is dropped before
 * sending.
 */
package com.briralor.live.devices;

import android.content.Context;
import android.os.Handler;

import com.priretec.aremotelib.IrControl;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

public class Above extends Devices{

    private String TAG  = Above.class.getSimpleName();
    private AboveHandler mHandler;
    private IrControl irService;

    private Context context;


    public Above(Context context, AboveHandler handler) {

        this.context = context;
        this.mHandler  = handler;
        irService  = new IrControl(context);

        boolean canUse  = bCanUse();
        Log.i(TAG, "canUse : " + canUse);

    }


    @Override
    public String getDeviceName() {
        return "samsung";
    }

    @Override
    public boolean sendCMD(byte[] aCMD) {
        return false;
    }

    @Override
    public boolean sendCMD(String sCMD) {

        boolean ret  = false;

        Log.e(TAG,"1:" + sCMD);
        String pCmd  = Utility.trimSytax(sCMD);
        Log.e(TAG,"2:" + pCmd);

        // For example, an array {1, 500, 20, 30} becomes rCmd {500, 20, 30}, which int2Str turns
        // back into a string for sendData, and stopIR follows each send. Arrays of fewer than
        // three values send nothing and return false.
        int[] aCMD  = Utility.String2Int(pCmd);
        //remove repeat
        if(aCMD.length >=3 ){

            if(aCMD.length>2){
                try{

                    int[] rCmd  = new int[aCMD.length - 1];
                    System.arraycopy(aCMD,1,rCmd,0,aCMD.length-1);
                    String s1  = Utility.int2Str(rCmd);
                    irService.sendData(s1);
                    irService.stopIR();


                }catch(Exception e){

                    Log.e(TAG,"1:" + e);
                }
                // ret is set even when sending threw, so any array of three or more values yields
                // true.
                ret  = true;
            }
        }


        return ret;
    }

    @Override
    public boolean startLearn(String rc_id, String _key) {

        Log.i(TAG, "startLearn  ret:" + irService.LearnIsReady());

        // When LearnIsReady is below 1, the code goes straight to learnInit. Otherwise the IR is
        // stopped first, so any previous session ends before learnInit.
        if( irService.LearnIsReady() < 1 ){
            irService.learnInit();
        }else{
            irService.stopIR();
            irService.learnInit();
        }

        // setObject must come before message 1000, because the handler's 1005 polling does nothing
        // while its IrControl is unset.
        mHandler.setObject(irService);

        // 1000: start learning
        mHandler.sendEmptyMessage(1000);

        Log.i(TAG, "startLearn ret:" + irService.LearnIsReady());


        return  true;
    }

    @Override
    public int learnStop() {

        irService.stopLearning();
        return 0;
    }

    @Override
    public boolean bCanUse() {

        boolean ret  = true;
        // irService is assigned with new in the constructor before this runs, so the else branch
        // is not reached from there.
        if (irService != null) {
            setStatus(1);
            setConnStatus(1);
        } else {
            ret  = false;
            setStatus(0);
            setConnStatus(0);
            Log.i(TAG, "Init fail: no ir service");
        }


        return ret;
    }

    @Override
    public boolean close() {
        irService.stopIR();
        return true;
    }

    @Override
    public void setHandler(Handler handler) {

        mHandler.hd  = handler;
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

        this.connStatus   = connStatus;
    }

    @Override
    public int getConnStatus() {
        return connStatus;
    }

    @Override
    public void reqConnDevice(Handler handler) {

    }
}
