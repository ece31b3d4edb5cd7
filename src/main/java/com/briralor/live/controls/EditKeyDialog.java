/*
 * Shows a square popup menu, three quarters of the screen width on each side, with study,
 * custom-key and bind-TV rows, and forwards each tap to a KeyDialog callback. The popup and its
 * views are built once in the constructor, so setShowBinding and show can be called right after
 * construction. Every tap closes the popup, whether or not a KeyDialog has been set.
 */
package com.briralor.live.controls;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.briralor.live.R;
import com.briralor.live.utils.Utility;

public class EditKeyDialog implements View.OnClickListener {
	private Activity mActivity;

	public EditKeyDialog(Activity activity) {
		this.mActivity = activity;
		inflater = LayoutInflater.from(mActivity);
		init();
	}

	private boolean isShowBinding = false;
	
	public void setKeyDialog(KeyDialog keyDialog) {
		this.keyDialog = keyDialog;
	}

	private LinearLayout customKeyBtn, bindTV, study;

	private LayoutInflater inflater;

	private PopupWindow abortWindow;
	private KeyDialog keyDialog;
	private View mparent;

	/**
	 * The bind-TV and custom-key rows are shown one at a time, chosen by isShowBinding; the study
	 * row is shown or hidden on its own by isStudy.
	 */
	public void setShowBinding(boolean isShowBinding,boolean isStudy) {
		this.isShowBinding = isShowBinding;
		if (this.isShowBinding) {
			bindTV.setVisibility(View.VISIBLE);
			customKeyBtn.setVisibility(View.GONE);
		} else {
			bindTV.setVisibility(View.GONE);
			customKeyBtn.setVisibility(View.VISIBLE);
		}
		if(isStudy){
			study.setVisibility(View.VISIBLE);
		}else {
			study.setVisibility(View.GONE);
		}
	}

	private void init() {
		// The null check keeps init from building a second popup if it is called again.
		if (abortWindow == null) {
			View view = inflater.inflate(R.layout.edit_key, null);
			DisplayMetrics displayMetrics = new DisplayMetrics();
			mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			abortWindow = new PopupWindow(view, displayMetrics.widthPixels * 3 / 4, displayMetrics.widthPixels * 3 / 4);
			initView(view);
			// Making the popup focusable and outside-touchable, with a background drawable set,
			// lets it take input and close on taps outside it.
			abortWindow.setFocusable(true);
			abortWindow.setOutsideTouchable(true);
			abortWindow.setBackgroundDrawable(mActivity.getResources().getDrawable(R.color.transparent));
			bindWidgetListener();
		}
	}

	private void initView(View view) {
		study = (LinearLayout) view.findViewById(R.id.study);
		customKeyBtn = (LinearLayout) view.findViewById(R.id.custom_key);
		bindTV = (LinearLayout) view.findViewById(R.id.bind_tv);
	}

	private void bindWidgetListener() {

		customKeyBtn.setOnClickListener(this);
		study.setOnClickListener(this);
		bindTV.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.study:
				if (!Utility.isEmpty(keyDialog)) {
					keyDialog.studyOnClick();
				}
				dismiss();
				break;
			case R.id.custom_key:
				if (!Utility.isEmpty(keyDialog)) {
					keyDialog.customKeyBtnOnClick();
				}
				dismiss();
				break;
			case R.id.bind_tv:
				if (!Utility.isEmpty(keyDialog)) {
					keyDialog.bindClick();
				}
				dismiss();
				break;

			

			default:
				break;
		}

	}

	/**
	 * The parent view is kept so callers can read it back through getMparent.
	 */
	public void show(View parent) {
		abortWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		mparent = parent;

	}

	public PopupWindow getAbortWindow() {
		return abortWindow;
	}

	public void dismiss() {

		abortWindow.dismiss();
	}

	public View getMparent() {
		return mparent;
	}

	public interface KeyDialog {
		void bindClick();

		void customKeyBtnOnClick();// 自定义键

		void studyOnClick();// 学习
	}

}
