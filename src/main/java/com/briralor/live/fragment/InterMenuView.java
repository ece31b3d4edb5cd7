/*
 * Binds the home drawer menu already present in the activity's layout: it finds the rows and
 * toggles under layout_home_menu, restores each toggle's saved state, and handles their clicks and
 * check changes itself. Every click first broadcasts a "toggle" action, then dispatches on the
 * view id to login or user details, feedback, help, sharing or the about popup. Toggle changes are
 * written back through DataUtils, and the reverse toggle also broadcasts a rotation action. init
 * runs from the constructor, so the activity's content view must already contain the menu when
 * this object is built.
 */
package com.briralor.live.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.briralor.live.R;
import com.briralor.live.RequestUrl;
import com.briralor.live.activity.LoginActivity;
import com.briralor.live.activity.ShareActivity;
import com.briralor.live.activity.UserInfoActivity;
import com.briralor.live.cache.ContextData;
import com.briralor.live.controls.AboutPopWindow;
import com.briralor.live.entities.ShareObject;
import com.briralor.live.entities.UserInfo;
import com.briralor.live.statistics.StasContants;
import com.briralor.live.statistics.StasManager;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import java.util.HashMap;

public class InterMenuView implements OnClickListener, OnCheckedChangeListener {
	public static String USER_EXIT = "com.briralor.live.user_exit";
	private Activity mActivity;
	private RelativeLayout about, mFriendsRecommended,
			 mKukanFeedback, mHelp;
	private View mView;
	private TextView homeTitle;
	private ToggleButton screenPrompt, substitutionPrompt, shapt;
	private TextView mUserName;
	private TextView promptTv;
	private RelativeLayout substitution_rl, mUserStatus;

	/**
	 * Lookups start immediately, so the activity must have set its content view first; if
	 * layout_home_menu is absent, mView is null and init throws at the first child lookup.
	 */
	public InterMenuView(Activity _activity) {
		mActivity = _activity;
		init();
	}

	/**
	 * Text mode and background mode exclude each other: setting text clears any background set by
	 * sethomeTitleBackground.
	 */
	public void sethomeTitleText(String title) {
		homeTitle.setText(title);
		homeTitle.setBackgroundResource(0);

	}

	public void sethomeTitleText(int resid) {
		homeTitle.setText(resid);
		homeTitle.setBackgroundResource(0);
	}

	/**
	 * Image mode clears the text, so only the background resource shows.
	 */
	public void sethomeTitleBackground(int resid) {
		homeTitle.setText("");
		homeTitle.setBackgroundResource(resid);
	}

	private void init() {
		mView = mActivity.findViewById(R.id.layout_home_menu);
		about = (RelativeLayout) mView.findViewById(R.id.about);
		mUserName = (TextView) mView.findViewById(R.id.home_username);
		shapt = (ToggleButton) mView.findViewById(R.id.shake_prompt);
		mUserStatus = (RelativeLayout) mView.findViewById(R.id.user_status);
		substitutionPrompt = (ToggleButton) mView
				.findViewById(R.id.substitution_prompt);
		promptTv = (TextView) mView.findViewById(R.id.prompt_tv);
		homeTitle = (TextView) mView.findViewById(R.id.home_title);
		screenPrompt = (ToggleButton) mView.findViewById(R.id.screen_prompt);
		// Saved states are applied before any listener is attached, so these setChecked calls do
		// not reach onCheckedChanged, rewrite the stored values or send the rotation broadcast at
		// startup.
		shapt.setChecked(DataUtils.shake_prompt(mActivity));
		mFriendsRecommended = (RelativeLayout) mView
				.findViewById(R.id.friends_recommended);
		mKukanFeedback = (RelativeLayout) mView
				.findViewById(R.id.kukan_feedback);
		mHelp = (RelativeLayout) mView.findViewById(R.id.help);
		substitution_rl = (RelativeLayout) mView
				.findViewById(R.id.substitution_rl);
		// The keys "is_volume_key" and "is_reverse" must match the keys written in
		// onCheckedChanged, or the toggles would not show the values they stored.
		substitutionPrompt.setChecked(DataUtils.getKeyBoolValue(mActivity,
				"is_volume_key"));
		screenPrompt.setChecked(DataUtils.getKeyBoolValue(mActivity,
				"is_reverse"));
		mUserStatus.setOnClickListener(this);
		// The root view also gets this listener; its clicks hit the default branch but still send
		// the toggle broadcast.
		mView.setOnClickListener(this);
		mFriendsRecommended.setOnClickListener(this);
		mKukanFeedback.setOnClickListener(this);
		screenPrompt.setOnCheckedChangeListener(this);
		substitutionPrompt.setOnCheckedChangeListener(this);
		shapt.setOnCheckedChangeListener(this);
		about.setOnClickListener(this);
		mHelp.setOnClickListener(this);

		// When Utility.iSCondorctrol is true, the prompt text is shown and the feedback, share and
		// help rows are hidden; the substitution row is hidden as well when Utility.isHaveIR is
		// false.
		if (Utility.iSCondorctrol(mActivity)) {
			promptTv.setVisibility(View.VISIBLE);
			mKukanFeedback.setVisibility(View.GONE);
			mFriendsRecommended.setVisibility(View.GONE);
			mHelp.setVisibility(View.GONE);
			if (!Utility.isHaveIR(mActivity)) {
				substitution_rl.setVisibility(View.GONE);
			}
		}
		// This check is independent of the branch above: the share row is hidden whenever no share
		// targets are returned.
		if (Utility.isEmpty(Utility.getShareTargets(mActivity))) {
			mFriendsRecommended.setVisibility(View.GONE);
		}
		// The user label is filled last, after the views it writes to have been found.
		initUserInfo();

	}

