/*
 * Shows a top-anchored, full-width screen where the user writes a short post about the current
 * program and can attach a camera or gallery picture before handing it to SendWeiboService for
 * Sina and/or QQ. onCreate reads the program id and a #name# prefix from ContextData, binds
 * listeners, then sets the initial text and checkbox states with the checkbox listeners detached.
 * Ticking a sync box whose stored authorization is not current starts an authorization flow; the
 * Sina flow reports back through a listener, and the QQ web flow and the picture pickers report
 * back through onActivityResult. Sending validates length and image size, starts the service and
 * finishes the activity.
 */
package com.briralor.live.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.RequestUrl;
import com.briralor.live.SuncamActivityManager;
import com.briralor.live.cache.ContextData;
import com.briralor.live.entities.QQWeiboKey;
import com.briralor.live.entities.WeiboKey;
import com.briralor.live.services.SinaWeiboAuth;
import com.briralor.live.services.android.SendWeiboService;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.MediaUtil;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.tencent.weibo.oauthv2.OAuthV2;
import com.tencent.weibo.webview.OAuthV2AuthorizeWebView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

/**
 * <p>
 * Description: 节目微博
 * </p>
 */
public class ProgramCommentEditActivity extends RotationActivity {
    private final String TAG = ProgramCommentEditActivity.class.getName();
    private EditText mCommentContent;
    private int mProgramID;
    private int mLanmuID;
    private CheckBox mSinaCheckBox;
    private CheckBox mTencentCheckBox;
    private Button mCancelButton;
    private Button mSendButton;
    private SinaWeiboAuth sinaAttentionAuth;
    
