/*
 * Wraps a SpeechRecognizer for an activity and forwards its callbacks to one VoiceListener as
 * named events, parsed result text and volume levels. The constructor creates and configures the
 * recognizer. startListening rebuilds it if onDestroy has dropped it, stopListening acts only
 * while listening, and onDestroy stops, cancels and releases it. setVoiceListener has to be called
 * before listening starts, because every forwarding callback calls the listener without a null
 * check.
 */
package com.briralor.live;

import android.app.Activity;
import android.os.Bundle;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.briralor.live.utils.JsonParser;

public class VoiceManager implements RecognizerListener {

    /**
     * These equal the which strings sent to VoiceListener.onEvent, so listeners can compare
     * against them; the callbacks themselves use literals.
     */
    public String SPEECH_BEGIN = "onBeginOfSpeech";
    public String SPEECH_END = "onEndOfSpeech";
    public String SPEECH_ERROR = "onError";

    private Activity act;
    private SpeechRecognizer recognizer;

    private VoiceListener voiceListener;

    public VoiceManager(Activity act) {
        this.act = act;
        onCreate();
    }

    /**
     * 进行初始化
     */
    public void onCreate() {

        recognizer = SpeechRecognizer.createRecognizer(act, null);
        // 设置参数
        recognizer.setParameter("domain", "iat");
        recognizer.setParameter("accent", "mandarin");
        recognizer.setParameter("language", "zh_cn");

    }

    /**
     * 开始监听
     */
    public void startListening() {
        // The recognizer is null only after onDestroy, so this lets the same manager be reused.
        if (recognizer == null) {
            onCreate();
        }
        recognizer.startListening(this);
    }

    /**
     * 结束监听
     */
    public void stopListening() {
        if (null != recognizer && recognizer.isListening()) {
            recognizer.stopListening();
        }
    }

    /**
     * 停止服务，不会发送声音结果
     */
    public void onDestroy() {
        // Both branches set the field to null, which makes the next startListening build a new
        // recognizer.
        if (null != recognizer) {
            // 退出时释放连接
            if (recognizer.isListening()) {
                recognizer.stopListening();
                recognizer.cancel();
                recognizer = null;
            } else {
                recognizer = null;
            }
        }
    }


    @Override
    public void onBeginOfSpeech() {
        voiceListener.onEvent("onBeginOfSpeech", "");
    }

    @Override
    public void onEndOfSpeech() {
        voiceListener.onEvent("onEndOfSpeech", "");
    }

    @Override
    public void onError(SpeechError speechError) {
        // Error events carry the SpeechError as obj, while begin and end events carry an empty
        // string.
        voiceListener.onEvent("onError", speechError);
    }

    @Override
    public void onEvent(int i, int i1, int i2, Bundle bundle) {

    }

    @Override
    public void onResult(RecognizerResult recognizerResult, boolean b) {
        // Each callback is parsed alone and the last-result flag is ignored, so the listener
        // receives fragments and must join them itself.
        String json = recognizerResult.getResultString();
        String result = JsonParser.parseIatResult(json);
        voiceListener.onResult(result);
    }

    @Override
    public void onVolumeChanged(int i) {
        voiceListener.onVolumeChanged(i);
    }

    public VoiceListener getVoiceListener() {
        return voiceListener;
    }

    public void setVoiceListener(VoiceListener voiceListener) {
        this.voiceListener = voiceListener;
    }

    public interface VoiceListener {

        public void onEvent(String which, Object obj);

        public void onVolumeChanged(int volume);

        public void onResult(String result);
    }
}
