/*
 * Shows a dialog whose confirm button leaves the current screen. Confirm opens
 * VerticalTabAreaActivity with the extras "tag" = "homeCity" and "location" = true, then closes
 * both the dialog and the activity that owns it. The back key is consumed, so confirm is the
 * dialog's only exit.
 */
package com.briralor.live.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.briralor.live.R;
import com.briralor.live.activity.VerticalTabAreaActivity;

public class LocationErrorDialog extends Dialog implements android.view.View.OnClickListener {
    /**
     * Held as an Activity rather than a Context because onClick both starts the next activity and
     * finishes this one.
     */
    private Activity ctx;
    private Button confirm;

    public LocationErrorDialog(Activity context) {
        super(context, R.style.rcdialog);
        ctx = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.location_error_dialog);
        super.onCreate(savedInstanceState);
        initLayout();
        initListener();
    }

    private void initLayout() {
        confirm = (Button) findViewById(R.id.confirm);
    }

    private void initListener() {
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                Intent _intent = new Intent(ctx, VerticalTabAreaActivity.class);
                _intent.putExtra("tag", "homeCity");
                _intent.putExtra("location", true);

                // The dialog is dismissed before the owning activity is finished, so it is not
                // left attached to a window that is being torn down.
                this.dismiss();
                ctx.startActivity(_intent);
                ctx.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
