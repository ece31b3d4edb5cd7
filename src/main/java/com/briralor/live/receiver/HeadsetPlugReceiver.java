/*
 * Tracks whether the headset jack drives the remote device, sharing that choice through the static
 * Audio.CONN_STATUS flag. A state extra of 1 shows a choice dialog once, until the next state 0
 * arrives. A state of 0 clears the flag, closes the dialog and resets. Each path ends in
 * resetDevice, which acts only when the current remote control uses the audio connection, then
 * resets the controller and broadcasts the new status to three screens.
 */
package com.briralor.live.receiver;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.briralor.live.R;
import com.briralor.live.activity.IrConnectActivity;
import com.briralor.live.devices.Audio;
import com.briralor.live.devices.DeviceCtrl;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.services.business.BusinessRemoteControl;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Utility;

public class HeadsetPlugReceiver extends BroadcastReceiver {
    /**
     * Blocks repeat dialogs for further state 1 broadcasts; only a state 0 broadcast clears it.
     */
    public static boolean alertHeadsetDialog = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without a state extra are ignored, and any state other than 0 or 1 does
        // nothing.
        if (intent.hasExtra("state")) {
            if (intent.getIntExtra("state", 0) == 0) {
                alertHeadsetDialog = false;
                Audio.CONN_STATUS = false;
                closeDialog();
                // Runs after CONN_STATUS is cleared, so the broadcasts sent by resetDevice carry
                // flag 0.
                resetDevice(context);
            } else if (intent.getIntExtra("state", 0) == 1) {
                if (!alertHeadsetDialog) {
                    alertDialog(context);
                    alertHeadsetDialog = true;
                }
            }
        }
    }


    private void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Kept so a later show reuses the built dialog and closeDialog can dismiss it; null means none
     * is built.
     */
    private AlertDialog dialog = null;

    @SuppressLint("InlinedApi")
    private void alertDialog(final Context context) {
        if (dialog == null) {
            if (Build.VERSION.SDK_INT > 15) {
                dialog = new AlertDialog.Builder(context, R.style.headset_style).create();
            } else {
                dialog = new AlertDialog.Builder(context).create();
            }
            View view = View.inflate(context, R.layout.audio_plugin, null);
            ImageView btn = (ImageView) view.findViewById(R.id.device);
            ImageView headset = (ImageView) view.findViewById(R.id.headset);
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Utility.setSystemVolume(context, DataUtils.getStrength(context));
                    // Set before resetDevice so its broadcasts report the jack as in use.
                    Audio.CONN_STATUS = true;
                    resetDevice(context);
                    dialog.dismiss();
                }
            });
            // Choosing the headset icon clears the flag before the reset, so the status broadcasts
            // carry flag 0.
            headset.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Audio.CONN_STATUS = false;
                    resetDevice(context);
                }
            });
            dialog.setView(view);
        }
        dialog.show();
        // Sizes the window to 320 by 170 dp, converted to pixels, once it is shown.
        dialog.getWindow().setLayout(Utility.dip2px(context, 320), Utility.dip2px(context, 170));
    }

    private void resetDevice(Context context) {
        String deviceId = DataUtils.getdeviceId(context);
        BusinessRemoteControl mBusinessRemoteControl = new BusinessRemoteControl(context);
        RemoteControl currRemoteCtrl = mBusinessRemoteControl.getRemoteControl(deviceId);
        // Only a remote control whose connection type is audio is reset; any other type, or none
        // found for the stored device id, sends nothing.
        if (!Utility.isEmpty(currRemoteCtrl) && currRemoteCtrl.getConnType().equals("audio")) {
            DeviceCtrl.getInstance(context, null).getDevice().setStatus(0);
            DeviceCtrl.getInstance(context, null).getDevice().setConnStatus(0);
            DeviceCtrl.getInstance(context, null).resetDevice(context, null, "audio");
            Intent intent = new Intent("com.briralor.live.controlframent.updateIndicatorLight");
            intent.putExtra("update", "audio");
            context.sendBroadcast(intent);
            Intent intentPlay = new Intent("com.briralor.live.fragment.Tab.Updateimage");
            // Both flag extras are read from CONN_STATUS at send time: 1 when the jack is in use,
            // otherwise 0.
            intentPlay.putExtra("flag", Audio.CONN_STATUS ? 1 : 0);
            context.sendBroadcast(intentPlay);
            Intent selectDriver = new Intent(IrConnectActivity.UPDATE_AUDIO);
            selectDriver.putExtra("flag", Audio.CONN_STATUS ? 1 : 0);
            context.sendBroadcast(selectDriver);
        }
    }
}
