/*
 * Shows and edits the signed-in user's profile. onCreate reads the cookie_auth extra and starts
 * loadUserInfo. Loading and saving both run the network call on a new thread and post the result
 * to mHandler, which hides the loading dialog and then fills the views or shows a toast. Pickers
 * for gender, birthday, province, city and card type write into TextViews, and saveUserInfo copies
 * every field back into mUserEntryInfo before submitting it. Province and city names come from the
 * local area data in BusinessArea.
 */
package com.briralor.live.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.SuncamActivityManager;
import com.briralor.live.entities.Area;
import com.briralor.live.entities.UserEntryBackCode;
import com.briralor.live.entities.UserEntryInfo;
import com.briralor.live.entities.UserInfo;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.UserInfoManage;
import com.briralor.live.http.impl.UserInfoManageImpl;
import com.briralor.live.services.business.BusinessArea;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.UserInfoDialog;
import com.briralor.live.utils.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 个人资料：进入时按 cookie_auth 取资料显示，性别、生日、省市、证件类型用选择框，保存时提交修改并提示服务器的答复
 */
public class UserInfoActivity extends RotationActivity implements OnClickListener {

	private final String TAG = "UserInfoActivity";

	private final int LOAD_SUCCESS = 1;
	private final int LOAD_FAILED = 2;
	private final int SAVE_SUCCESS = 3;
	private final int SAVE_FAILED = 4;

	private ImageView topLeft;
	private Button saveButton;

	private EditText mNickname;
	private TextView mGender;
	private TextView mBirthday;
	private TextView mProvince;
	private TextView mCity;
	private EditText mPhone;
	private EditText mEmail;
	private EditText mTruename;
	private TextView mCardType;
	private EditText mCardId;
	private EditText mAddress;
	private EditText mPostcode;

	/**
	 * 登录凭证 cookie_auth，资料的查询和修改都用它
	 */
	private String mCookieAuth;

	private UserInfoManage mUserInfoManage;

	private BusinessArea mBusinessArea;

	/**
	 * 服务器返回的资料，保存时在它上面改；没取到时新建
	 */
	private UserEntryInfo mUserEntryInfo;

	/**
	 * 当前选中的性别代码：0 保密，1 男，2 女
	 */
	private int mGenderCode;

	private Dialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utility.onError(this);
		setContentView(R.layout.act_user_info);
		SuncamActivityManager.getScreenManager().pushActivity(this);

		// The same auth value is sent with both the query and the submit request.
		mCookieAuth = getIntent().getStringExtra(UserInfo.COOKIE_AUTH);
		mUserInfoManage = new UserInfoManageImpl(this);
		mBusinessArea = new BusinessArea(this);

