/*
 * Hosts a swipeable set of remote-control pages with a dot indicator and a slide-out settings
 * sidebar; the pager adapter gets the stored remotes plus a trailing placeholder entry. onCreate
 * wires the views, builds the list and pager, then moves to the remote whose id DataUtils stored
 * and resets that remote's connection through DeviceCtrl; a broadcast receiver repeats the rebuild
 * when remotes change. Page changes, back presses and leaving for HomeActivity write the visible
 * page's state back through its ControlFragment, found by pager tag. One BluetoothControlHandler
 * is shared with DeviceCtrl and handed out by getHandler, and volume keys can be routed to the
 * current page.
 */
package com.briralor.live.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.SuncamActivityManager;
import com.briralor.live.controlframent.ControlFragment;
import com.briralor.live.controlframent.ControlFragmentPagerAdapter;
import com.briralor.live.controlframent.STBControlFrament;
import com.briralor.live.controlframent.TVControlFrament;
import com.briralor.live.controls.sidebar.AnimationLayout;
import com.briralor.live.ctrlinterface.CtrlActivityInterface;
import com.briralor.live.devices.DeviceCtrl;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.fragment.InterMenuView;
import com.briralor.live.quickset.UEIQuicksetAppServer;
import com.briralor.live.services.bluetooth.ControlHandler;
import com.briralor.live.services.bluetooth.ControlUtil;
import com.briralor.live.services.bluetooth.RemoteControlUtil;
import com.briralor.live.services.bluetooth.ServeForRemoteControl;
import com.briralor.live.services.business.BusinessRemoteControl;
import com.briralor.live.statistics.StasContants;
import com.briralor.live.statistics.StasManager;
import com.briralor.live.utils.BluetoothControlHandler;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import java.util.List;

/**
 * 类名称：ControlActivity
 */

