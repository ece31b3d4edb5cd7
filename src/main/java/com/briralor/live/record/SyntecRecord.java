/*
 * Records 16-bit mono PCM at 8000 Hz on its own thread and hands each chunk to a listener. run
 * builds the AudioRecord and posts a start message. It then reads up to 1280 bytes per pass until
 * reqStop, reqCancel or the setDuration limit, releases the recorder and posts an end message.
 * Events go through a Handler, so listener calls run on the constructing thread's looper. An init
 * failure posts error 4004 and no end message; a read exception posts 4022 and then the end
 * message.
 */
package com.briralor.live.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

public class SyntecRecord extends Thread {
    private final String TAG = "SyntecRecord";
    private final int RECORD_RECORDING = 1001;
    private final int RECORD_END = 1002;
    private final int RECORD_START = 1004;
    private final int RECORD_ERROR = 1003;
    protected static final int SAMPLE_RATE = 8000;
    protected static final int BUFFERLENGTH = 1280;

    /**
     * Zero means no limit.
     */
    protected long mMaxByte;//data byte
    protected long mByteCount;
    protected boolean stop;
    protected boolean cancel;
    private AudioRecord mAudioRecord;
    protected SyntecRecordListener mListener;

    public SyntecRecord(SyntecRecordListener listener) {
        mListener = listener;
    }

    /**
     * At 8000 samples a second of 2 bytes each, audio fills 16 bytes per millisecond, so duration
     * counts milliseconds. For example, 3000 gives 48000 bytes, about 38 full reads. The count is
     * reset too, so call this before start.
     */
    public void setDuration(long duration) {
        mMaxByte = 16L * duration;
        mByteCount = 0;
    }

    public void reqStop() {
        stop = true;
    }

    public void reqCancel() {
        cancel = true;
    }

    @Override
    public void run() {
        if (!initAutoRecord()) {
            onError(4004, "RECORD INIT FAIL");
            return;
        }
        handler.sendEmptyMessage(RECORD_START);//录音机准备好了开始录音
        try {//开始录音
            byte[] buffer = new byte[BUFFERLENGTH];
            int readsize = 0;
            mAudioRecord.startRecording();
            // Flags are checked only between reads, so a request takes effect after the current
            // read returns.
            while (!stop && !cancel) {
                readsize = mAudioRecord.read(buffer, 0, buffer.length);
                if (readsize > 0) {
                    // Copies into a fresh array because buffer is overwritten by the next read
                    // while the posted message still holds the data.
                    byte[] data = new byte[readsize];
                    System.arraycopy(buffer, 0, data, 0, readsize);
                    if (onRecording(data)) break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError(4022, e.getMessage());//开始录音失败
        } finally {
            releaseAutoRecord();
        }
        onEnd();//录音结束
    }

    protected boolean initAutoRecord() {
        int buildlength = AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION,//录音机素材质量
                SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,//采样率;音轨
                AudioFormat.ENCODING_PCM_16BIT, buildlength);//编码;buffer的大小
        // A recorder that failed to initialize is released at once, so run can return without
        // holding it.
        if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {//初始化录音是否完成
            releaseAutoRecord();
            return false;
        }
        return true;
    }

    protected void releaseAutoRecord() {
        if (mAudioRecord != null) {
            mAudioRecord.release();
            mAudioRecord = null;
        }
    }

    /**
     * 返回true时结束本次录音
     *
     * @param buff 录到的数据
     * @return 是否结束录音
     */
    protected boolean onRecording(byte[] buff) {
        Message msg = new Message();
        msg.obj = buff;
        msg.what = RECORD_RECORDING;
        handler.sendMessage(msg);
        mByteCount += buff.length;
        // The read that crosses the limit is still delivered, so up to one buffer past mMaxByte
        // reaches the listener; the loop then ends at its next flag check.
        if (mMaxByte != 0 && mByteCount >= mMaxByte) {
            reqStop();
            return false;
        }
        return false;
    }

    protected void onError(int errorcode, String errorMsg) {
        Message msg = new Message();
        msg.obj = errorMsg;
        msg.arg1 = errorcode;
        msg.what = RECORD_ERROR;
        handler.sendMessage(msg);
    }

    protected void onEnd() {
        handler.sendEmptyMessage(RECORD_END);
    }

    /**
     * The no-argument Handler binds to the constructing thread, which therefore needs a Looper;
     * messages arrive there in posting order.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (mListener != null) {
                switch (msg.what) {
                    case RECORD_START:
                        mListener.onRecordStart();
                        break;
                    case RECORD_END:
                        mListener.onRecordEnd();
                        break;
                    case RECORD_RECORDING:
                        byte buff[] = (byte[]) msg.obj;
                        mListener.onRecording(buff);
                        break;
                    case RECORD_ERROR:
                        int errorcode = msg.arg1;
                        // String.valueOf turns a null exception message into the text null.
                        String errorMsg = String.valueOf(msg.obj);
                        mListener.onRecordError(errorcode, errorMsg);
                        break;
                    default:
                        break;
                }
            }
        }
    };
}
