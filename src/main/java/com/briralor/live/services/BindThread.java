/*
 * Binds a Sina or Tencent login to an app account on a background thread while a loading dialog is
 * shown. A constructor stores the credentials and shows the dialog through init. run calls
 * bindUser, which asks SuncamRequestBind to bind, then posts the resulting UserInfo (code 5) or a
 * ChannelProgramException (ERROR) to mHandler. The handler stores the user, saves Sina keys,
 * finishes the activity and dismisses the dialog. Because the dialog and the handler are both
 * created during construction, a BindThread must be built on the UI thread.
 */
package com.briralor.live.services;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.briralor.live.entities.HttpBaseData;
import com.briralor.live.entities.SinaWeiboKey;
import com.briralor.live.entities.TencenUser;
import com.briralor.live.entities.UserInfo;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.DateTools;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

public class BindThread extends  Thread {
	    
    private Dialog mDialog;
	private Activity mActivity;
	private String type;
    private String user;
    private String token;
    private String expires;
    private String mUid;
    private boolean isBinder;
    private TencenUser mTencenUserInfo;
    private String mOpenid;
    
    /**
     * Message code for a failed bind, handled in mHandler next to codes 4 and 5.
     */
    private final int ERROR = 10014;
	
	/**
	 * Binding to an existing account: isBinder is set, and mUid and the openid are passed to the
	 * Sina bind request.
	 */
	public BindThread(Activity activity, String _type, String _user, String _token, String _expires,String _mUid, String openId) {
		mUid = _mUid;
		isBinder = true;
		mOpenid = openId;
		init(activity,_type,_user,_token,_expires);
	}
	
	public BindThread(Activity activity, String _type, String _user, String _token, String _expires){
		isBinder = false;
		init(activity, _type, _user, _token, _expires);
	}
	
	/**
	 * Takes the openid from the Tencent user, so _TencenUserInfo must not be null.
	 */
	public BindThread(Activity activity, String _type, String _user, String _token, String _expires,TencenUser _TencenUserInfo) {
		isBinder = false;
		mTencenUserInfo = _TencenUserInfo;
		mOpenid = mTencenUserInfo.getOpenid();
		init(activity,_type,_user,_token,_expires);
	}
	/**
	 * Token and expiry come from the Tencent user, and the user name is left empty.
	 */
	public BindThread(Activity activity, String _type,TencenUser _TencenUserInfo) {
		isBinder = false;
		mTencenUserInfo = _TencenUserInfo;
		mOpenid = mTencenUserInfo.getOpenid();
		token=_TencenUserInfo.getAccessToken();
		expires=_TencenUserInfo.getExpiresIn();
		init(activity,_type,"",token,expires);
	}
	
	/**
	 * Creates and shows the dialog, so it must run on the UI thread. A failure to show is only
	 * logged, which lets the thread still run.
	 */
	public void init(Activity activity,String _type,String _user,String _token, String _expires) {

		type = _type;
		user = _user;
		token = _token;
		expires = _expires;
        mActivity = activity;
        mDialog = UiUtility.createLoadingDialog(mActivity, "正在加载...");
        mDialog.setCanceledOnTouchOutside(false);
        
        try {
        	mDialog.show();
        }catch(Exception exp)
        {
        	Log.e("error","exp:"+exp.getMessage());
        }
	}
	
	public void run() {
		Message msg = mHandler.obtainMessage();
        SuncamRequestBind mSuncamRequestBind = new SuncamRequestBind(mActivity.getApplicationContext());
        try {
		        // bindUser catches binding failures itself, so a ChannelProgramException here can
		        // only come from DataUtils.suncamOauth.
		        UserInfo _userInfo = bindUser(mSuncamRequestBind);
		        msg.arg1 = -1;
		        msg.obj = _userInfo;
				msg.what = 5;
		        mHandler.sendMessage(msg);
		} catch (ChannelProgramException e) {
			msg.obj = e;
			msg.what = ERROR;
			mHandler.sendMessage(msg);
        }
    }
	
