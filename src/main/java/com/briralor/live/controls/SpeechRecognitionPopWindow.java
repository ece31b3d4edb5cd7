/*
 * Runs a voice-driven channel change inside a full-width popup, with this class receiving the
 * VoiceManager callbacks as its listener. show opens the window and starts listening. Volume
 * levels pick one of fourteen microphone frames, and errors and recognized text appear in a text
 * view. A recognized name is stripped down to an alias, looked up through ChannelInfoBusiness and
 * sent with RemoteControlUtil. Every view change passes through micHandler, so results from the
 * worker thread in onResult reach the views on the thread that created the window.
 */
package com.briralor.live.controls;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.cloud.SpeechError;
import com.briralor.live.R;
import com.briralor.live.VoiceManager;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.services.bluetooth.RemoteControlUtil;
import com.briralor.live.services.business.ChannelInfoBusiness;
import com.briralor.live.utils.Utility;

public class SpeechRecognitionPopWindow implements VoiceManager.VoiceListener {
	/**
	 * LOG
	 */
	private String TAG = SpeechRecognitionPopWindow.class.getSimpleName();

	// 换台提示文字
	private String changeChannel = "正在换台";

	private PopupWindow abortWindow;
	private LayoutInflater inflater;
	private Activity mActivity;
	/**
	 * width
	 */
	private int width;

	/**
	 * height
	 */
	private int height;

