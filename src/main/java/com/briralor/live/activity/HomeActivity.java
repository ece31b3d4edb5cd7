/*
 * Runs the main screen. It has a sliding side menu holding a MenuFragment, a bottom RadioGroup of
 * tabs, and a remote-control button that shows the state of the set-top-box link. onCreate sets up
 * the menu, then builds the tabs through init and createTab, then registers the receivers. Each
 * tab is paired with one fragment that stays attached and is only shown or hidden. onResume
 * reconnects the stored device through switchConnType, then either starts channel setup with
 * BeforeHomeStart or broadcasts channel init. Dialogs and helpers are handed mHandler, whose codes
 * 101 to 105 drive the loading dialog, provider choice and network listening.
 */
package com.briralor.live.activity;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.briralor.live.Contants;
import com.briralor.live.HelpActivity;
import com.briralor.live.R;
import com.briralor.live.SuncamActivityManager;
import com.briralor.live.cache.ContextData;
import com.briralor.live.controls.SpeechRecognitionPopWindow;
import com.briralor.live.entities.Operators;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.entities.UserInfo;
import com.briralor.live.enums.STBRemoteControlDataKey;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.fragment.GuessingFragment;
import com.briralor.live.fragment.MenuFragment;
import com.briralor.live.fragment.PhotoFragment;
import com.briralor.live.fragment.TabChannelFragment;
import com.briralor.live.fragment.TabContentFragment;
import com.briralor.live.fragment.TabEmptyFragment;
import com.briralor.live.fragment.TabFragment;
import com.briralor.live.fragment.TabHotProgramaFragment;
import com.briralor.live.http.ChannelInfoBusinessManage;
import com.briralor.live.http.UserService;
import com.briralor.live.http.impl.BluetoothControlConnectManageImp;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.briralor.live.http.impl.UserServiceImpl;
import com.briralor.live.services.SinaWeiboAuth;
import com.briralor.live.services.bluetooth.BluetoothControlService;
import com.briralor.live.services.bluetooth.RemoteControlUtil;
import com.briralor.live.services.bluetooth.ServeForRemoteControl;
import com.briralor.live.services.business.BusinessRemoteControl;
import com.briralor.live.statistics.StasContants;
import com.briralor.live.statistics.StasManager;
import com.briralor.live.utils.BarcodeTools;
import com.briralor.live.utils.BeforeHomeStart;
import com.briralor.live.utils.BeforeProviderDialog;
import com.briralor.live.utils.BluetoothControlHandler;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.LocationErrorDialog;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.PhoneUtil;
import com.briralor.live.utils.ProviderDialog;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.briralor.live.weiget.libs.SlidingMenu;
import com.briralor.live.weiget.libs.app.SlidingFragmentActivity;
import com.tencent.weibo.oauthv2.OAuthV2;

import java.util.HashMap;
import java.util.List;

/**
 * Supplies the ActivityInterface callbacks (progress dialog, weibo auth, tab tag, left menu click)
 * and is its own listener for tab selection changes.
 */
public class HomeActivity extends SlidingFragmentActivity implements ActivityInterface, RadioGroup.OnCheckedChangeListener {
    /**
     * Broadcast action for reconnecting. Any intent with this action that reaches
     * SwitchConnDeviceBroadCast makes the activity run switchConnType again.
     */
    public static String CONN_DEVICE = "com.briralor.live.activity.conn_device";
    private static final String TAG = "HomeActivity";
    private static final String RadioButton = null;
    /**
     * View id of the RadioButton whose fragment is currently shown. It is the key into fragments,
     * set by init and updated by onCheckedChanged.
     */
    private int currRbId;
    private RadioGroup rg;
    private FrameLayout fl;
    private FragmentManager manager;
    /**
     * Shared transaction field. init opens one for building all tabs, and onCheckedChanged
     * replaces it with a fresh one on every tab switch.
     */
    private FragmentTransaction transaction;
    /**
     * Maps each tab RadioButton's view id to its fragment. createTab fills it only for the
     * fragment types it recognises.
     */
    private HashMap<Integer, Fragment> fragments;
    protected Resources mResources;