public class ControlActivity extends RotationFragmentActivity implements
        View.OnClickListener, AnimationLayout.Listener, CtrlActivityInterface {

    private BluetoothAdapter mBluetoothAdapter;
    private ViewPager mViewPager;
    private Button settingBtn;
    protected AnimationLayout mLayout;

    private List<RemoteControl> mRemoteControlDevices;
    private ControlFragmentPagerAdapter mControlFragmentPagerAdapter;
    /**
     * Remote id read from DataUtils in setCurrentItemControl; the empty default is replaced there
     * before it is compared.
     */
    private String deviceIdOfForOut = "";
    /**
     * Read from the launching intent's isFromHome extra, -1 when absent;
     * forwardHomeOrDetailActivity overwrites it with 4 before choosing how to start HomeActivity.
     */
    private int isFromHome = -1;
    private LinearLayout pageIndirector;
    /**
     * One indicator dot per list entry, index-aligned with pager positions; created only when the
     * list has more than one entry.
     */
    private ImageView[] tips;
    private BusinessRemoteControl mBusinessRemoteControl;

    /**
     * Registered in initWeight and unregistered in onDestroy, so its lifetime matches this
     * activity instance.
     */
    private RemoteControlsBroadcastReceiver mRemoteControlsBroadcastReceiver = new RemoteControlsBroadcastReceiver();
    /**
     * The same handler instance is passed to DeviceCtrl for connection resets and returned by
     * getHandler.
     */
    private BluetoothControlHandler mhandler = new BluetoothControlHandler(ControlActivity.this);
    /**
     * Cleared on every page change; other code reads and sets it through getAirDeviceChange and
     * setAirDeviceChange.
     */
    public boolean airDeviceChange = false;
    /**
     * Mirror of the sidebar state, kept in step by onClick and the AnimationLayout listener
     * callbacks; it decides whether the settings button opens or closes the sidebar.
     */
    private boolean sideIsOpening = false;
    /**
     * Entry count including the placeholder appended by getRemoteControls, so size - 1 is the
     * placeholder's position, which the save and volume methods skip.
     */
    private int size;// 数据源大小
    private String TAG = ControlActivity.class.getSimpleName();
    /**
     * Time of the last back press that showed the exit prompt; starting at 0 makes the first press
     * prompt.
     */
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.control_activity);
        InterMenuView mIinterMenuView = new InterMenuView(ControlActivity.this);
        mIinterMenuView.sethomeTitleText(R.string.ctrl_setting);
        StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_enter", "ControlActivity");

        // The Quickset server singleton is created only on devices that Utility recognises as UEI
        // devices.
        if (Utility.isUEIDevice(getApplicationContext())) {
            UEIQuicksetAppServer.getInstance(getApplicationContext());// 开启服务
        }
        SuncamActivityManager.getScreenManager().pushActivity(ControlActivity.this);
        Utility.updtateVersion(this);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Order matters: initWeight finds the pager and creates mBusinessRemoteControl,
        // initisNormal needs both to load the list and set the adapter, and setCurrentItemControl
        // needs the loaded list.
        initWeight();
        initisNormal();
        setCurrentItemControl();
        settingBtn.setOnClickListener(ControlActivity.this);
        mLayout.setListener(ControlActivity.this);
        // Installs the callback through which the shared handler reports connection events to this
        // screen.
        mhandler.setHandlerServer(new ControlHandler.HandlerServer() {
            @Override
            public void showContent(int showWhat, Object object) {
                switch (showWhat) {
                    case 1:
                        // 显示连接
                        switch (showWhat) {
                            case 5:
                                UiUtility.showCustToast(ControlActivity.this, ControlActivity.this
                                        .getResources().getString(R.string.bluetooth_disconnect));
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public BluetoothAdapter getmBluetoothAdapter() {
        // Re-fetches lazily if the stored adapter is empty; getDefaultAdapter returns null on
        // hardware without Bluetooth, so callers can still receive null.
        if (Utility.isEmpty(mBluetoothAdapter)) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        return mBluetoothAdapter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("ControlActivity", "onResume");
        Utility.onResume(this);
    }

    @Override
    protected void onPause() {
        Log.e(TAG, "saveAirData:");
        Utility.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mRemoteControlsBroadcastReceiver);
        super.onDestroy();
    }

    private void initWeight() {
        mViewPager = findViewById(R.id.pager);
        settingBtn = findViewById(R.id.setting_btn);
        mLayout = (AnimationLayout) findViewById(R.id.animation_layout);
        mBusinessRemoteControl = new BusinessRemoteControl(ControlActivity.this);
        registerReceiver(mRemoteControlsBroadcastReceiver, new IntentFilter("com.suncam.remoteControls"));
        isFromHome = getIntent().getIntExtra("isFromHome", -1);
    }

    private void setCurrentItemControl() {
        deviceIdOfForOut = DataUtils.getdeviceId(ControlActivity.this);
        // Selects the first entry whose rcId equals the stored id; if none matches, the pager
        // stays where it is and no reconnection happens. Example: a stored id equal to entry 2's
        // rcId moves the pager to page 2 and resets that remote's connection.
        for (int i = 0; i < mRemoteControlDevices.size(); i++) {
            if (deviceIdOfForOut.equals(mRemoteControlDevices.get(i).getRcId())) {
                Log.i(TAG, " mViewPager.getCurrentItem() :" + mViewPager.getCurrentItem() + " i:" + i);
                if (mViewPager.getCurrentItem() != i) {
                    mViewPager.setCurrentItem(i);
                }
                reConnDevice(mRemoteControlDevices.get(i));
                break;
            }
        }
    }

    /**
     * 按遥控器的连接类型重置设备连接
     */
    private void reConnDevice(RemoteControl rc) {
        String connType = rc.getConnType();
        // An empty connection type leaves the current connection untouched; otherwise DeviceCtrl
        // resets it using the application context and this activity's shared handler.
        if (!Utility.isEmpty(connType)) {
            DeviceCtrl.getInstance(getApplicationContext(), mhandler).resetDevice(
                    getApplicationContext(), mhandler, connType);
        }
    }

    private void initisNormal() {
        // On a rebuild, the previous adapter's fragments are removed first so the new adapter
        // starts fresh; on the first call from onCreate the list field is still unassigned.
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        if (!Utility.isEmpty(mRemoteControlDevices)) {
            for (int i = 0; i < mRemoteControlDevices.size(); i++) {
                List<Fragment> mFragments = mControlFragmentPagerAdapter.getFragments();
                if (!Utility.isEmpty(mFragments)) {
                    Fragment mFragment = mFragments.get(i);
                    mTransaction.remove(mFragment);
                }
            }
            // commitAllowingStateLoss lets the removal run from the broadcast receiver even after
            // state has been saved, at the cost of the removal not being recorded in saved state.
            mTransaction.commitAllowingStateLoss();
        }
        if (!Utility.isEmpty(mControlFragmentPagerAdapter)) {
            mControlFragmentPagerAdapter = null;
        }
        // The reload must come before the indicator and the new adapter, because both read
        // mRemoteControlDevices.
        getRemoteControls();
        initPageIndirector();
        mControlFragmentPagerAdapter = new ControlFragmentPagerAdapter(ControlActivity.this,
                getSupportFragmentManager(), mRemoteControlDevices);
        mViewPager.setAdapter(mControlFragmentPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                Log.e(TAG, "onPageSelected arg0:" + position);
                // Each page switch clears the air-device flag, saves the newly shown page's data,
                // logs the remote name, moves the focused dot and closes the sidebar.
                ControlActivity.this.airDeviceChange = false;
                saveDeviceId(position);
                StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_nav",
                        mRemoteControlDevices.get(position).getRcName());
                setImageBackground(position);
                onSidebarClosed();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                Log.e(TAG, "onPageScrolled arg0:" + arg0);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                Log.e(TAG, "onPageScrolled arg0:" + arg0);
            }
        });
    }

    private void initPageIndirector() {
        pageIndirector = findViewById(R.id.pageIndirector);
        // Old dots are removed on every call, so a rebuild does not stack them; with a single
        // entry no dots are drawn.
        pageIndirector.removeAllViews();
        if (!Utility.isEmpty(mRemoteControlDevices) && mRemoteControlDevices.size() > 1) {
            tips = new ImageView[mRemoteControlDevices.size()];
            for (int i = 0; i < mRemoteControlDevices.size(); i++) {
                ImageView imageView = new ImageView(this);
                // Each dot is 5 dp square with 5 dp side margins; the first starts focused to
                // match page 0.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UiUtility.dip2px(
                        ControlActivity.this, 5), UiUtility.dip2px(ControlActivity.this, 5));
                layoutParams.setMargins(UiUtility.dip2px(ControlActivity.this, 5), 0,
                        UiUtility.dip2px(ControlActivity.this, 5), 0);
                imageView.setLayoutParams(layoutParams);
                tips[i] = imageView;
                if (i == 0) {
                    tips[i].setBackgroundResource(R.drawable.page_rcindicator_focused);
                } else {
                    tips[i].setBackgroundResource(R.drawable.page_rcindicator_unfocused);
                }
                pageIndirector.addView(imageView);
            }
        }
    }

    public void getRemoteControls() {
        // Appends a blank RemoteControl with SB type -1 after the stored remotes, so the pager
        // ends with that extra page, and size counts it. Example: two stored remotes give size 3,
        // with the placeholder at position 2.
        mRemoteControlDevices = mBusinessRemoteControl.getRemoteControlList(null);
        RemoteControl rc = new RemoteControl();
        rc.setRcSBType("-1");
        mRemoteControlDevices.add(rc);
        size = mRemoteControlDevices.size();
    }

    public List<RemoteControl> getListRemoteControls() {
        return mRemoteControlDevices;
    }

    @Override
    public void onBackPressed() {
        // There are three exit paths, chosen by build: the ZHONG_YAN channel saves and finishes;
        // APP_VERSION 40 needs a second press within 2000 ms to exit the whole app; any other
        // build goes to HomeActivity.
        if (ControlActivity.this.getResources().getString(R.string.app_channel)
                .equals(Contants.ZHONG_YAN)) {
            saveDeviceId(mViewPager.getCurrentItem());
            finish();
        } else if (Contants.APP_VERSION == 40) {
            // Example: a press at time t prompts and sets exitTime to t; a press at t+1500 exits,
            // while one at t+2500 prompts again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                UiUtility.showToast(ControlActivity.this, R.string.prompt_click_again);
                exitTime = System.currentTimeMillis();
            } else {
                super.onBackPressed();
                saveDeviceId(mViewPager.getCurrentItem());
                StasManager.addActionLog(StasContants.MODULE_APP, "app_end", "遥控界面返回退出");
                UiUtility.exitApplication(ControlActivity.this.getApplicationContext());
            }
        } else {
            forwardHomeOrDetailActivity();
        }
    }

    /**
     * 保存图标，位置等信息
     *
     * @param position
     */
    public void saveDeviceId(int position) {
        // The placeholder position is skipped; if no fragment is found because the page has not
        // been created, nothing is saved.
        if (position != size - 1) {
            FragmentManager fm = getSupportFragmentManager();
            // Looks the page up by the "android:switcher:<pager id>:<position>" tag, the naming
            // FragmentPagerAdapter gives its pages.
            ControlFragment fragment = (ControlFragment) fm.findFragmentByTag(
                    "android:switcher:" + R.id.pager + ":" + position);
            if (fragment != null) {
                fragment.saveDeviceId();
            }
        }
    }

    /**
     * 保存提供商名称
     *
     * @param position
     */
    public void saveProviderID(int position) {
        // Only STB and TV pages carry a provider id; other fragment types are left alone.
        if (position != size - 1) {
            FragmentManager fm = getSupportFragmentManager();
            ControlFragment fragment = (ControlFragment) fm.findFragmentByTag(
                    "android:switcher:" + R.id.pager + ":" + position);
            if (fragment != null) {
                if (fragment instanceof STBControlFrament) {
                    ((STBControlFrament) fragment).saveProviderID();
                } else if (fragment instanceof TVControlFrament) {
                    ((TVControlFrament) fragment).saveProviderID();
                }
            }
        }
    }

    /**
     * 声音加减
     *
     * @param keyCod
     */
    public void sendVolume(int keyCod) {
        // The volume key goes to the fragment of the visible page, unless that page is the
        // placeholder.
        if (mViewPager.getCurrentItem() != size - 1) {
            FragmentManager fm = getSupportFragmentManager();
            ControlFragment fragment = (ControlFragment) fm.findFragmentByTag(
                    "android:switcher:" + R.id.pager + ":" + mViewPager.getCurrentItem());
            if (fragment != null) {
                fragment.sendVolume(keyCod);
            }
        }
    }

    @Override
    public Handler getHandler() {
        return mhandler;
    }

    /**
     * 跳转到HomeActivity
     */
    @Override
    public void forwardHomeOrDetailActivity() {
        // Both saves read the visible page before this screen is left, provider id first.
        saveProviderID(mViewPager.getCurrentItem());
        saveDeviceId(mViewPager.getCurrentItem());
        // Forcing isFromHome to 4 makes the switch take the branch that starts HomeActivity with
        // no flags or extras.
        isFromHome = 4;
        Intent intent = new Intent(ControlActivity.this, HomeActivity.class);
        switch (isFromHome) {
            case -1:
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            case 1:
                intent.putExtra("SKIP_HOME", "ControlActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            case 4:
                startActivity(intent);
                break;
            default:
                break;
        }
        Log.i("HomeActivity", "forwardHomeOrDetailActivity ;fromeHome" + isFromHome);
        // After HomeActivity is started, a channel-init broadcast goes out and this screen
        // finishes.
        Intent channelIntent = new Intent("com.briralor.live.channel.init");
        sendBroadcast(channelIntent);
        finish();
    }

    /**
     * 遥控设备的长按点击的处理事件
     *
     * @param imageView 长按的ImageView
     */
    @Override
    public void longClickStopConnect(ImageView imageView) {
        // Acts only when the app is in Bluetooth mode and a device is connected, passing the
        // pressed ImageView and the indicatordark drawable to stopBluetooth; otherwise the long
        // press does nothing.
        if (ServeForRemoteControl.isBlueTooth(getApplicationContext())) {
            if (ServeForRemoteControl.isConnedDevice(getApplicationContext())) {
                RemoteControlUtil.stopBluetooth(ControlActivity.this,
                        imageView, R.drawable.indicatordark);
            }
        }
    }

    private void setImageBackground(int selectItems) {
        // Positions past the dot array are ignored; otherwise exactly the selected dot is shown as
        // focused.
        if (selectItems < tips.length) {
            for (int i = 0; i < tips.length; i++) {
                if (i == selectItems) {
                    tips[i].setBackgroundResource(R.drawable.page_rcindicator_focused);
                } else {
                    tips[i].setBackgroundResource(R.drawable.page_rcindicator_unfocused);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are forwarded only when the is_volume_key preference is on; the event still
        // goes to super, so it is not consumed here.
        if (DataUtils.getKeyBoolValue(ControlActivity.this, "is_volume_key")) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    sendVolume(KeyEvent.KEYCODE_VOLUME_UP);
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    sendVolume(KeyEvent.KEYCODE_VOLUME_DOWN);
                    break;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    class RemoteControlsBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing isAction extra counts as true, so a bare broadcast rebuilds the pages and
            // reselects the stored remote.
            boolean isAction = intent.getBooleanExtra("isAction", true);
            if (isAction) {
                Log.e("ControlActivity", "isAction:" + isAction);
                initisNormal();
                setCurrentItemControl();
            }
        }

    }

    @Override
    public TextView getpromptTv() {
        return null;
    }

    @Override
    public void setControlUtil(ControlUtil controlUtil) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_btn:
                // When the sidebar is closed, this opens it and broadcasts hide=true; in either
                // case the flag is then flipped.
                if (!sideIsOpening) {
                    mLayout.toggleSidebar();
                    Intent intent = new Intent("com.briralor.live.hidemediaplay");// 通知隐藏媒体播放
                    intent.putExtra("hide", true);
                    sendBroadcast(intent);
                } else {
                    mLayout.closeSidebar();
                }
                sideIsOpening = sideIsOpening ? false : true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onSidebarOpened() {
        // AnimationLayout calls this on open; it keeps sideIsOpening in step, and onPageSelected
        // reuses onSidebarClosed to close the sidebar on a page switch.
        mLayout.openSidebar();
        sideIsOpening = true;
    }

    @Override
    public void onSidebarClosed() {
        mLayout.closeSidebar();
        sideIsOpening = false;
    }

    @Override
    public boolean onContentTouchedWhenOpening() {
        mLayout.closeSidebar();
        sideIsOpening = false;
        return true;
    }

    @Override
    public boolean getAirDeviceChange() {
        return airDeviceChange;
    }

    @Override
    public void setAirDeviceChange(boolean airDeviceChange) {
        this.airDeviceChange = airDeviceChange;
    }

    @Override
    public int getFragmentStatus() {
        return 1;
    }

}
