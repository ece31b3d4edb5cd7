/*
 * Runs a shake-to-search screen. A ShakeListener reports a shake, which starts a two-second
 * split-panel animation, optionally plays a sound, and tells the current child fragment that a
 * shake started. A delayed handler message later tells the fragment the shake ended. Detection
 * stops on the first shake, and within this class it restarts only in onResume or when the
 * progress dialog is cancelled, so one shake gives one start/end pair. Both shake callbacks cast
 * the current fragment to ShakeInteface, so every fragment that setFragment creates must implement
 * it.
 */
package com.briralor.live.activity;

import android.app.Service;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;

import com.briralor.live.R;
import com.briralor.live.SuncamActivityManager;
import com.briralor.live.shake.ShakeEventFragment;
import com.briralor.live.shake.ShakeInteface;
import com.briralor.live.shake.ShakeLiveFragment;
import com.briralor.live.utils.ProgressDialogUtils;
import com.briralor.live.utils.Utility;

public class ShakeActivity extends RotationFragmentActivity implements
		RadioGroup.OnCheckedChangeListener,ProgressDialogUtils.DialogCancelListener {

	private FragmentManager fragmentManager;
	/**
	 * The single fragment in the tab container. It is replaced on each tab change, so shakeEnd
	 * goes to whichever fragment is current when the delayed message arrives, not necessarily the
	 * one that got shakeStart.
	 */
	private Fragment childFragment;

	Vibrator mVibrator;
	/** 摇晃监听器 */
	ShakeListener mShakeListener = null;

	private RelativeLayout mImgUp;
	private RelativeLayout mImgDn;
	private RelativeLayout mTitle;
	private SlidingDrawer mDrawer;
	private Button mDrawerBtn;
	private ImageView shakeImgUpHint;
	private ImageView shakeImgDownHint;

	/**
	 * Toggled by clickRight. It only suppresses the sound in onShake; the animation and fragment
	 * callbacks still run.
	 */
	private boolean soundOff = false;
	private RadioGroup radioGroup;

	private String TAG = ShakeActivity.class.getSimpleName();
	/**
	 * Milliseconds shared by the panel animation and the delay of the end message, so with 2000
	 * the end callback lands when both panels finish moving.
	 */
	private int duration = 2000;
	private int isHotActivity = 0;
	private ProgressDialogUtils dialogUtils;

	/**
	 * Only message 1 is handled. onShake posts it after duration, and it undoes the shake state:
	 * it cancels any vibration, hides the hint images that startAnim showed, and notifies the
	 * fragment.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mVibrator.cancel();
				shakeImgUpHint.setVisibility(View.INVISIBLE);
				shakeImgDownHint.setVisibility(View.INVISIBLE);
				((ShakeInteface) childFragment).shakeEnd();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_shake);

		SuncamActivityManager.getScreenManager().pushActivity(this);

		fragmentManager = getSupportFragmentManager();
		// The dialog is handed out through getDialogUtils, and its cancel callback (onCancel) is
		// what restarts shake detection.
		dialogUtils=new ProgressDialogUtils(this,"正在搜索");
		dialogUtils.setCancelListener(this);

		mVibrator = (Vibrator) getApplication().getSystemService(
				Service.VIBRATOR_SERVICE);
		mImgUp = (RelativeLayout) findViewById(R.id.shakeImgUp);
		mImgDn = (RelativeLayout) findViewById(R.id.shakeImgDown);
		mTitle = (RelativeLayout) findViewById(R.id.shake_title_bar);
		if (Utility.iSzhongyan(this)) {
			mTitle.setVisibility(View.INVISIBLE);
		}

		shakeImgUpHint = (ImageView) findViewById(R.id.shakeImgUpHint);
		shakeImgDownHint = (ImageView) findViewById(R.id.shakeImgDownHint);

		mDrawer = (SlidingDrawer) findViewById(R.id.slidingDrawer1);
		mDrawerBtn = (Button) findViewById(R.id.handle);

		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		radioGroup.setOnCheckedChangeListener(this);

		mDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

			/** 主要是更换背景图片 */
			@Override
			public void onDrawerOpened() {
				mDrawerBtn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.shake_report_dragger_down));
				TranslateAnimation titleup = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, -1.0f);
				titleup.setDuration(200);
				// Fill-after keeps the title bar parked one full height above its place after the
				// 200 ms slide; without it the bar would snap back while the drawer stays open.
				titleup.setFillAfter(true);
				mTitle.startAnimation(titleup);
			}
		});

		mDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				mDrawerBtn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.shake_report_dragger_up));
				TranslateAnimation titledn = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, -1.0f,
						Animation.RELATIVE_TO_SELF, 0f);
				titledn.setDuration(200);
				// No fill-after is needed because this slide ends at offset 0, the bar's resting
				// position.
				titledn.setFillAfter(false);
				mTitle.startAnimation(titledn);
			}
		});

		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {

			@Override
			public void onShake() {
				startAnim(); // 开始 摇一摇手掌动画
				// Stops detection at once so shaking during the two-second sequence cannot fire
				// again. Nothing in onShake restarts it; startShake must be called again.
				mShakeListener.stop();
				if (!soundOff) {
					startVibrato(); // 播放摇一摇音效
				}
				((ShakeInteface) childFragment).shakeStart();
				mHandler.sendEmptyMessageDelayed(1, duration);
			}
		});

		setFragment(isHotActivity);

	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
		startShake();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		Utility.onPause(this);
		// Stopping here and starting in onResume keeps detection off whenever the screen is not in
		// front.
		stopShake();
		super.onPause();
	}

	// 停止检测摇晃
	public void stopShake() {
		if (mShakeListener != null) {
			mShakeListener.stop();
		}
	}

	// 开始 上下摇动动画
	public void startAnim() {
		shakeImgUpHint.setVisibility(View.VISIBLE);
		shakeImgDownHint.setVisibility(View.VISIBLE);
		// Each panel gets two translations of duration/2 (1000 ms). The upper one first moves up
		// by half its own height, then the second, offset by 1000 ms, moves it down by half. The
		// offsets add to 0, so at 2000 ms it rests where it started. The lower panel mirrors this,
		// so the two panels separate and rejoin.
		AnimationSet animup = new AnimationSet(true);
		TranslateAnimation mytranslateanimup0 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -0.5f);
		mytranslateanimup0.setDuration(duration / 2);
		TranslateAnimation mytranslateanimup1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mytranslateanimup1.setDuration(duration / 2);
		mytranslateanimup1.setStartOffset(duration / 2);
		animup.addAnimation(mytranslateanimup0);
		animup.addAnimation(mytranslateanimup1);
		mImgUp.startAnimation(animup);

		AnimationSet animdn = new AnimationSet(true);
		TranslateAnimation mytranslateanimdn0 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mytranslateanimdn0.setDuration(duration / 2);
		TranslateAnimation mytranslateanimdn1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -0.5f);
		mytranslateanimdn1.setDuration(duration / 2);
		mytranslateanimdn1.setStartOffset(duration / 2);
		animdn.addAnimation(mytranslateanimdn0);
		animdn.addAnimation(mytranslateanimdn1);
		mImgDn.startAnimation(animdn);
	}

	// 播放摇一摇音效
	public void startVibrato() {
		// Creates a new player for the raw sound on every shake and plays it once without looping.
		MediaPlayer player=MediaPlayer.create(this, R.raw.weixin);
		player.setLooping(false);
		player.start();
	}

	// 左边按钮的点击事件，关闭页面
	public void clickLeft(View v) {
		finish();
	}

	// 右边按钮，切换静音
	public void clickRight(View v) {
		// Flips the mute flag and swaps the icon of the clicked view, which must be an ImageView
		// for the cast to succeed.
		soundOff = !soundOff;
		((ImageView) v)
				.setImageResource(soundOff ? R.drawable.shake_mute
						: R.drawable.shake_nomute);
	}

	// 开始检测摇晃
	public void startShake() {
		if (mShakeListener != null) {
			mShakeListener.start();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An id other than hot or live leaves isHotActivity unchanged, but setFragment still runs
		// and rebuilds the current tab's fragment from scratch.
		switch (checkedId) {
		case R.id.hot:
			isHotActivity = 0;
			break;
		case R.id.live:
			isHotActivity = 1;
			break;
		}
		setFragment(isHotActivity);

	}

	/**
	 * 热门活动fragment:0;海选直播的fragment：1
	 */
	private void setFragment(int isHot) {
		// Removes the old fragment and adds a fresh instance in one transaction, so no fragment
		// state survives a tab switch. For example, choosing live after hot removes the
		// ShakeEventFragment and adds a new ShakeLiveFragment. An isHot value other than 0 or 1
		// keeps the old reference and re-adds it.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (childFragment != null) {
			transaction.remove(childFragment);
		}
		switch (isHot) {
		case 0:
			childFragment = new ShakeEventFragment();
			break;
		case 1:
			childFragment = new ShakeLiveFragment();
			break;
		}
		transaction.add(android.R.id.tabcontent, childFragment);
		transaction.commit();
	}

	public ProgressDialogUtils getDialogUtils() {
		return dialogUtils;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// 对话框取消后重新开始检测摇晃
		startShake();
	}

}