    /**
     * 文件中存储的设备
     */
    private String stbDeviceID;
    /**
     * 检测蓝牙是否开启
     */
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * 旋转遥控图标
     */
    private AnimationDrawable mAnimationDrawable;
    /**
     * 当前菜单是否打开
     */
    private boolean isMenuOpenClose = true;
    /**
     * Created in onResume only when no channel data is stored, or lazily by the network dialog's
     * OK path.
     */
    private BeforeHomeStart mBeforeHomeStart;
    private ChannelInfoBusinessManage mChannelInfoBusinessManage;
    private SinaWeiboAuth attentionAuth;
    private ContextData contextData;
    private Button mImageViewControl;
    private TabFragmentBroadcastReceiver tabFragmentBroadcastReceiver;
    private ProviderDialog mpProviderDialog;

    /**
     * Keeps the transformer so that onCreate can later hand it to the sliding menu for drawing the
     * behind view.
     */
    public HomeActivity(SlidingMenu.CanvasTransformer transformer) {
        super();
        this.mTransformer = transformer;

    }

    /**
     * Default constructor. Its transformer scales the menu canvas horizontally from the left edge
     * by the open fraction, so at 0.5 open the menu is drawn at half width.
     */
    public HomeActivity() {
        this(new SlidingMenu.CanvasTransformer() {

            @Override
            public void transformCanvas(Canvas canvas, float percentOpen) {
                canvas.scale(percentOpen, 1, 0, 0);

            }
        });
    }

    /**
     * Builds the whole screen. The menu comes first, then the content layout and tabs, then the
     * receivers and the Bluetooth callbacks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "HomeActivity的onCreate执行了...");
        // Records this activity in stored preferences as the activity the app starts from.
        DataUtils.setKeyValue(this, DataUtils.START_ACTIVITY, "activity.HomeActivity");

        this.contextData = ContextData.instanceContextData(this);
        mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(this);
        attentionAuth = new SinaWeiboAuth(this, mHandler, 2);
        // Must run after contextData is assigned, because the login thread it may start writes
        // into contextData.
        isNCTVLogin(getIntent());
        Utility.updtateVersion(this);
        SuncamActivityManager.getScreenManager().pushActivity(this);
        // set the Behind View
        setBehindContentView(R.layout.menu_frame);
        // On first creation a new MenuFragment is placed into the menu frame. After a restore the
        // framework has already re-added it, so it is looked up instead of adding a duplicate.
        if (savedInstanceState == null) {
            FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
            mFragment = new MenuFragment();
            t.replace(R.id.menu_frame, mFragment);
            t.commit();
        } else {
            mFragment = this.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        }
        // customize the SlidingMenu
        SlidingMenu sm = getSlidingMenu();
        sm.setShadowWidthRes(R.dimen.shadow_width);
        sm.setShadowDrawable(R.drawable.shadow);

        // Gap left beside the open menu. Widths up to 600 px use a quarter, wider screens use
        // half. For example, 480 px gives 120 and 1080 px gives 540.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screnndp = displayMetrics.density;
        int show_width_offset = displayMetrics.widthPixels;
        if (show_width_offset <= 600) {
            show_width_offset = show_width_offset / 4;
        } else {
            show_width_offset = show_width_offset / 2;
        }

        // Caps the gap at 600. A 1440 px screen would give 720 and is clamped to 600.
        if (show_width_offset > 600) {
            show_width_offset = 600;
        }

        sm.setBehindOffset(show_width_offset);
        sm.setFadeDegree(0.35f);
        sm.setTouchModeAbove(1);
        setContentView(R.layout.content_frame);

        // Must follow setContentView, because init looks up the radio group and frame layout
        // inside content_frame.
        init();

        setSlidingActionBarEnabled(true);

        sm.setBehindScrollScale(0f);
        sm.setBehindCanvasTransformer(this.mTransformer);
        // switchConnDevice is created by its field initializer before onCreate runs, so it is
        // non-null here. onDestroy unregisters it.
        registerReceiver(switchConnDevice, new IntentFilter(CONN_DEVICE));
        // Read once here for the long-click connect path. switchConnType rereads the same key each
        // time it runs.
        stbDeviceID = DataUtils.getKeyStrValue(getApplicationContext(), DataUtils.STB_USED_DEVICEID);// 取得文件当前使用的设备标识

        mImageViewControl = (Button) findViewById(R.id.home_control);
        speech = (Button) findViewById(R.id.speech);

        // This receiver swaps the control button icon between connected and error when a tab
        // broadcasts an update.
        tabFragmentBroadcastReceiver = new TabFragmentBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.briralor.live.fragment.Tab.Updateimage");
        registerReceiver(tabFragmentBroadcastReceiver, intentFilter);

        // Routes connection state callbacks into BluetoothControlManageImpl, which animates the
        // button and keeps processIng current.
        mBluetoothControlHandler.setBluetoothControlConnectManage(new BluetoothControlManageImpl());

        Log.i(TAG, "HomeActivity的onCreate执行了...end ");
        // 动态申请权限
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},new PermissionsResultAction(){
            // Asks for external storage write access only if it is not already granted. Both
            // result callbacks are empty, so the screen behaves the same whether it is granted or
            // denied.
            @Override
            public void onGranted() {
            }
            @Override
            public void onDenied(String permission) {
            }
        });

    }

    /**
     * The menu fragment, kept so that onActivityResult can refresh its QQ text after a QQ login
     * returns.
     */
    protected Fragment mFragment;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void setMenuOpenClose(boolean isMenuOpenClose) {
        this.isMenuOpenClose = isMenuOpenClose;
    }

