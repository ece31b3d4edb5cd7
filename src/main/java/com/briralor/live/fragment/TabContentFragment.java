/*
 * Hosts the content tab, a pager whose tag list is loaded on a DataThread and handed back to the
 * main thread as message 2014 on mHandler. As in the channel tab, onResume binds
 * ChannelPlayUpdateService and starts a Timer that repeatedly calls onServiceSenderIds. That
 * method either gives the collected channel ids to the service or broadcasts SEND_IDS and
 * schedules a retry. Here the binding and timer are released in onDestroyView, and updateView
 * cancels any earlier timer before making a new one. The selected page is saved under
 * PREFERENCES_TAG with mPosition and restored in setAdapter.
 */
package com.briralor.live.fragment;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.adapter.TabFragmentStatePagerViewAdapter;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.entities.TagInfo;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.services.android.ChannelPlayUpdateService;
import com.briralor.live.statistics.StasContants;
import com.briralor.live.statistics.StasManager;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.DateTools;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TabContentFragment extends TabFragment {
    private static final String TAG = TabContentFragment.class.getSimpleName();
    /**
     * Key distinct from the channel tab's "channel", so each tab restores its own page.
     */
    private final String PREFERENCES_TAG = "content";
    private final int START_THREAD_SERVICE = 444;
    /**
     * Replaced on each resume; updateView cancels the previous one first.
     */
    private Timer mTimer;
    private PlayFragmentBroadcastReceiver mPlayFragmentBroadcastReceiver;
    public ChannelPlayUpdateService mChannelPlayUpdateService;
    private TabFragmentStatePagerViewAdapter mHomeFragmentPagerAdapter;
    /**
     * Same action string as TabChannelFragment.SEND_IDS, so a receiver for it gets ids from both
     * tabs.
     */
    public static final String SEND_IDS = "com.briralor.live.channel.ids";
    private String fragment_tag = "content";
    /**
     * Reset in onCreate; the first onPageSelected clears it without saving.
     */
    private boolean isFirstEnter=true;
    int mPosition=0;
    public static final int PLAY_SWITCH = 0x0002;
    private class PlayFragmentBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context contexe, Intent intent) {
            // For other actions, a missing "tag" extra selects page 1, not PLAY_SWITCH as in the
            // channel tab.
            int position = intent.getIntExtra("tag", 1);
            String action= intent.getAction();
            Log.e("tag2",position+" action:"+action);
            if(UPDATE_TABTAG.equals(action)){
                updateTagName(contexe,mHomeFragmentPagerAdapter);
            }else if(UPDATE_CHANNEL_DATA.equals(action)){
                int showProgress=intent.getIntExtra("showProgress",0);
                // Any positive showProgress shows dialogView; zero or a missing extra hides it.
                if (showProgress>0){
                    dialogView.setVisibility(View.VISIBLE);
                }else{
                    dialogView.setVisibility(View.GONE);
                }
            }else {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(position);
                    // Saves the pager's actual index, which may differ from position once the
                    // pager clamps it to the page count.
                    DataUtils.saveTag(mActivity, PREFERENCES_TAG,mPosition,mViewPager.getCurrentItem());
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       Log.i("xyl","TabContentFragment的onCreate方法执行了");
        isFirstEnter = true;
        mPlayFragmentBroadcastReceiver = new PlayFragmentBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UPDATE_TABTAG);
        intentFilter.addAction(UPDATE_CHANNEL_DATA);
        // Registered on the activity once per fragment instance and removed again in onDestroy.
        mActivity.registerReceiver(mPlayFragmentBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        mActivity.unregisterReceiver(mPlayFragmentBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("wave", "onResume TabContentFragment ");
       updateView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewPager.setOffscreenPageLimit(0);
        mTextViewNavigationCenter.setVisibility(View.VISIBLE);
        // Drops any earlier DataThread from the handler queue, then starts a new thread that loads
        // the tags off the main thread.
        mHandler.removeCallbacks(mRunnable);
        mRunnable=new DataThread();
        mRunnable.start();
    }

    @Override
    protected void clickListener(View v, boolean isChecked) {

    }

    private void updateView() {
        Intent intent = new Intent(mActivity, ChannelPlayUpdateService.class);
        mActivity.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        // Runs one collection at once; the timer repeats it after START_TIMER and every END_TIMER
        // milliseconds.
        mHandler.sendEmptyMessage(START_THREAD_SERVICE);
        // Cancelling first keeps two resumes in a row from leaving two timers running.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(
                new TimerTask() {
                    public void run() {
                        // Runs on the Timer thread, locked on the TimerTask instance itself.
                        synchronized (this) {
                            onServiceSenderIds();
                        }
                    }
                }
                , START_TIMER
                , END_TIMER
        );
    }
private DataThread mRunnable;
    /**
     * Builds the tab list in the background and posts it as message 2014. It never touches views.
     */
    private class DataThread extends Thread {
        @Override
        public void run() {
            List<TagInfo> tagInfos=new ArrayList<>();
            // Only APP_VERSION 0 and 40 use real tags; every other version gets
            // TabFragmentStatePagerViewAdapter.getEmptyTagInfo().
            if (Contants.APP_VERSION==0||Contants.APP_VERSION==40){
                tagInfos = DataUtils.getMeun(mActivity, "TAGINFO");
                // When the cache is empty, the service is started and the class list is requested.
                // A ChannelProgramException is swallowed, which leaves the cached list in place.
                if (Utility.isEmpty(tagInfos)){
                    try {
                        Intent intent = new Intent(mActivity, ChannelPlayUpdateService.class);
                        mActivity.startService(intent);
                        List<TagInfo> tempInfos = mChannelInfoBusinessManage.requestNowPlayClass();
                        if (!Utility.isEmpty(tempInfos)) {
                            tagInfos = tempInfos;
                            // Stored before the local-area tab is inserted below.
                            DataUtils.setMeun(mActivity, tagInfos, "TAGINFO");
                        }
                    } catch (ChannelProgramException e) {
                    }
                }
                // The local-area tab (id 3) goes in front only when at least one tag exists. For
                // example, [A, B] becomes [area, A, B], while an empty list stays empty.
                if (!Utility.isEmpty(tagInfos)){
                    TagInfo tagInfo = new TagInfo(3, Utility.getLocalAreaName(mActivity));
                    tagInfos.add(0, tagInfo);
                }
            }else {
                tagInfos=TabFragmentStatePagerViewAdapter.getEmptyTagInfo();
            }
           // The list is delivered on mHandler's thread, where the adapter is created.
           if (!Utility.isEmpty(mHandler)){
               mHandler.sendMessage(mHandler.obtainMessage(2014,tagInfos));
           }
        }
    }

    /**
     * Same flow as the channel tab, except that a lookup failure is logged and any ids appended
     * before it are still used.
     */
    public void onServiceSenderIds() {
        Log.i(TAG,"onServiceSenderIds");
        if (!Utility.isFastDoubleClick(20000)) {
            Log.i(TAG,"isFastDoubleClick");
            String dateTime = DateTools.dateFormatNormal(DateTools.getFormatCurrentTimeToDate());
            StringBuffer buf= new StringBuffer();
            try {
                List<ChannelInfo> cInfos = mChannelInfoBusinessManage.getAreaChannelDiffTime(dateTime);
                for (ChannelInfo channelInfo: cInfos) {
                    // For example, channels 5 and 9 give "5,9," before UiUtility.subString.
                    buf=buf.append(channelInfo.getId()+",");
                }
            }catch (Exception e){
               // A thrown lookup, or a null list failing in the loop, lands here; if buf is then
               // empty, the else branch below broadcasts and retries.
               Log.e(TAG,"error:"+e.getMessage());
            }
            String ids = UiUtility.subString(buf);
            Log.i(TAG,"isFastDoubleClick ids:"+ids);
            if (mChannelPlayUpdateService != null&&!Utility.isEmpty(ids)) {
                // The service is handed mHandler, whose CHANNEL_PLAY_UPDATE_SERVICE case
                // broadcasts the String in msg.obj.
                mChannelPlayUpdateService.execut(ids, mHandler);
            }else{
                // With no service or no ids, SEND_IDS is broadcast with a null "ids" extra and a
                // retry is queued END_TIMER later.
                mHandler.sendEmptyMessage(ChannelPlayUpdateService.CHANNEL_PLAY_UPDATE_SERVICE);
                mHandler.sendEmptyMessageDelayed(START_THREAD_SERVICE, END_TIMER);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the bind and timer set up by updateView; the current page is saved before the
        // view goes away so setAdapter can restore it.
        mActivity.unbindService(mServiceConnection);
        int position=mViewPager.getCurrentItem();
        DataUtils.saveTag(mActivity, PREFERENCES_TAG,mPosition,position);
        mTimer.cancel();
        mTimer.purge();
        mTimer = null;
        super.onDestroyView();
    }

    /**
     * Created without a Looper, so it runs on the thread that constructs the fragment. DataThread
     * relies on it to move results back.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ChannelPlayUpdateService.CHANNEL_PLAY_UPDATE_SERVICE:
                    String ids = (String) msg.obj;
                    Intent intent = new Intent(SEND_IDS);
                    intent.putExtra("ids", ids);
                    mActivity.sendBroadcast(intent);
                    break;

                case START_THREAD_SERVICE:
                    onServiceSenderIds();
                    break;

                case 2014:
                    // msg.obj is the list that DataThread posted.
                    List<TagInfo> tagInfos=(List<TagInfo>) msg.obj;
                    Log.e("tagInfos",""+tagInfos);
                    // Rebuilt from the given tag list, using the same mode 2 as the channel tab.
                    mHomeFragmentPagerAdapter=new TabFragmentStatePagerViewAdapter(mActivity , getChildFragmentManager(), 2 ,tagInfos);
                    setAdapter();
                    break;
            }
        }
    };

    /**
     * Android delivers these callbacks on the main thread; the timer thread may read the field at
     * the same time.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mChannelPlayUpdateService = null;
        }
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mChannelPlayUpdateService = ((ChannelPlayUpdateService.PlayUpdateBinder) service).getService();
            Log.e(TAG,"mChannelPlayUpdateService:"+mChannelPlayUpdateService);
        }
    };

    @Override
    protected void clickListener(View v) {
        super.clickListener(v);
        switch (v.getId()) {
            // Tapping the home control saves the current page first.
            case R.id.home_control:
                if (mViewPager != null) {
                    DataUtils.saveTag(mActivity, PREFERENCES_TAG,mPosition,mViewPager.getCurrentItem());
                }
                break;

            default:
                break;
        }
    }
    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // The page at index 1 is refreshed each time it is selected.
        if(position==1){
            updateFragment(position);
        }
        if(!isFirstEnter){
            DataUtils.saveTag(mActivity, PREFERENCES_TAG,mPosition,position);
        }
        isFirstEnter=false;
        mViewPager.setCurrentItem(position);
        mTextViewNavigationCenter.setText(mHomeFragmentPagerAdapter.getPageTitle(position));
        // Logs the selected title under MODULE_M_PROGRAM for statistics.
        StasManager.addActionLog(StasContants.MODULE_M_PROGRAM,"m_program_nav",mHomeFragmentPagerAdapter.getPageTitle(position)+"");
    }
    public void updateFragment(int position){
        // Gets the page object for this index from the adapter's instantiateItem; only a
        // HomeFragment whose view exists is refreshed.
        Object fragment = mHomeFragmentPagerAdapter.instantiateItem(mViewPager, position);
        if(fragment instanceof HomeFragment) {
            HomeFragment hf = (HomeFragment) fragment;
            if (hf != null && hf.getView() != null) {
                hf.updateView(hf.getView());
            }
        }
    }
    /**
     * Attaches the adapter and indicator and restores the saved page. Any exception is swallowed.
     */
    private void setAdapter(){
        try {
            mViewPager.setAdapter(mHomeFragmentPagerAdapter);
            mTabPageIndicator.setViewPager(mViewPager);
            // APP_VERSION 20 always hides mViewpage_linear here, whatever MENULIMIT is.
            if(Contants.APP_VERSION==20){
                mViewpage_linear.setVisibility(View.GONE);
            }
            // Reads the index saved by onDestroyView, onPageSelected, the receiver or the
            // home-control click.
            int menuTag=DataUtils.getTag(mActivity,PREFERENCES_TAG,mPosition);
            Log.i(TAG,"menuTag"+menuTag);
            mViewPager.setCurrentItem(menuTag);
            mTextViewNavigationCenter.setText(mHomeFragmentPagerAdapter.getPageTitle(menuTag));
        }catch (Exception e){

        }
    }
}
