/*
 * Starts, sends the "intent_action_usb_inserted" broadcast and finishes at once inside onCreate,
 * without setting any layout. onResume and onPause only forward to Utility's lifecycle hooks.
 */
package com.briralor.live.activity;

import android.content.Intent;
import android.os.Bundle;

import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

public class USBMonActivity extends RotationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // usb 插入，发送广播
        Log.d("USBMonActivity", "发送usb插入广播");
        Intent intent = new Intent("intent_action_usb_inserted");
        this.sendBroadcast(intent);
        finish();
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
}
