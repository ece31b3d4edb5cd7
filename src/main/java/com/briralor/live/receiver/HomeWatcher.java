/*
 * Detects the Home key by listening for system dialog close broadcasts and passing them to
 * registered listeners. startWatch registers the inner receiver with the stored context, and
 * stopWatch unregisters it and drops every listener. Only the homekey reason reaches listeners,
 * after an action log entry is recorded. The lock reason is only logged, and other reasons are
 * ignored.
 */
package com.briralor.live.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.briralor.live.statistics.StasContants;
import com.briralor.live.statistics.StasManager;
import com.briralor.live.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class HomeWatcher {
    static final String TAG=HomeWatcher.class.getSimpleName();
    private Context mContext;
    private IntentFilter mFilter;

    private InnerRecevier mRecevier;

    public HomeWatcher(Context context) {
        this.mContext = context;
        // 过滤action
        mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        if (null == mRecevier) {
            mRecevier = new InnerRecevier();
        }
    }

    public void setOnHomePressedListener(
            OnHomePressedListener listener) {
        mListener.add(listener);
    }

    public void startWatch() {
        if (null != mRecevier) {
            mContext.registerReceiver(mRecevier, mFilter);
        }

    }

    /**
     * Must follow a startWatch on the same instance, since unregistering a receiver that was never
     * registered throws.
     */
    public void stopWatch() {
        if (null != mRecevier) {
            mContext.unregisterReceiver(mRecevier);
        }
        // After clearing, a later startWatch delivers to no one until listeners are added again.
        mListener.clear();
    }

    class InnerRecevier extends BroadcastReceiver {
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions";
        final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        final String SYSTEM_DIALOG_REASON_LOCK = "lock";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // Broadcasts without a reason extra are dropped.
                if (reason != null) {
                    Log.i(TAG, "action:"+ action +",reason:" + reason);
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        StasManager.addActionLog(StasContants.MODULE_APP, "app_homeend", "HOME键退出");
                        // Iterates over a copy, so a listener may add listeners or call stopWatch
                        // inside onHomePressed without a ConcurrentModificationException.
                        for (OnHomePressedListener listener : new ArrayList<OnHomePressedListener>(mListener)) {
                            listener.onHomePressed();
                        }
                    } else if (reason.equals(SYSTEM_DIALOG_REASON_LOCK)) {
                        Log.i(TAG, "Screen is off");
                    }
                }
            }
        }
    }

    private List<OnHomePressedListener> mListener = new ArrayList<OnHomePressedListener>();

    /**
     * Only onHomePressed is ever called by this receiver.
     */
    public interface OnHomePressedListener {
        public void onHomePressed();

        public void onHomeLongPressed();
    }

}
