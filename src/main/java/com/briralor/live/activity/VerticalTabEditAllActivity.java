/*
 * Builds a tab screen inside an ActivityGroup in which each tab hosts an AddClassChannelActivity
 * for one channel category or one area. onCreate shows a loading view and wires the TabHost
 * through CommonTabSpec. createtabSpec then reads the "tag" extra and starts a ThreadData, which
 * fetches categories for "all" or areas for "city" and "homeCity". The thread posts the result to
 * DataHandler on the main thread with what 1 for categories, 2 for areas or 3 for a
 * ChannelProgramException. The handler hides the loading view and either adds one tab per item or
 * shows a toast.
 */
package com.briralor.live.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.briralor.live.R;
import com.briralor.live.controls.CommonTabSpec;
import com.briralor.live.entities.Area;
import com.briralor.live.entities.ChannelCategory;
import com.briralor.live.entities.HttpBaseData;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.ChannelInfoBusinessManage;
import com.briralor.live.http.impl.AreaInfoServiceImpl;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import java.util.HashMap;
import java.util.List;

public class VerticalTabEditAllActivity extends ActivityGroup {
    
    private TabHost mTabHost;
    private RelativeLayout mRelativeLayout;
    private Button mButton;
    private LinearLayout mLoadLinear;
    
    private CommonTabSpec mCommonTabSpec;
    
    /**
     * Stays empty until the worker thread sets it to "homeCity"; the handler forwards it to area
     * tabs only when it is non-empty. The local variable tag in createtabSpec shadows this field
     * and does not write it.
     */
    private String tag = "";
    private String TAG = VerticalTabEditAllActivity.class.getSimpleName();
    
    private ChannelInfoBusinessManage mChannelInfoManage;
    private AreaInfoServiceImpl mAreaInfoServiceImpl;
    
    private TabWidget mTabs;
    
