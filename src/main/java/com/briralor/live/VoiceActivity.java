/*
 * Speech dictation screen. The first button starts recognition with the activity itself as
 * listener, and the second stops it. Every result is parsed with JsonParser.parseIatResult and
 * appended to the text view. The recognizer is set for the iat domain, mandarin accent and zh_cn
 * language before any listening, and onDestroy stops, cancels and drops it.
 */
package com.briralor.live;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.briralor.live.utils.JsonParser;

public class VoiceActivity extends Activity implements View.OnClickListener,RecognizerListener{
	private Button btn1;
	private Button btn2;
	private SpeechRecognizer recognizer;
	private TextView tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice);
		tv = (TextView) findViewById(R.id.activity_voice_textview);
		btn1 = (Button) findViewById(R.id.activity_voice_button1);
		btn1.setOnClickListener(this);
		btn2 = (Button) findViewById(R.id.activity_voice_button2);
		btn2.setOnClickListener(this);
		// Created with a null init listener, so no initialization callback is received.
		recognizer = SpeechRecognizer.createRecognizer(this, null);
		recognizer.setParameter("domain", "iat");
		recognizer.setParameter("accent", "mandarin");
		recognizer.setParameter("language", "zh_cn");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Either branch drops the reference; only an active session is stopped and cancelled
		// first.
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_voice_button1:
			recognizer.startListening(this);
			break;
		case R.id.activity_voice_button2:
			if(null != recognizer && recognizer.isListening()){
				recognizer.stopListening();
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Speech start, end, error, event and volume callbacks are ignored; only onResult changes the
	 * screen.
	 */
	@Override
	public void onBeginOfSpeech() {
		
	}
	@Override
	public void onEndOfSpeech() {
		
	}
	@Override
	public void onError(SpeechError arg0) {
		
	}
	@Override
	public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
		
	}
	@Override
	public void onResult(RecognizerResult result, boolean arg1) {
		// Each parsed fragment is appended with no separator, and the last-result flag is ignored,
		// so results "hello" then "world" show as "helloworld" after any earlier text.
		String json = result.getResultString();
		String string = JsonParser.parseIatResult(json);
		tv.setText(tv.getText().toString()+string);
		
	}
	@Override
	public void onVolumeChanged(int arg0) {
		
	}
}
