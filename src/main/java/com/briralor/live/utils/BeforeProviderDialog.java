/*
 * Two-button confirmation dialog that hands the user's choice to a ProviderBinderDialog callback.
 * OK passes the dialog itself to binderOK and leaves it open, so the callback decides when to
 * dismiss. The cancel button and the back key both call binderCannel. Every callback call is
 * skipped when no callback was given.
 */
package com.briralor.live.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.briralor.live.R;

public class BeforeProviderDialog extends Dialog implements View.OnClickListener {

	private static final String TAG = "ProviderDialog";

	private Context mContext;

	ProviderBinderDialog mProviderBinderDialog;

	private Button mButtonOk;
	private Button mButtonUnOk;

	public BeforeProviderDialog(Context context,
			ProviderBinderDialog providerBinderDialog) {

		super(context, R.style.provider_dialog);
		mContext = context;
		mProviderBinderDialog = providerBinderDialog;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initLayout looks up the buttons, and initLayout must run
		// before bindWidgetListener or the buttons would still be null.
		setContentView(R.layout.before_provider);
		super.onCreate(savedInstanceState);
		initLayout();
		bindWidgetListener();
	}

	public void initLayout() {
		mButtonOk = (Button) findViewById(R.id.ok);
		mButtonUnOk = (Button) findViewById(R.id.unok);
	}

	private void bindWidgetListener() {
		mButtonOk.setOnClickListener(this);
		mButtonUnOk.setOnClickListener(this);

	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onBackPressed() {
		// Dialog.onBackPressed cancels the dialog when it is cancelable, before the callback is
		// told.
		super.onBackPressed();
		if (mProviderBinderDialog != null)
			mProviderBinderDialog.binderCannel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			if (mProviderBinderDialog != null)
				mProviderBinderDialog.binderOK(this);
			break;
		case R.id.unok:
			if (mProviderBinderDialog != null)
				mProviderBinderDialog.binderCannel();
			// Runs even without a callback, so cancel always closes the dialog.
			dismiss();
			break;
		}

	}

	public interface ProviderBinderDialog {
		public void binderCannel();

		public void binderOK(BeforeProviderDialog _dialog);
	}

}
