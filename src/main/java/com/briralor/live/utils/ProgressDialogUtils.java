/*
 * Shows and hides a loading dialog for an activity through a Handler, so callers on any thread can
 * send 1 to show it and -1 to hide it, either at once or after a delay. The dialog is built lazily
 * with the current message text. A cancel of the dialog is forwarded to an optional
 * DialogCancelListener.
 */
package com.briralor.live.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

public class ProgressDialogUtils implements DialogInterface.OnCancelListener {

    public ProgressDialogUtils(Activity ctx, String msg) {
        this.ctx = ctx;
        this.message = msg;
    }

    public ProgressDialogUtils(Activity ctx) {
        this.ctx = ctx;
        this.message = "数据加载中...";
    }

    private Activity ctx;
    private String message;
    private Dialog dialog;
    private DialogCancelListener cancelListener;

    /**
     * Created during construction, so it is bound to the Looper of the constructing thread, which
     * must have one (normally the UI thread); show and dismiss then run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://显示dialog
                    // A new dialog is built only when none is showing, so -1 hides the one on
                    // screen.
                    if (dialog == null || !dialog.isShowing()) {
                        newDialog();
                    }
                    // Touches outside the dialog do not cancel it; exceptions from show and
                    // dismiss, such as when the activity's window is already gone, are swallowed.
                    dialog.setCanceledOnTouchOutside(false);
                    if (!dialog.isShowing()) {
                        try {
                            dialog.show();
                        } catch (Exception e) {
                        }
                    }
                    break;
                case -1://隐藏dialog
                    if (!Utility.isEmpty(dialog) && dialog.isShowing()) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                    break;
            }
        }
    };

    public void sendMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    /**
     * time is in milliseconds; for example, sendMessageDelayed(-1, 500) hides the dialog half a
     * second later.
     */
    public void sendMessageDelayed(int what, int time) {
        handler.sendEmptyMessageDelayed(what, time);
    }

    protected void newDialog() {
        dialog = UiUtility.createLoadingDialog(ctx, message);
        dialog.setOnCancelListener(this);
    }

    /**
     * The new text only appears on a dialog built after this call, because newDialog reads message
     * when it creates one.
     */
    public void setMessage(int ressouceId) {
        message = ctx.getResources().getString(ressouceId);
    }

    public void setMessage(String msg) {
        message = msg;
    }

    public void setCancelListener(DialogCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    public interface DialogCancelListener {
        public void onCancel(DialogInterface dialog);
    }
}
