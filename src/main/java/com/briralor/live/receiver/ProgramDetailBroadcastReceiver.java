/*
 * Forwards every broadcast to the callback given to setUpdateCallInterface. The callback must be
 * set before registration, because onReceive calls it without a null check.
 */
package com.briralor.live.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ProgramDetailBroadcastReceiver extends BroadcastReceiver {
    private UpdateCallInterface updateCallInterface;

    @Override
    public void onReceive(Context context, Intent intent) {
        updateCallInterface.onReceive(context, intent);
    }

    public void setUpdateCallInterface(UpdateCallInterface updateCallInterface) {
        this.updateCallInterface = updateCallInterface;
    }

    public interface UpdateCallInterface {
        void onReceive(Context context, Intent intent);
    }
}
