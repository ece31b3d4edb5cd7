/*
 * Drives the side menu shared by several activities. It finds the menu's views in the host
 * activity, adjusts which entries are visible for that activity, and routes each entry's click to
 * Bluetooth requests, other screens or a popup. The constructor must run initEntry, initLeft and
 * binderListener in that order, because listeners are attached to the views initLeft looks up. Two
 * preferences are stored through DataUtils: the shake prompt flag and the chosen server domain,
 * which also resets RequestUrl and Contants. A host may register a HomeMenuSet to handle guide and
 * exit taps, and initUserInfo, which the constructor does not call, refreshes the user header.
 */
package com.briralor.live.controls.menu;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.RequestUrl;
import com.briralor.live.activity.AddChannelTabActivity;
import com.briralor.live.activity.CaptureActivity;
import com.briralor.live.activity.ChannelProgramDetailsActivity;
import com.briralor.live.activity.DeviceListActivity;
import com.briralor.live.activity.EditActivity;
import com.briralor.live.activity.EditDeviceActivity;
import com.briralor.live.activity.HomeActivity;
import com.briralor.live.activity.LoginActivity;
import com.briralor.live.activity.ShareActivity;
import com.briralor.live.activity.UserDetailsActivity;
import com.briralor.live.cache.ContextData;
import com.briralor.live.controls.AboutPopWindow;
import com.briralor.live.entities.ShareObject;
import com.briralor.live.kukan.activity.ChannelProgramActivity;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.ImgLoader;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

public class MenuSet {
    private HomeMenuSet mHomeMenuSet;
    private Activity mActivity;
    private TextView mUserDetailsStatus;
    private ImageView mUserFace;
    private TextView mUserName;
    private LinearLayout mTerraceSet;
    private RelativeLayout mDeviceSearch;
    private RelativeLayout mConnetDevice;
    private RelativeLayout mDeviceSetting;
    private CompoundButton mShakePrompt;
    private RelativeLayout mProviderEdit;
    private RelativeLayout mChannelEdit;
    private RelativeLayout mCaptureBarcode;
    private RelativeLayout mUserStatus;
    private RelativeLayout mFriendsRecommended;
    private RelativeLayout mKukan_feedback;
    private RelativeLayout mHomeGuideLinear;
    private RelativeLayout mHomeExit;
    private RelativeLayout mAboutLinearLayout;
    /**
     * Null when the device has no Bluetooth adapter; both Bluetooth entries then do nothing.
     */
    private BluetoothAdapter mBluetoothAdapter;
    private ToggleButton mToggleButton;

    public MenuSet(Activity activity) {
        this.mActivity = activity;
        initEntry();
        initLeft();
        binderListener();
    }

