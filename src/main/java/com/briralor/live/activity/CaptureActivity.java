/*
 * Scans a QR code from the camera preview and returns its text. The preview starts once the
 * activity is resumed and the surface exists, which is tracked by hasSurface. From then on a loop
 * runs through mHandler: each frame is decoded on a new thread, a failure requests the next frame,
 * and a success stops the loop and finishes with RESULT_OK. Autofocus runs as a second loop. The
 * previewing flag gates every handler message, so clearing it ends both loops.
 */
package com.briralor.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.briralor.live.R;
import com.briralor.live.controls.qrcode.CameraManager;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 二维码扫描：摄像头预览显示在 SurfaceView 上，逐帧在子线程里用 zxing 解码，
 * 解出后把文字放在 extra "result" 里返回给调用者（requestCode 8）
 */
public class CaptureActivity extends RotationActivity implements SurfaceHolder.Callback {

	private final String TAG = "CaptureActivity";

	private final int PREVIEW_FRAME = 1;
	private final int AUTO_FOCUS = 2;
	private final int DECODE_SUCCEEDED = 3;
	private final int DECODE_FAILED = 4;
	private final int REQUEST_AUTO_FOCUS = 5;

	/**
	 * 对焦完成后隔多久再对焦
	 */
	private final long AUTO_FOCUS_INTERVAL = 1500L;

	private SurfaceView mSurfaceView;

	private ImageView topLeft;

	/**
	 * True between surfaceCreated and surfaceDestroyed; onResume uses it to either open the camera
	 * at once or wait for the callback.
	 */
	private boolean hasSurface;

	/**
	 * 预览已开始，可以取帧
	 */
	private boolean previewing;

	private MultiFormatReader mReader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utility.onError(this);
		setContentView(R.layout.act_capture);
		CameraManager.init(getApplication());
		mReader = new MultiFormatReader();
		hasSurface = false;

		mSurfaceView = (SurfaceView) findViewById(R.id.capture_preview);
		topLeft = (ImageView) findViewById(R.id.top_left);
		topLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
		SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
		// When the surface survived the pause, surfaceCreated will not fire again, so the camera
		// is opened directly here.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
		previewing = false;
		// Clearing previewing first makes results still in flight from decode threads get ignored;
		// queued frame and focus messages are removed before the driver closes.
		mHandler.removeCallbacksAndMessages(null);
		CameraManager.get().closeDriver();
		// The callback is removed only when no surface exists, because in that case onResume adds
		// it again.
		if (!hasSurface) {
			mSurfaceView.getHolder().removeCallback(this);
		}
	}

	/**
	 * 打开摄像头开始预览；没有摄像头时界面照样留着，只提示一下
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
			// 界面是竖屏的，摄像头画面转 90 度
			CameraManager.get().getCamera().setDisplayOrientation(90);
			CameraManager.get().startPreview();
		} catch (Exception e) {
			Log.e(TAG, "initCamera: " + e.getMessage());
			UiUtility.showToast(this, R.string.capture_no_camera);
			// On failure previewing stays false, so neither the frame loop nor the focus loop
			// starts, and the screen stays open with the toast.
			return;
		}
		previewing = true;
		// Requests are issued only after previewing is set, because the handler drops every
		// message while it is false.
		CameraManager.get().requestPreviewFrame(mHandler, PREVIEW_FRAME);
		CameraManager.get().requestAutoFocus(mHandler, AUTO_FOCUS);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * 在子线程里解一帧预览数据（YUV），结果发回 mHandler
	 */
	private void decode(final byte[] data, final int width, final int height) {
		// Each new frame is requested only after the previous thread posts its result, so frames
		// are decoded one after another.
		new Thread() {
			@Override
			public void run() {
				Result rawResult = null;
				try {
					// The whole frame is scanned: the crop starts at (0,0), covers the full width
					// and height, and is not mirrored.
					PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width,
							height, 0, 0, width, height, false);
					BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
					rawResult = mReader.decodeWithState(bitmap);
				} catch (ReaderException re) {
					// 这一帧里没有二维码
				} catch (IllegalArgumentException e) {
					Log.e(TAG, "decode: " + e.getMessage());
				} finally {
					// Runs after every attempt, whether it succeeded or failed, so the reader
					// starts the next frame from a reset state.
					mReader.reset();
				}
				if (rawResult != null) {
					mHandler.sendMessage(mHandler.obtainMessage(DECODE_SUCCEEDED, rawResult.getText()));
				} else {
					mHandler.sendEmptyMessage(DECODE_FAILED);
				}
			}
		}.start();
	}

	/**
	 * 把扫描结果交给调用者
	 */
	private void handleDecode(String text) {
		Log.i(TAG, "result: " + text);
		Intent resultIntent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("result", text);
		resultIntent.putExtras(bundle);
		setResult(Activity.RESULT_OK, resultIntent);
		finish();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!previewing) {
				return;
			}
			switch (msg.what) {
			case PREVIEW_FRAME:
				decode((byte[]) msg.obj, msg.arg1, msg.arg2);
				break;
			case DECODE_SUCCEEDED:
				// Cleared before the hand-off, so a late frame or focus message cannot start
				// another decode or deliver a second result.
				previewing = false;
				handleDecode((String) msg.obj);
				break;
			case DECODE_FAILED:
				CameraManager.get().requestPreviewFrame(mHandler, PREVIEW_FRAME);
				break;
			case AUTO_FOCUS:
				// Focus is not requested back to back: each completion schedules the next request
				// 1500 ms later.
				sendEmptyMessageDelayed(REQUEST_AUTO_FOCUS, AUTO_FOCUS_INTERVAL);
				break;
			case REQUEST_AUTO_FOCUS:
				CameraManager.get().requestAutoFocus(mHandler, AUTO_FOCUS);
				break;
			default:
				break;
			}
		}
	};
}
