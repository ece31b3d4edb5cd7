/*
 * Walks a password reset through three panels: confirm the user name, request and check a
 * verification code for a phone, then set a new password. Each button click checks its fields on
 * the UI thread, shows a loading dialog and runs one UserInfoManage call on a new thread. The
 * result comes back to mHandler as a message whose what is the step code and whose arg1 is the
 * return value. The handler then moves to the next panel or shows a toast. The confirmed name,
 * phone and code are kept in fields for the later calls, so the steps must succeed in order.
 */
package com.briralor.live.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briralor.live.R;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.UserInfoManage;
import com.briralor.live.http.impl.UserInfoManageImpl;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.RegexUtil;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

/**
 * 找回密码：先确认用户存在，再向手机发验证码并校验，最后设置新密码。每一步都在子线程里请求，
 * 服务器的 ret_code（1 为成功）通过 Handler 回到界面
 */
public class UserResetPwdActivity extends RotationActivity implements OnClickListener {

	private final String TAG = "UserResetPwdActivity";

	/**
	 * Values for Message.what sent to mHandler; REQUEST_ERROR is the only one whose obj is the
	 * text to show instead of a return code.
	 */
	private final int VERIFY_USER = 1;
	private final int GET_CODE = 2;
	private final int CHECK_CODE = 3;
	private final int UPDATE_PWD = 4;
	private final int REQUEST_ERROR = 5;

	private ImageView topLeft;

	private LinearLayout mStepUser;
	private LinearLayout mStepCode;
	private LinearLayout mStepPwd;

	private EditText mUserNameText;
	private EditText mPhoneText;
	private EditText mCodeText;
	private EditText mNewPwdText;
	private EditText mConfirmPwdText;

	private Button mUserNext;
	private Button mGetCode;
	private Button mCodeNext;
	private Button mSubmit;

	/**
	 * 已确认的用户名、手机号和验证码，后面的步骤都带上它们
	 */
	private String mUserName;
	/**
	 * mPhone and mCode are written together, and only when the CHECK_CODE reply is 1, which is
	 * also the only point where the password panel is shown.
	 */
	private String mPhone;
	private String mCode;

	private UserInfoManage mUserInfoManage;

