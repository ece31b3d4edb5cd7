/*
 * Creates and shows the prompt, error and study-test dialogs for one ControlUtil, and keeps the
 * latest instance of each for the getters. The error and test dialogs take the current prompt
 * dialog when they report none of their own. createPromptDialog must therefore run first, or the
 * field they are given is still null.
 */
package com.briralor.live.services.bluetooth;

import com.briralor.live.controls.ErrorDialog;
import com.briralor.live.controls.PromptDialog;
import com.briralor.live.controls.StudyTestDialog;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

public class BluetoothControlDialog {

	private ControlUtil mControlUtil;
	private PromptDialog promptDialog;
	private StudyTestDialog testDialog;
	private ErrorDialog errorDialog;

	public PromptDialog getPromptDialog() {
		return promptDialog;
	}

	public StudyTestDialog getTestDialog() {
		return testDialog;
	}


	public ErrorDialog getErrorDialog() {
		return errorDialog;
	}

	/**
	 * Leaves mControlUtil unset, so the dialogs built afterwards receive null.
	 */
	public BluetoothControlDialog() {

	}

	public BluetoothControlDialog(ControlUtil controlUtil) {
		mControlUtil = controlUtil;
	}

	public void createPromptDialog() {
		promptDialog = new PromptDialog(mControlUtil);
		promptDialog.show();
	}

	public void createErrorDialog() {

		errorDialog = new ErrorDialog(mControlUtil);
		// The prompt dialog is filled in only when Utility.isEmpty reports the new dialog has
		// none.
		if (Utility.isEmpty(errorDialog.getPromptDialog())) {
			errorDialog.setPromptDialog(promptDialog);
		}
		errorDialog.show();

	}

	public void createTestDialog() {
		Log.i("wave", "current deviceID" + mControlUtil.getDeviceId());
		testDialog = new StudyTestDialog(mControlUtil);
		if (Utility.isEmpty(testDialog.getPromptDialog())) {
			Log.e("BluetoothControlDialog", "testDialog:" + testDialog);
			testDialog.setPromptDialog(promptDialog);
		}
		testDialog.show();
	}
}