		initComponent();
		loadUserInfo();
	}

	private void initComponent() {
		topLeft = (ImageView) findViewById(R.id.top_left);
		saveButton = (Button) findViewById(R.id.top_right);
		mNickname = (EditText) findViewById(R.id.info_nickname);
		mGender = (TextView) findViewById(R.id.info_gender);
		mBirthday = (TextView) findViewById(R.id.info_birthday);
		mProvince = (TextView) findViewById(R.id.info_province);
		mCity = (TextView) findViewById(R.id.info_city);
		mPhone = (EditText) findViewById(R.id.info_phone);
		mEmail = (EditText) findViewById(R.id.info_email);
		mTruename = (EditText) findViewById(R.id.info_truename);
		mCardType = (TextView) findViewById(R.id.info_card_type);
		mCardId = (EditText) findViewById(R.id.info_card_id);
		mAddress = (EditText) findViewById(R.id.info_address);
		mPostcode = (EditText) findViewById(R.id.info_postcode);

		topLeft.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		mGender.setOnClickListener(this);
		mBirthday.setOnClickListener(this);
		mProvince.setOnClickListener(this);
		mCity.setOnClickListener(this);
		mCardType.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			finish();
			break;
		case R.id.top_right:
			saveUserInfo();
			break;
		case R.id.info_gender:
			showGenderDialog();
			break;
		case R.id.info_birthday:
			showBirthdayDialog();
			break;
		case R.id.info_province:
			showProvinceDialog();
			break;
		case R.id.info_city:
			showCityDialog();
			break;
		case R.id.info_card_type:
			showCardTypeDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 在子线程里取资料，结果通过 mHandler 回到界面
	 */
	private void loadUserInfo() {
		showLoading(getString(R.string.user_info_loading));
		new Thread() {
			@Override
			public void run() {
				try {
					UserEntryInfo info = mUserInfoManage.requestUserInfo(mCookieAuth);
					// An empty result counts as a failure and is reported with the default
					// load-failed text.
					if (Utility.isEmpty(info)) {
						mHandler.sendMessage(mHandler.obtainMessage(LOAD_FAILED,
								getString(R.string.user_info_load_failed)));
					} else {
						mHandler.sendMessage(mHandler.obtainMessage(LOAD_SUCCESS, info));
					}
				} catch (ChannelProgramException cpe) {
					Log.e(TAG, "requestUserInfo: " + cpe.getMessage());
					// Server error text is preferred over the default message.
					mHandler.sendMessage(mHandler.obtainMessage(LOAD_FAILED, errorText(cpe,
							R.string.user_info_load_failed)));
				}
			}
		}.start();
	}

	/**
	 * 把界面上的内容填回资料对象，在子线程里提交修改
	 */
	private void saveUserInfo() {
		// When loading failed or has not finished, a new object is created so saving still works;
		// it is then kept, so later saves reuse it.
		if (Utility.isEmpty(mUserEntryInfo)) {
			mUserEntryInfo = new UserEntryInfo();
		}
		// Every field is copied from the views on the UI thread before the thread starts, and the
		// thread only sends the finished object.
		final UserEntryInfo info = mUserEntryInfo;
		info.setNickname(mNickname.getText().toString().trim());
		// Gender is sent as its numeric code, while birthday, province, city and card type are
		// sent as the text shown.
		info.setGender(mGenderCode);
		info.setBirthday(mBirthday.getText().toString());
		info.setProvince(mProvince.getText().toString());
		info.setCity(mCity.getText().toString());
		info.setPhone(mPhone.getText().toString().trim());
		info.setEmail(mEmail.getText().toString().trim());
		info.setTruename(mTruename.getText().toString().trim());
		info.setCard_type(mCardType.getText().toString());
		info.setCard_id(mCardId.getText().toString().trim());
		info.setAddress(mAddress.getText().toString().trim());
		info.setPostcode(mPostcode.getText().toString().trim());

		showLoading(getString(R.string.user_info_saving));
		new Thread() {
			@Override
			public void run() {
				try {
					UserEntryBackCode backCode = mUserInfoManage.requestSubit(mCookieAuth, info);
					// A null reply is a failure; a non-null reply goes to SAVE_SUCCESS, where its
					// msg and retCode decide the toast.
					if (Utility.isEmpty(backCode)) {
						mHandler.sendMessage(mHandler.obtainMessage(SAVE_FAILED,
								getString(R.string.user_info_save_failed)));
					} else {
						mHandler.sendMessage(mHandler.obtainMessage(SAVE_SUCCESS, backCode));
					}
				} catch (ChannelProgramException cpe) {
					Log.e(TAG, "requestSubit: " + cpe.getMessage());
					mHandler.sendMessage(mHandler.obtainMessage(SAVE_FAILED, errorText(cpe,
							R.string.user_info_save_failed)));
				}
			}
		}.start();
	}

	/**
	 * 服务器给出的错误文字，没有时用 defResId
	 */
	private String errorText(ChannelProgramException cpe, int defResId) {
		// Falls back to defResId when the exception carries no response data or the response has
		// no error text.
		if (!Utility.isEmpty(cpe.getHttpbaseData())
				&& !Utility.isEmpty(cpe.getHttpbaseData().getError())) {
			return cpe.getHttpbaseData().getError();
		}
		return getString(defResId);
	}

	private void showUserInfo(UserEntryInfo info) {
		mUserEntryInfo = info;
		mNickname.setText(info.getNickname());
		setGender(info.getGender());
		mBirthday.setText(info.getBirthday());
		mProvince.setText(info.getProvince());
		mCity.setText(info.getCity());
		mPhone.setText(info.getPhone());
		mEmail.setText(info.getEmail());
		mTruename.setText(info.getTruename());
		mCardType.setText(info.getCard_type());
		mCardId.setText(info.getCard_id());
		mAddress.setText(info.getAddress());
		mPostcode.setText(info.getPostcode());
	}

	private void setGender(int code) {
		String[] genders = getResources().getStringArray(R.array.user_info_genders);
		// Out-of-range codes fall back to index 0. Example: with three entries, a code of 5, or -1
		// from indexOf, both show entry 0 and store 0.
		if (code < 0 || code >= genders.length) {
			code = 0;
		}
		mGenderCode = code;
		mGender.setText(genders[code]);
	}

	private void showGenderDialog() {
		final List<String> genders = Arrays.asList(getResources().getStringArray(
				R.array.user_info_genders));
		new UserInfoDialog(this, genders, new UserInfoDialog.UserBack() {
			@Override
			public void userBack(String info) {
				// The chosen text is turned back into its index in the same array, so the stored
				// code follows the order of the resource.
				setGender(genders.indexOf(info));
			}
		}).show();
	}

	private void showCardTypeDialog() {
		List<String> types = Arrays.asList(getResources().getStringArray(
				R.array.user_info_card_types));
		new UserInfoDialog(this, types, new UserInfoDialog.UserBack() {
			@Override
			public void userBack(String info) {
				mCardType.setText(info);
			}
		}).show();
	}

	/**
	 * 生日格式 yyyy-MM-dd；已有生日时从它开始选
	 */
	private void showBirthdayDialog() {
		// DatePickerDialog months are zero-based, so the month is reduced by one when parsed and
		// increased by one when formatted.
		int year = 1990;
		int month = 0;
		int day = 1;
		String birthday = mBirthday.getText().toString();
		String[] parts = birthday.split("-");
		// Example: "1985-07-09" gives 1985, 6 and 9. The month's fallback is passed as month + 1,
		// so subtracting one brings it back to the same 0.
		if (parts.length == 3) {
			year = Utility.CInt(parts[0], year);
			month = Utility.CInt(parts[1], month + 1) - 1;
			day = Utility.CInt(parts[2], day);
		} else {
			Calendar calendar = Calendar.getInstance();
			// Without a stored birthday, the year starts 20 years before the current year, with
			// month 0 and day 1.
			year = calendar.get(Calendar.YEAR) - 20;
		}
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// Zero-padded yyyy-MM-dd; for example 2001, month index 2 and day 5 give
				// 2001-03-05.
				mBirthday.setText(String.format("%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
			}
		}, year, month, day).show();
	}

	/**
	 * 省份取自本地地区表；换了省份就清空城市
	 */
	private void showProvinceDialog() {
		List<String> names = areaNames(mBusinessArea.getListAllProvinceArea());
		if (Utility.isEmpty(names)) {
			UiUtility.showToast(this, R.string.user_info_no_area);
			return;
		}
		new UserInfoDialog(this, names, new UserInfoDialog.UserBack() {
			@Override
			public void userBack(String info) {
				// The city is cleared only when the choice differs from the current province,
				// because the old city may not belong to the new one.
				if (!info.equals(mProvince.getText().toString())) {
					mCity.setText("");
				}
				mProvince.setText(info);
			}
		}).show();
	}

	/**
	 * 城市为所选省份下的地区
	 */
	private void showCityDialog() {
		String province = mProvince.getText().toString();
		if (Utility.isEmpty(province)) {
			UiUtility.showToast(this, R.string.user_info_choose_province);
			return;
		}
		// The province is looked up by its displayed name; if no area matches, or the province has
		// no cities, the no-area toast is shown instead of the picker.
		Area provinceArea = mBusinessArea.getAreaByAreaName(province);
		List<String> names = null;
		if (!Utility.isEmpty(provinceArea)) {
			names = areaNames(mBusinessArea.getListAreaByProvinceId(provinceArea.getId()));
		}
		if (Utility.isEmpty(names)) {
			UiUtility.showToast(this, R.string.user_info_no_area);
			return;
		}
		new UserInfoDialog(this, names, new UserInfoDialog.UserBack() {
			@Override
			public void userBack(String info) {
				mCity.setText(info);
			}
		}).show();
	}

	/**
	 * Always returns a list, empty for a null or empty input, so callers test it with isEmpty.
	 */
	private List<String> areaNames(List<Area> areas) {
		List<String> names = new ArrayList<String>();
		if (!Utility.isEmpty(areas)) {
			for (Area area : areas) {
				names.add(area.getAreaName());
			}
		}
		return names;
	}

	private void showLoading(String msg) {
		// Any earlier dialog is dismissed first, so at most one loading dialog is tracked.
		hideLoading();
		mLoadingDialog = UiUtility.createLoadingDialog(this, msg);
		mLoadingDialog.show();
	}

	private void hideLoading() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		mLoadingDialog = null;
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Results that arrive after the screen has started finishing are dropped, so no dialog
			// or view is touched on a closing activity.
			if (isFinishing()) {
				return;
			}
			hideLoading();
			switch (msg.what) {
			case LOAD_SUCCESS:
				showUserInfo((UserEntryInfo) msg.obj);
				break;
			case LOAD_FAILED:
				UiUtility.showToast(UserInfoActivity.this, (String) msg.obj);
				break;
			case SAVE_SUCCESS:
				UserEntryBackCode backCode = (UserEntryBackCode) msg.obj;
				String answer = backCode.getMsg();
				// When the server sends no message, retCode 1 shows the success text and any other
				// value shows the failure text.
				if (Utility.isEmpty(answer)) {
					answer = getString(backCode.getRetCode() == 1 ? R.string.user_info_save_success
							: R.string.user_info_save_failed);
				}
				UiUtility.showToast(UserInfoActivity.this, answer);
				break;
			case SAVE_FAILED:
				UiUtility.showToast(UserInfoActivity.this, (String) msg.obj);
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
		// The dialog is dismissed before the activity is destroyed, so it does not outlive its
		// window.
		hideLoading();
		super.onDestroy();
	}
}
