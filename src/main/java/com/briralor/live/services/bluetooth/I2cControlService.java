/*
 * Runs one background reader that waits for a single learned key frame from Contants.mTg and
 * reports it to the Handler given to setmHandler. What 0 carries the raw 110-byte buffer, and what
 * 255 reports a timeout or interruption, matching the codes ControlHandler handles. The instance
 * is shared through getInstance, setmHandler must be called before startLister, and stop or close
 * end a pending wait.
 */
package com.briralor.live.services.bluetooth;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.briralor.live.Contants;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

/**
 * The service to control the I2C.
 */
public class I2cControlService {
    private static final String TAG = "I2cControlService";
    private static I2cControlService i2cControlService;
    private Handler mHandler;
    private KeyLearnThread mKeyLearnThread;

    private I2cControlService(){ }

    /**
     * Lazily creates the shared instance on the first call.
     */
    public static I2cControlService getInstance(){
        if(i2cControlService == null){
             synchronized(I2cControlService.class){
                 i2cControlService = new I2cControlService();
            }
        }
        return i2cControlService;
    }

    /**
     * Each call starts a new reader thread and replaces the stored reference to the previous one
     * without interrupting it.
     */
    public void startLister(){
        this.mHandler.removeCallbacks(this.mKeyLearnThread);
        this.mKeyLearnThread = new I2cControlService.KeyLearnThread();
        this.mKeyLearnThread.start();
    }

    public Handler getmHandler() {
        return mHandler;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public synchronized void stop() {
        if (!Utility.isEmpty(this.mKeyLearnThread)) {
            this.mKeyLearnThread.interrupt();
        }
    }

    public synchronized void close(){
        if (!Utility.isEmpty(this.mKeyLearnThread)) {
            this.mKeyLearnThread.interrupt();
            // Unlike stop, this clears the reference, so later stop or close calls do nothing
            // until startLister runs again.
            this.mKeyLearnThread = null;
        }
    }

    private class KeyLearnThread extends Thread {
        public KeyLearnThread() {
        }

        /**
         * Polls until a read returns more than 1, 15 s pass or stop/close interrupts it, then sends
         * exactly one message: what 0 with the buffer, or 255 on timeout or interruption.
         */
        public void run() {
            try {
                // The sleep lets an interrupt that lands just after start take the catch path and
                // still report 255.
                Thread.sleep(1L);
                long time = SystemClock.elapsedRealtime();

                while (true) {
                    if (isInterrupted()) throw new InterruptedException();
                    // A new buffer is made on each pass, so the array handed to the Handler is not
                    // overwritten by a later read.
                    byte[] len = new byte[110];
                    if (Contants.mTg.read(len, len.length) > 1) {
                        Message msg1 = new Message();
                        msg1.what = 0;
                        msg1.obj = len;
                        I2cControlService.this.mHandler.sendMessage(msg1);
                        break;
                    }

                    // Example: with no data, the loop spins until elapsedRealtime is 15000 ms past
                    // the start value, then reports 255.
                    if(SystemClock.elapsedRealtime() - time >= 15000L) {
                        Message msg = I2cControlService.this.mHandler.obtainMessage();
                        msg.what = 255;
                        I2cControlService.this.mHandler.sendMessage(msg);
                        Log.i(TAG, "I2cControlService start");
                        break;
                    }
                }
            } catch (InterruptedException interruptedException) {
                interruptedException.printStackTrace();
                Message msg1 = I2cControlService.this.mHandler.obtainMessage();
                msg1.what = 255;
                I2cControlService.this.mHandler.sendMessage(msg1);
            } catch (Exception e) {
                // Any other failure is only logged, and the Handler gets no message.
                Log.e(TAG, e.getMessage());
            }
        }
    }
}
