/*
 * Shows a dialog with one confirm button: pressing it calls the optional OnClick callback with the
 * button view, then dismisses the dialog. The back key is consumed, so the dialog's own way out is
 * the confirm button.
 */
package com.briralor.live.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.briralor.live.R;

public class LocationDialog extends Dialog implements android.view.View.OnClickListener {
    private Activity ctx;
    private Button confirm;
    private OnClick onClick;

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    public interface OnClick {
        void onClickSelected(View view);
    }

    public LocationDialog(Activity context) {
        super(context, R.style.rcdialog);
        ctx = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate and the button is looked up afterwards, so
        // findViewById has a view hierarchy to search.
        this.setContentView(R.layout.location_dialog);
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
                // The callback is optional; without one, confirm only dismisses the dialog.
                if (onClick != null) {
                    onClick.onClickSelected(v);
                }
                this.dismiss();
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
