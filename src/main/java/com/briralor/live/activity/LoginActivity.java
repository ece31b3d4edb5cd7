/*
 * Runs the login and registration screen: password login, registration and third-party sign-in
 * through Sina Weibo, QQ and WeChat. The click handlers check the form, then do network calls on
 * worker threads, which post NORMAL_VIEW and LOADING_VIEW messages to mhandler so the progress
 * dialog changes on the main thread. A QQ sign-in takes two BaseUiListener callbacks: the first
 * stores the token in tencenUser and starts DataThread, and the second carries the profile and
 * reaches mhandler as message 2016, which binds the account. onActivityResult forwards SDK results
 * to the QQ and Sina helpers, and the chosen login kind is saved before each attempt.
 */
package com.briralor.live.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.cache.ContextData;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.entities.TencenUser;
import com.briralor.live.entities.UserInfo;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.UserService;
import com.briralor.live.http.impl.UserServiceImpl;
import com.briralor.live.services.BindThread;
import com.briralor.live.services.SinaWeiboAuth;
import com.briralor.live.services.WeixinAuth;
import com.briralor.live.ugc.view.CreateDocActivity;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.ProgressDialogUtils;
import com.briralor.live.utils.RegexUtil;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录/注册页面
 */
public class LoginActivity extends RotationActivity {

    private final String TAG = "LoginActivity";

    private Button mCancelButton;

    /**
     * Username input. On a granted phone-state permission it is prefilled with the phone number.
     */
    private EditText mUserName;

    private EditText mUserPassword;

    private Button mLogin;

    private Button mRegister;

    /**
     * Filled by validateLoginForm and read by the login and register threads, so validation must
     * run before those threads start.
     */
    private String mLoginName;

    private String mLoginPassword;

    private UserInfo mUserInfo;

    protected ContextData mContextData;

    private UserService mUserService;

    private Button mSinaLogin;

    private SinaWeiboAuth attentionAuth;

    private Tencent mTencent;

    private Button mTencentLogin;

    private TextView protocolText;

    private CheckBox use_protocol;

    private ProgressDialogUtils dialogUtils;

    /**
     * Message code for hiding the loading dialog, handled by mhandler.
     */
    private final int NORMAL_VIEW = 1;

    /**
     * Message code for showing the loading dialog. Its msg.obj carries the text to display.
     */
    private final int LOADING_VIEW = 2;

    private Button reset_password;

    private View divider_line;

    private TextView textview;

    private final int BiNDING_QQ = 3;

    /**
     * Permission scope passed to the QQ login call.
     */
    private String scope = "all";

    /**
     * Set by the first QQ callback. The 2016 handler later adds the nickname and face URL to it,
     * so it must be non-null by then.
     */
    private TencenUser tencenUser;

    private WeixinAuth weixinAuth;

