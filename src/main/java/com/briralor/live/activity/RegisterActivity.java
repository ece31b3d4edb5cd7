/*
 * Collects a nickname, password and confirmation, checks them on the main thread, then registers
 * on a worker thread through UserService. The worker thread never touches views directly. Instead
 * it posts NORMAL_VIEW or LOADING_VIEW to mhandler, which swaps the loading layout and the form on
 * the main thread. On a non-empty result it stores OAuth data and opens HomeActivity. On failure
 * the form comes back, and a ChannelProgramException also shows the server's error as a toast. The
 * other buttons open LoginActivity, closing this screen, or the usage protocol page.
 */
package com.briralor.live.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.cache.ContextData;
import com.briralor.live.entities.UserInfo;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.UserService;
import com.briralor.live.http.impl.UserServiceImpl;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.RegexUtil;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

/**
 * 注册功能
 */
public class RegisterActivity extends RotationActivity {

	private final String TAG = "RegisterActivity";

	/**
	 * 注册按钮
	 */
	private Button mRegisterButton;

	/**
	 * 注册界面返回按钮
	 */
	private Button mCancelButton;

	/**
	 * 用户昵称输入框
	 */
	private EditText mUserNickNameText;

	/**
	 * 用户密码输入框
	 */
	private EditText mUserPasswordText;

	/**
	 * 确认密码输入框
	 */
	private EditText mUserConfirmPasswordText;
	
	/**
	 * 用户昵称名称
	 */
	private String mUserNickName;

	/**
	 * 用户登录密码
	 */
	private String mUserPassword;

	/**
	 * 确认密码
	 */
	private String mUserConfirmPassword;
	
	
	
	private LinearLayout mLoading;
	private CheckBox use_protocol ;
	private TextView protocolText ;
	private LinearLayout mainLayout;
	
	/**
	 * Message codes for mhandler: NORMAL_VIEW shows the form and LOADING_VIEW shows the loading
	 * layout; any other code is ignored.
	 */
	private final int NORMAL_VIEW = 1 ;
	private final int LOADING_VIEW = 2 ;
	
	/**
	 * 用户服务
	 */
	private UserService mUserService;

	/**
	 * 用户对象
	 */
	private UserInfo mUserInfo;
	
	protected ContextData mContextData;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//初始化ContextData 对象
		mContextData = ContextData.instanceContextData(this);
		
		mUserService = new UserServiceImpl(this);
		
		// The layout must be set before initComponent, because findViewById returns null until a
		// content view exists; setListener in turn needs the views that initComponent found.
		setContentView(R.layout.register);
		
		initComponent();
		
