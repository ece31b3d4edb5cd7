/*
 * Runs a learning poll loop on its own message queue. Message 1000 starts the loop once, and 1005
 * then repeats every 10 ms until the IrControl given through setObject reports data or the time
 * limit passes. Results go to the downstream handler hd: 1002 carries the key string and 1003
 * reports failure. isStarted and startLearningTime are the state shared across these steps.
 */
package com.briralor.live.devices;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.priretec.aremotelib.IrControl;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

public class AboveHandler extends Handler {

    private String TAG = AboveHandler.class.getSimpleName();

    @Override
    public void handleMessage(Message msg) {


        switch (msg.what) {

            case 1000:
            {
                LogInfo("正在发送设备的红外数据");

                // While a loop is running, a repeated 1000 is ignored, so no second loop starts
                // alongside it.
                if(!isStarted){

                    startLearningTime = System.currentTimeMillis();
                    isStarted  = true;
                    sendEmptyMessageDelayed(1005,10);
                }

                break;
            }
            case 1001:
            {
                LogInfo("停止学习");

                break;
            }

            case 1005:
            {
                // poll for learned data until timeout; 1002 = learned key, 1003 = failure
                if(!Utility.isEmpty(selflearning)){

                    Log.i(TAG, "PROCESS2 :" + selflearning.LearnIsReady());

                    long endTime  = System.currentTimeMillis();

                    // learningTime is 10 * 1000 = 10000 ms. Once more than that has passed since
                    // message 1000, learning is stopped, isStarted is cleared and pending polls
                    // are removed, so the loop ends with 1003.
                    if( (endTime -startLearningTime) > learningTime ){

                        selflearning.stopLearning();
                        isStarted = false;
                        if(hd!=null){
                            hd.sendEmptyMessage(1003);
                        }
                        removeMessages(1005);
                        break;
                    }


                    if(selflearning.LearnIsReady() >0 ){

                        int[] data = selflearning.receiverData();

                        Log.i("wave", " data:" + Utility.int2Str(data));
                        removeMessages(1005);

                        isStarted  = false;
                        // Data of ten entries or fewer is reported as failure 1003. Longer data
                        // gets a repeat count of 1 and is sent as 1002 with the string in msg.obj.
                        if(data.length > 10){
                            String key  = FormatKey(1, data);

                            Message msg2  = new Message();
                            msg2.what = 1002;
                            msg2.obj = key;
                            if(hd!=null){
                                hd.sendMessage(msg2);
                            }

                        }else{
                            if(hd!=null){
                                hd.sendEmptyMessage(1003);
                            }
                        }



                    }else{

                        // Polling continues only while isStarted is true, and both the timeout and
                        // the result paths clear it.
                        if(isStarted) {
                            sendEmptyMessageDelayed(1005, 10);
                        }
                    }

                }




                break;
            }

            default:
                super.handleMessage(msg);
        }

    }//end handlerMessage


    Handler hd;
    public String g_rc_id ="";
    public String g_key ="";
    public boolean isStarted  = false;



    private IrControl selflearning;

    private int learningTime = 10 * 1000;
    private long startLearningTime  = 0;



    /**
     * Must be called before message 1000 is handled, because while selflearning is unset a 1005
     * message does nothing and posts no further poll. The cast throws ClassCastException for
     * objects that are not IrControl.
     */
    public void setObject(Object obj){

        selflearning  = (IrControl)obj;

    }

    public AboveHandler(Handler _hd){
        this.hd  = _hd;
    }

    public AboveHandler(Looper L){
        super(L);
    }

    private void LogInfo(String s){

        Log.e(TAG, s);
    }



    /**
     * Prepends the repeat count to the learned frames.
     */
    private String FormatKey(int repeat, int[] _frames ){

        int iLen  = _frames.length;

        int[] frames  = new int[iLen + 1];

        // The data is shifted right by one so that frames[0] holds the repeat count. For example,
        // {20, 30} with repeat 1 becomes {1, 20, 30}.
        System.arraycopy(_frames, 0, frames, 1, iLen);

        frames[0]  = repeat;

        return Utility.int2Str(frames);
    }

}
