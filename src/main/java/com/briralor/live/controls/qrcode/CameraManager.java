/*
 * Holds one lazily opened Camera shared by every caller and tracks whether its preview is running,
 * so repeated start and stop calls do nothing. openDriver attaches the preview surface, and
 * startPreview must run before requestPreviewFrame or requestAutoFocus, which do nothing
 * otherwise. closeDriver stops the preview and releases the camera, and the next getCamera opens a
 * new one.
 */
package com.briralor.live.controls.qrcode;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.briralor.live.utils.Log;

import java.io.IOException;

/**
 * 全应用共用一个摄像头：扫二维码时在 SurfaceHolder 上预览并按需取一帧预览数据；
 * 手电筒（utils.LightControl）通过 getCamera 取同一个摄像头改闪光灯模式。
 */
public final class CameraManager {
	private static final String TAG = CameraManager.class.getSimpleName();

	/**
	 * Lazily created singleton. init and get create it the same way, and the context argument is
	 * not used.
	 */
	private static CameraManager cameraManager;

	private Camera camera;
	private boolean previewing;

	private CameraManager() {
	}

	/**
	 * 扫描页在使用前调用
	 */
	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
	}

	public static CameraManager get() {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
		return cameraManager;
	}

	/**
	 * 取摄像头，还没打开时打开后置摄像头
	 */
	public Camera getCamera() {
		if (camera == null) {
			// Camera.open() opens the first back-facing camera and returns null if there is none;
			// openDriver turns that null into an IOException.
			camera = Camera.open();
		}
		return camera;
	}

	/**
	 * 打开摄像头并把预览显示到 holder 上
	 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		Camera c = getCamera();
		if (c == null) {
			throw new IOException("没有可用的摄像头");
		}
		c.setPreviewDisplay(holder);
	}

	/**
	 * 释放摄像头
	 */
	public void closeDriver() {
		if (camera != null) {
			// Stopping the preview first also resets the previewing flag for the next camera that
			// is opened.
			stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			// Clears any pending one-shot callback so no frame is delivered after the preview
			// stops.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/**
	 * 取下一帧预览：数据（byte[]）放在 message 的 obj 里，arg1、arg2 为宽和高，发给 handler
	 */
	public void requestPreviewFrame(final Handler handler, final int message) {
		if (camera != null && previewing) {
			// A one-shot callback delivers a single frame, so a caller must request again for each
			// frame it wants.
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					// The size is read from the camera's parameters when the frame arrives, not
					// when it was requested.
					Camera.Size size = camera.getParameters().getPreviewSize();
					if (handler != null) {
						handler.obtainMessage(message, size.width, size.height, data).sendToTarget();
					} else {
						Log.d(TAG, "Got preview callback, but no handler for it");
					}
				}
			});
		}
	}

	/**
	 * 对焦：完成后把是否成功（Boolean）发给 handler
	 */
	public void requestAutoFocus(final Handler handler, final int message) {
		if (camera != null && previewing) {
			camera.autoFocus(new Camera.AutoFocusCallback() {
				@Override
				public void onAutoFocus(boolean success, Camera camera) {
					if (handler != null) {
						handler.obtainMessage(message, Boolean.valueOf(success)).sendToTarget();
					}
				}
			});
		}
	}
}