		setListener();

	}
	
	private void initComponent() {
		mUserNickNameText = (EditText) findViewById(R.id.register_nickname);
		mUserPasswordText = (EditText) findViewById(R.id.register_password);
		mUserConfirmPasswordText = (EditText) findViewById(R.id.register_confirm_password);


		mRegisterButton = (Button) findViewById(R.id.register);
		mCancelButton = (Button) findViewById(R.id.register_login);
		
		mLoading = (LinearLayout) findViewById(R.id.loading_layout);
		mainLayout = (LinearLayout) findViewById(R.id.main_layout) ;
		
		use_protocol =(CheckBox) findViewById(R.id.use_protocol) ;
		
		protocolText = (TextView) findViewById(R.id.user_protocol_text) ;
		
		// Posted rather than called, so the form is shown once the main looper handles this
		// message, the same path the worker thread uses.
		mhandler.sendEmptyMessage(NORMAL_VIEW);
		
	}
	/**
	 * 注册界面的点击监听
	 */
	private void setListener() {
		mRegisterButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Validation runs here on the main thread because it reads the EditTexts and shows
				// toasts; only the service call moves to the worker thread.
				if(validateUserInfo()){
					new Thread() {
						@Override
						public void run() {
							// Gives this worker thread a Looper, which the platform requires
							// before a Toast or a Handler can be created on a thread.
							Looper.prepare();
							mhandler.sendEmptyMessage(LOADING_VIEW);
							try {
								// Uses the values that validateUserInfo just copied into the
								// fields, and keeps the result in mUserInfo.
								mUserInfo = mUserService.register(mUserNickName, mUserPassword);
								// HomeActivity opens only when register returns a non-empty user;
								// the OAuth data is saved before it starts. An empty one brings the
								// form back.
								if(!Utility.isEmpty(mUserInfo)){
									
									DataUtils.suncamOauth(mUserInfo,RegisterActivity.this);
									
									Intent intent = new Intent(RegisterActivity.this, HomeActivity.class);
									startActivity(intent);
								} else {
									mhandler.sendEmptyMessage(NORMAL_VIEW);
								}
							} catch (ChannelProgramException cpe) {
								
								// Restores the form first, then shows the error text carried in
								// the exception's HTTP data.
								mhandler.sendEmptyMessage(NORMAL_VIEW);
								UiUtility.showToast(
										RegisterActivity.this, cpe.getHttpbaseData().getError());
							} catch (RuntimeException e) {
								// An unreadable answer also brings the form back.
								mhandler.sendEmptyMessage(NORMAL_VIEW);
							}
						}
					}.start();
				}
			}
		});

		mCancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing right after starting LoginActivity drops this screen from the back
				// stack, so Back from the login screen does not return to the register form.
				Intent intent = new Intent(RegisterActivity.this,LoginActivity.class);
				startActivity(intent);
				RegisterActivity.this.finish();
			}
		});
		
		protocolText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This screen is not finished here, so Back from the protocol page returns to the
				// form.
				Intent intent = new Intent(RegisterActivity.this,UseProtocolActivity.class);
				startActivity(intent);
			}
		});
	}
	/**
	 * 验证用户注册信息
	 * 
	 * @return
	 */
	private boolean validateUserInfo() {
		// Checks run in a fixed order and stop at the first failure, showing only that toast: the
		// protocol box, then nickname empty and format, then password empty and format, then
		// confirmation empty and match. For example, with the box unchecked even an empty nickname
		// yields only the protocol toast. It returns true only when every check passes.
		boolean isPass = false;
		// The raw, untrimmed text goes into fields that the registration thread reads afterwards.
		mUserNickName = mUserNickNameText.getText().toString();
		mUserPassword = mUserPasswordText.getText().toString();
		mUserConfirmPassword = mUserConfirmPasswordText.getText().toString();
		
		Log.i(TAG, "nickName:"+mUserNickName);
		
		if(!use_protocol.isChecked()){
			
			UiUtility.showToast(RegisterActivity.this, R.string.select_protrol);
		
		}else {
		if (Utility.isEmpty(mUserNickName)) {
			
			UiUtility.showToast(RegisterActivity.this, R.string.user_name_empty);
		} else {
			if (!RegexUtil.validationUserNickName(mUserNickName)) {
				
				UiUtility
						.showToast(RegisterActivity.this, R.string.user_name_error);
			} else {
				if (Utility.isEmpty(mUserPassword)) {
					
					UiUtility.showToast(RegisterActivity.this,
							R.string.user_password_empty);
				} else {
					if (!RegexUtil.validationUserPassword(mUserPassword)) {
						
						UiUtility.showToast(RegisterActivity.this,
								R.string.user_password_error);
					} else {
						if(Utility.isEmpty(mUserConfirmPassword)){
							
							UiUtility.showToast(RegisterActivity.this, R.string.user_confirm_password_empty);
						}else {
							// Exact, case-sensitive comparison, so "abc" against "abc " fails and
							// shows the mismatch toast.
							if(!mUserPassword.equals(mUserConfirmPassword)){
								
								UiUtility.showToast(RegisterActivity.this, R.string.user_confirm_password_compared_password);
							} else {
								isPass = true;
							}
						}
					}
				}
			}
		}
	  }
		return isPass;
	}

	/**
	 * Created by a field initializer while the activity is built on the main thread, so the
	 * no-argument Handler binds to the main Looper and handleMessage runs there even for messages
	 * sent from the worker thread.
	 */
	@SuppressLint("HandlerLeak")
	@SuppressWarnings("unused")
	private Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case NORMAL_VIEW:

				normalView();

				break;
			case LOADING_VIEW:

				loadingView();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Hides the loading layout and shows the form; each step is skipped if Utility.isEmpty reports
	 * that view empty.
	 */
	private void normalView() {

		if (!Utility.isEmpty(mLoading)) {
			Utility.goneView(mLoading);
		}
		if (!Utility.isEmpty(mainLayout)) {
			Utility.showView(mainLayout);
		}
	}

	/**
	 * The reverse of normalView: shows the loading layout, puts the registering text into its
	 * loading_textView and hides the form.
	 */
	private void loadingView() {

		if (!Utility.isEmpty(mLoading)) {
			Utility.showView(mLoading);

			TextView tv = (TextView) mLoading
					.findViewById(R.id.loading_textView);
			if (!Utility.isEmpty(tv)) {
				tv.setText(this.getResources().getString(
						R.string.app_registering));
			}
		}
		if (!Utility.isEmpty(mainLayout)) {
			Utility.goneView(mainLayout);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resume and pause are forwarded to Utility after the base class has run its own handling.
		Utility.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(RegisterActivity.this);
	}
}
