/*
 * Builds and shows a focusable popup with the app version, an about text and two vendor icons, and
 * starts an update check from it. The constructor captures the display's shorter side and its
 * density. ShowAboutPopWindow inflates and sizes the window only on its first call and reuses the
 * same PopupWindow after that. Tapping the update text asks for the external storage write
 * permission; once it is granted, the tap either runs CondorUpdateAPK or asks the Umeng update
 * agent, with dialogUtils shown as a progress dialog while the agent works. Lifting a finger from
 * either icon opens WebViewActivity with a URL chosen by the icon's view id.
 */
package com.briralor.live.controls;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.RequestUrl;
import com.briralor.live.activity.WebViewActivity;
import com.briralor.live.http.UserService;
import com.briralor.live.http.impl.UserServiceImpl;
import com.briralor.live.statistics.StasContants;
import com.briralor.live.statistics.StasManager;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.ProgressDialogUtils;
import com.briralor.live.utils.Utility;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class AboutPopWindow {
    private PopupWindow abortWindow;
    private Activity mActivity;
    /**
     * 屏幕宽度
     */
    private int width;
    /**
     * Display density factor, used to turn the pixel width into density-independent units for the
     * large-screen check.
     */
    float density;
    private UserService userService;
    private ProgressDialogUtils dialogUtils;
    final String condorPrex = "CondorSmartRemote_IR_MCC1_";
    /**
     * The activity given here hosts the popup and is also the context for the user service, the
     * progress dialog and every intent started later.
     */
    public AboutPopWindow(Activity mActivity) {
        super();
        this.mActivity = mActivity;
        width = getScreenWidth(mActivity);
        density = mActivity.getResources().getDisplayMetrics().density;
        Log.e("wave", "screen Width:" + width + "  density:" + density);
        userService = new UserServiceImpl(mActivity);
        dialogUtils = new ProgressDialogUtils(mActivity, mActivity.getResources().getString(R.string.checking_for_updated));
    }

    /**
     * The build step is guarded by abortWindow being null, so the text, listeners and size are set
     * once per instance; later calls only show the same window again, centered over parent.
     */
    public void ShowAboutPopWindow(View parent) {
        if (abortWindow == null) {
            View view = View.inflate(mActivity, R.layout.update_calvirio, null);
            TextView calviRioVersion = (TextView) view.findViewById(R.id.calvirio_version);
            ImageView standandIcon = (ImageView) view.findViewById(R.id.standand_abort);
            ImageView custIcon = (ImageView) view.findViewById(R.id.customize_abort);
            TextView checkForUpdates = (TextView) view.findViewById(R.id.check_for_updates_tv);
            String test = "";
            // When RequestUrl.DOMAIN equals the staging host, a test-build label is appended to
            // the version line.
            if ("city.staging-server.example".equals(RequestUrl.DOMAIN)) {
                test = "测试版    ";
            }
            String version = "" + Utility.getContantsName(mActivity);
            String releasTime = mActivity.getString(R.string.app_release_time);
            // Condor-control builds drop the release time and get no "V " prefix. Other builds
            // read "V " + version + " " + release time, and the optional test label always comes
            // last.
            if (Utility.iSCondorctrol(mActivity)) {
                releasTime = "";
            } else {
                version = "V " + version;
            }
            version = version + " " + releasTime + " " + test;
            calviRioVersion.setText(version);

            TextView appAbort = (TextView) view.findViewById(R.id.app_abort);
            // The layout's default about text is replaced only when DataUtils returns a non-empty
            // value.
            String abort = DataUtils.getSystemAbort(mActivity);
            if (!Utility.isEmpty(abort)) {
                appAbort.setText(abort);
            }
            ImageView view1 = (ImageView) view.findViewById(R.id.icon);
            // A shorter side of 599 dp or more counts as a large screen. For example, 1200 px at
            // density 2 is 600 dp, so width becomes 1200*5/6 = 1000 px, and this shrunk value
            // stays in the field.
            if (width / density >= 599) {
                width = width * 5 / 6;
            }
            // The window is 8/9 of width wide and 14/10 of width tall; with width 1000 that is 888
            // by 1400 px, using integer division.
            abortWindow = new PopupWindow(view, width * 8 / 9, width * 14 / 10);
            // Focus, the background drawable and outside-touchable together let a touch outside
            // the window close the popup.
            abortWindow.setFocusable(true);
            abortWindow.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_popup_window));
            checkForUpdates.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StasManager.addActionLog(StasContants.MODULE_M_SETTING,
                            "m_setting_version", "");
                    // Both update paths run only inside onGranted; if the permission is denied,
                    // nothing happens and no message is shown.
                    PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(mActivity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsResultAction() {
                                @Override
                                public void onGranted() {
                                    // Condor-control builds check their own server through
                                    // CondorUpdateAPK. Other builds use the Umeng agent only when
                                    // Contants.isEmbedYoumeny is set, and otherwise the tap does
                                    // nothing after the permission request.
                                    if(Utility.iSCondorctrol(mActivity)){
                                        CondorUpdateAPK download = new CondorUpdateAPK(mActivity);
                                        download.start();
                                    }else if (Contants.isEmbedYoumeny) {
                                        // Shows the progress dialog; the -1 sent at the start of
                                        // the listener hides it again.
                                        dialogUtils.sendMessage(1);
                                        // With auto popup off, the listener decides what to show.
                                        // Status 0 opens the agent's update dialog, status 1 shows
                                        // a no-new-version toast, and any other status only hides
                                        // the progress dialog.
                                        UmengUpdateAgent.setUpdateAutoPopup(false);
                                        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                                            @Override
                                            public void onUpdateReturned(int updateStatus, UpdateResponse updateResponse) {
                                                dialogUtils.sendMessage(-1);
                                                switch (updateStatus) {
                                                    case 0:
                                                        UmengUpdateAgent.showUpdateDialog(mActivity, updateResponse);
                                                        break;
                                                    case 1:
                                                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.no_new_version), Toast.LENGTH_SHORT).show();
                                                        break;
                                                }
                                            }
                                        });
                                        UmengUpdateAgent.update(mActivity);
                                    }
                                }

                                @Override
                                public void onDenied(String permission) {
                                }
                            });
                }
            });
            abortWindow.setOutsideTouchable(true);
            // Listeners are attached only when the layout actually contains these icon views.
            if (!Utility.isEmpty(standandIcon)) {
                standandIcon.setOnTouchListener(onTouchListener);
            }
            if (!Utility.isEmpty(custIcon)) {
                custIcon.setOnTouchListener(onTouchListener);
            }
            // A tap on the popup content that no child consumes closes the window.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    abortWindow.dismiss();
                }
            });
        }
        int x = parent.getWidth() / 2 - width / 6;
        Log.i("wave", "move x" + x + "parent width:" + parent.getWidth() + "screen Width:" + width + "  density:" + density);
        // Placement depends only on Gravity.CENTER plus a 5 px downward offset over parent's
        // window.
        abortWindow.showAtLocation(parent, Gravity.CENTER, 0, 5);
    }

    /**
     * Acts only on ACTION_UP and always returns true, so the touch is consumed and no click
     * reaches the view. Each icon id maps to its own vendor site.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            String openUrl = "";
            if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                switch (view.getId()) {
                    case R.id.standand_abort:
                        openUrl = "http://www.standard-vendor.example";
                        break;
                    case R.id.customize_abort:
                        openUrl = "http://www.custom-vendor.example";
                        break;
                }
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra(WebViewActivity.URL_PARAM, openUrl);
                mActivity.startActivity(intent);
            }
            return true;
        }
    };

    /**
     * Returns the shorter display side, so sizing is the same in portrait and landscape; for
     * example, 1920 by 1080 gives 1080.
     */
    private int getScreenWidth(Activity mActivity) {
        int width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        int height = mActivity.getWindowManager().getDefaultDisplay().getHeight();
        return width > height ? height : width;
    }
}