    private void initEntry() {
        // getDefaultAdapter returns null on hardware without Bluetooth, which the click handler
        // checks before use.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public void initLeft() {
        // 主菜单初始化
        mUserFace = (ImageView) mActivity.findViewById(R.id.home_user_face);
        mUserName = (TextView) mActivity.findViewById(R.id.home_username);

        mTerraceSet = (LinearLayout) mActivity.findViewById(R.id.terrace_set_linear);
        mDeviceSearch = (RelativeLayout) mActivity.findViewById(R.id.device_search);
        mConnetDevice = (RelativeLayout) mActivity.findViewById(R.id.device_connection);
        mDeviceSetting = (RelativeLayout) mActivity.findViewById(R.id.device_setting);
        mProviderEdit = (RelativeLayout) mActivity.findViewById(R.id.provider_edit);
        mChannelEdit = (RelativeLayout) mActivity.findViewById(R.id.channel_edit);
        mCaptureBarcode = (RelativeLayout) mActivity.findViewById(R.id.capture_barcode);

        mUserStatus = (RelativeLayout) mActivity.findViewById(R.id.user_status);
        mUserDetailsStatus = (TextView) mActivity.findViewById(R.id.user_details_status);
        mShakePrompt = (CompoundButton) mActivity.findViewById(R.id.shake_prompt);
        mFriendsRecommended =
                (RelativeLayout) mActivity.findViewById(R.id.friends_recommended);
        mKukan_feedback =
                (RelativeLayout) mActivity.findViewById(R.id.kukan_feedback);
        mHomeGuideLinear =
                (RelativeLayout) mActivity.findViewById(R.id.home_guide_LinearLayout);
        mHomeExit = (RelativeLayout) mActivity.findViewById(R.id.home_exit);
        mAboutLinearLayout =
                (RelativeLayout) mActivity.findViewById(R.id.about);

        mToggleButton = (ToggleButton) mActivity.findViewById(R.id.toggleButton);
        // The toggle switches between the test and release domains. It is shown only when
        // UiUtility.isCalvirioLogin is true.
        if (UiUtility.isCalvirioLogin(mActivity)) {
            mToggleButton.setVisibility(View.VISIBLE);
        } else {
            mToggleButton.setVisibility(View.GONE);
        }

        // The stored domain picks the toggle's start state: the test domain checks it, the release
        // domain unchecks it, and any other value leaves it as it is. Because binderListener runs
        // after initLeft, this setChecked does not fire the domain listener, so nothing is written
        // back at startup.
        String url = DataUtils.getUrlMd5(mActivity);
        String releaseUrl = mActivity.getResources().getString(R.string.release_domain);
        String testUrl = mActivity.getResources().getString(R.string.test_domain);
        if (url.equals(testUrl)) {
            mToggleButton.setChecked(true);
        } else if (url.equals(releaseUrl)) {
            mToggleButton.setChecked(false);
        }

        // For the same reason, restoring the shake prompt state here happens before its listener
        // exists and does not store the value again.
        mShakePrompt.setChecked(DataUtils.shake_prompt(mActivity));

        // Visibility depends on the host activity. The home screen shows the guide divider. The
        // program screen hides the platform settings, the guide entry and the divider unless it
        // was started with ACTIVITY_SKIP set to "ACTIVITY". The program details screen hides the
        // device and edit entries.
        if (mActivity instanceof HomeActivity) {
            mActivity.findViewById(R.id.view_guide).setVisibility(View.VISIBLE);
        } else if (mActivity instanceof ChannelProgramActivity) {
            Intent intent = mActivity.getIntent();
            if (intent != null) {
                String skip = intent.getStringExtra("ACTIVITY_SKIP");
                // Comparing from the literal side also covers a missing extra: a null value hides
                // the entries.
                if (!"ACTIVITY".equals(skip)) {
                    mTerraceSet.setVisibility(View.GONE);
                    mHomeGuideLinear.setVisibility(View.GONE);
                    mActivity.findViewById(R.id.view_guide).setVisibility(View.GONE);
                }
            }
        } else if (mActivity instanceof ChannelProgramDetailsActivity) {
            mDeviceSearch.setVisibility(View.GONE);
            mConnetDevice.setVisibility(View.GONE);
            mDeviceSetting.setVisibility(View.GONE);
            mChannelEdit.setVisibility(View.GONE);
            mProviderEdit.setVisibility(View.GONE);
        }
    }

