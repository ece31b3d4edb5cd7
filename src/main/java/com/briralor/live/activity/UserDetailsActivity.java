/*
 * Shows the signed-in user's name and whether Sina and Tencent Weibo accounts are bound, reading
 * both from stored data through DataUtils. Checking a box starts that service's OAuth flow, and
 * unchecking clears its stored authorization. onResume reloads this state and re-attaches the
 * listeners each time. signSina and signQQ tell the listeners that a check done by code after a
 * successful authorization should only clear the flag and not start authorizing again. The other
 * buttons open the profile, finish, or log out.
 */
package com.briralor.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.RequestUrl;
import com.briralor.live.SuncamActivityManager;
import com.briralor.live.entities.UserInfo;
import com.briralor.live.entities.WeiboKey;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;
import com.tencent.weibo.oauthv2.OAuthV2;
import com.tencent.weibo.webview.OAuthV2AuthorizeWebView;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

import java.util.HashMap;

public class UserDetailsActivity extends Activity implements
		WeiboAuthListener {
	
	private String TAG="UserDetailsActivity";
	private TextView userName;
	private String name;
	private Button  returnbtn;
	private Button  exitbtn;
	private LinearLayout personalData;
	private CheckBox bindingSina;
	private CheckBox bindingTencent;
	private TextView sinaBindingStatus;
	private TextView qqBindingStatus;
	private String sinaAccessToken;
	private String qqAccessToken;
	private OAuthV2 oAuth;
	/**
	 * Request code for the Tencent authorization screen; onActivityResult only handles results
	 * that carry it.
	 */
	private int REQUESTCODE = 1;
	/**
	 * True from the moment a Sina authorization starts until a later check of the box consumes it,
	 * as in onComplete, or onCancel or onResume resets it.
	 */
	private boolean signSina=false;
	private boolean signQQ=false;
	 
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utility.onError(this);
		setContentView(R.layout.user_details);
		SuncamActivityManager.getScreenManager().pushActivity(this);
		intWidget();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
		// onActivityResult runs before onResume, so a Tencent result has already used signQQ by
		// now. Resetting both flags drops any pending state before the stored data is reloaded.
		signSina=false;
		signQQ=false;
		// On the first resume intdata runs before setListener, so the setChecked calls inside it
		// fire no listener. On later resumes the earlier listeners are still attached, and they
		// fire only if the checked state actually changes.
		intdata();
		setListener();
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
		Utility.onPause(this);
	}
	

	public void intWidget() {
		
		userName = (TextView) findViewById(R.id.userdetails_username);
 		returnbtn = (Button) findViewById(R.id.returnbtn);
 		exitbtn = (Button) findViewById(R.id.exitbtn);
 		personalData = (LinearLayout) findViewById(R.id.personal_data);
 		bindingSina = (CheckBox) findViewById(R.id.cancel_binding_sync_sina_ck);
 		bindingTencent = (CheckBox) findViewById(R.id.cancel_binding_sync_tencent_ck);
 		sinaBindingStatus = (TextView) findViewById(R.id.binding_sina_status);
 		qqBindingStatus = (TextView) findViewById(R.id.binding_tencent_status);
 		returnbtn.setOnClickListener(mOnClickListener);
 		exitbtn.setOnClickListener(mOnClickListener);	
	}
	
	public void intdata() {
		
		// The name comes from the stored account map under USER_FACENAME. Each token comes from
		// its service's own map under ACCESS_TOKEN.
		name = DataUtils.getSuncamOauth(this).get(UserInfo.USER_FACENAME).toString();
		userName.setText(name);
		sinaAccessToken = DataUtils.getSinaOauth(this).get(WeiboKey.ACCESS_TOKEN).toString();
		
		qqAccessToken = DataUtils.getQQOauth(this).get(WeiboKey.ACCESS_TOKEN).toString();
		
		// An empty token means unbound. Otherwise the box is checked, and DataUtils.isExpiresIn
		// with the key "sina" or "qq" chooses between the no_dated string (true) and the yes_dated
		// string (false).
		if (Utility.isEmpty(sinaAccessToken)) {
			bindingSina.setChecked(false);
			sinaBindingStatus.setText(getResources().getString(R.string.no_binding));
		} else {
			bindingSina.setChecked(true);
			if (DataUtils.isExpiresIn(this, "sina")) {
				sinaBindingStatus.setText(getResources().getString(R.string.no_dated));
			}else {
				sinaBindingStatus.setText(getResources().getString(R.string.yes_dated));
			}
		}
		if (Utility.isEmpty(qqAccessToken)) {
			bindingTencent.setChecked(false);
			qqBindingStatus.setText(getResources().getString(R.string.no_binding));
		}else {
			bindingTencent.setChecked(true);
			if (DataUtils.isExpiresIn(this, "qq")) {
				qqBindingStatus.setText(getResources().getString(R.string.no_dated));
			}else {
				qqBindingStatus.setText(getResources().getString(R.string.yes_dated));
			}
		}
	}
	
	public void setListener() {
		bindingSina.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// For a user tap with signSina false, the flag is set, the box is unchecked again,
				// and authorization starts. When onComplete later checks the box, this branch sees
				// signSina true and only clears it.
				if(isChecked){
					if (signSina) {
						signSina=false;
					}else {
						signSina=true;
						// Unchecking here calls this listener again with isChecked false. That
						// runs the else branch, which clears the stored Sina authorization and
						// shows no_binding before the dialog opens.
						bindingSina.setChecked(false);
						Weibo weibo = Weibo.getInstance(Contants.WEIBO_CONSUMER_KEY, RequestUrl.WEIBO_CALL_BACK);
						// This activity is passed as the WeiboAuthListener, so the outcome arrives
						// in onComplete, onCancel, onError or onWeiboException.
						weibo.authorize(UserDetailsActivity.this, UserDetailsActivity.this);
					}
					
				}
				else {
					DataUtils.storeSinaOauthByWeibo(null, UserDetailsActivity.this);
					sinaBindingStatus.setText(getResources().getString(R.string.no_binding));
				}
			}
		});
		
		bindingTencent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					if (signQQ) {
						signQQ=false;
					}
					else {
						signQQ=true;
						// The Tencent flow follows the same pattern: the box is unchecked, which
						// clears the stored authorization through the else branch, and the result
						// returns through onActivityResult.
						bindingTencent.setChecked(false);
						oAuth = new OAuthV2(RequestUrl.TENCENT_CALL_BACK);
						oAuth.setClientId(Contants.TENCENT_OAUTH_CONSUME_KEY);
						oAuth.setClientSecret(Contants.TENCENT_OAUTH_CONSUMER_SECRET);
						Intent intent = new Intent(UserDetailsActivity.this, OAuthV2AuthorizeWebView.class);
						// The configured OAuthV2 object is sent under the "oauth" key.
						// onActivityResult reads the returned object back under the same key.
						intent.putExtra("oauth", oAuth);
						startActivityForResult(intent, REQUESTCODE);
					}
				}
				else {
					DataUtils.storeQQauthByWeibo(null, UserDetailsActivity.this);
					qqBindingStatus.setText(getResources().getString(R.string.no_binding));
				}
			}
		});
		
		personalData.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(UserDetailsActivity.this,UserInfoActivity.class);
				HashMap<String, Object> hashMap=DataUtils.getSuncamOauth(UserDetailsActivity.this);
				// The value stored under COOKIE_AUTH is passed on to UserInfoActivity under that
				// same key.
				String uid=(String)hashMap.get(UserInfo.COOKIE_AUTH);
				intent.putExtra(UserInfo.COOKIE_AUTH, uid);
				startActivity(intent);
			}
		});
		
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data) {		
		if (requestCode == REQUESTCODE) {
			// Only result code 2 counts as success; any other result leaves the box unchecked.
			// Here signQQ is still true, so the setChecked(true) below only clears it.
			if (resultCode == 2) {
				oAuth = (OAuthV2)data.getExtras().getSerializable("oauth");
				DataUtils.storeQQauth(oAuth, UserDetailsActivity.this);
				bindingTencent.setChecked(true);
				qqBindingStatus.setText(getResources().getString(R.string.no_dated));
			}
		}
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.returnbtn:
				finish();
				break;
			case R.id.exitbtn:
				// The exit button clears the login through userLogout before going back. The
				// return button just finishes.
				DataUtils.userLogout(UserDetailsActivity.this);
				onBackPressed();
				break;
			}
			
			
		}
	};

	@Override
	public void onCancel() {
		// Clearing the flag lets the next tap on the box start a new authorization.
		signSina=false;
	}

	@Override
	public void onComplete(Bundle values) {
		// The returned values are stored before the box is checked. The listener then sees
		// signSina true and does not authorize again.
		DataUtils.storeSinaOauth(values, UserDetailsActivity.this);
		bindingSina.setChecked(true);
		sinaBindingStatus.setText(getResources().getString(R.string.no_dated));
	}

	@Override
	public void onError(WeiboDialogError e) {
		// Errors are only logged; the box stays unchecked.
		Log.e(TAG, ""+e.getMessage());
	}

	@Override
	public void onWeiboException(WeiboException e) {
		Log.e(TAG, ""+e.getMessage());
	}

}