    private Button mLoginWeixin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The helpers and services are built before setContentView and initComponent, because the
        // listeners wired in setLisenter use all of them.
        super.onCreate(savedInstanceState);
        Utility.onError(this);
        // The QQ SDK instance is kept for login, the profile fetch and the result forwarding in
        // onActivityResult.
        mTencent = Tencent.createInstance(Contants.TENCENT_APP_ID, this);
        dialogUtils = new ProgressDialogUtils(this, "正在登陆...");
        mContextData = ContextData.instanceContextData(this);
        mUserService = new UserServiceImpl(this);
        weixinAuth = new WeixinAuth(this);
        setContentView(R.layout.login);
        initComponent();
        setLisenter();
    }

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

    /**
     * Finds every view. It has to run before setLisenter, which attaches listeners to these
     * fields.
     */
    private void initComponent() {
        mUserName = (EditText) findViewById(R.id.login_username);
        mUserPassword = (EditText) findViewById(R.id.login_password);
        mLogin = (Button) findViewById(R.id.login);
        mRegister = (Button) findViewById(R.id.login_register);
        mCancelButton = (Button) findViewById(R.id.login_cancel);
        mSinaLogin = (Button) findViewById(R.id.login_sina);
        mTencentLogin = (Button) findViewById(R.id.login_tencent);
        mLoginWeixin = (Button) findViewById(R.id.login_weixin);
        use_protocol = (CheckBox) findViewById(R.id.use_protocol);
        protocolText = (TextView) findViewById(R.id.user_protocol_text);
        reset_password = (Button) findViewById(R.id.reset_password);
        // Asks for READ_PHONE_STATE only if it is not already granted. A grant fills the username
        // with the device phone number, and a denial leaves the field as the user typed it.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{Manifest.permission.READ_PHONE_STATE},
                new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        mUserName.setText(UiUtility.getTelphone(LoginActivity.this));
                    }

                    @Override
                    public void onDenied(String permission) {

                    }
                });
        // Underlines the reset-password button text so it reads as a link.
        reset_password.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        divider_line = findViewById(R.id.divider_line);
        textview = (TextView) findViewById(R.id.textview);

        // When the app uid is listed in the column template, the divider, hint text and all three
        // third-party login buttons are hidden. INVISIBLE keeps their layout space, so the rest of
        // the screen does not shift.
        if (Contants.COLUMN_TEMPLATE.contains(Contants.APP_UID)) {
            divider_line.setVisibility(View.INVISIBLE);
            mSinaLogin.setVisibility(View.INVISIBLE);
            mTencentLogin.setVisibility(View.INVISIBLE);
            mLoginWeixin.setVisibility(View.INVISIBLE);
            textview.setVisibility(View.INVISIBLE);

        }

    }

    /**
     * Wires every button. Login and register run their network call on a new Thread, and the
     * social buttons hand off to their SDKs. Each path saves its login type before it starts.
     */
    private void setLisenter() {
        mCancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (!Utility.isEmpty(mLogin)) {
            mLogin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the soft keyboard so the loading dialog and toasts are not covered.
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    if (validateLoginForm()) {
                        new Thread() {
                            public void run() {
                                // Type 1 marks a password login. The other values are 2 for
                                // register, 3 for Sina, 4 for QQ and 5 for WeChat.
                                saveLoginType(1);

                                Looper.getMainLooper();
                                // Drops any pending loading message so only the one sent next is
                                // shown.
                                mhandler.removeMessages(LOADING_VIEW);

                                String login = getResources().getString(R.string.app_logining);

                                // The text goes in msg.obj, and the handler reads it back as a
                                // String for the dialog.
                                mhandler.sendMessage(mhandler.obtainMessage(LOADING_VIEW, login));
                                try {
                                    // The call blocks on the network, which is why it runs off the
                                    // main thread. A null result is neither success nor
                                    // ChannelProgramException, so only the loading dialog is dismissed.
                                    mUserInfo = mUserService.login(mLoginName, mLoginPassword);
                                    if (!Utility.isEmpty(mUserInfo)) {
                                        // The entered password is stored on the returned user
                                        // before DataUtils.suncamOauth receives the object.
                                        mUserInfo.setPassword(mLoginPassword);
                                        DataUtils.suncamOauth(mUserInfo, LoginActivity.this);
                                        // Records the success flag and cookie id in shared
                                        // ContextData for other screens to read.
                                        mContextData.addBusinessData("loginSuccess", true);
                                        mContextData.addBusinessData("userCookId",
                                                mUserInfo.getCookId());
                                        mhandler.sendEmptyMessage(NORMAL_VIEW);
                                        UiUtility.showToast(LoginActivity.this,
                                                R.string.login_successed);
                                        // Coming from a barcode scan, login continues to the
                                        // program details screen, or back to the guess page when
                                        // the stored content is its URL. Channel extras are added
                                        // only when a ChannelInfo was cached. The column id falls
                                        // back to "0" when no barcode content is stored.
                                        if ("loginPageFromBarcode".equals(
                                                ContextData.instanceContextData(LoginActivity.this)
                                                        .getBusinessData("loginPageFrom"))) {
                                            Intent _intent;
                                            _intent = new Intent(LoginActivity.this, ChannelProgramDetailsActivity.class);
                                            String lanmuId;
                                            if (!Utility.isEmpty(mContextData.getBusinessData("barcodeContent"))) {
                                                lanmuId = (String) mContextData.getBusinessData("barcodeContent");
                                            } else {
                                                lanmuId = "0";
                                            }
                                            // A purely numeric value such as "123" is treated as a
                                            // column id and opens program details. Anything else,
                                            // such as a URL, opens ShowBarcodeContentActivity
                                            // instead. The default "0" matches, so it goes to
                                            // details.
                                            boolean isGuessUrl = !lanmuId.matches("\\d+");
                                            if (isGuessUrl) {
                                                _intent = new Intent(LoginActivity.this, ShowBarcodeContentActivity.class);
                                            }

                                            ChannelInfo businessData;
                                            if (!Utility.isEmpty(mContextData.getBusinessData("channelInfo"))) {
                                                businessData = (ChannelInfo) mContextData.getBusinessData("channelInfo");
                                            } else {
                                                businessData = null;
                                            }
                                            // Extras go out only for a numeric id with a cached
                                            // channel. For example, "123" becomes programLanmuId
                                            // 123 through Integer.parseInt, which is reached only
                                            // after the \d+ check.
                                            if (!Utility.isEmpty(businessData) && !isGuessUrl) {
                                                _intent.putExtra("programLanmuId", Integer.parseInt(lanmuId));
                                                _intent.putExtra("channelId", businessData.getId());
                                                _intent.putExtra("channelProgramId", businessData.getPid());
                                                _intent.putExtra("channelName", businessData.getName());
                                                _intent.putExtra("channelIcon", businessData.getIcon());
                                                _intent.putExtra("channelProgramTime", businessData.getCurrTime());
                                                _intent.putExtra("channelProgramName", businessData.getCurrTitle());
                                                _intent.putExtra("channelRemoteControlNumber", "" + businessData.getControl());
                                            }
                                            // FLAG_ACTIVITY_CLEAR_TOP removes activities above the
                                            // target if it is already in the task.
                                            _intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(_intent);
                                            finish();
                                        }
                                        // Checked separately from the barcode case. A UGC origin
                                        // returns RESULT_OK to the caller, and every other origin
                                        // posts onBackPressed to the UI thread, because this code
                                        // runs on the worker thread.
                                        if ("loginPageFromUgc".equals(
                                                ContextData.instanceContextData(LoginActivity.this)
                                                        .getBusinessData("loginPageFrom"))) {
                                            Intent intent = new Intent(LoginActivity.this, CreateDocActivity.class);
                                            setResult(Activity.RESULT_OK, intent);
                                            finish();
                                        } else {
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    onBackPressed();
                                                }
                                            });
                                        }
                                    } else {
                                        mhandler.sendEmptyMessage(NORMAL_VIEW);
                                    }
                                } catch (ChannelProgramException cpe) {
                                    // Removes any queued hide message before sending one, so a
                                    // single hide follows the failure. The toast shows the
                                    // server's error text from the exception.
                                    mhandler.removeMessages(NORMAL_VIEW);
                                    mhandler.sendEmptyMessage(NORMAL_VIEW);
                                    UiUtility.showToast(LoginActivity.this,
                                            cpe.getHttpbaseData().getError());
                                }
                            }
                        }.start();
                    }
                }

            });
        }
        if (!Utility.isEmpty(mSinaLogin)) {
            mSinaLogin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 3 marks Sina login. The auth helper is kept in a field so
                    // onActivityResult can pass the authorize result back to it.
                    saveLoginType(3);

                    // The Sina helper receives this activity's handler, letting it post messages
                    // handled on the main thread.
                    attentionAuth = new SinaWeiboAuth(LoginActivity.this, mhandler, 2);
                    attentionAuth.sinaAuth();
                }
            });
        }

        mTencentLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveLoginType(4);
                // The QQ SDK reports to a new BaseUiListener. Its first completion carries openid
                // and the token.
                mTencent.login(LoginActivity.this, scope, new BaseUiListener());
            }
        });

        mRegister.setOnClickListener(new OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             InputMethodManager imm = (InputMethodManager) getSystemService(
                                                     Context.INPUT_METHOD_SERVICE);
                                             imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                                     InputMethodManager.HIDE_NOT_ALWAYS);
                                             // Registration uses the same form rules as login, and
                                             // it also requires the protocol checkbox to be
                                             // ticked.
                                             if (validateLoginForm()) {
                                                 if (!use_protocol.isChecked()) {
                                                     UiUtility.showToast(LoginActivity.this, R.string.select_protrol);
                                                 } else {
                                                     new Thread() {
                                                         public void run() {
                                                             saveLoginType(2);
                                                             // Prepares a Looper on this worker thread before the
                                                             // toast and message calls below.
                                                             Looper.prepare();
                                                             String registerin = getResources().getString(R.string.app_registering);
                                                             mhandler.sendMessage(mhandler.obtainMessage(LOADING_VIEW, registerin));
                                                             try {
                                                                 // On a non-null user, DataUtils.suncamOauth is
                                                                 // applied, the dialog is hidden, and the screen
                                                                 // closes. Server errors arrive as
                                                                 // ChannelProgramException and are shown as a toast.
                                                                 mUserInfo = mUserService.register(mLoginName, mLoginPassword);
                                                                 if (!Utility.isEmpty(mUserInfo)) {
                                                                     DataUtils.suncamOauth(mUserInfo, LoginActivity.this);
                                                                     mhandler.sendEmptyMessage(NORMAL_VIEW);
                                                                     finish();
                                                                 }
                                                             } catch (ChannelProgramException cpe) {
                                                                 mhandler.sendEmptyMessage(NORMAL_VIEW);
                                                                 UiUtility.showToast(LoginActivity.this,
                                                                         cpe.getHttpbaseData().getError());
                                                             }
                                                         }
                                                     }.start();

                                                 }
                                             }

                                         }
                                     }
        );

        protocolText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent _intent;
                _intent = new Intent(LoginActivity.this, UseProtocolActivity.class);
                startActivity(_intent);
            }
        });

        reset_password.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent _intent;
                _intent = new Intent(LoginActivity.this, UserResetPwdActivity.class);
                startActivity(_intent);
            }
        });

        mLoginWeixin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // WeChat auth starts only when the client is installed. Otherwise a toast tells
                // the user, and no login type is saved.
                if (weixinAuth.isInstallWX()) {
                    saveLoginType(5);

                    weixinAuth.auth(null);
                } else {
                    UiUtility.showToast(LoginActivity.this, R.string.weixin_noinstall);
                }
            }
        });
    }

    /**
     * Checks the form in a fixed order: name empty, name format, password empty, password format.
     * It stops at the first failure, shows that toast and returns false. The name is trimmed and
     * the password is not, so "  abc " is checked as "abc" while a password keeps its spaces.
     */
    private boolean validateLoginForm() {
        boolean validated = false;
        mLoginName = mUserName.getText().toString().trim();
        mLoginPassword = mUserPassword.getText().toString();
        if (Utility.isEmpty(mLoginName)) {
            UiUtility.showToast(this, R.string.login_username_empty);
        } else if (!RegexUtil.validationUserName(mLoginName)) {
            UiUtility.showToast(this, R.string.login_username_error);
        } else if (Utility.isEmpty(mLoginPassword)) {
            UiUtility.showToast(this, R.string.login_password_empty);
        } else if (!RegexUtil.validationUserPassword(mLoginPassword)) {
            UiUtility.showToast(this, R.string.login_password_error);
        } else {
            validated = true;
        }
        return validated;
    }

    /**
     * Hides the loading dialog by passing -1 to the dialog helper.
     */
    private void normalView() {
        dialogUtils.sendMessage(-1);
    }

    /**
     * Sets the dialog text first, then passes code 1 to the helper so the new text is shown.
     */
    private void loadingView(String msg) {
        dialogUtils.setMessage(msg);
        dialogUtils.sendMessage(NORMAL_VIEW);
    }

    /**
     * Both SDKs deliver their login results through this callback, so they are forwarded here. The
     * Sina helper gets them only after its button has created it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent date) {
        if (!Utility.isEmpty(mTencent)) {
            mTencent.onActivityResult(requestCode, resultCode, date);
        }

        if (attentionAuth != null) {
            attentionAuth.authorizeCallBack(requestCode, resultCode, date);
        }
    }

    /**
     * Fetches the QQ profile with the token stored by the first callback. The profile reply has no
     * openid, so doComplete sends it to mhandler as message 2016.
     */
    class DataThread extends Thread {
        @Override
        public void run() {
            com.tencent.connect.UserInfo mInfo = new com.tencent.connect.UserInfo(LoginActivity.this, mTencent.getQQToken());
            mInfo.getUserInfo(new BaseUiListener());
        }
    }

    /**
     * Serves both QQ steps. A reply with openid is the login result, and any other reply is
     * treated as the profile.
     */
    private class BaseUiListener implements IUiListener {

        protected void doComplete(JSONObject data) {
            try {
                // Example: {"openid":"x","expires_in":"7776000","access_token":"t"} stores the
                // token on the SDK and starts the profile fetch. {"nickname":...} goes to the
                // handler instead.
                if (!data.isNull("openid")) {
                    String openid = data.getString("openid");
                    String expires = data.getString("expires_in");
                    String access_token = data.getString("access_token");
                    tencenUser = new TencenUser();
                    tencenUser.setOpenid(openid);
                    tencenUser.setExpiresIn(expires);
                    tencenUser.setAccessToken(access_token);

                    // The token and openid have to be set on the SDK before DataThread builds its
                    // user-info request from getQQToken.
                    mTencent.setAccessToken(access_token, expires);
                    mTencent.setOpenId(openid);
                    Log.d(TAG, "openid:" + openid + " expires:" + expires);
                    getTencentInfo();
                } else {
                    mhandler.sendMessage(mhandler.obtainMessage(2016, data));
                }
            } catch (JSONException e) {
                Log.i(TAG, "LoginActivity:" + e.getMessage());
            }
        }

        @Override
        public void onComplete(Object arg0) {
            doComplete((JSONObject) arg0);
        }

        private void getTencentInfo() throws JSONException {
            new DataThread().start();
        }

        /**
         * Errors and cancels are only logged. No dialog was shown for QQ login, so none needs
         * hiding.
         */
        @Override
        public void onError(UiError e) {
            Log.e(TAG, " LoginActivity : onError()" + e.errorCode + " e" + e.errorDetail
                    + "  " + e.errorMessage);
        }

        @Override
        public void onCancel() {
            Log.d(TAG, " LoginActivity : onCancel()");
        }
    }

    /**
     * Ends the SDK session, then starts BindThread with the "qqc" tag and the collected QQ user.
     */
    private void bindUser() {
        mTencent.logout(this);
        new BindThread(this, "qqc", tencenUser).start();
    }

    /**
     * Persists the chosen login kind under "login_type" through DataUtils.
     */
    private void saveLoginType(int type) {
        DataUtils.setKeyValue(this, "login_type", type);
    }

    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there. That lets the worker threads and SDK callbacks update the dialog and start the bind.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NORMAL_VIEW:
                    normalView();
                    break;
                case LOADING_VIEW:
                    String message = (String) msg.obj;
                    loadingView(message);
                    break;
                // QQ user info received: bind the QQ account
                case 2016:
                    try {
                        // Reads nickname and figureurl_qq_2 from the profile JSON. A missing key
                        // throws, which is caught below, and the bind is skipped.
                        JSONObject jsonObject = (JSONObject) msg.obj;
                        String nickName = jsonObject.getString("nickname");
                        String faceUrl = jsonObject.getString("figureurl_qq_2");
                        tencenUser.setFaceUrl(faceUrl);
                        tencenUser.setNick(nickName);
                        bindUser();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            ;
        }
    };
}