	private Dialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utility.onError(this);
		setContentView(R.layout.act_user_reset_pwd);
		mUserInfoManage = new UserInfoManageImpl(this);
		initComponent();
	}

	private void initComponent() {
		topLeft = (ImageView) findViewById(R.id.top_left);
		mStepUser = (LinearLayout) findViewById(R.id.reset_step_user);
		mStepCode = (LinearLayout) findViewById(R.id.reset_step_code);
		mStepPwd = (LinearLayout) findViewById(R.id.reset_step_pwd);
		mUserNameText = (EditText) findViewById(R.id.reset_username);
		mPhoneText = (EditText) findViewById(R.id.reset_phone);
		mCodeText = (EditText) findViewById(R.id.reset_code);
		mNewPwdText = (EditText) findViewById(R.id.reset_new_pwd);
		mConfirmPwdText = (EditText) findViewById(R.id.reset_confirm_pwd);
		mUserNext = (Button) findViewById(R.id.reset_user_next);
		mGetCode = (Button) findViewById(R.id.reset_get_code);
		mCodeNext = (Button) findViewById(R.id.reset_code_next);
		mSubmit = (Button) findViewById(R.id.reset_submit);

		topLeft.setOnClickListener(this);
		mUserNext.setOnClickListener(this);
		mGetCode.setOnClickListener(this);
		mCodeNext.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			finish();
			break;
		case R.id.reset_user_next:
			verifyUser();
			break;
		case R.id.reset_get_code:
			getCode();
			break;
		case R.id.reset_code_next:
			checkCode();
			break;
		case R.id.reset_submit:
			updatePwd();
			break;
		default:
			break;
		}
	}

	private void verifyUser() {
		// Input is trimmed and checked before any dialog or thread is started, so an empty field
		// costs no request.
		final String userName = mUserNameText.getText().toString().trim();
		if (Utility.isEmpty(userName)) {
			UiUtility.showToast(this, R.string.reset_pwd_username_empty);
			return;
		}
		showLoading();
		// The blocking call runs off the UI thread; views are touched only later in mHandler,
		// never from this thread.
		new Thread() {
			@Override
			public void run() {
				try {
					int ret = mUserInfoManage.valicateUserName(userName);
					// The name actually sent travels back in obj, so the handler stores what the
					// server checked even if the field is edited meanwhile.
					mHandler.sendMessage(mHandler.obtainMessage(VERIFY_USER, ret, 0, userName));
				} catch (ChannelProgramException cpe) {
					sendError(cpe);
				}
			}
		}.start();
	}

	private void getCode() {
		final String phone = mPhoneText.getText().toString().trim();
		if (Utility.isEmpty(phone)) {
			UiUtility.showToast(this, R.string.reset_pwd_phone_empty);
			return;
		}
		showLoading();
		new Thread() {
			@Override
			public void run() {
				try {
					// The phone is sent with mUserName saved by the first step; the GET_CODE reply
					// only produces a toast and stores nothing.
					int ret = mUserInfoManage.getValicateCode(mUserName, phone);
					mHandler.sendMessage(mHandler.obtainMessage(GET_CODE, ret, 0, phone));
				} catch (ChannelProgramException cpe) {
					sendError(cpe);
				}
			}
		}.start();
	}

	private void checkCode() {
		// The phone is read again from the field here, not from any saved value.
		final String phone = mPhoneText.getText().toString().trim();
		final String code = mCodeText.getText().toString().trim();
		if (Utility.isEmpty(phone)) {
			UiUtility.showToast(this, R.string.reset_pwd_phone_empty);
			return;
		}
		if (Utility.isEmpty(code)) {
			UiUtility.showToast(this, R.string.reset_pwd_code_empty);
			return;
		}
		showLoading();
		new Thread() {
			@Override
			public void run() {
				try {
					int ret = mUserInfoManage.valicateCode(mUserName, phone, code);
					// Phone and code are packed into one array so the handler can save both as a
					// pair, and only on success.
					mHandler.sendMessage(mHandler.obtainMessage(CHECK_CODE, ret, 0,
							new String[] { phone, code }));
				} catch (ChannelProgramException cpe) {
					sendError(cpe);
				}
			}
		}.start();
	}

	private void updatePwd() {
		// The new password is not trimmed, so leading or trailing spaces are part of it and of the
		// comparison with the confirmation.
		final String pwd = mNewPwdText.getText().toString();
		String confirm = mConfirmPwdText.getText().toString();
		if (Utility.isEmpty(pwd)) {
			UiUtility.showToast(this, R.string.reset_pwd_pwd_empty);
			return;
		}
		// The format rule in RegexUtil is checked before the two entries are compared, so a bad
		// format is reported first.
		if (!RegexUtil.validationUserPassword(pwd)) {
			UiUtility.showToast(this, R.string.reset_pwd_pwd_error);
			return;
		}
		if (!pwd.equals(confirm)) {
			UiUtility.showToast(this, R.string.reset_pwd_confirm_error);
			return;
		}
		showLoading();
		new Thread() {
			@Override
			public void run() {
				try {
					// 四个参数的 valicateCode 即 update_pwd，新密码在里面做 MD5
					int ret = mUserInfoManage.valicateCode(mUserName, mPhone, mCode, pwd);
					mHandler.sendMessage(mHandler.obtainMessage(UPDATE_PWD, ret, 0));
				} catch (ChannelProgramException cpe) {
					sendError(cpe);
				}
			}
		}.start();
	}

	/**
	 * Runs on the worker thread, so it only logs and posts a message. The server's error text is
	 * preferred; when there is none, the generic network error string is used.
	 */
	private void sendError(ChannelProgramException cpe) {
		Log.e(TAG, "request failed: " + cpe.getMessage());
		String error = null;
		if (!Utility.isEmpty(cpe.getHttpbaseData())) {
			error = cpe.getHttpbaseData().getError();
		}
		if (Utility.isEmpty(error)) {
			error = getString(R.string.network_error);
		}
		mHandler.sendMessage(mHandler.obtainMessage(REQUEST_ERROR, error));
	}

	/**
	 * All three panels are hidden first, so exactly one is visible afterwards whatever was shown
	 * before.
	 */
	private void showStep(LinearLayout step) {
		Utility.goneView(mStepUser);
		Utility.goneView(mStepCode);
		Utility.goneView(mStepPwd);
		Utility.showView(step);
	}

	private void showLoading() {
		// Any earlier dialog is closed first, so repeated taps never stack dialogs or lose the
		// reference to one that is still showing.
		hideLoading();
		mLoadingDialog = UiUtility.createLoadingDialog(this, getString(R.string.reset_pwd_checking));
		mLoadingDialog.show();
	}

	private void hideLoading() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		mLoadingDialog = null;
	}

	/**
	 * arg1 为服务器的 ret_code：1 成功，0 不成功，-1 请求没有得到答复
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Replies that arrive after finish() has been called are dropped, so no toast or panel
			// change happens on a closing screen.
			if (isFinishing()) {
				return;
			}
			// Every message, errors included, closes the loading dialog before it is handled.
			hideLoading();
			switch (msg.what) {
			case VERIFY_USER:
				// In each step, 1 moves on, 0 shows a step-specific message, and any other value
				// shows the network error.
				if (msg.arg1 == 1) {
					mUserName = (String) msg.obj;
					showStep(mStepCode);
				} else if (msg.arg1 == 0) {
					UiUtility.showToast(UserResetPwdActivity.this, R.string.reset_pwd_user_not_exist);
				} else {
					UiUtility.showToast(UserResetPwdActivity.this, R.string.network_error);
				}
				break;
			case GET_CODE:
				if (msg.arg1 == 1) {
					UiUtility.showToast(UserResetPwdActivity.this, R.string.reset_pwd_code_sent);
				} else if (msg.arg1 == 0) {
					UiUtility.showToast(UserResetPwdActivity.this, R.string.reset_pwd_code_send_failed);
				} else {
					UiUtility.showToast(UserResetPwdActivity.this, R.string.network_error);
				}
				break;
			case CHECK_CODE:
				if (msg.arg1 == 1) {
					String[] phoneAndCode = (String[]) msg.obj;
					mPhone = phoneAndCode[0];
					mCode = phoneAndCode[1];
					showStep(mStepPwd);
				} else if (msg.arg1 == 0) {
					UiUtility.showToast(UserResetPwdActivity.this, R.string.reset_pwd_code_error);
				} else {
					UiUtility.showToast(UserResetPwdActivity.this, R.string.network_error);
				}
				break;
			case UPDATE_PWD:
				if (msg.arg1 == 1) {
					UiUtility.showToast(UserResetPwdActivity.this, R.string.reset_pwd_success);
					// The screen closes only after the password update returns 1; on failure the
					// user stays on the password panel to try again.
					finish();
				} else if (msg.arg1 == 0) {
					UiUtility.showToast(UserResetPwdActivity.this, R.string.reset_pwd_failed);
				} else {
					UiUtility.showToast(UserResetPwdActivity.this, R.string.network_error);
				}
				break;
			case REQUEST_ERROR:
				UiUtility.showToast(UserResetPwdActivity.this, (String) msg.obj);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before the activity goes away, because a dialog still showing
		// then would leak its window.
		hideLoading();
		super.onDestroy();
	}
}