    /**
     * One shared listener handles all twelve rows by view id; the two toggles get their own
     * listeners because they report a checked state instead of a click.
     */
    private void binderListener() {
        mDeviceSearch.setOnClickListener(mOnClickListener);
        mConnetDevice.setOnClickListener(mOnClickListener);
        mDeviceSetting.setOnClickListener(mOnClickListener);
        mProviderEdit.setOnClickListener(mOnClickListener);
        mChannelEdit.setOnClickListener(mOnClickListener);
        mCaptureBarcode.setOnClickListener(mOnClickListener);
        mUserStatus.setOnClickListener(mOnClickListener);
        mFriendsRecommended.setOnClickListener(mOnClickListener);
        mKukan_feedback.setOnClickListener(mOnClickListener);
        mHomeGuideLinear.setOnClickListener(mOnClickListener);
        mHomeExit.setOnClickListener(mOnClickListener);
        mAboutLinearLayout.setOnClickListener(mOnClickListener);

        mShakePrompt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves the shake prompt flag each time the user flips it.
                DataUtils.storeShake_prompt(mActivity, isChecked);
            }

        });

        mToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecked stores the release domain and checked stores the test domain.
                // RequestUrl.initBaseUrl then rebuilds the base URL from the stored value, and
                // Contants.initVariable receives true for release and false for test.
                if (!isChecked) {
                    DataUtils.setUrlMd5(mActivity, mActivity.getResources().getString(
                            R.string.release_domain));
                    // 释放域名
                    RequestUrl.initBaseUrl(mActivity);
                } else {
                    DataUtils.setUrlMd5(mActivity, mActivity.getResources().getString(
                            R.string.test_domain));
                    RequestUrl.initBaseUrl(mActivity);
                }
                // 释放
                Contants.initVariable(!isChecked);

            }
        });
    }

    /**
     * As a field initializer, this listener exists before the constructor body runs, so
     * binderListener can attach it even though it is declared below.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent _intent;
            switch (v.getId()) {
                // Without a Bluetooth adapter the tap is ignored. If Bluetooth is off, the system
                // enable dialog starts with request code 2, and its result arrives later. The
                // second isEnabled check therefore normally passes only when Bluetooth was already
                // on, and only then does the device list open with action "search" and request
                // code 1.
                case R.id.device_search:
                    // 搜索遥控设备
                    if (mBluetoothAdapter != null) {
                        if (!mBluetoothAdapter.isEnabled()) {
                            Intent enableIntent =
                                    new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            mActivity.startActivityForResult(enableIntent, 2);
                        }
                        if (mBluetoothAdapter.isEnabled()) {
                            Intent serverIntent = new Intent(mActivity,
                                    DeviceListActivity.class);
                            serverIntent.putExtra("action", "search");
                            mActivity.startActivityForResult(serverIntent, 1);
                        }
                    }

                    break;
                case R.id.device_connection:
                    // Same pattern with request code 3; when Bluetooth is on, it connects to the
                    // device id saved under STB_USED_DEVICEID.
                    if (mBluetoothAdapter != null) {
                        if (!mBluetoothAdapter.isEnabled()) {
                            Intent enableIntent =
                                    new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            mActivity.startActivityForResult(enableIntent, 3);
                        }
                        if (mBluetoothAdapter.isEnabled()) {
                            Utility.connectDevice(mActivity, DataUtils.getKeyStrValue(mActivity, DataUtils.STB_USED_DEVICEID), mBluetoothAdapter);
                        }
                    }
                    break;
                case R.id.device_setting:
                    // 遥控器列表
                    Intent ii = new Intent(mActivity, EditDeviceActivity.class);
                    ii.putExtra("isfromcontrol", false);
                    mActivity.startActivity(ii);
                    break;
                case R.id.provider_edit:
                    Intent _intents = new Intent(mActivity, AddChannelTabActivity.class);
                    _intents.putExtra("TOPTAB", "gps");
                    mActivity.startActivity(_intents);
                    break;
                case R.id.channel_edit:
                    // 频道编辑
                    DataUtils.editToHome(0, mActivity);
                    _intent = new Intent(mActivity, EditActivity.class);
                    mActivity.startActivity(_intent);
                    mActivity.overridePendingTransition(R.anim.in_uptodown, R.anim.out_uptodown);
                    break;
                case R.id.capture_barcode:
                    // 扫描页面
                    Intent openCameraIntent = new Intent(mActivity, CaptureActivity.class);
                    // With CLEAR_TOP, an existing scanner in the task has the activities above it
                    // closed instead of a second one being stacked. The scan result comes back to
                    // the host under Contants.OPEN_CAPTURE.
                    openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mActivity.startActivityForResult(openCameraIntent, Contants.OPEN_CAPTURE);
                    break;
                case R.id.user_status:
                    // Logged-out users go to the login screen after a loginPageFrom marker is
                    // stored in ContextData; logged-in users open their details.
                    if (!UiUtility.isLogin(mActivity)) {
                        if (mActivity instanceof HomeActivity) {
                        }
                        Intent intentTemp = new Intent(mActivity, LoginActivity.class);
                        ContextData.instanceContextData(mActivity)
                                .addBusinessData("loginPageFrom", "loginPageFromHomePage");
                        mActivity.startActivity(intentTemp);
                        // 用户登录
                    } else {
                        Intent intentTemp = new Intent(mActivity, UserDetailsActivity.class);
                        // 用户信息
                        mActivity.startActivity(intentTemp);
                    }
                    break;
                case R.id.friends_recommended:
                    // 推荐给好友
                    Intent i = new Intent(mActivity, ShareActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ShareObject shareObject = new ShareObject();
                    // The share text fills the first "%S" in share_content with the app name, so a
                    // template "Try %S" with app name "Demo" becomes "Try Demo". The link is the
                    // update URL with "{appid}" replaced by app_uid.
                    shareObject.setContent(mActivity.getResources()
                            .getString(R.string.share_content)
                            .replaceFirst("%S", mActivity.getResources()
                                    .getString(R.string.app_name)));
                    shareObject.setUrl(RequestUrl.APPLICATION_UPDATE_URL.replace("{appid}",
                            mActivity.getString(R.string.app_uid)));
                    i.putExtra(ShareActivity.SHARE_OBJECT, shareObject);
                    mActivity.startActivity(i);
                    break;
                case R.id.home_guide_LinearLayout:
                    // Guide and exit both go through the optional HomeMenuSet; without one, a
                    // guide tap does nothing.
                    if (mHomeMenuSet != null) {
                        mHomeMenuSet.guide();
                    }
                    break;
                case R.id.home_exit:
                    // Logout runs first, then the host is told, and then initUserInfo redraws the
                    // header, which takes the logged-out branch once UiUtility.isLogin reports
                    // false.
                    DataUtils.userLogout(mActivity);
                    if (mHomeMenuSet != null) {
                        mHomeMenuSet.exitTerm();
                    }
                    initUserInfo();
                    break;
                case R.id.about:
                    // A new popup is built for each tap and anchored to the About row.
                    AboutPopWindow mAboutPopWindow = new AboutPopWindow(mActivity);
                    mAboutPopWindow.ShowAboutPopWindow(v);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 初始化用户信息
     * 
     */
    public void initUserInfo() {
        // When logged in, the name and face URL come from the stored oauth map under user_facename
        // and user_ico. The face loads asynchronously and falls back to the default picture when
        // no bitmap arrives. The exit row and its divider are shown only in this state.
        if (UiUtility.isLogin(mActivity)) {
            mUserDetailsStatus.setText(mActivity.getResources().getString(R.string.userdetails));
            mUserName.setText((String) DataUtils.getSuncamOauth(mActivity).get("user_facename"));
            String urlFace = (String) DataUtils.getSuncamOauth(mActivity).get("user_ico");
            new ImgLoader(mActivity).loadImg(urlFace,
                    mUserFace,
                    new ImgLoader.ImgCallback() {

                        @Override
                        public void refresh(Object view, Bitmap bitmap) {
                            if (bitmap != null) {
                                mUserFace.setImageBitmap(bitmap);
                            } else {
                                mUserFace.setImageDrawable(mActivity.getResources()
                                        .getDrawable(R.drawable.menu_userface));
                            }
                        }
                    });
            Utility.showView(mHomeExit);
            mActivity.findViewById(R.id.view_exit).setVisibility(View.VISIBLE);
        } else {
            mUserDetailsStatus.setText(mActivity.getResources().getString(R.string.login_user));
            mUserName.setText(mActivity.getResources().getString(
                    R.string.app_name));
            mUserFace.setImageDrawable(mActivity.getResources().getDrawable(
                    R.drawable.menu_userface));
            Utility.goneView(mHomeExit);
            mActivity.findViewById(R.id.view_exit).setVisibility(View.GONE);
        }
    }

    /**
     * Optional; the guide and exit entries check for null before calling it.
     */
    public void setHomeMenuSet(HomeMenuSet homeMenuSet) {
        this.mHomeMenuSet = homeMenuSet;
    }

    /**
     * 接口 引导及退出
     * 
     */
    public interface HomeMenuSet {
        // 引导
        public void guide();

        // 退出
        public void exitTerm();
    }
}
