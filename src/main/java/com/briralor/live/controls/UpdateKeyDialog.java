/*
 * Shows a centered popup with a text field and OK and Cancel buttons for editing a key name. The
 * constructor builds the window once, and setEditTextValue fills the field. show places the popup
 * in the center of the given view's window. An OK tap calls the UpDateKeyNameDialog callback
 * before closing, while Cancel only closes. oKOnClick takes no arguments, so the entered text is
 * reachable only through getmEditText.
 */
package com.briralor.live.controls;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.briralor.live.R;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

public class UpdateKeyDialog implements View.OnClickListener {

	// activity
	private Activity mActivity;

	// 布局加载控制器
	private LayoutInflater inflater;

	// 窗体组件
	private PopupWindow abortWindow;

	// 按键名称输入框
	private EditText mEditText;

	// 确定按钮
	private Button okBtn;

	// 取消确定按钮
	private Button cancelBtn;

	// 名称修改事件接口
	private UpDateKeyNameDialog upDateKeyNameDialog;

	/**
	 * constructor function
	 * 
	 */
	public UpdateKeyDialog(Activity activity) {
		this.mActivity = activity;
		this.inflater = LayoutInflater.from(mActivity);
		this.init();
	}

	/**
	 * init data
	 */
	private void init() {

		if (abortWindow == null) {

			View view = inflater.inflate(R.layout.update_key, null);

			DisplayMetrics displayMetrics = new DisplayMetrics();
			mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			// Both sizes come from the screen width: a screen 1080 px wide gives a window of 810
			// by 540.
			abortWindow = new PopupWindow(view, displayMetrics.widthPixels * 3 / 4, displayMetrics.widthPixels * 1 / 2);
			// initView must run before bindWidgetListener, which uses the buttons that initView
			// finds.
			this.initView(view);
			abortWindow.setFocusable(true);
			abortWindow.setOutsideTouchable(true);
			abortWindow.setBackgroundDrawable(mActivity.getResources().getDrawable(R.color.transparent));
			this.bindWidgetListener();

		}

	}

	/**
	 * getmEditText
	 * 
	 * @return mEditText
	 */
	public EditText getmEditText() {
		return mEditText;
	}

	/**
	 * set EditText value
	 * 
	 * @param value
	 */
	public void setEditTextValue(String value) {

		// Empty values are ignored and the current text stays. Otherwise the new text is set and
		// the cursor moves to its end.
		if (!Utility.isEmpty(value)) {
			Log.e("UpdateKeyDialog", "length:" + value.length());
			Log.i("wave", "value:" + value);
			mEditText.setText(value);
			mEditText.setSelection(value.length());
		}

	}

	/**
	 * setUpDateKeyNameDialog
	 * 
	 * @param upDateKeyNameDialog
	 */
	public void setUpDateKeyNameDialog(UpDateKeyNameDialog upDateKeyNameDialog) {
		this.upDateKeyNameDialog = upDateKeyNameDialog;
	}

	/**
	 * 初始化视图控件
	 * 
	 * @param view
	 */
	private void initView(View view) {
		mEditText = (EditText) view.findViewById(R.id.key_name);
		okBtn = (Button) view.findViewById(R.id.ok);
		cancelBtn = (Button) view.findViewById(R.id.cancel);
	}

	/**
	 * 控件事件
	 * 
	 */
	private void bindWidgetListener() {
		okBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}

	/**
	 * OnClick
	 * 
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			// setUpDateKeyNameDialog must be called before OK can be tapped; the callback runs
			// before the window closes.
			upDateKeyNameDialog.oKOnClick();
			dismiss();
			break;
		case R.id.cancel:
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * window show
	 * 
	 * @param view
	 *            show view
	 */
	public void show(View view) {
		// Gravity.CENTER centers the popup in the window that holds view, wherever view itself
		// sits.
		abortWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

	}

	/**
	 * getAbortWindow
	 * 
	 */
	public PopupWindow getAbortWindow() {
		return abortWindow;
	}

	/**
	 * dismiss PopWindow
	 * 
	 */
	public void dismiss() {
		abortWindow.dismiss();
	}

	/**
	 * UpDateKeyNameDialog接口
	 * 
	 *
	 */
	public interface UpDateKeyNameDialog {
		void oKOnClick();
	}

}
