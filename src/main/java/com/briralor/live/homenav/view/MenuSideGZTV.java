/*
 * Builds and drives the home screen's side menu: a user header, a draggable grid of selected home
 * tags, and rows for sharing, about, clearing cache, favorites and logout. The two-argument
 * constructor looks up the views, loads the tag list from the home database and then wires one
 * shared click listener, so views must exist before listeners are attached. Grid taps find a
 * target activity by matching the tag against the home_tag_value string array and appending the
 * matched suffix to the package name. The host activity is cast to ActivityHandler for
 * cache-clearing messages and closing the menu, and an optional HomeMenuSet receives logout and
 * guide events.
 */
package com.briralor.live.homenav.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briralor.live.Contants;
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
import com.briralor.live.homenav.adapter.HomeTagAdapter;
import com.briralor.live.homenav.entities.HomeTagItem;
import com.briralor.live.homenav.services.BusinessHomeService;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.DialogUtil;
import com.briralor.live.utils.ImgLoader;
import com.briralor.live.utils.ProgressDialogUtils;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.briralor.live.utils.impl.SdcWithReadWrite;
import com.briralor.live.weiget.CircularImage;
import com.briralor.live.weiget.DragGridView;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import io.vov.vitamio.widget.LiveVideoView;

import java.util.HashMap;
import java.util.List;

/**
 * @description 侧边栏菜单
 */
public class MenuSideGZTV {

    /* 用户信息 */
    private RelativeLayout mUserStatus;

    /* 推荐好友 */
    private RelativeLayout mFriendsRecommended;

    /* 关于 */
    private RelativeLayout mAboutLinearLayout;

    /* 清空缓存 */
    private RelativeLayout mDestroyRelativeLayout;

    /* 用户名称 */
    private TextView mUserName;

    /* 用户头像 */
    private CircularImage mUserFace;

    /* 点击监听器 */
    private View.OnClickListener mOnClickListener;
    /* 当前页面 */
    private Activity mActivity;
    public static final int REQUESTCODE = 1001;

    /* 用户退出 */
    private RelativeLayout mHomeExit;

    Dialog mDialog;

    /* 首页指南事件 */
    private HomeMenuSet mHomeMenuSet;

    /**
     * Used as the broadcast action when the user taps the logout row, sent before local login data
     * is cleared.
     */
    public static String USER_EXIT = "com.briralor.live.user_exit";

    /* 检查更新-Loadding */
    private ProgressDialogUtils dialogUtils;

    /* 我的收藏 */
    private RelativeLayout home_collect;

    /* 栏目排序=移动和删除 */
    private DragGridView dragGridView;

    private BusinessHomeService homeService;
    private HomeTagAdapter homeTagAdapter;

    /**
     * Tags currently selected for the home screen, as loaded from the database; grid positions
     * index directly into this list.
     */
    private List<HomeTagItem> listImg;
    /**
     * Routing table from R.array.home_tag_value: each entry starts with a tag key such as "3," or
     * "0_<value>," followed by the class-name suffix to append to the package name. It starts
     * empty, so lookups match nothing before initLeftData runs.
     */
    private String[] itemForward = new String[]{};

    /**
     * Full setup: the one-argument constructor prepares the progress helper and service, initLeft
     * binds views and loads data, and binderListener then attaches listeners to those views;
     * swapping the last two steps would dereference null views.
     */
    public MenuSideGZTV(Activity _activity, View view) {
        this(_activity);
        initLeft(view);
        binderListener();
    }

    /**
     * Light constructor that only stores the activity and creates the update-check progress helper
     * and the home service; views stay null until initLeft runs, and no click listeners are
     * attached.
     */
    public MenuSideGZTV(Activity _activity) {
        this.mActivity = _activity;
        dialogUtils = new ProgressDialogUtils(_activity, "正在检查更新");
        // The service is given the application context rather than the activity.
        homeService = new BusinessHomeService(mActivity.getApplicationContext());
    }

    /**
     * Looks up every menu view in the given root before loading tag data, because updateGridView
     * needs dragGridView to be set.
     */
    public void initLeft(View view) {
        mUserFace = (CircularImage) view.findViewById(R.id.home_user_face);
        mUserName = (TextView) view.findViewById(R.id.home_username);
        mUserStatus = (RelativeLayout) view.findViewById(R.id.user_status);
        dragGridView = (DragGridView) view.findViewById(R.id.drag_grid);
        mFriendsRecommended = (RelativeLayout) view.findViewById(R.id.friends_recommended);
        mAboutLinearLayout = (RelativeLayout) view.findViewById(R.id.about);
        mDestroyRelativeLayout = (RelativeLayout) view.findViewById(R.id.destroy_relativelayout);
        home_collect = (RelativeLayout) view.findViewById(R.id.home_collect);
        mHomeExit = (RelativeLayout) view.findViewById(R.id.home_exit);
        initLeftData();
    }

