/*
 * Switches the camera flash between torch and off through the camera held by CameraManager, and
 * records the last state set in m_isOn. Both methods fetch the camera anew on each call and
 * swallow any exception, in which case m_isOn keeps its previous value.
 */
package com.briralor.live.utils;

import android.hardware.Camera;

import com.briralor.live.controls.qrcode.CameraManager;

public class LightControl {
	boolean m_isOn = false;

	Camera m_Camera;

	public boolean getIsOn() {
		return m_isOn;
	}

	public void turnOn() {
		try {

			m_Camera = CameraManager.get().getCamera();
			Camera.Parameters mParameters = m_Camera.getParameters();

			mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			m_Camera.setParameters(mParameters);
			m_isOn = true;
		} catch (Exception ex) {
		}
	}

	public void turnOff() {
		try {
			m_Camera = CameraManager.get().getCamera();
			Camera.Parameters mParameters = m_Camera.getParameters();
			mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			m_Camera.setParameters(mParameters);
			m_isOn = false;
		} catch (Exception ex) {
		}
	}

}
