/*
 * Hosts a column's detail screen as an activity group whose tabs are embedded activities, built
 * from two string-array resources. onCreate reads the column from the launching intent and
 * publishes its name and id to ContextData. It then turns on tab entries listed in the column's
 * function menu and builds one tab per enabled entry through reflection. Tab changes, the Handler,
 * an in-app broadcast and the share button all act on the same TabHost and current-tab state. The
 * order of steps in onCreate matters, because each step reads fields set by the one before.
 */
package com.briralor.live.homenav.view;

import android.app.ActivityGroup;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;

import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.SuncamActivityManager;
import com.briralor.live.activity.IDetail;
import com.briralor.live.activity.MediaPlayerActivity;
import com.briralor.live.cache.ContextData;
import com.briralor.live.controls.CommonTabSpec;
import com.briralor.live.controls.menu.NavigationBar;
import com.briralor.live.entities.ProgramDetails;
import com.briralor.live.fragment.GuessingFragment;
import com.briralor.live.homenav.entities.HomeTagItem;
import com.briralor.live.utils.BarcodeTools;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.briralor.live.utils.impl.NavigationOnClickListener;

import io.vov.vitamio.widget.LiveVideoView;

import java.lang.reflect.Field;

public class ColumnDetailsActivity extends ActivityGroup implements IDetail, MenuSideGZTV.ActivityHandler {

    /**
     * Used as the log tag by the tab-building and show-flag methods below.
     */
    private String TAG = ColumnDetailsActivity.class.getName();

    private String columnName;
    private int mLanmuId;

    public static final int tabWeibo = 0x00000000;
    public static final int tabInteract = 0x00000000 + 1;
    public static final int tabArticle = 3;

    public static final int tabMore = 3;
    /**
     * Index of the last selected tab, written by the tab-change listener and restored in onResume
     * so the same tab comes back after a pause.
     */
    private int curTab;
    public static  final  int tabShare=5;


    private Button share;
    private View navigation_bar;

