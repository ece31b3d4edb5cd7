/*
 * Drives the left sidebar menu that lives inside the host activity's layout. The constructor binds
 * the sidebar views, makes this object the click listener for each one, and fills the user area
 * from the stored login data. Every click first broadcasts a "toggle" action and then acts by view
 * id: it opens login or user details, the about popup, favorites or sharing, logs out, or clears
 * caches through a confirmation dialog and a worker thread. Hosts call onResume to refresh the
 * user area after login changes and onCreateView to get the sidebar view.
 */
package com.briralor.live.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briralor.live.R;
import com.briralor.live.RequestUrl;
import com.briralor.live.activity.CollectFragmentActivity;
import com.briralor.live.activity.LoginActivity;
import com.briralor.live.activity.ShareActivity;
import com.briralor.live.activity.UserInfoActivity;
import com.briralor.live.cache.ContextData;
import com.briralor.live.controls.AboutPopWindow;
import com.briralor.live.entities.ShareObject;
import com.briralor.live.entities.UserInfo;
import com.briralor.live.statistics.StasContants;
import com.briralor.live.statistics.StasManager;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.briralor.live.utils.impl.SdcWithReadWrite;

import java.util.HashMap;

/**
 * 左侧菜单栏
 */
public class ZYMenuView implements View.OnClickListener {
    /**
     * Action of the broadcast sent on logout, before the stored login data and cookies are
     * cleared.
     */
    public static String USER_EXIT = "com.briralor.live.user_exit";
    /**
     * 宿主界面
     */
    private Activity mActivity;
    /**
     * 菜单视图
     */
    private View mView;
    LinearLayout ll;
    /**
     * 设置用户名
     */
    TextView name;
    /**
     * 设置收藏
     */
    RelativeLayout favourite;
    /**
     * 设置推荐
     */
    RelativeLayout recommend;
    /**
     * 设置关注
     */
    RelativeLayout follow;
    /**
     * 设置清除
     */
    RelativeLayout clear;
    /**
     * 设置注销
     */
    RelativeLayout logout;
    /**
     * 设置关于
     */
    RelativeLayout about;

    /**
     * 构造
     *
     * @param activity
     */
    public ZYMenuView(Activity activity) {
        mActivity = activity;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // The activity's layout must already be set, because the sidebar is looked up in it. If
        // the sidebar is missing, the following lookups throw a NullPointerException.
        mView = mActivity.findViewById(R.id.animation_layout_sidebar);

        ll = (LinearLayout) mView.findViewById(R.id.ll);
        name = (TextView) mView.findViewById(R.id.name);
        favourite = (RelativeLayout) mView.findViewById(R.id.favourite);
        recommend = (RelativeLayout) mView.findViewById(R.id.recommend);
        follow = (RelativeLayout) mView.findViewById(R.id.follow);
        clear = (RelativeLayout) mView.findViewById(R.id.clear);
        logout = (RelativeLayout) mView.findViewById(R.id.logout);
        about = (RelativeLayout) mView.findViewById(R.id.about);

        mView.setOnClickListener(this);
        ll.setOnClickListener(this);
        name.setOnClickListener(this);
        favourite.setOnClickListener(this);
        recommend.setOnClickListener(this);
        follow.setOnClickListener(this);
        clear.setOnClickListener(this);
        logout.setOnClickListener(this);
        about.setOnClickListener(this);

        // Fills the user area right away, so the menu shows the correct login state without
        // waiting for the host to call onResume.
        onResume();
    }

    /**
     * 获取视图
     *
     * @return
     */
    public View onCreateView() {
        return mView;
    }

    public void onResume() {
        initUserInfo();
    }