	// 语音服务对象
	private VoiceManager voiceManager;
	// 频道数据访问对象
	private ChannelInfoBusiness infoBusiness;
	// Handler
	private Handler micHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Message codes: -1 closes the session, 1 adds a number to the prompt, 2 shows the
			// string in obj, and 3 switches the microphone frame to index arg1.
			switch (msg.what) {
			case -1:
				// Neither -1 nor 1 is sent in this class; onResult passes the handler to
				// RemoteControlUtil.isSendNumber. Repeated 1 messages keep adding numbers to the
				// prompt until a -1 restores it.
				show.setVisibility(View.GONE);
				changeChannel = "正在换台";
				voiceManager.onDestroy();
				abortWindow.dismiss();
				break;
			case 1:
				show.setVisibility(View.VISIBLE);
				changeChannel = changeChannel + "  " + msg.arg1;
				show.setText(changeChannel);
				break;
			case 2:
				show.setVisibility(View.VISIBLE);
				show.setText((String) msg.obj);
				break;
			case 3:
				// arg1 must lie between 0 and 13, which onVolumeChanged ensures by clamping.
				speekBtn.setImageDrawable(micImages[msg.arg1]);
				break;
			default:
				break;
			}
		}
	};

	private ImageView speekBtn;
	private TextView show;
	private Drawable[] micImages;

	/**
	 * constructor function
	 * 
	 */
	public SpeechRecognitionPopWindow(Activity activity) {
		this.mActivity = activity;
		this.inflater = LayoutInflater.from(mActivity);

		// 初始化语音服务对象
		voiceManager = new VoiceManager(activity);
		// 初始化频道数据访问对象
		infoBusiness = new ChannelInfoBusiness(activity);
		// 设置语音监听器
		voiceManager.setVoiceListener(this);
		// init finds speekBtn and show, the views micHandler writes to; micImages is filled only
		// after it returns.
		this.init();

		Resources resources = activity.getResources();
		micImages = new Drawable[] { resources.getDrawable(R.drawable.record_animate_01),
				resources.getDrawable(R.drawable.record_animate_02), resources.getDrawable(R.drawable.record_animate_03),
				resources.getDrawable(R.drawable.record_animate_04), resources.getDrawable(R.drawable.record_animate_05),
				resources.getDrawable(R.drawable.record_animate_06), resources.getDrawable(R.drawable.record_animate_07),
				resources.getDrawable(R.drawable.record_animate_08), resources.getDrawable(R.drawable.record_animate_09),
				resources.getDrawable(R.drawable.record_animate_10), resources.getDrawable(R.drawable.record_animate_11),
				resources.getDrawable(R.drawable.record_animate_12), resources.getDrawable(R.drawable.record_animate_13),
				resources.getDrawable(R.drawable.record_animate_14), };

	}

	/**
	 * init data
	 */
	public void init() {

		// The display size is read on every call, even when the window already exists, so width
		// and height stay current.
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.width = dm.widthPixels;
		this.height = dm.heightPixels;

		if (abortWindow == null) {
			View view = inflater.inflate(R.layout.speech, null);
			// The popup spans the full screen width, with the screen height minus 136 dp as its
			// height.
			abortWindow = new PopupWindow(view, width, height - Utility.dip2px(mActivity, 136));
			abortWindow.setFocusable(true);
			abortWindow.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.color_drawable));
			abortWindow.setOutsideTouchable(true);
			speekBtn = (ImageView) view.findViewById(R.id.speek_btn);
			show = (TextView) view.findViewById(R.id.show);
		}

	}

	/**
	 * window show
	 * 
	 * @param view
	 *            show view
	 */
	public void show(View view) {
		// 初始化窗体
		if (abortWindow == null) {
			this.init();
		}
		abortWindow.showAsDropDown(view);
		// Each show starts a new listening session, and its callbacks arrive through the
		// VoiceListener methods below.
		voiceManager.startListening();

	}

	/**
	 * getAbortWindow
	 * 
	 */
	public PopupWindow getAbortWindow() {
		return abortWindow;
	}

	/**
	 * stop Listening
	 * 
	 */
	public void stopListening() {
		voiceManager.stopListening();
	}

	@Override
	public void onVolumeChanged(int volume) {
		// Halves the volume and clamps it to 0..13, the index range of the fourteen micImages. For
		// example, 9 gives 4, while 30 gives 15, which is cut to 13.
		int level = volume / 2;

		if (level > 13) {
			level = 13;
		}

		if (level < 0) {
			level = 0;
		}

		Message msg = Message.obtain();

		msg.what = 3;

		msg.arg1 = level;

		micHandler.sendMessage(msg);

	}

	@Override
	public void onEvent(String eventType, Object arg) {
		// arg is cast to SpeechError, so this branch relies on the voice manager passing one with
		// SPEECH_ERROR.
		if (eventType.equals(voiceManager.SPEECH_ERROR)) {
			Log.i(TAG, "error:" + ((SpeechError) arg).getErrorDescription());
			Message msg = new Message();
			msg.what = 2;
			msg.obj = "识别识别可能原因:" + ((SpeechError) arg).getErrorDescription();
			micHandler.sendMessage(msg);
		}
	}

	@Override
	public void onResult(final String result) {
		Log.i(TAG, "onResult :" + result);

		// 如果为空则不处理请求
		if (Utility.isEmpty(result) || result.length() <= 3) {
			return;
		}

		// Lookup and sending run on a new thread, and the UI updates it makes go through
		// micHandler.
		new Thread() {

			@Override
			public void run() {
				String[] arrayReplace = "电视台;台;套;频道;第;中国;标清;普清".split(";");
				String alias = result;
				// The words are removed in list order, so the longer word containing 台 goes before
				// 台 itself. "湖南电视台" therefore becomes "湖南", whereas removing 台 first would leave
				// "湖南电视". replaceAll treats each word as a regular expression, but none of these
				// contain special characters.
				for (int i = 0; i < arrayReplace.length; i++) {
					alias = alias.replaceAll(arrayReplace[i], "");
				}
				Message msg = new Message();
				msg.what = 2;
				msg.obj = "识别出频道:" + result + " 转换后:" + alias;
				micHandler.sendMessage(msg);
				ChannelInfo info = infoBusiness.getChannelByAlias(alias.toLowerCase());

				if (!Utility.isEmpty(info) && !Utility.isEmpty(info.getControl())) {
					Log.i(TAG, "onResult ctrl:" + info.getControl());
					// changeRecent runs only when isSendNumber returns true. A missing channel or
					// empty control leaves just the message shown above.
					if (RemoteControlUtil.isSendNumber(mActivity, info.getControl(), micHandler)) {
						infoBusiness.changeRecent(info);
					}
				}

			}

		}.start();
	}
}