    /**
     * Each entry of home_tab_navigation must read "tag,FragmentType". For example,
     * "home,TabContentFragment" adds a tab tagged home that is backed by TabContentFragment. An
     * entry without a comma leaves subStr[1] out of range, and init throws.
     */
    private void init() {
        mResources = getResources();
        manager = getSupportFragmentManager();
        rg = (RadioGroup) findViewById(R.id.radiogroup);
        fl = (FrameLayout) findViewById(R.id.fl);
        fragments = new HashMap<Integer, Fragment>();
        String[] tabArray = mResources.getStringArray(R.array.home_tab_navigation);
        if (!Utility.isEmpty(tabArray)) {
            transaction = manager.beginTransaction();
            for (int i = 0; i < tabArray.length; i++) {
                String[] subStr = tabArray[i].split(",");
                createTab(subStr[0],subStr[1]);
            }
            transaction.commit();
        }
        // If the cooperate value is above 0 and app_version equals "provider", the third tab
        // (index 2) starts selected; otherwise the first does. Either way tabHostTag and currRbId
        // come from the chosen button.
        int isCooperate = DataUtils.getKeyIntValue(getApplicationContext(), DataUtils.TV_COOPERATE);
        String type = getResources().getString(R.string.app_version);
        if (isCooperate > 0 && "provider".equals(type)) {
            RadioButton rb = (RadioButton) rg.getChildAt(2);
            rb.setChecked(true);
            tabHostTag = (String) rb.getTag();
            currRbId = rb.getId();
            transaction.show(fragments.get(currRbId));
        } else {
            RadioButton rb = (RadioButton) rg.getChildAt(0);
            rb.setChecked(true);
            tabHostTag = (String) rb.getTag();
            currRbId = rb.getId();
            transaction.show(fragments.get(currRbId));
        }
        // The listener is attached only after the initial setChecked, so choosing the starting tab
        // does not run onCheckedChanged.
        rg.setOnCheckedChangeListener(this);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Inflates a tab button and creates a fragment for a known type name. An unknown type leaves
     * radioButton null, so setLayoutParams throws; the catch logs it and no tab is added for that
     * entry.
     */
    private void createTab(String tag, String fragmentType) {
        try {
            Fragment fragment = null;
            RadioButton radioButton =null;
            // Zero width with weight 1 shares the group's width evenly among all tab buttons.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            if(fragmentType.equals("TabContentFragment")){
                radioButton = (RadioButton) View.inflate(getApplicationContext(), R.layout.rb_module_content, null);
                fragment = new TabContentFragment();
            }else if(fragmentType.equals("TabChannelFragment")){
                radioButton = (RadioButton) View.inflate(getApplicationContext(), R.layout.rb_module_channel, null);
                fragment = new TabChannelFragment();
            }else if(fragmentType.equals("TabHotProgramaFragment")){
                radioButton = (RadioButton) View.inflate(getApplicationContext(), R.layout.rb_module_hot, null);
                fragment = new TabHotProgramaFragment();
            }else if (fragmentType.equals("GuessingFragment")) {
                radioButton = (RadioButton) View.inflate(getApplicationContext(), R.layout.rb_module_interact, null);
                fragment = new GuessingFragment();
            }else if (fragmentType.equals("TabEmptyFragment")) {
                radioButton = (RadioButton) View.inflate(getApplicationContext(), R.layout.rb_module_empty, null);
                fragment = new TabEmptyFragment();
            }

            if(fragment != null){
                // Uses the type name as the fragment tag. After recreation the restored instance
                // is reused, so the same tab is not added a second time.
                Fragment restored = manager.findFragmentByTag(fragmentType);
                if (restored != null) {
                    fragment = restored;
                } else {
                    transaction.add(R.id.framelayout, fragment, fragmentType);
                }
                fragments.put(radioButton.getId(), fragment);
                // Every tab fragment starts hidden, and init then shows only the selected one.
                transaction.hide(fragment);
            }
            radioButton.setLayoutParams(params);
            radioButton.setTag(tag);
            rg.addView(radioButton);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the default adapter again when the cached one is empty. The result is still null on
     * devices without Bluetooth, so callers check for null.
     */
    public BluetoothAdapter getmBluetoothAdapter() {
        if (Utility.isEmpty(mBluetoothAdapter)) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        return mBluetoothAdapter;
    }

    /**
     * Each time the screen returns it refreshes the connection and the button icon, then decides
     * whether channel data must be built first.
     */
    @Override
    protected void onResume() {
        System.gc();
        Log.i(TAG, "onResume() ");
        super.onResume();
        Utility.onResume(this);
        Log.e(TAG, "" + BluetoothControlService.getInstance().getState());
        switchConnType();
        initImageViewControl();
        // A false result means channel data is not yet stored. In that case a non-cancelable
        // loading dialog is shown and BeforeHomeStart is given mHandler, whose message codes are
        // handled below. Otherwise the channel init broadcast is sent straight away.
        boolean flag = mChannelInfoBusinessManage.isChannelInfosByAreaId(-1);
        transaction.show(fragments.get(currRbId));
        if (!flag) {// 当表没有有数据时去扫描
            mDialog = UiUtility.createLoadingDialog(this, getString(R.string.loading));
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
            mBeforeHomeStart = new BeforeHomeStart(this, mHandler);
        } else {
            Intent contentIntent = new Intent("com.briralor.live.channel.init");
            this.sendBroadcast(contentIntent);
        }
    }

    @Override
    protected void onPause() {
        Utility.onPause(this);
        super.onPause();
    }

    /**
     * Returns early when no device id is stored or no remote-control record matches it. Otherwise
     * it resets the device controller to the record's connection type and asks it to connect. For
     * "bttwo" it connects over Bluetooth, or asks the user to enable Bluetooth with request code
     * 3. Other types only show a connection message when not yet connected.
     */
    public void switchConnType() {
        String stbDeviceId = DataUtils.getKeyStrValue(getApplication(), DataUtils.STB_USED_DEVICEID);
        if (Utility.isEmpty(stbDeviceId)){
            return;
        }
        BusinessRemoteControl brc = new BusinessRemoteControl(getApplicationContext());
        RemoteControl rc = brc.getRemoteControl(stbDeviceId);
        if (Utility.isEmpty(rc)){
            return;
        }
            ServeForRemoteControl.getDeviceCtrl(this).resetDevice(this, mBluetoothControlHandler, rc.getConnType());
            ServeForRemoteControl.getDeviceCtrl(this).getDevice().reqConnDevice(mBluetoothControlHandler);
            if ("bttwo".equals(rc.getConnType())) {
                if (!ServeForRemoteControl.isConnedDevice(this)) {
                    if (mBluetoothAdapter != null) {
                        if (mBluetoothAdapter.isEnabled()) {
                            Utility.connectDevice(this, rc, mBluetoothAdapter);
                        } else {
                            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivityForResult(enableIntent, 3);
                        }
                    }
                }
            } else {
                if (!ServeForRemoteControl.isConnedDevice(this)) {
                    RemoteControlUtil.showConnMessage(this, rc);
                }
            }

    }

    /**
     * OPEN_CAPTURE hands the scanned "result" string to BarcodeTools. Code 1001 with result code 2
     * stores the returned QQ OAuthV2 and refreshes the menu. Every result is then also passed to
     * attentionAuth, so its own request codes are handled whatever the switch did.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case Contants.OPEN_CAPTURE://二维码扫描回调
                if(!Utility.isEmpty(data)){
                    String scanResult = data.getExtras().getString("result");
                    new BarcodeTools(this, scanResult).skip();
                }
                break;
            case 1001:
                if (resultCode == 2) {
                    OAuthV2 oAuth = (OAuthV2) (data.getExtras().getSerializable("oauth"));
                    DataUtils.storeQQauth(oAuth, this);
                    if (mFragment instanceof MenuFragment) {
                        MenuFragment mMenuFragment = (MenuFragment) mFragment;
                        mMenuFragment.setQQText();
                    }
                }
                break;
            default:
                break;
        }

        if (attentionAuth != null) {
            attentionAuth.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * netMonitorBroadReceiver exists only after message 105 registered it, hence the null check.
     * hideProgressDialog also drops the dialog reference before teardown.
     */
    @Override
    protected void onDestroy() {
        android.util.Log.i("xyl", "HomeActivity的onDestory方法执行了...");
        if (netMonitorBroadReceiver != null) {
            unregisterReceiver(netMonitorBroadReceiver);
        }
        if (switchConnDevice != null) {
            unregisterReceiver(switchConnDevice);
        }

        if (tabFragmentBroadcastReceiver != null) {
            unregisterReceiver(tabFragmentBroadcastReceiver);
        }

        hideProgressDialog();
        super.onDestroy();
    }

    /**
     * Time of the last back press that showed the exit prompt. Starting at 0 makes the first press
     * always prompt.
     */
    private long exitTime = 0;

    /**
     * Order of handling: first a pending guessing page URL, then a pending photo URL, then
     * exiting. For exiting, a press at 10000 ms shows the toast; a press at 11500 ms (1500 ≤ 2000)
     * exits; a press at 12500 ms would only prompt again.
     */
    @Override
    public void onBackPressed() {
        if (!Utility.isEmpty(GuessingFragment.BACK_FIRST_URL)) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("interact");
            if (!Utility.isEmpty(fragment) && fragment instanceof GuessingFragment) {
                GuessingFragment guessingFragment = (GuessingFragment) fragment;
                guessingFragment.getGuessingWebView().setWebViewURL(null, GuessingFragment.BACK_FIRST_URL);
                guessingFragment.getGuessingWebView().loadUrl();
                guessingFragment.getmHandler().sendEmptyMessage(3);
            }
            // The URL is cleared even when the fragment is not found, so the next back press falls
            // through to the next case.
            GuessingFragment.BACK_FIRST_URL = "";
        } else if (!Utility.isEmpty(PhotoFragment.BACK_PHOTO_URL)) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("photo");
            if (fragment instanceof PhotoFragment) {
                PhotoFragment photoFragment = (PhotoFragment) fragment;
                photoFragment.getGuessingWebView().setWebViewURL(null, PhotoFragment.BACK_PHOTO_URL);
                photoFragment.getGuessingWebView().loadUrl();
                photoFragment.getmHandler().sendEmptyMessage(3);
            }
            PhotoFragment.BACK_PHOTO_URL = "";
        } else {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                UiUtility.showToast(this, R.string.prompt_click_again);
                exitTime = System.currentTimeMillis();
            } else {
                super.onBackPressed();
                StasManager.addActionLog(StasContants.MODULE_APP, "app_end", "主界面返回退出");
                UiUtility.exitApplication(getApplicationContext());
            }
        }
    }

    private BeforeProviderDialog netWorkDialog;

    /**
     * Shown only while no area id is stored and the user has not cancelled it before. The dialog
     * is built once and reused. OK sends 101 for the loading dialog and starts the GPS city
     * lookup. Cancel stores a flag that keeps the dialog from appearing again.
     */
    private void showNetConnected() {
        if (!DataUtils.isExistAreaId(this) && !DataUtils.getNetWorkShow(this)) {
            if (netWorkDialog == null) {
                netWorkDialog = new BeforeProviderDialog(HomeActivity.this, new BeforeProviderDialog.ProviderBinderDialog() {

                    @Override
                    public void binderOK(BeforeProviderDialog beforeProviderDialog) {
                        mHandler.sendEmptyMessage(101);
                        if (mBeforeHomeStart == null) {
                            mBeforeHomeStart = new BeforeHomeStart(HomeActivity.this, mHandler);
                        }
                        mBeforeHomeStart.startGpsCity();
                        netWorkDialog.dismiss();
                    }

                    @Override
                    public void binderCannel() {
                        netWorkDialog.dismiss();
                        DataUtils.setNetWorkShow(true, HomeActivity.this);
                    }

                });
            }
            netWorkDialog.setCanceledOnTouchOutside(false);
            netWorkDialog.show();
        }
    }

    /**
     * Runs only when the app id equals "nctv" (ignoring case) and menu_limit is "1". On a
     * background thread it reads username and password extras from the intent and logs in through
     * UserService. On success it stores the user with the password and marks login success and the
     * cookie id in contextData.
     */
    public void isNCTVLogin(final Intent intent) {
        String appId = Utility.getAPPId(this);
        String menuLimit = getResources().getString(R.string.menu_limit);
        if (!"nctv".equalsIgnoreCase(appId) || !"1".equals(menuLimit)) {
            Log.i(TAG, "不是南昌卫视");
            return;
        }
        if (Utility.isEmpty(intent)) {
            Log.i(TAG, " Intent 为空！ ");
        } else {
            new Thread() {
                @Override
                public void run() {
                    String command = intent.getStringExtra("command");
                    String username = intent.getStringExtra("username");
                    String password = intent.getStringExtra("password");

                    Log.i(TAG, "command:" + command + "username:" + username);
                    if (Utility.isEmpty(username) || Utility.isEmpty(password)) {
                        return;
                    }
                    UserService userService = new UserServiceImpl(getApplicationContext());
                    try {
                        UserInfo userInfo = userService.login(username, password);
                        if (!Utility.isEmpty(userInfo)) {
                            userInfo.setPassword(password);
                            DataUtils.suncamOauth(userInfo, getApplicationContext());
                            contextData.addBusinessData("loginSuccess", true);
                            contextData.addBusinessData("userCookId", userInfo.getCookId());
                        }
                    } catch (ChannelProgramException cpe) {
                       if (!Utility.isEmpty(cpe) && !Utility.isEmpty(cpe.getHttpbaseData())) {
                            UiUtility.showToast(HomeActivity.this, cpe.getHttpbaseData().getError());
                        }
                    }
                }
            }.start();
        }
    }

    // BroadcastReceiver监听网络连接
    public class NetMonitorBroadReceiver extends BroadcastReceiver {
        /**
         * Registered by message 105 for connectivity changes. Each change that leaves a network
         * available offers the network dialog again.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Utility.isNetworkAvailable(context)) {// 有网络
                showNetConnected();
            }
        }
    }

    private NetMonitorBroadReceiver netMonitorBroadReceiver;

    /**
     * Built when the activity object is constructed, bound to this activity, and passed to every
     * connect and init call for the control button.
     */
    public BluetoothControlHandler mBluetoothControlHandler = new BluetoothControlHandler(this);

    /**
     * True from processConnect until any other connection callback arrives. While it is true, a
     * long press does not start a second connection.
     */
    private boolean processIng = false;

    public Dialog mDialog;

    /**
     * Only re-shows an existing dialog and never creates one; message 101 is what creates it.
     */
    @Override
    public void showProgressDialog() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * Clears the reference after dismissing, so that the next 101 message builds a fresh dialog.
     */
    @Override
    public void hideProgressDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    /**
     * Turns connection state callbacks into the button's look: a frame animation while connecting,
     * and the error image on wait or disconnect.
     */
    class BluetoothControlManageImpl extends BluetoothControlConnectManageImp {

        @Override
        public void alreadyConnect() {
            initImageViewControl();
            processIng = false;
        }

        @Override
        public void processConnect() {
            super.processConnect();
            processIng = true;
            mImageViewControl.setBackgroundResource(R.anim.indicatorframe);
            // The background set just before is an animation list, so it is cast and started.
            // waitOrSeekConnect stops it only if one has been started.
            mAnimationDrawable = (AnimationDrawable) mImageViewControl.getBackground();
            mAnimationDrawable.start();
        }

        @Override
        public void waitOrSeekConnect() {
            super.waitOrSeekConnect();
            processIng = false;
            if (mAnimationDrawable != null) {
                mAnimationDrawable.stop();
                mImageViewControl.setBackgroundResource(R.drawable.control_connect_error);
            }
        }

        @Override
        public void disconnect() {
            processIng = false;
            UiUtility.showCustToast(HomeActivity.this, getResources().getString(R.string.bluetooth_disconnect));
            mImageViewControl.setBackgroundResource(R.drawable.control_connect_error);
        }

    }

    /**
     * Any CONN_DEVICE broadcast makes the activity reconnect using the currently stored device.
     */
    class SwitchConnDeviceBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (CONN_DEVICE.equals(action)) {
                switchConnType();
            }
        }
    }

    /**
     * Acts only for Bluetooth connections. When connected it stops Bluetooth. When not connected
     * and the adapter is on, it connects to stbDeviceID unless a connection is already in
     * progress. When the adapter is off it asks to enable it. It returns true, so the long press
     * is always consumed.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case R.id.home_control:
                    if (ServeForRemoteControl.isBlueTooth(getApplicationContext())) {
                        if (ServeForRemoteControl.isConnedDevice(getApplicationContext())) {
                            RemoteControlUtil.stopBluetooth(getApplicationContext(), (Button) v,
                                    R.drawable.control_connect_process);
                        } else {
                            if (getmBluetoothAdapter() != null) {
                                if (getmBluetoothAdapter().isEnabled()) {
                                    if (!processIng) {
                                        Utility.connectDevice(HomeActivity.this, stbDeviceID, getmBluetoothAdapter());
                                    }
                                } else {
                                    Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                    startActivityForResult(enableIntent, 3);
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    private SwitchConnDeviceBroadCast switchConnDevice = new SwitchConnDeviceBroadCast();
    private SlidingMenu.CanvasTransformer mTransformer;
    /**
     * Display density, set in onCreate from the display metrics.
     */
    private float screnndp = 0f;

    // 弹出左边的设置
    @Override
    public void onLeftClick() {
        // Toggles the side menu with animation and logs whether it was opened or closed.
        boolean isShow = getSlidingMenu().isMenuShowing();
        StasManager.addActionLog(StasContants.MODULE_MAIN, "main_module", isShow ? "关闭" : "打开设置界面");
        if (isShow) {
            getSlidingMenu().showContent(true);
        } else {
            getSlidingMenu().showMenu(true);
        }
    }

    @Override
    public SinaWeiboAuth getSinaWeibo() {
        return this.attentionAuth;
    }

    /**
     * Tag of the tab chosen in init. onCheckedChanged does not change it, so it keeps the starting
     * tab's tag.
     */
    private String tabHostTag = "";

    @Override
    public String getTabHost() {
        return tabHostTag;
    }

    /**
     * The control button is ignored on a fast double click. Otherwise it hides any loading dialog,
     * calls editToHome with 0 and opens LeadActivity with isFromHome set to 1. The help button
     * opens HelpActivity.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_control:// 进入遥控
                if (!Utility.isFastDoubleClick()) {
                    StasManager.addActionLog(StasContants.MODULE_MAIN, "main_module", "进入遥控");
                    hideProgressDialog();
                    DataUtils.editToHome(0, this);
                    Intent intent = new Intent();
                    intent.setClass(this, LeadActivity.class);
                    intent.putExtra("isFromHome", 1);
                    startActivity(intent);
                }
                break;
            case R.id.button:// 帮助（功能说明）
                Intent intent = new Intent(this, HelpActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Delegates the button's initial image and state to ServeForRemoteControl, using the shared
     * handler.
     */
    private void initImageViewControl() {
        // 初始化控制按钮
        ServeForRemoteControl.initImageViewControl(this, mImageViewControl, mBluetoothControlHandler);
    }

    /**
     * Opens a new transaction on every change. It walks all tab buttons, shows the checked one's
     * fragment, hides the rest, and records the checked id in currRbId.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        transaction = manager.beginTransaction();
        int count = rg.getChildCount();
        for (int i = 0; i < count; i++) {
            RadioButton rb = (RadioButton) rg.getChildAt(i);
            if (rb.getId() == checkedId) {
                currRbId = rb.getId();
                transaction.show(fragments.get(rb.getId()));
            } else {
                transaction.hide(fragments.get(rb.getId()));
            }
        }
        transaction.commit();
    }

    /**
     * Returns the current tab's count text only when its fragment is a TabFragment; otherwise it
     * returns null.
     */
    public TextView getPromptText() {
        TextView showCtrNum = null;
        Fragment currFragment = fragments.get(currRbId);
        if (currFragment instanceof TabFragment) {
            TabFragment tabFragment = (TabFragment) currFragment;
            showCtrNum = tabFragment.getShowCtrNum();
        }
        return showCtrNum;
    }

    private SpeechRecognitionPopWindow mSpeechRecognitionPopWindow = null;

    private Button speech;

    /**
     * Message codes: 101 creates or shows the loading dialog. 102 dismisses it and shows the
     * location error dialog, created once. 103 shows operator choice. 104 closes the dialogs and
     * broadcasts channel init. 105 starts network listening.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    if (mDialog == null) {
                        mDialog = UiUtility.createLoadingDialog(HomeActivity.this, getString(R.string.loading));
                        mDialog.setCanceledOnTouchOutside(false);
                    }
                    if (!mDialog.isShowing()) {
                        mDialog.show();
                    }
                    break;
                // Wrapped in try, so a failure (such as no loading dialog) is only logged and the
                // location error dialog is then not shown.
                case 102:
                    try {
                        mDialog.dismiss();
                        if (locationErrorDialog == null) {
                            locationErrorDialog = new LocationErrorDialog(HomeActivity.this);
                        }
                        locationErrorDialog.show();
                    } catch (Exception e) {
                        Log.e(TAG, " exption mDialog.dismiss()");
                    }
                    break;
                // msg.obj must hold the operator list. The provider dialog is given this handler
                // itself, so it can post back to it.
                case 103:// 运营商选择
                {
                    try {
                        mDialog.dismiss();
                    } catch (Exception e) {
                        Log.e(TAG, " exption mDialog.dismiss()");
                    }
                    List<Operators> mOperators = (List<Operators>) msg.obj;
                    mpProviderDialog = new ProviderDialog(HomeActivity.this, mOperators,this);
                    mpProviderDialog.show();
                }
                break;
                // Ends the setup flow the same way onResume does when data already exists: it
                // closes the loading and provider dialogs, then broadcasts channel init.
                case 104:
                    if (mDialog != null && mDialog.isShowing()) {
                        try {
                            mDialog.dismiss();
                        } catch (Exception e) {

                        }
                    }
                    if (!Utility.isEmpty(mpProviderDialog) && !Utility.isEmpty(mpProviderDialog.getDialog())) {
                        mpProviderDialog.getDialog().dismiss();
                    }
                    Intent contentIntent = new Intent("com.briralor.live.channel.init");
                    HomeActivity.this.sendBroadcast(contentIntent);
                    break;
                // Registers the connectivity receiver at most once, and only while no area id is
                // stored; onDestroy unregisters it.
                case 105:
                    // 监听网络变化
                    if (!DataUtils.isExistAreaId(HomeActivity.this) && netMonitorBroadReceiver == null) {
                        netMonitorBroadReceiver = new NetMonitorBroadReceiver();
                        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                        registerReceiver(netMonitorBroadReceiver, intentFilter);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private LocationErrorDialog locationErrorDialog;

    /**
     * When the stored "is_volume_key" option is on, volume up and down are also sent to the
     * remote. The event is always passed on to super as well.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (DataUtils.getKeyBoolValue(this, "is_volume_key")) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:// 音量+
                    this.sendVolume(KeyEvent.KEYCODE_VOLUME_UP);
                    Log.e(TAG, "音量+");
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:// 音量—
                    this.sendVolume(KeyEvent.KEYCODE_VOLUME_DOWN);
                    Log.e(TAG, "音量—");
                    break;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Looks up the remote-control record for the stored device id and does nothing if there is
     * none. Otherwise it vibrates and writes the record's data for VOLUME_ADD or VOLUME_SUB. Other
     * key codes write nothing.
     */
    public void sendVolume(int keyCode) {
        String deviceId = DataUtils.getdeviceId(this);
        BusinessRemoteControl mBusinessRemoteControl = new BusinessRemoteControl(this);
        RemoteControl currRemoteCtrl = mBusinessRemoteControl.getRemoteControl(deviceId);
        // 判断当前是否已有遥控器
        if (Utility.isEmpty(currRemoteCtrl)) {
            Log.i(TAG, "currRemoteCtrl is null ");
        } else {
            PhoneUtil.playVibrate(this);
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:// 音量+
                    ServeForRemoteControl.write(this,
                            currRemoteCtrl.getRcDatas().get(STBRemoteControlDataKey.VOLUME_ADD.getKey()));
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:// 音量—
                    ServeForRemoteControl.write(this,
                            currRemoteCtrl.getRcDatas().get(STBRemoteControlDataKey.VOLUME_SUB.getKey()));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A flag above 0 shows the success image. A missing flag defaults to 0 and shows the error
     * image.
     */
    private class TabFragmentBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG, "action:" + action);
            if ("com.briralor.live.fragment.Tab.Updateimage".equals(action)) {
                Log.i(TAG, "play : PLAY_BROADCAST_UPDATE_IMAGE ");
                int flag = intent.getIntExtra("flag", 0);
                if (flag > 0) {
                    mImageViewControl.setBackgroundResource(R.drawable.control_connect_succes);
                } else {
                    mImageViewControl.setBackgroundResource(R.drawable.control_connect_error);
                }
            }
        }
    }

}