    /**
     * If a Sina bind fails, the result stays null. For other types, a placeholder user is built
     * from the Tencent profile, with the access token as its cookie id. Either result goes to
     * DataUtils.suncamOauth here and again in the code 5 handler.
     */
    private UserInfo bindUser(SuncamRequestBind mSuncamRequestBind){
    	UserInfo _userInfo=null;
		try {
			if(mSuncamRequestBind==null){
				 _userInfo=new UserInfo();
				 return _userInfo;
			}
			if("sina".equals(type)){
				_userInfo = mSuncamRequestBind.bindingWeiboUser(type, mUid ,user, token, expires, mOpenid);
			}else{
				_userInfo = mSuncamRequestBind.bindingWeiboUser(type, mUid ,mTencenUserInfo);
			}
		} catch (ChannelProgramException e) {
			if(!"sina".equals(type)){
				_userInfo=new UserInfo();
				//暂设置一个虚拟用户
				_userInfo.setFace(mTencenUserInfo.getFaceUrl());
				_userInfo.setCookId(mTencenUserInfo.getAccessToken());
				_userInfo.setNickname(mTencenUserInfo.getNick());
				_userInfo.setUserName(mTencenUserInfo.getName());
			}
		}
		
        
      //更新用户信息
    	DataUtils.suncamOauth(_userInfo, mActivity);
    	 
    	return _userInfo;
    }
    
    /**
     * The no-arg Handler binds to the looper of the thread that constructs this BindThread, so
     * messages are handled there, not on the worker thread.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case ERROR:
            	ChannelProgramException e = (ChannelProgramException) msg.obj;
            	if (e != null) {
					HttpBaseData hb = e.getHttpbaseData();
					if (hb != null) {
						// Shows the server's error text only when the exception carries
						// HttpBaseData; otherwise the failure only closes the dialog.
						Toast.makeText(mActivity, "" + e.getHttpbaseData().getError(), 3000) .show();
					}
				}
                break;
            
            case 4:
            	// Hands the credentials to the activity from UiUtility.getIntent and closes this
            	// one. Because mDialog is nulled first, the dismiss after the switch is skipped
            	// for this code.
            	mDialog = null;
        		Toast.makeText(mActivity, "success", 3000) .show();
        		
        		Intent intent = UiUtility.getIntent(mActivity);
        		intent.putExtra("uid", user);
        		intent.putExtra("token", token);
        		intent.putExtra("expires", expires);
        		intent.putExtra("type", type);
        		mActivity.startActivity(intent);
        		mActivity.finish();
        		break;
            case 5:
        		// Stores the user. For Sina it also saves the token, expiry, Sina user id and
        		// login time as a SinaWeiboKey, with a blank app uid when the returned user is
        		// empty.
        		UserInfo mUserInfo = (UserInfo) msg.obj;
        		DataUtils.suncamOauth(mUserInfo, mActivity);
        		
        		//保存新浪微博用户
        		if ("sina".equals(type)) {
        			SinaWeiboKey sinaWeiboKey = new SinaWeiboKey();
    				sinaWeiboKey.setuId((!Utility.isEmpty(mUserInfo))? mUserInfo.getUid() : "");
    				sinaWeiboKey.setToken(token);
    				sinaWeiboKey.setExpires(expires);
    				sinaWeiboKey.setmWeiboUserId(user);
    				sinaWeiboKey.setLoginTime(DateTools.getCurrentTime());
    				DataUtils.storeSinaOauthByWeibo(sinaWeiboKey,mActivity);
    			}
        		mActivity.finish();
        		break;
        	
            }
            
            // Runs after every message code, including unknown ones, so the dialog closes on both
            // success and failure.
            if (mDialog != null) {
				try {
					mDialog.dismiss();
				} catch (Exception exp) {
					Log.e("Error", "BindThread exption");
				}
			}
        }
    };



}