    private NavigationBar mNavigationBar;
    private HomeTagItem homeTagItem;
    private ContextData mContextData;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.column_program_details);
        Utility.onError(this);
        Utility.updtateVersion(this);
        SuncamActivityManager.getScreenManager().pushActivity(this);
        // mContextData must be set before initVariable, which writes business data into it.
        mContextData = ContextData.instanceContextData(this);
        program_detail_tabs = getResources().getStringArray(R.array.program_detail_tabs);
        column_detail_showtabs = getResources().getStringArray(R.array.column_detail_showtabs);
        Intent intent = getIntent();
        if (intent != null) {
            // initVariable runs before initComponent because initComponent uses columnName as the
            // navigation bar title.
            initVariable(intent);
        }
        initComponent();
        setListener();
        // Each entry of the comma-separated function menu is a 1-based position in
        // column_detail_showtabs, so "1,3" turns on the entries at indices 0 and 2 before any tab
        // is built.
        if(homeTagItem != null && !Utility.isEmpty(homeTagItem.getFunMenu())){
            String[] tags=homeTagItem.getFunMenu().split(",");
            for(String tag:tags){
                updateShowTag(column_detail_showtabs, Integer.parseInt(tag)-1);
            }
        }
        createtabSpec(column_detail_showtabs);

    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in initComponent, which runs once per onCreate.
        unregisterReceiver(switchTabHostBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utility.onResume(this);
        mTabHost.setCurrentTab(curTab);
    }

    @Override
    protected void onPause() {
        super.onPause();

        Utility.onPause(this);
    }

    private void initVariable(final Intent intent) {
        homeTagItem = (HomeTagItem) intent.getSerializableExtra("tagItem");
        // The column name goes under both "channelName" and "channelProgramName". The tag value
        // must be numeric or parseInt throws NumberFormatException.
        if(!Utility.isEmpty(homeTagItem)) {
            columnName = homeTagItem.getLanmuName();
            mContextData.addBusinessData("channelName", columnName);
            mContextData.addBusinessData("channelProgramName", columnName);
            mLanmuId = Integer.parseInt(homeTagItem.getTagValue());
            mContextData.addBusinessData("channelProgramId", mLanmuId);
        }
    }

    private BluetoothAdapter mBluetoothAdapter = null;

    private void initComponent() {

        navigation_bar = findViewById(R.id.navigation_bar);
        share = (Button) findViewById(R.id.share);

        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        mCommonTabSpec = new CommonTabSpec(this, mTabHost, getLocalActivityManager(), true);
        switchTabHostBroadcastReceiver = new SwitchTabHostBroadcastReceiver();
        // Lets other screens switch tabs by sending this action with a "currentTab" index extra.
        registerReceiver(switchTabHostBroadcastReceiver, new IntentFilter("com.briralor.live.switchtabhost"));

        mNavigationBar = new NavigationBar(this, null);
        mNavigationBar.setTextHomeCenter(columnName);
        mNavigationBar.setLeftImage(R.drawable.left_setting_white);
    }



    private void setListener() {

        share.setOnClickListener(new ButtonOnClickListener());

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(final String tabId) {
                Log.i("tabId", "tabId:" + tabId);
                UiUtility.updateTabStyle(getApplicationContext(), mTabHost);
                curTab=mTabHost.getCurrentTab();
                // These checks are substring tests on a joined string, not exact matches. The
                // weibo, detail and interact tabs show the share button through message 1, and
                // every other tab hides it through message 0.
                if("program_weibo,program_detail,program_interact".contains(mTabHost.getCurrentTabTag())){
                    mHandler.sendEmptyMessage(1);
                }else {
                    mHandler.sendEmptyMessage(0);

                }
                if("program_news".contains(mTabHost.getCurrentTabTag())){
                    mNavigationBar.setTextHomeCenter(getString(com.briralor.live.R.string.gztv_title));
                }else {
                    mNavigationBar.setTextHomeCenter(columnName);
                }
                // The ugc and news tabs hide the whole navigation bar. All other tabs show it
                // again, so switching back restores it.
                if("program_ugc,program_news".contains(mTabHost.getCurrentTabTag())){
                    Utility.goneView(navigation_bar);
                }else {
                    Utility.showView(navigation_bar);
                }
            }
        });
    }

    /**
     * Runs on the UI thread, so tab listeners and callBack change views by sending what-codes here
     * instead of touching them directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // Tab styling is refreshed for every message, including codes that change nothing
            // else.
            UiUtility.updateTabStyle(getApplicationContext(), mTabHost);
            switch (msg.what) {
                case 0:
                    share.setVisibility(View.GONE);
                    break;
                case 1:
                    share.setVisibility(View.VISIBLE);
                    break;
                // Code 2015 turns off the interact entry and then runs createtabSpec again on the
                // updated array.
                case 2015:
                    updateShowTag(column_detail_showtabs,"program_interact");
                    createtabSpec(column_detail_showtabs);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only entries starting with "1" become tabs, and the tag name is whatever follows the first
     * four characters. The first program_detail_tabs entry containing that name supplies, in its
     * second comma field, the class suffix for the tab's activity.
     */
    protected void createtabSpec( String[] showTabs) {
        int tagSize=0;
        for (String tab:showTabs){
            Log.i(TAG, "tab "+tab);
            if(tab.startsWith("1")){
               String real_tag=tab.substring(4);
                for (String classStr: program_detail_tabs){
                    if(classStr.contains(real_tag)){
                        createTabByTAG(real_tag, classStr.split(",")[1]);
                        tagSize++;
                        break;
                    }
                }
            }
        }
        // With zero or one tab built, the tab strip is hidden and only the content shows.
        if(tagSize<=1){
            mTabHost.getTabWidget().setVisibility(View.GONE);
        }
    }

    class SwitchTabHostBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // A missing extra falls back to tab 0.
            int currentTab = intent.getIntExtra("currentTab", 0);
            updateTab(currentTab);
        }

        private void updateTab(int currentTab) {
            mTabHost.setCurrentTab(currentTab);
        }

    }

    /**
     * The broadcast action depends on the current tab tag. On a tab other than weibo, detail or
     * interact, the intent is sent with no action set.
     */
    class ButtonOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.share:
                    Utility.onEvent( ColumnDetailsActivity.this,"live_detail_share");
                    String currentTabTag = mTabHost.getCurrentTabTag();
                    Intent intent = new Intent();
                    if (currentTabTag.equals("program_weibo")) {
                        intent.setAction("suncam.update.weibo");
                    } else if (currentTabTag.equals("program_detail")) {
                        intent.setAction("suncam.update.details");
                    } else if (currentTabTag.equals("program_interact")) {
                        intent.setAction("suncam.update.interact");
                    }
                    // The true flag under CHANNEL_PROGRAM_SHARE tells the receiving tab to share
                    // rather than only refresh.
                    intent.putExtra(CHANNEL_PROGRAM_SHARE, true);
                    sendBroadcast(intent);
                    break;

                case R.id.program_details_refresh:
                    String currentTabTag1 = mTabHost.getCurrentTabTag();
                    if (currentTabTag1.equals("program_weibo")) {
                        sendBroadcast(new Intent("suncam.update.weibo"));
                    } else if (currentTabTag1.equals("program_detail")) {
                        sendBroadcast(new Intent("suncam.update.details"));
                    } else if (currentTabTag1.equals("program_interact")) {
                        sendBroadcast(new Intent("suncam.update.interact"));

                    }
                    break;

                default:
                    break;
            }
        }

    }

    @Override
    public void setNavigationRightImage(final int imgResource, final NavigationOnClickListener mNavigationOnClickListener) {
        ImageView mImageHomeRight = (ImageView) findViewById(R.id.home_right);
        mImageHomeRight.setImageResource(imgResource);
        mImageHomeRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNavigationOnClickListener.onClick(v);
            }
        });
    }

    public int getChannelId() {
        return 0;
    }


    public int getEPGId() {
        return 0;
    }

    @Override
    public void sendCmd(String ccCmd) {

    }

    @Override
    public boolean hideMenuSet(int id) {
        return false;
    }

    @Override
    public void sendMessage(Message message) {
    }

    private CommonTabSpec mCommonTabSpec;
    private String[] program_detail_tabs;
    private String[] column_detail_showtabs;
    private TabHost mTabHost;
    ProgramDetails mProgramDetails;
    private SwitchTabHostBroadcastReceiver switchTabHostBroadcastReceiver;
    public static String CHANNEL_PROGRAM_SHARE = "share";

    @SuppressWarnings("rawtypes")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            // The scanner returns its text in the "result" extra, and BarcodeTools acts on it.
            case Contants.OPEN_CAPTURE:
                if (!Utility.isEmpty(data)) {
                    String scanResult = data.getExtras().getString("result");
                    new BarcodeTools(this, scanResult).skip();
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Landscape is detected from the orientation this activity requested, not from the
        // device's actual rotation.
        int currentScreenType=getRequestedOrientation();
        // In landscape, back returns to portrait instead of closing the screen.
        if (currentScreenType== ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            // 处理多个返回栈
            if(!Utility.isEmpty(GuessingFragment.BACK_FIRST_URL)){
                getLocalActivityManager().getCurrentActivity().onBackPressed();
            }else{
                super.onBackPressed();
            }
        }

    }

    @Override
    public ProgramDetails getProgramDetails() {
        return mProgramDetails;
    }


    /**
     * Any share callback makes the share button visible again through handler message 1.
     */
    public void callBack(Object shareObject) {
        mHandler.sendEmptyMessage(1);
    }

    /**
     * Resolves the string label field named tag and the drawable field named "selector_" plus tag
     * through reflection on the R classes. The activity class name is the package name followed by
     * tagClass.
     */
    private void createTabByTAG(String tag, String tagClass) {
        Log.i(TAG, "tag:" + tag + " tagClass:" + tagClass);
        Class<R.string> rString = R.string.class;
        Class<R.drawable> rDrawable = R.drawable.class;
        String className = getPackageName() + tagClass;
        try {
            Field strField = rString.getField(tag);
            Field drawableField = rDrawable.getField("selector_"+tag);
            Class c = Class.forName(className);
            Intent intent = new Intent(ColumnDetailsActivity.this, c);
            String tagStr=getString(strField.getInt(null));
            // The detail tab gets a fixed label here instead of its string resource.
            if("program_detail".equals(tag)){
                tagStr="栏目详情";
            }
            mCommonTabSpec.createTabHostDetails(tagStr,
                    drawableField.getInt(null), intent, tag);

        } catch (Exception e) {
            Log.e(TAG, " createTabByTAG: tag: Exception " + e.getMessage());
        }
    }
    /**
     * Turns off the first entry whose text contains hidetag by replacing "1_" with "0_". Entries
     * that don't match are left unchanged.
     */
    private void updateShowTag(String[] show_tag,String hidetag){
        for(int i=0;i<show_tag.length;i++){
            if(show_tag[i].contains(hidetag)){
                Log.e(TAG,"String[]:"+show_tag[i]);
                show_tag[i]=show_tag[i].replace("1_","0_");
                break;
            }
        }
    }
    /**
     * The reverse of the method above: it turns on the entry at a 0-based index by replacing "0_"
     * with "1_". An index past the end is ignored, so menu "9" on a five-entry array does nothing.
     */
    private void updateShowTag(String[] show_tag,int hideIndex){
        if(hideIndex<show_tag.length){
            show_tag[hideIndex]=show_tag[hideIndex].replace("0_","1_");
        }
    }

    @Override
    public void setOrientation(LiveVideoView mVideoView) {
        Intent intent = new Intent(this, MediaPlayerActivity.class);
        intent.putExtra("url", mVideoView.getUri().toString());
        startActivity(intent);
    }
}
