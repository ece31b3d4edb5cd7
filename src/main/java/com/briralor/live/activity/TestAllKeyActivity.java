/*
 * Shows one remote control, received in the launching intent under "mRemoteControl", inside a
 * ViewPager of control fragments. onCreate binds the pager and finish button, builds a one-item
 * device list, hands it to ControlFragmentPagerAdapter, and only then attaches the click listener.
 * Of the CtrlActivityInterface callbacks, only getHandler and getFragmentStatus return real
 * values. The others are empty or return null or false. Both the back key and the finish button
 * just close the screen.
 */
package com.briralor.live.activity;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.SuncamActivityManager;
import com.briralor.live.controlframent.ControlFragmentPagerAdapter;
import com.briralor.live.ctrlinterface.CtrlActivityInterface;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.services.bluetooth.ControlUtil;
import com.briralor.live.utils.BluetoothControlHandler;
import com.briralor.live.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 测量全按键中的Activity
 */
public class TestAllKeyActivity extends RotationFragmentActivity implements
        CtrlActivityInterface, View.OnClickListener {

    private ViewPager mViewPager;

    private RemoteControl mServerRC;

    private List<RemoteControl> mRemoteControlDevices;

    private ControlFragmentPagerAdapter mControlFragmentPagerAdapter;

    /**
     * Created once with this activity at construction and handed out unchanged by getHandler.
     */
    private BluetoothControlHandler mhandler = new BluetoothControlHandler(this);

    private Button finishBtn;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.act_testallkey);
        SuncamActivityManager.getScreenManager().pushCtrActivity(this);
        initWeight();
        // Must follow initWeight, because it uses mViewPager, which is still null until initWeight
        // runs.
        initisNormal();
        setListener();
    }

    /**
     * 控件初始化
     */
    private void initWeight() {
        mViewPager = (ViewPager) findViewById(R.id.pager);
        finishBtn = (Button) findViewById(R.id.finish_btn);
    }

    private void setListener() {
        finishBtn.setOnClickListener(this);
    }

    /**
     * 正常显示
     */
    private void initisNormal() {

        // Fills mRemoteControlDevices first, since the adapter is built from that list on the next
        // line.
        getRemoteControls();
        mControlFragmentPagerAdapter = new ControlFragmentPagerAdapter(this,
                getSupportFragmentManager(), mRemoteControlDevices);
        mViewPager.setAdapter(mControlFragmentPagerAdapter);
    }

    /**
     * 获得当前的移动控制端
     */
    public void getRemoteControls() {
        // The list ends up holding exactly one entry, the intent's remote control.
        mRemoteControlDevices = new ArrayList<RemoteControl>() {
        };
        // 加上服务器端
        mServerRC = (RemoteControl) getIntent().getSerializableExtra(
                "mRemoteControl");
        // The launching intent must carry a RemoteControl under "mRemoteControl"; if it does not,
        // the extra is null and this call throws. Its id is overwritten with "temp" before it is
        // shown.
        mServerRC.setRcId("temp");
        Log.e("TestAllKeyActivity", "mServerRC:" + mServerRC);
        mRemoteControlDevices.add(mServerRC);
    }

    @Override
    public void setAirDeviceChange(boolean airDeviceChange) {
    }

    @Override
    public boolean getAirDeviceChange() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Closes directly instead of calling super, so the finish button and the back key leave
        // the same way.
        finish();
    }

    @Override
    public void setControlUtil(ControlUtil mcontrolUtil) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish_btn:
                onBackPressed();
                break;
        }

    }


    @Override
    public void forwardHomeOrDetailActivity() {

    }

    /**
     * @return the bluetooth adapter
     */
    @Override
    public BluetoothAdapter getmBluetoothAdapter() {
        // Returns no Bluetooth adapter, so any caller of this interface must handle null here.
        return null;
    }

    /**
     * @return the promptTv
     */
    @Override
    public TextView getpromptTv() {
        // Returns no prompt view; callers get null.
        return null;
    }

    /**
     * @return the mHandler
     */
    @Override
    public Handler getHandler() {
        return mhandler;
    }

    /**
     * @return 公共控制用的状态
     */
    @Override
    public int getFragmentStatus() {
        // Always reports the fixed status value 3.
        return 3;
    }

    @Override
    public void longClickStopConnect(ImageView widget) {

    }
}