    /**
     * 初始化用户信息
     */
    public void initUserInfo() {

        ImageView mImageViewNavigationLeft = (ImageView) mActivity.findViewById(R.id.home_left_img);

        // When logged in, the display name comes from the stored OAuth map and the logout row is
        // shown. Otherwise the row is hidden, cookies are cleared and the default login label is
        // set. The left navigation icon is reset only if the host layout contains it.
        if (UiUtility.isLogin(mActivity)) {
            name.setText((String) DataUtils.getSuncamOauth(mActivity).get("user_facename"));
            String s = (String) DataUtils.getSuncamOauth(mActivity).get("user_ico");
            Utility.showView(logout);
        } else {
            Utility.goneView(logout);
            Utility.clearCookie(mActivity);
            name.setText(mActivity.getResources().getString(R.string.login_user));
            if (mImageViewNavigationLeft != null) {
                mImageViewNavigationLeft.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.navigation_left_icon));
                mImageViewNavigationLeft.invalidate();
            }
        }
    }

    public void onClick(View v) {
        // Sent for every click before the id switch, including clicks on the sidebar root and on
        // views that match no case.
        Intent toggleIntent = new Intent();
        toggleIntent.setAction("toggle");
        mActivity.sendBroadcast(toggleIntent);
        switch (v.getId()) {
            case R.id.ll:
            case R.id.name:
                if (!UiUtility.isLogin(mActivity)) {
                    Intent _lintent = new Intent(mActivity, LoginActivity.class);
                    // Records that login was opened from the home page before starting
                    // LoginActivity.
                    ContextData.instanceContextData(mActivity).addBusinessData("loginPageFrom", "loginPageFromHomePage");
                    mActivity.startActivity(_lintent);
                } else {
                    Utility.onEvent(mActivity, "setup_userdetail");
                    Intent _uIntent = new Intent(mActivity, UserInfoActivity.class);
                    // Passes the stored auth cookie value to the user details screen under the
                    // same key it is stored with.
                    HashMap<String, Object> s = DataUtils.getSuncamOauth(mActivity);
                    String auth = (String) s.get(UserInfo.COOKIE_AUTH);
                    _uIntent.putExtra(UserInfo.COOKIE_AUTH, auth);
                    mActivity.startActivity(_uIntent);
                }
                break;
            case R.id.about:
                AboutPopWindow _pw = new AboutPopWindow(mActivity);
                _pw.ShowAboutPopWindow(mActivity.getWindow().getDecorView());
                break;
            case R.id.logout:
                // The exit broadcast goes out first. The stored login and cookies are then
                // cleared, the user area is redrawn in its logged-out form, and the Sina and QQ
                // bindings are removed last.
                Intent exitIntent = new Intent();
                exitIntent.setAction(USER_EXIT);
                mActivity.sendBroadcast(exitIntent);
                Utility.onEvent(mActivity, "setup_logout");
                DataUtils.userLogout(mActivity);
                Utility.clearCookie(mActivity);
                initUserInfo();
                DataUtils.unbindingSinaUserInfo(mActivity);
                DataUtils.unbindingQQUserInfo(mActivity);

                break;
            case R.id.favourite:
                Intent intent = new Intent(mActivity, CollectFragmentActivity.class);
                mActivity.startActivity(intent);
                break;
            case R.id.recommend:
                Utility.onEvent(mActivity, "setup_share");
                Intent i = new Intent(mActivity, ShareActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ShareObject shareObject = new ShareObject();
                // The first %S in the share text is replaced by the app name. The {appid}
                // placeholder in the update URL is replaced by the app id string.
                shareObject.setContent( mActivity.getResources().getString(R.string.share_content).replaceFirst("%S", mActivity.getResources().getString(R.string.app_name)));
                shareObject.setUrl(RequestUrl.APPLICATION_UPDATE_URL.replace("{appid}", mActivity.getString(R.string.app_uid)));
                i.putExtra(ShareActivity.SHARE_OBJECT, shareObject);
                mActivity.startActivity(i);
                break;
            case R.id.clear:

                // A custom layout supplies the confirm and cancel buttons. Each button dismisses
                // this dialog and logs its own statistics action.
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_LIGHT);
                View view = View.inflate(mActivity.getApplicationContext(), R.layout.clear_cache, null);
                builder.setView(view);
                final AlertDialog dialog = builder.create();
                dialog.show();
                final View ok = view.findViewById(R.id.ok);
                final View cancel = view.findViewById(R.id.cancel);
                ok.setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(android.view.View v) {

                        StasManager.addActionLog(StasContants.MODULE_M_SETTING, "m_setting_clear", "清除缓存");
                        dialog.dismiss();
                        // The loading dialog can be closed by touching outside it. The worker
                        // thread keeps running anyway and still calls dismiss when it finishes.
                        final Dialog mDialog = UiUtility.createLoadingDialog(mActivity, "正在清空缓存...");
                        mDialog.setCanceledOnTouchOutside(true);
                        mDialog.show();
                        new Thread() {

                            @Override
                            public void run() {
                                //创建一个SDCARD帮助对象
                                SdcWithReadWrite mSdcWithReadWrite = new SdcWithReadWrite();
                                // Both deletions run on this worker thread, off the UI thread. The
                                // outcome is reported back on the UI thread through runOnUiThread.
                                DataUtils.deleteFiles(mActivity);

                                final String result = mSdcWithReadWrite.deleteCache();
                                mActivity.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        // The result is compared with the "cleared" and "error"
                                        // markers. Any other value is shown as the number of
                                        // megabytes freed. The loading dialog is dismissed in
                                        // every branch.
                                        if (result == "cleared") {
                                            Toast.makeText(mActivity.getApplicationContext(), "已经清除过了哦", Toast.LENGTH_SHORT).show();
                                        } else if (result == "error") {
                                            Toast.makeText(mActivity.getApplicationContext(), "删除过程发送异常", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(mActivity.getApplicationContext(), "清除成功！共释放了" + result + "M空间", Toast.LENGTH_SHORT).show();
                                        }
                                        mDialog.dismiss();
                                    }
                                });
                            }
                        }.start();
                    }
                });
                cancel.setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(android.view.View v) {
                        StasManager.addActionLog(StasContants.MODULE_M_SETTING, "m_setting_clear", "清除缓存返回");
                        dialog.dismiss();
                    }
                });

                break;
            default:
                break;
        }

    }
}