    /** 还剩多少字体 */
    private TextView surplusCount;
    /** 还剩多少/超出多少字*/
    private TextView forwardShowfontTv;
    /** 新浪微博绑定状态提示*/
    private TextView sinaBindingTv;
    /** 腾讯微博绑定状态提示*/
    private TextView qqBindingTv;
    /** 照片显示*/
    private ImageView showPicture;
    private Button photoButton;
    private Button selectPicButton;
    /** The oauth. */
    private OAuthV2 oAuth;
    /** The requestcode. */
    private int REQUESTCODE=0x0001;
    /**
     * Preview of the attached picture: the camera thumbnail, or the gallery file decoded at
     * reduced size.
     */
    private Bitmap bitmap;
    /**
     * Starting text for the editor, set by initComponent; dialog and the picture buttons also copy
     * the current text into it.
     */
    private String defaultComment = "";
    /**
     * True when the picture came from the camera and false when it came from the gallery; passed
     * to the service with the file path.
     */
    private boolean isCapture = false;
    /**
     * When true, the next tick of the QQ box clears it and returns without checking expiry; it is
     * set after a tick that found an unexpired authorization.
     */
    private boolean isQQCheck = false;
    /**
     * Same role as isQQCheck, for the Sina box.
     */
    private boolean isSianCheck = false;
    /**
     * Character limit used by the counter and by validateForm; when flag is not 1 and an EPG name
     * exists, initComponent lowers it to leave room for the share link.
     */
    private int totalFontSize = 140;
    /**
     * Length of the text at the last counted change; validateForm compares it with totalFontSize
     * and does not measure the text itself.
     */
    private int tempSize;
    /**
     * Path of the attached picture, set by either picker result; sent to the service and
     * size-checked in validateForm.
     */
    private String filePath;
    /**
     * Intent extra "flag": 1 takes the id and name from the channel-program entries in
     * ContextData, any other value takes them from "VID_PLAY" and "tvo_epg_name".
     */
    private int flag = 0;
    protected ContextData mContextData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.program_comment_edit);
        setWindow();
        Utility.onError(this);
        SuncamActivityManager.getScreenManager().pushActivity(this);

        // Views must be looked up before binderListener attaches listeners to them.
        initComponent();
        // Listeners are bound before initData runs, but the checkbox listeners are detached while
        // initData sets the initial states, so no authorization flow starts during setup.
        binderListener();
        mSinaCheckBox.setOnCheckedChangeListener(null);
        mTencentCheckBox.setOnCheckedChangeListener(null);
        // setText inside initData fires the text watcher that binderListener attached, so the
        // remaining-character counter is already filled in when the screen first shows.
        initData();
        mSinaCheckBox.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mTencentCheckBox.setOnCheckedChangeListener(mOnCheckedChangeListener);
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
     * Turns the window into a full-width panel pinned to the top of the screen; the attributes
     * only take effect once they are passed back through setAttributes.
     */
    private void setWindow() {
    	/* 设置活动页面出现的位置在顶端 */
    	Window window = getWindow();
    	WindowManager.LayoutParams params = window.getAttributes();
    	params.gravity = Gravity.TOP;
    	
    	/* 设置活动页面宽度为满屏 */
    	Display display = getWindowManager().getDefaultDisplay();
    	display.getWidth();

    	params.width = WindowManager.LayoutParams.FILL_PARENT;

    	android.util.Log.i("xyl", "宽度为：" + params.width);
    	/* 把参数设置给页面窗口对象使之生效 */
    	window.setAttributes(params);
    }

    /**
     * init use property
     */
    private void initComponent() {
    	forwardShowfontTv=(TextView) findViewById(R.id.tv_forward_showfont);
        mCancelButton = (Button) this.findViewById(R.id.comment_edit_cancel);
        mSendButton = (Button) this.findViewById(R.id.comment_edit_publish);
        mCommentContent = (EditText) this.findViewById(R.id.comment_content);
        mSinaCheckBox = (CheckBox) this.findViewById(R.id.comment_sync_sina);
        mTencentCheckBox = (CheckBox) this.findViewById(R.id.comment_sync_tencent);
        sinaBindingTv = (TextView) this.findViewById(R.id.since_binding_tv);
        qqBindingTv = (TextView) this.findViewById(R.id.qq_binding_tv);
        surplusCount = (TextView) this.findViewById(R.id.surplus_count);
        showPicture = (ImageView)findViewById(R.id.show_picture);
        photoButton = (Button)findViewById(R.id.photo);
        selectPicButton = (Button)findViewById(R.id.select_pic);
        // Both branches below fill mProgramID only while it is still 0 or less, which holds on the
        // first call because int fields start at 0.
        flag = getIntent().getIntExtra("flag", 0);
        mContextData = ContextData.instanceContextData(this);
        if(flag == 1){
	        if (mProgramID <= 0) {
	        	boolean isEmpty = Utility.isEmpty(mContextData.getBusinessData("channelProgramId"));
	        	if(!isEmpty){
	        		// The value is cast straight to Integer, so this entry is expected to hold an
	        		// Integer; the "VID_PLAY" entry in the other branch is a String parsed with
	        		// CInt.
	        		mProgramID = (Integer) mContextData.getBusinessData("channelProgramId");
	        	}
	        }
	        String chnnelProgramName = (String) mContextData.getBusinessData("channelProgramName");
	        if(!Utility.isEmpty(chnnelProgramName)){
		        // Only the text up to the first space becomes the topic: for "News 19:00" the
		        // index is 4, giving "#News#"; a name without spaces is used whole.
		        int index = chnnelProgramName.indexOf(" ");
		        index = (index < 0 ? chnnelProgramName.length() : index);
		        Log.e("totalFontSize1", totalFontSize+"");
		        Log.e("totalFontSize2", totalFontSize+"");
		        defaultComment = "#" + chnnelProgramName.substring(0, index) + "#";
	        }
        }else{
	        if (mProgramID <= 0) {
	            String value = (String) mContextData.getBusinessData("VID_PLAY");
	            mProgramID = Utility.CInt(value, 0);
	        }
	         String tvo_epg_name = (String)
	         mContextData.getBusinessData("tvo_epg_name");
	        String epgname = tvo_epg_name;
	         if(!Utility.isEmpty(epgname)){
		         int index = epgname.indexOf(" ");
		         index = (index < 0 ? epgname.length() : index);
		         // Reserves room for the share link: half the length of the share URL plus one
		         // character is removed, with integer division, so a 31-character result takes 15
		         // and leaves 125.
		         totalFontSize -= (mContextData.getShareDemainUrl() + "1").length() / 2;

		         Log.e("totalFontSize3", totalFontSize+"");
		         // Unlike the flag-1 branch, this prefix ends with a space.
		         defaultComment = "#" + epgname.substring(0, index) + "# ";
	         }
        }
        // When a column id ("programLanmuId") is present it is kept separately; sendWeibo sends it
        // as "pid" ahead of the program id.
        if (mLanmuID <= 0) {
        	boolean isEmpty = Utility.isEmpty(mContextData.getBusinessData("programLanmuId"));
        	if(!isEmpty){
	            mLanmuID = (Integer)mContextData.getBusinessData("programLanmuId");
        	}
        }
        Log.i("xyl", "进入发微博页面时的pid为:" + mLanmuID);
    }

    /**
     * send sina weibo.
     */
    private void sendWeibo() {
        Intent service = new Intent(ProgramCommentEditActivity.this, SendWeiboService.class);
        // A positive mLanmuID wins, otherwise mProgramID is sent, and it may still be 0 when
        // neither source had a value.
        service.putExtra("pid", mLanmuID > 0 ? mLanmuID : mProgramID);
        service.putExtra("content", mCommentContent.getText().toString());
        service.putExtra("filePath", filePath);
        service.putExtra("isCapture", isCapture);
        String uid = DataUtils.getSinaOauth(ProgramCommentEditActivity.this).get(WeiboKey.U_ID).toString();
        String qq_uid = DataUtils.getQQOauth(ProgramCommentEditActivity.this).get(WeiboKey.U_ID).toString();
        // A box is unchecked here when its service has no stored user id; unchecking does nothing
        // in mOnCheckedChangeListener, which reacts only to ticks.
        if(Utility.isEmpty(uid)) {
	        mSinaCheckBox.setChecked(false);
        }
        // Only checked boxes add their send flag, so with neither checked the service starts
        // without "sendSina" or "sendQQ". Resetting isSianCheck lets the next tick on a later
        // screen run the expiry check again.
        if (mSinaCheckBox.isChecked()) {
        	isSianCheck = false;
            service.putExtra("sendSina", true);
        }
        if(Utility.isEmpty(qq_uid)) {
        	mTencentCheckBox.setChecked(false);
        }
        if (mTencentCheckBox.isChecked()) {
        	isQQCheck = false;
            service.putExtra("sendQQ", true);
        }
        
        startService(service);
        // Sending continues in the service, so the screen closes as soon as the intent is sent.
        finish();
    }
    
    /**
     * delete content to dialog.
     */
    private void deleteDialog() {
        new AlertDialog.Builder(this).setMessage(this.getResources().getString(R.string.comment_content_clear))
                .setPositiveButton(this.getResources().getString(R.string.app_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming clears the text, which fires the text watcher and
                                // updates the counter.
                                mCommentContent.setText("");
                            }
                        }).setNegativeButton(this.getResources().getString(R.string.app_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * bind listener
     */
    private void binderListener() {
        mCancelButton.setOnClickListener(mOnClickListener);
        mSendButton.setOnClickListener(mOnClickListener);
        photoButton.setOnClickListener(mOnClickListener);
        selectPicButton.setOnClickListener(mOnClickListener);
        mSinaCheckBox.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mTencentCheckBox.setOnCheckedChangeListener(mOnCheckedChangeListener);
        // Logs the editor action and returns false, so the default handling of the action still
        // runs.
        mCommentContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.i("wave",v.getText().toString());
                return false;
            }
        });
        
        mCommentContent.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// When Utility.isEmpty reports the field empty, the counter and tempSize keep
				// their previous values.
				if (Utility.isEmpty(mCommentContent)) {
					return;
				}
                mCommentContent.getText().toString();
                // The count is String.length(), so every character counts as one. With a limit of
                // 140, 150 characters show the over-limit label with 10, and 120 characters show
                // the remaining label with 20.
                tempSize =mCommentContent.getText().toString().length();
                if(totalFontSize - tempSize < 0) {
                	Log.e("totalFontSize4", totalFontSize+"");
                    forwardShowfontTv.setText("您已超出");
                    surplusCount.setText (""+(tempSize - totalFontSize));
                } else {
                    forwardShowfontTv.setText("您还剩下");
                    Log.e("totalFontSize5", totalFontSize+"");
                    surplusCount.setText(""+(totalFontSize - tempSize));
                }
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
    }

    /**
     * Dialog description.
     * 
     * @param title
     *            the title
     * @param message
     *            the message
     * @param bindType
     *            the bind type
     */
    public void dialog(int title, int message, final String bindType, final CompoundButton buttonView) {
    	// Keeps the typed text in defaultComment before the authorization flow takes over the
    	// screen. The title and message arguments are not read.
    	defaultComment = mCommentContent.getText().toString();
        if ("sina".equals(bindType)) {
            // The request code given here is 2; the auth object is kept in a field so that
            // onActivityResult can pass every result on to it.
            sinaAttentionAuth = new SinaWeiboAuth(ProgramCommentEditActivity.this, new Handler(), 2);
            sinaAttentionAuth.sinaAuth();
            // The listener is attached after sinaAuth() returns, so the results it handles arrive
            // later. On success the returned values are stored and the box is ticked. On cancel
            // the box is unticked and isSianCheck is cleared.
            sinaAttentionAuth.setCustWeiboAuth(new SinaWeiboAuth.CustWeiboAuthListener() {
                @Override
                public void onComplete(Bundle values) {
                    DataUtils.storeSinaOauth(values, ProgramCommentEditActivity.this);
                    changeStatusChecked(buttonView, isSianCheck, true);
                }

                @Override
                public void onCancel() {
                	sinaBindingTv.setText("");
                	changeStatusChecked(buttonView, isSianCheck, false);
                    isSianCheck = false;
                	mSinaCheckBox.setChecked(isSianCheck);
                }
            });
            
        } else if ("qq".equals(bindType)) {
    		// The QQ flow opens the authorization web view for a result under REQUESTCODE;
    		// onActivityResult stores the returned OAuthV2 when the result code is 2.
    		oAuth = new OAuthV2(RequestUrl.TENCENT_CALL_BACK);
    		oAuth.setClientId(Contants.TENCENT_OAUTH_CONSUME_KEY);
    		oAuth.setClientSecret(Contants.TENCENT_OAUTH_CONSUMER_SECRET);
    		
    		/** Call the web page */
    		final Intent intent = new Intent(ProgramCommentEditActivity.this, OAuthV2AuthorizeWebView.class);
    		intent.putExtra("oauth", oAuth);
    		startActivityForResult(intent, REQUESTCODE);
        }
    }
    
    /**
     * Validate form.
     * 
     * @return true, if successful
     */
    private boolean validateForm() {
        // Check the format of comments
        if (!Utility.isEmpty(mCommentContent)) {
            // Checks run in order: empty text, then length against the limit, then the picture,
            // and the first failure shows its toast and stops the send.
            if (mCommentContent.getText().toString().length() == 0) {
                UiUtility.showToast(this, R.string.comment_empty);
                return false;
            }

            // Check microblogging character length
            if (totalFontSize - tempSize < 0) {
            	Log.e("totalFontSize - tempSize", totalFontSize - tempSize+"");
                UiUtility.showToast(this, R.string.comment_more_max_length);
                return false;
            }
            
            // An image that is too large or cannot be found raises a toast and stops sending.
            if(!Utility.isEmpty(filePath)){
            	try {
	            	// Utility.checkBitmapSize decides the size limit; a file missing at send time
	            	// is reported by its own message.
	            	if(!Utility.checkBitmapSize(filePath)){
	            		UiUtility.showToast(this, R.string.comment_image_greater);
	            		return false;
	            	}
            	} catch (FileNotFoundException e) {
            		UiUtility.showToast(this, R.string.comment_image_not_find);
            		return false;
            	}
            }
        }

        return true;
    }

    /**
     * init data cache data to component
     */
    private void initData() {
    	// Both status labels are cleared first; only initCheckedBox writes the expired text back
    	// into them.
    	sinaBindingTv.setText("");
    	qqBindingTv.setText("");
        mCommentContent.setText(defaultComment);
        // Places the cursor after the prefilled topic so typing continues after it.
        mCommentContent.setSelection(Utility.isEmpty(defaultComment) ? 0:defaultComment.length());//取出来，游标放在最后面
        // isQQ and isSina first tick a box from the stored token fields, then initCheckedBox sets
        // the final state from the user id and expiry. Because the checkbox listeners are detached
        // during onCreate, none of these changes starts an authorization flow.
        isQQ();
        isSina();        
        initCheckedBox("sina", mSinaCheckBox, sinaBindingTv, isSianCheck);
    }
    
    /**
     * Sets a box from the stored user id and expiry: no id leaves it unticked, an unexpired
     * binding ticks it, and an expired one unticks it and shows the expired text in the label.
     * type is matched with ==, which works for the literal arguments passed here because Java
     * interns string literals; a type built at run time would match neither branch, leave userId
     * empty and untick the box.
     */
    private void initCheckedBox(final String type, CompoundButton checkBox, TextView textView, boolean isChecked) {
    	String userId = "";
        if ("sina" == type) {
        	userId = DataUtils.getSinaOauth(ProgramCommentEditActivity.this).get(WeiboKey.U_ID).toString();
        } else if ("qq" == type) {
        	userId = DataUtils.getQQOauth(ProgramCommentEditActivity.this).get(WeiboKey.U_ID).toString();
        }
        // Not bound: leave the checkbox unchecked
        if (Utility.isEmpty(userId)) {
            changeStatusChecked(checkBox, isChecked, false);
        } else {
            boolean sinaFlag = DataUtils.isExpiresIn(ProgramCommentEditActivity.this, type);
            if (sinaFlag) {
                // Bound and not expired
                changeStatusChecked(checkBox, isChecked, true);
            } else {
                // Bound but expired
            	 textView.setText(ProgramCommentEditActivity.this.getResources().getString(R.string.yes_dated));
                changeStatusChecked(checkBox, isChecked, false);
            }
        }
    }
    
    /**
     * Ticks the QQ box when both an access token and an open id are stored, then lets
     * initCheckedBox override that from the user id and expiry.
     */
    private void isQQ() {
    	HashMap<String, Object> qqhashMap = DataUtils.getQQOauth(ProgramCommentEditActivity.this);
        String qaccess_token = (String) qqhashMap.get(WeiboKey.ACCESS_TOKEN);
        String qopenId = (String) qqhashMap.get(QQWeiboKey.OPEN_ID);
        if (!Utility.isEmpty(qaccess_token) && !Utility.isEmpty(qopenId)) {
        	mTencentCheckBox.setChecked(true);
        } else {
        	mTencentCheckBox.setChecked(false);
        }
        
    	initCheckedBox("qq", mTencentCheckBox, qqBindingTv, isQQCheck);
    }
    
    /**
     * binds whether the micro blogging.
     */
    public void isSina() {
        // The Sina version requires an access token and an expiry value before ticking, then
        // applies the same override.
        HashMap<String, Object> hashMap = DataUtils.getSinaOauth(ProgramCommentEditActivity.this);

        String access_token = (String) hashMap.get(WeiboKey.ACCESS_TOKEN);
        String expires_in = (String) hashMap.get(WeiboKey.EXPIRES_IN);
        if (!Utility.isEmpty(access_token) && !Utility.isEmpty(expires_in)) {
        	mSinaCheckBox.setChecked(true);
        } else {
        	mSinaCheckBox.setChecked(false);
        }
        
        initCheckedBox("sina", mSinaCheckBox, sinaBindingTv, isSianCheck);
    }
    
    /**
     * change status of CheckBox.
     * @param buttonView
     * @param isCheacked unused
     * @param temp true:set checkbox is checked, false: checkbox is not checked
     */
    private void changeStatusChecked(CompoundButton buttonView, boolean isCheacked, boolean temp) {
    	// Only temp decides the state. Calling setChecked with a changed value fires
    	// mOnCheckedChangeListener if it is attached.
    	buttonView.setChecked(temp);//temp true 表示check，false表示un check
    }

    /** Monitors the OnClickListener object */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            /** Monitor the cancel button */
            case R.id.comment_edit_cancel:
                onBackPressed();
                break;
            /** Monitor the send button */
            case R.id.comment_edit_publish:
                // Statistics are recorded only when validation passes. The sendWeibo call before
                // it finishes the activity, and finish() does not stop the rest of this method
                // from running.
                if (validateForm()) {//验证微博内容是否超限和是否为空
                    sendWeibo();
                    /**统计发微博数*/
                    Utility.onEvent(ProgramCommentEditActivity.this, "live_detail_weibo_send");
                }

                break;
            case R.id.program_comment_clear:
            	deleteDialog();
            	break;
            case R.id.photo:
            	// The current text is saved to defaultComment before the camera or gallery screen
            	// opens; onActivityResult keeps the result in filePath.
            	defaultComment = mCommentContent.getText().toString();
            	release();
            		isCapture = true;
            		MediaUtil.doTakePhoto(ProgramCommentEditActivity.this,null);
            	
            	break;
            case R.id.select_pic:
            	defaultComment = mCommentContent.getText().toString();
            	release();
            	isCapture = false;
            	MediaUtil.doPickPhotoFromGallery(ProgramCommentEditActivity.this);
            	break;
            }
        }
    };
    
    private void release(){
    }
    /**
     * Monitors the OnCheckedChangeListener object.
     */
    CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only ticks are handled; unticking falls through to break. A tick with isSianCheck
            // already true only clears the flag. Otherwise an unexpired authorization sets the
            // flag and keeps the tick, and an expired one starts dialog. If there is still no user
            // id right after starting the flow, the box is unticked until onComplete ticks it.
            switch (buttonView.getId()) {
            case R.id.comment_sync_sina:
                if (isChecked) {
                    if (isSianCheck) {
                    	isSianCheck = false;
                    	return;
                    }
                    boolean sinaFlag = DataUtils.isExpiresIn(ProgramCommentEditActivity.this, "sina");

                    if (sinaFlag) {
                    	isSianCheck = true;
                        return;
                    } else {
                            dialog(R.string.comment_authorization_sina, R.string.comment_deadline_sina, "sina", buttonView);
                            // Modify UI
                            String uid = DataUtils.getSinaOauth(ProgramCommentEditActivity.this).get(WeiboKey.U_ID).toString();
                            if (Utility.isEmpty(uid)) {
                            	mSinaCheckBox.setChecked(false);
                            }
                        }
                    }

                break;
            case R.id.comment_sync_tencent:
            	Log.i(TAG, "tencentClick :" + isChecked);
            	// The QQ box follows the same rules, with isQQCheck and the QQ web authorization,
            	// whose outcome arrives in onActivityResult.
            	if (isChecked) {
                    if (isQQCheck) {
                    	isQQCheck = false;
                    	return;
                    }
                    boolean qqFlag = DataUtils.isExpiresIn(ProgramCommentEditActivity.this, "qq");
                    if(qqFlag){
                    	isQQCheck = true;
                        return;
                    } else {
                            dialog(R.string.comment_authorization_tencent, R.string.comment_deadline_tencent, "qq", buttonView);
                            // Modify UI
                            String qq_uid = DataUtils.getQQOauth(ProgramCommentEditActivity.this).get(WeiboKey.U_ID).toString();
                            if (Utility.isEmpty(qq_uid)) {
                            	mTencentCheckBox.setChecked(false);
                            }
                        }
                    }
                break;

            default:
                break;
            }
        }
    };

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUESTCODE) {// QQ
			/* 腾讯微博数据存储 */
			if (resultCode == 2) {
				oAuth = (OAuthV2) data.getExtras().getSerializable("oauth");
				DataUtils.storeQQauth(oAuth, ProgramCommentEditActivity.this);
				changeStatusChecked(mTencentCheckBox, isQQCheck, true);
			}
		} else if(requestCode == MediaUtil.REQUEST_CAMERA_CODE && resultCode == RESULT_OK){
			release();
			// The camera returns its picture in the "data" extra, which is shown and then written
			// to a new file name. If saving throws IOException, only the message is logged and
			// filePath still names the file.
			bitmap = (Bitmap) data.getExtras().get("data");
			showPicture.setImageBitmap(bitmap); // 将图片显示在ImageView里  
			filePath = MediaUtil.getFileNameString();
			try {
				MediaUtil.saveFile(filePath,bitmap);
			} catch (IOException e) {
				Log.i(TAG, e.getMessage()+"");
			}
			
		} else if(requestCode == MediaUtil.REQUEST_PHOTO_PICKED_CODE && resultCode==RESULT_OK){
        	release();
			Uri selImageUri = data.getData(); // 获得图片的uri
			Log.i("xyl", "uri地址" + selImageUri.toString());
			// filePath is set from the URI before decoding, so it stays set even when decoding
			// fails and the preview is left unchanged.
			filePath= MediaUtil.getPath(this,selImageUri);
			Log.i("xyl", "文件地址" + filePath);
			
			BitmapFactory.Options opts=new BitmapFactory.Options();
            opts.inJustDecodeBounds = false;
            // An inSampleSize of 16 decodes one pixel in 16 along each side: a 3200 by 2400 image
            // becomes 200 by 150, so the preview uses less memory. The full file is still what
            // gets sent.
            opts.inSampleSize = 16;
            
            bitmap = BitmapFactory.decodeFile(filePath, opts);
            if(bitmap!=null){
            	showPicture.setImageBitmap(bitmap);  
            }
			
		}
		// Every result, whatever its request code, is passed on once a Sina flow has been started,
		// so the Sina auth object can pick out its own callback.
		if (sinaAttentionAuth != null) {
			sinaAttentionAuth.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
