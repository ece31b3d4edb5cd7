/*
 * Keeps the shared USB transport in Contants.mTg in step with system USB events and reports the
 * state through the device controller and a tab image broadcast. A granted permission or an
 * inserted notice builds a new ETUSB and passes it to openUSB. openUSB resets the controller,
 * opens the transport, and sets connected and sends flag 1 only when open returns zero or more. A
 * denied permission or a detach clears the shared object and broadcasts flag 0.
 */
package com.briralor.live.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.briralor.live.Contants;
import com.briralor.live.devices.DeviceCtrl;
import com.briralor.live.devices.USB;

import et.song.jni.usb.ETUSB;

/**
 * 主要用来接收 系统的USB插拔状态。
 *
 */
public class USBBroadcastReceiver extends BroadcastReceiver {
    private String TAG = "USBBroadCastReceiver";
    private ETUSB mTg = null;
    /**
     * Reused across broadcasts, so each send first overwrites its flag extra.
     */
    private Intent intentPlay = new Intent("com.briralor.live.fragment.Tab.Updateimage");
    @Override
    public void onReceive(Context context, Intent intent) {
        UsbDevice device;
        String action = intent.getAction();
        Log.e(TAG,"BroadcastReceiver action:" + action);
        if ("com.android.hardware.USB_PERMISSION".equals(action)) {
            device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            boolean permission = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
            if (permission) {
                mTg = new ETUSB(context, device);
                Contants.mTg = mTg;
                openUSB(context);

            } else {
                // On denial the controller is reset only when its current device is not the USB
                // one; either way, status then becomes 1 with connection 0.
                if (!(DeviceCtrl.getInstance(context, null).getDevice() instanceof USB)) {
                    resetDevice(context);
                }
                DeviceCtrl.getInstance(context, null).getDevice().setStatus(1);
                DeviceCtrl.getInstance(context, null).getDevice().setConnStatus(0);
                Contants.mTg = null;
                intentPlay.putExtra("flag", 0);
                context.sendBroadcast(intentPlay);
            }
        } else if ("intent_action_usb_inserted".equals(action)) {//USB 插入系统通知系统重新检测
            Log.e(TAG, "系统usb插入");
            device = ETUSB.getDevice(context);//已经插入的USB 设备
            mTg = new ETUSB(context, device);
            Contants.mTg = mTg;
            openUSB(context);
        } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
            Log.e(TAG, "系统usb拔出");
            // Close failures are logged and swallowed, so the shared slot is still cleared and the
            // reset still runs.
            if (Contants.mTg != null) {
                try {
                    Contants.mTg.close();//拔出
                } catch (Exception e) {
                    Log.e(TAG, "关闭失败" + e.getMessage());
                }
            }
            Contants.mTg = null;
            resetDevice(context);
            Intent intentPlay = new Intent("com.briralor.live.fragment.Tab.Updateimage");
            intentPlay.putExtra("flag", 0);
            context.sendBroadcast(intentPlay);
        }
    }

    /**
     * Zeroes status and connection before the controller reset, whatever device is current.
     */
    private void resetDevice(Context context) {
        DeviceCtrl.getInstance(context, null).getDevice().setStatus(0);
        DeviceCtrl.getInstance(context, null).getDevice().setConnStatus(0);
        DeviceCtrl.getInstance(context, null).resetDevice(context, null);
    }

    private void openUSB(Context context) {
        resetDevice(context);
        // Falls back to this receiver's mTg when the shared slot is empty.
        if (Contants.mTg == null) {
            Contants.mTg = mTg;
        }
        if (Contants.mTg != null) {
            Log.i(TAG, "USB object is instance successed ");
            DeviceCtrl.getInstance(context, null).getDevice().setStatus(1);
            try {
                int sign = Contants.mTg.open();
                Log.i(TAG, " USB is open :" + sign);
                // A negative return is treated as failure: the connection flag is 0 and no
                // broadcast is sent.
                if (sign >= 0) {
                    DeviceCtrl.getInstance(context, null).getDevice().setConnStatus(1);
                    intentPlay.putExtra("flag", 1);
                    context.sendBroadcast(intentPlay);
                } else {
                    DeviceCtrl.getInstance(context, null).getDevice().setConnStatus(0);
                }
            } catch (Exception e) {
                Log.e(TAG, "exception:" + e.getMessage());
            }
        } else {
            Log.i(TAG, "mTg is null");
        }
    }

}