	/**
	 * Returns the view found in init; nothing is inflated here.
	 */
	public View onCreateView() {

		return mView;
	}

	public void onResume() {
	}

	@Override
	public void onClick(View v) {

		// Tell the drawer to toggle before handling the click
		Intent toggleIntent = new Intent();
		// The broadcast goes out for every clicked id, including ids that fall through to default.
		toggleIntent.setAction("toggle");
		mActivity.sendBroadcast(toggleIntent);
		Intent intent;
		switch (v.getId()) {
		case R.id.user_status:
			// A logged-out user gets LoginActivity, with "loginPageFrom" set to
			// "loginPageFromHomePage" in ContextData before the start. A logged-in user gets
			// UserInfoActivity instead.
			if (!UiUtility.isLogin(mActivity)) {
				Utility.onEvent(mActivity, "setup_login");
				StasManager
						.addActionLog(StasContants.MODULE_M_SETTING,
								"m_setting_login", "登录");
				Intent intentTemp = new Intent(mActivity, LoginActivity.class);
				ContextData.instanceContextData(mActivity).addBusinessData(
						"loginPageFrom", "loginPageFromHomePage");
				mActivity.startActivity(intentTemp);
			} else {
				StasManager.addActionLog(StasContants.MODULE_M_SETTING,
						"m_setting_login", "进入详情");
				Utility.onEvent(mActivity, "setup_userdetail");
				Intent intentTemp = new Intent(mActivity,
						UserInfoActivity.class);
				// The auth value is passed on under the same key, UserInfo.COOKIE_AUTH; if the map
				// has no such entry, the extra is null.
				HashMap<String, Object> hashMap = DataUtils
						.getSuncamOauth(mActivity);
				String uid = (String) hashMap
						.get(UserInfo.COOKIE_AUTH);
				intentTemp.putExtra(
						UserInfo.COOKIE_AUTH, uid);
				mActivity.startActivity(intentTemp);
			}
			break;
		case R.id.kukan_feedback:
			StasManager.addActionLog(StasContants.MODULE_M_SETTING,
					"m_setting_feedback", "");
			Utility.openQQClient(mActivity, RequestUrl.FEEDBACK, true);
			break;

			
		case R.id.help:
			UiUtility.forwardWebViewAct(mActivity, "使用说明",
					RequestUrl.HELP_ZERO);
			StasManager.addActionLog(StasContants.MODULE_CTRL, "app_help",
					RequestUrl.HELP_ZERO);
			break;
		case R.id.friends_recommended:
			Utility.onEvent(mActivity, "setup_share");
			StasManager.addActionLog(StasContants.MODULE_M_SETTING,
					"m_setting_share", "");
			intent = new Intent(mActivity, ShareActivity.class);
			// With CLEAR_TOP, an existing ShareActivity on the back stack is reused and the
			// activities above it are finished.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			ShareObject shareObject = new ShareObject();
			// Only the first "%S" is replaced, and the update URL has each "{appid}" replaced. For
			// example, a share_content of "Try %S" with app_name "Live" gives "Try Live " followed
			// by that URL.
			String content = mActivity.getResources()
					.getString(R.string.share_content)
					.replaceFirst("%S", mActivity.getResources().getString(R.string.app_name));
			String url = RequestUrl.APPLICATION_UPDATE_URL.replace("{appid}",
					Utility.getAPPId(mActivity));
			shareObject.setContent(content + " " + url);
			intent.putExtra(ShareActivity.SHARE_OBJECT, shareObject);
			mActivity.startActivity(intent);

			break;
		case R.id.about:

			// The popup is anchored to the window's decor view, so it is not tied to any single
			// menu row.
			AboutPopWindow popupWindow = new AboutPopWindow(mActivity);
			popupWindow.ShowAboutPopWindow(mActivity.getWindow()
					.getDecorView());
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.shake_prompt:
			// The shake setting has its own store method, unlike the two key-based toggles below.
			DataUtils.storeShake_prompt(mActivity, isChecked);
			break;
		case R.id.substitution_prompt:
			// Both branches store the same value as isChecked; the key alone tells the two
			// settings apart.
			if (isChecked) {
				DataUtils.setKeyValue(mActivity, "is_volume_key",
						true);
			} else {
				DataUtils.setKeyValue(mActivity, "is_volume_key",
						false);
			}
			break;
		case R.id.screen_prompt:
			if (isChecked) {
				DataUtils
						.setKeyValue(mActivity, "is_reverse", true);
			} else {

				DataUtils.setKeyValue(mActivity, "is_reverse",
						false);
			}
			// The broadcast is sent after the new value is stored, whether the toggle went on or
			// off.
			Intent updateRC = new Intent("com.briralor.live.activity.rotation");
			mActivity.sendBroadcast(updateRC);
			break;

		default:
			break;
		}

	}

	/**
	 * When logged in, the label shows "user_facename" from the oauth map. When logged out, cookies
	 * are cleared through Utility.clearCookie and the login_user string is shown.
	 */
	public void initUserInfo() {
		if (UiUtility.isLogin(mActivity)) {
			HashMap<String, Object> hashMap = DataUtils
					.getSuncamOauth(mActivity);
			String nickName = (String) hashMap.get("user_facename");
			mUserName.setText(nickName);
		} else {
			Utility.clearCookie(mActivity);
			mUserName.setText(mActivity.getResources().getString(
					R.string.login_user));
		}
	}

	/**
	 * Only refreshes the user name label; the toggles and row visibility set in init are not read
	 * again.
	 */
	public void updateData() {
		initUserInfo();
	}
}