    private void initLeftData() {
        // The routing table is read before the tag list so grid clicks can resolve targets as soon
        // as the adapter is attached.
        itemForward = mActivity.getResources().getStringArray(R.array.home_tag_value);
        listImg = homeService.getHomeDBService().getHomeTagItem().getALLSelectedHomeTag();
        updateGridView();//刷新GridView
    }

    private void binderListener() {
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.user_status:
                        // Not logged in: records in ContextData that the login page was opened
                        // from the home page, then opens LoginActivity. Logged in: opens
                        // UserInfoActivity with the auth value stored under UserInfo.COOKIE_AUTH
                        // in the saved OAuth map.
                        if (!UiUtility.isLogin(mActivity)) {
                            // 跳到登录界面
                            Intent intentTemp = new Intent(mActivity, LoginActivity.class);
                            ContextData.instanceContextData(mActivity).addBusinessData("loginPageFrom", "loginPageFromHomePage");
                            mActivity.startActivity(intentTemp);
                        } else {
                            Utility.onEvent(mActivity, "setup_userdetail");
                            Intent intentTemp = new Intent(mActivity, UserInfoActivity.class);
                            HashMap<String, Object> hashMap = DataUtils.getSuncamOauth(mActivity);
                            String uid = (String) hashMap.get(UserInfo.COOKIE_AUTH);
                            intentTemp.putExtra(UserInfo.COOKIE_AUTH, uid);
                            mActivity.startActivity(intentTemp);
                        }
                        break;

                    case R.id.friends_recommended:
                        Utility.onEvent(mActivity, "setup_share");
                        Intent i = new Intent(mActivity, ShareActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ShareObject shareObject = new ShareObject();
                        // Only the first "%S" in share_content is replaced by the app name, and a
                        // lowercase "%s" would stay as is; the share link is the update URL with
                        // "{appid}" replaced by app_uid.
                        shareObject.setContent(mActivity.getResources().getString(R.string.share_content)//
                                .replaceFirst("%S", mActivity.getResources().getString(R.string.app_name)));// 把产品名称放入分享链接
                        // 默认填充App 下载地址
                        shareObject.setUrl(RequestUrl.APPLICATION_UPDATE_URL.replace("{appid}", mActivity.getString(R.string.app_uid)));// 从APP读取即可
                        i.putExtra(ShareActivity.SHARE_OBJECT, shareObject);
                        mActivity.startActivity(i);
                        break;

                    case R.id.about:
                        AboutPopWindow mAboutPopWindow = new AboutPopWindow(mActivity);
                        mAboutPopWindow.ShowAboutPopWindow(v);
                        break;

                    case R.id.destroy_relativelayout:
                        DialogUtil mDialogUtil = new DialogUtil(mActivity);
                        // The confirm callback posts what=1 with a status text to the host,
                        // deletes the json and Face directories and the app's data files on a
                        // background thread, then posts what=-1; the host's sendMessage is
                        // therefore called once from the UI thread and once from the worker
                        // thread. Cancel does nothing.
                        mDialogUtil.dialog("清空缓存", "确定清空缓存！", 0, new DialogUtil.BinderDialog() {
                            @Override
                            public void binderOK() {
                                // 创建了一个消息并且发给了Handler
                                Message message = new Message();
                                message.what = 1;
                                message.obj = "正在清理本地缓存……";
                                ((ActivityHandler) mActivity).sendMessage(message);

                                // Deletion runs off the UI thread so the menu is not blocked while
                                // directories are removed.
                                new Thread() {
                                    public void run() {
                                        SdcWithReadWrite mSdcWithReadWrite = new SdcWithReadWrite();
                                        mSdcWithReadWrite.isDeleteDirectoryFile(SdcWithReadWrite.EnumImageType.json);
                                        mSdcWithReadWrite.isDeleteDirectoryFile(SdcWithReadWrite.EnumImageType.Face);
                                        DataUtils.deleteFiles(mActivity);
                                        Message message = new Message();
                                        message.what = -1;
                                        ((ActivityHandler) mActivity).sendMessage(message);
                                    }
                                }.start();
                            }

                            @Override
                            public void binderCannel() {

                            }
                        });
                        break;
                    case R.id.check_version:
                        Utility.updtateVersion(mActivity);
                        // Utility.updtateVersion runs on every tap; the update-service check runs
                        // only when Contants.isEmbedYoumeny is set. Auto popup is turned off so
                        // the listener alone decides what to show, and sendMessage(1) before the
                        // request pairs with sendMessage(-1) at the start of every callback.
                        // Result 0 shows the update dialog, 1 shows a "no new version" toast, and
                        // any other code only ends the progress state.
                        if (Contants.isEmbedYoumeny) {
                            dialogUtils.sendMessage(1);

                            UmengUpdateAgent.setUpdateAutoPopup(false);
                            UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

                                @Override
                                public void onUpdateReturned(int resultCode, UpdateResponse updateResponse) {
                                    dialogUtils.sendMessage(-1);
                                    switch (resultCode) {
                                        case 0: // has update
                                            UmengUpdateAgent.showUpdateDialog(mActivity, updateResponse);
                                            break;
                                        case 1: // has no update
                                            Toast.makeText(mActivity, "没有最新版本", Toast.LENGTH_SHORT).show();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });

                            UmengUpdateAgent.update(mActivity);
                        }
                        break;

                    case R.id.home_guide_LinearLayout:
                        // The guide event is forwarded only if a HomeMenuSet was registered
                        // through setHomeMenuSet.
                        if (mHomeMenuSet != null) {
                            mHomeMenuSet.guide();
                        }
                        break;

                    /******************
                     * 功能：跳转到收藏夹<br />
                     ****************************** <br />
                     */
                    case R.id.home_collect:
                        Intent intent = new Intent(mActivity, CollectFragmentActivity.class);
                        mActivity.startActivity(intent);
                        break;
                    // Logout order: broadcast USER_EXIT, record the event, clear saved login data
                    // and cookies, notify HomeMenuSet, let initUserInfo redraw the header from the
                    // cleared state, and finally remove the Sina and QQ bindings.
                    case R.id.home_exit:
                        Intent exitIntent = new Intent();
                        exitIntent.setAction(USER_EXIT);
                        mActivity.sendBroadcast(exitIntent);
                        Utility.onEvent(mActivity, "setup_logout");
                        DataUtils.userLogout(mActivity);
                        Utility.clearCookie(mActivity);
                        if (mHomeMenuSet != null) {
                            mHomeMenuSet.exitTerm();
                        }
                        initUserInfo();
                        DataUtils.unbindingSinaUserInfo(mActivity);
                        DataUtils.unbindingQQUserInfo(mActivity);
                        break;
                }
            }
        };

        mUserStatus.setOnClickListener(mOnClickListener);
        mFriendsRecommended.setOnClickListener(mOnClickListener);
        mAboutLinearLayout.setOnClickListener(mOnClickListener);
        mDestroyRelativeLayout.setOnClickListener(mOnClickListener);

        home_collect.setOnClickListener(mOnClickListener);
        mHomeExit.setOnClickListener(mOnClickListener);

        // Position 0 closes the menu through hideMenuSet(-1); every later position opens the
        // activity mapped to its tag.
        dragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            /**
             * 条目点击监听事件
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomeTagItem tagItem = listImg.get(position);
                if(position>0){

                String key;
                // Key example: a type-0 tag with value "5" gives "0_5,", and a type-3 tag gives
                // "3,". The first routing entry that starts with the key wins, and replace strips
                // every occurrence of the key, leaving the suffix; with no match, value stays
                // empty and only the package name is looked up.
                if (tagItem.getTagType() == 0)
                    key = tagItem.getTagType() + "_" + tagItem.getTagValue() + ",";
                else
                    key = tagItem.getTagType() + ",";
                String value = "";
                for (int i = 0; i < itemForward.length; i++) {
                    if (itemForward[i].startsWith(key)) {
                        value = itemForward[i].replace(key, "");
                        break;
                    }
                }
                try {
                    String className = mActivity.getPackageName() + value;
                    Class forwardClass = Class.forName(className);
                    Intent intent = new Intent(mActivity, forwardClass);
                    // Type-2 tags pass their value as an int "id", so that value must be numeric;
                    // every other type passes the whole item both as an Intent extra and in
                    // ContextData under "tagItem".
                    if (tagItem.getTagType() == 2) {
                        intent.putExtra("id", Integer.parseInt(tagItem.getTagValue()));
                    } else {
                        intent.putExtra("tagItem", tagItem);
                        ContextData.instanceContextData(mActivity).addBusinessData("tagItem", tagItem);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mActivity.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    Log.e("error", "error:" + e.getMessage());
                }
             }else{
                 ((ActivityHandler) mActivity).hideMenuSet(-1);
            }
            }
        });
    }

    /**
     * Returns the first tag of type 1 in listImg, or null when none exists, including when the
     * list is empty.
     */
    private HomeTagItem getFirstNews() {
        HomeTagItem tagItem = null;
        for (HomeTagItem homeTagItem : listImg) {
            if (homeTagItem.getTagType() == 1) {
                tagItem = homeTagItem;
                break;
            }
        }
        return tagItem;
    }

    /**
     * Only creates the loading dialog and lets a touch outside cancel it; showing it is left to
     * the caller.
     */
    public void dialog() {
        mDialog = UiUtility.createLoadingDialog(mActivity, "正在清空数据...");
        mDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * @description 当前Activity执行onStart
     */
    public void onStart() {
        // Re-reads the login state into the header each time the host starts.
        initUserInfo();
    }

    /**
     * @description 初始化用户信息
     */
    public void initUserInfo() {
        // Looked up in the host's layout rather than the menu view, so it may be null; it is reset
        // only in the logged-out branch.
        ImageView mImageViewNavigationLeft = (ImageView) mActivity.findViewById(R.id.home_left_img);

        // Logged in: the name and avatar URL come from the saved OAuth map keys "user_facename"
        // and "user_ico"; the avatar loads asynchronously and falls back to the default drawable
        // when the bitmap is null. The logout row is shown only in this branch.
        if (UiUtility.isLogin(mActivity)) {
            // 用户名称
            mUserName.setText((String) DataUtils.getSuncamOauth(mActivity).get("user_facename"));

            // 用户头像
            String urlFace = (String) DataUtils.getSuncamOauth(mActivity).get("user_ico");
            new ImgLoader(mActivity).loadImg(urlFace, mUserFace, new ImgLoader.ImgCallback() {

                @Override
                public void refresh(Object view, Bitmap bitmap) {
                    if (bitmap != null) {
                        mUserFace.setImageBitmap(bitmap);
                    } else {
                        mUserFace.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.menu_userface));
                    }
                }
            });
            Utility.showView(mHomeExit);
        } else {
            // Logged out: the logout row is hidden, cookies are cleared, and the name, avatar and
            // navigation icon go back to their defaults.
            Utility.goneView(mHomeExit);
            Utility.clearCookie(mActivity);
            // 用户昵称
            mUserName.setText(mActivity.getResources().getString(R.string.login_user));
            // 用户头像
            mUserFace.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.menu_userface));
            // 导航左侧图标恢复默认
            if (mImageViewNavigationLeft != null) {
                mImageViewNavigationLeft.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.navigation_left_icon));
                mImageViewNavigationLeft.invalidate();
            }
        }
    }

    /**
     * Optional; with no callback set, logout still clears local data and the guide tap does
     * nothing.
     */
    public void setHomeMenuSet(HomeMenuSet _homeMenuSet) {
        this.mHomeMenuSet = _homeMenuSet;
    }

    /**
     * @description 菜单事件回调接口<br />
     */
    public interface HomeMenuSet {
        // 退出
        void exitTerm();

        // 用户指南
        void guide();
    }

    /**
     * @description 由宿主Activity实现：设置窗口模式、结束当前菜单、处理消息<br />
     */

    public interface ActivityHandler {
        void setOrientation(LiveVideoView _videoView);

        /**
         * Called with -1 when the first grid cell is tapped.
         */
        boolean hideMenuSet(int resultCode);

        /**
         * Receives what=1 with a status text and then what=-1 while the cache is cleared.
         */
        void sendMessage(final Message _message);
    }

    // 追加"增加"栏目项
    public void addItem(List<HomeTagItem> _tagItem) {
        // Mutates the passed list by appending an "增加" item with id -1 and icon key "nav_add";
        // calling it twice adds two such items.
        _tagItem.add(new HomeTagItem(-1, "增加", 0, "nav_add", "nav_add", 4, 0, "", ""));
    }

    public void updateGridView() {
        // Does nothing for an empty list. The adapter is built and attached once, when
        // Utility.isEmpty reports none yet, and every call then hands listImg to setListDate.
        if (!Utility.isEmpty(listImg)) {
            if (Utility.isEmpty(homeTagAdapter)) {
                homeTagAdapter = new HomeTagAdapter(mActivity, listImg);
                dragGridView.setAdapter(homeTagAdapter);
            }
            homeTagAdapter.setListDate(listImg);
        }
    }
}
