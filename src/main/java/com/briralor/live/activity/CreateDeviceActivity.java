/*
 * Shows the act_create_device layout in a RotationActivity and adds no behaviour of its own.
 */
package com.briralor.live.activity;

import android.os.Bundle;

import com.briralor.live.R;

public class CreateDeviceActivity extends RotationActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_create_device);
    }
}