    /**
     * Passed unchanged to createTabHost for every tab, whether category or area.
     */
    private final int TABFONTSIZE = 16;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_edit_all);
        
        // Measures only the time initWidget takes on the main thread, since the data load itself
        // runs on a background thread.
        long start = System.currentTimeMillis();
        
        initWidget();
        
        long end = System.currentTimeMillis();
        
        Log.e(TAG, "end-start:" + (end - start));
    }
    
    private void initWidget() {
        mRelativeLayout = (RelativeLayout) findViewById(R.id.relative_top);
        mButton = (Button) findViewById(R.id.area_edit_back);
        
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        mTabs = (TabWidget) findViewById(android.R.id.tabs);
        mLoadLinear = (LinearLayout) findViewById(R.id.loading_layout);
        
        // Stays visible until the handler receives message 1, 2 or 3. If the tag matches none of
        // the thread's branches, what stays 0, the default case runs, and the loader never hides.
        // If the intent is null, no thread starts at all.
        mLoadLinear.setVisibility(View.VISIBLE);
        
        mChannelInfoManage = new ChannelInfoBusinessManageImpl(this);
        mAreaInfoServiceImpl = new AreaInfoServiceImpl(this);
        
        mCommonTabSpec = new CommonTabSpec(this, mTabHost, getLocalActivityManager(),
                false);
        
        mTabHost.setOnTabChangedListener(mOnTabChangedListener);
        
        // Runs before any tab exists; the real selection is made later by the area handler.
        mTabHost.setCurrentTab(0);
        
        createtabSpec(mCommonTabSpec);
        
    }
    
    protected void createtabSpec(CommonTabSpec mCommonTabSpec) {
        
        Intent _Intent = getIntent();
        
        // Created on the main thread inside onCreate, so handleMessage runs on that thread and may
        // touch views.
        DataHandler handler = new DataHandler(mCommonTabSpec);
        
        if (_Intent != null) {
            String tag = _Intent.getStringExtra("tag");
            // Only "homeCity" shows the top bar and wires its back button.
            if ("homeCity".equals(tag)) {
                binderListener();
            }
            
            // Started even when the tag is null; in that case no fetch branch matches.
            new ThreadData(handler, tag).start();
            
        }
        
    }
    
    private class DataHandler extends Handler {
        private final CommonTabSpec mCommonTabSpec;
        
        /**
         * Loaded once per handler and passed to every tab created from it.
         */
        ColorStateList csl;
        
        public DataHandler(CommonTabSpec commonTabSpec) {
            this.mCommonTabSpec = commonTabSpec;
            
            this.csl = getResources().getColorStateList(R.color.tab_ver_selector);
        }
        
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Category tabs get the id "city" plus the category id, for example "city5" for id
                // 5. Area tabs use the prefix "area", so the two kinds cannot collide.
                case 1: {
                    mLoadLinear.setVisibility(View.GONE);
                    @SuppressWarnings("unchecked")
                    List<ChannelCategory> mClassChannels = (List<ChannelCategory>) msg.obj;
                    
                    if (!Utility.isEmpty(mClassChannels)) {
                        for (ChannelCategory channelCategory : mClassChannels) {
                            Intent _classIntent = new Intent(VerticalTabEditAllActivity.this,
                                    AddClassChannelActivity.class);
                            _classIntent.putExtra("add", "category");
                            _classIntent.putExtra("id", channelCategory.getCategoryId());
                            mCommonTabSpec.createTabHost(
                                    channelCategory.getCategoryName(), R.drawable.blog,
                                    _classIntent, "city" + channelCategory.getCategoryId(),
                                    TABFONTSIZE, csl);
                        }
                    }
                }
                    break;
                case 2: {
                    mLoadLinear.setVisibility(View.GONE);
                    
                    @SuppressWarnings("unchecked")
                    List<Area> mAreas = (List<Area>) msg.obj;
                    
                    if (!Utility.isEmpty(mAreas)) {
                        for (int i = 0; i < mAreas.size(); i++) {
                            Area area = mAreas.get(i);
                            Intent _classIntent = new Intent(VerticalTabEditAllActivity.this,
                                    AddClassChannelActivity.class);
                            _classIntent.putExtra("add", "area");
                            _classIntent.putExtra("id", area.getId());
                            // Only set on the "homeCity" path, so only those area screens receive
                            // the extra.
                            if (!Utility.isEmpty(tag)) {
                                _classIntent.putExtra("tag", tag);
                            }
                            mCommonTabSpec.createTabHost(area.getAreaName(), R.drawable.blog,
                                    _classIntent, "area" + area.getId(), TABFONTSIZE, csl);
                            // Looked up once per area. The map must hold a String "province" and a
                            // non-null Integer "provinceId", because the unboxing to int fails on
                            // null.
                            HashMap<String, Object> hashMap = DataUtils
                                    .getLocationCity(VerticalTabEditAllActivity.this);
                            String province = (String) hashMap.get("province");
                            int pid = (Integer) hashMap.get("provinceId");
                            String name = area.getAreaName();
                            // Preselect the tab matching the user's located province
                            if (!Utility.isEmpty(name)) {
                                // Matches by name or by id. Later matches replace earlier ones. i
                                // is the tab position as long as each createTabHost call adds
                                // exactly one tab, in list order.
                                if (name.equals(province) || area.getId() == pid) {
                                    mTabHost.setCurrentTab(i);
                                }
                                
                            }
                            
                        }
                        
                    }
                    
                }
                    break;
                case 3: {
                    mLoadLinear.setVisibility(View.GONE);
                    
                    // An exception with HttpBaseData toasts its error, and one without it shows
                    // nothing. A null obj shows the empty-data message.
                    ChannelProgramException e = (ChannelProgramException) msg.obj;
                    
                    if (e != null) {
                        HttpBaseData hb = e.getHttpbaseData();
                        if (hb != null) {
                            UiUtility.showToast(VerticalTabEditAllActivity.this, hb.getError());
                        }
                        
                    }
                    else {
                        UiUtility.showToast(VerticalTabEditAllActivity.this, R.string.app_data_empty);
                    }
                    
                }
                    break;
                
                default:
                    break;
            }
        }
        
    }
    
    private class ThreadData extends Thread {
        private final Handler mHandler;
        private final String mTag;
        
        public ThreadData(Handler handler, String tag) {
            this.mHandler = handler;
            this.mTag = tag;
        }
        
        @Override
        public void run() {
            // A fresh message has what 0, which is what reaches the handler if no branch below
            // sets it.
            Message msg = mHandler.obtainMessage();
            try {
                Intent _Intent = getIntent();
                if (_Intent != null) {
                    if ("all".equals(mTag)) {
                        msg.obj = mChannelInfoManage.requestChannelCategory();
                        msg.what = 1;
                    }
                    else if ("city".equals(mTag)) {
                        msg.obj = mAreaInfoServiceImpl.getAreaList();
                        msg.what = 2;
                        
                    }
                    else if ("homeCity".equals(mTag)) {
                        // Written on this thread before sendMessage and read by the handler after
                        // it is delivered, so the area tabs see "homeCity".
                        tag = "homeCity";
                        msg.obj = mAreaInfoServiceImpl.getAreaList();
                        msg.what = 2;
                        
                    }
                    
                }
            } catch (ChannelProgramException e) {
                msg.obj = e;
                msg.what = 3;
                
            }
            mHandler.sendMessage(msg);
            
        }
    }
    
    private void binderListener() {
        mRelativeLayout.setVisibility(View.VISIBLE);
        
        mButton.setOnClickListener(
                new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        UiUtility.setDefaultChannel(VerticalTabEditAllActivity.this);
                    }
                });
        
    }
    
    /**
     * Only logs the new tab id and has no effect on the tabs.
     */
    private final TabHost.OnTabChangeListener mOnTabChangedListener = new TabHost.OnTabChangeListener() {
        
        @Override
        public void onTabChanged(String tabId) {
            Log.d("@@@", "tabId:" + tabId);
        }
    };
    
    /**
     * The back key's release is consumed here and returns true, so it never reaches
     * super.dispatchKeyEvent. Every other event, including the back key's press-down, goes to the
     * default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = true;
        
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            
            UiUtility.setDefaultChannel(this);
            
        }
        else {
            handled = super.dispatchKeyEvent(event);
            
        }
        return handled;
    }
    
    @Override
    public void onBackPressed() {
        // Refreshes channel data before the activity finishes through the default handling.
        Utility.updateChannelData(this);
        super.onBackPressed();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with Utility.onPause in onPause on every resume/pause cycle.
        Utility.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        Utility.onPause(this);
    }
    
}
