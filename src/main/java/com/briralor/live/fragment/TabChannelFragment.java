/*
 * Hosts the channel tab: a pager of channel pages whose adapter is built on the main-thread
 * handler, plus a repeating job that collects channel ids and passes them to a bound
 * ChannelPlayUpdateService. onResume binds the service and starts a Timer that calls
 * onServiceSenderIds. onPause saves the current page, unbinds the service and cancels the timer,
 * so the two must stay paired. The ids go from mChannelInfoBusinessManage to the service, which is
 * handed mHandler; the handler's CHANNEL_PLAY_UPDATE_SERVICE case rebroadcasts ids under SEND_IDS.
 * The selected page index is stored under PREFERENCES_TAG and mPosition and is restored when the
 * adapter is attached.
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
import com.briralor.live.adapter.TabFragmentStatePagerViewAdapter;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.entities.TagInfo;
import com.briralor.live.services.android.ChannelPlayUpdateService;
import com.briralor.live.statistics.StasContants;
import com.briralor.live.statistics.StasManager;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.DateTools;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TabChannelFragment extends TabFragment {
    private static final String TAG = TabChannelFragment.class.getSimpleName();
    /**
     * Preference key for the saved page index. Every saveTag and getTag call pairs it with
     * mPosition, which this class never changes from 0.
     */
    private final String PREFERENCES_TAG="channel";
    private PlayFragmentBroadcastReceiver mPlayFragmentBroadcastReceiver;
    /**
     * Set and cleared only by mServiceConnection. It is null until the bind completes and after a
     * disconnect, which is why onServiceSenderIds checks it.
     */
    public ChannelPlayUpdateService mChannelPlayUpdateService;

    /**
     * Handler message code that re-runs onServiceSenderIds on the handler's thread.
     */
    private final int START_THREAD_SERVICE = 444;
    private Timer mTimer;
    private TabFragmentStatePagerViewAdapter mHomeFragmentPagerAdapter;
    /**
     * Broadcast action carrying the comma-joined channel ids; TabContentFragment declares the same
     * string.
     */
    public static final String SEND_IDS = "com.briralor.live.channel.ids";
    private String fragment_tag = "channel";
    /**
     * Cleared by the first onPageSelected after each onCreateView, so the selection made while
     * restoring the saved tab is not written back.
     */
    private boolean isFirstEnter = true;
    public static final int PLAY_SWITCH = 0x0002;
    int mPosition=0;
    private class PlayFragmentBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context contexe, Intent intent) {
            // Used only for actions other than the two below; an intent without a "tag" extra
            // selects page PLAY_SWITCH, that is 2.
            int position = intent.getIntExtra("tag", PLAY_SWITCH);
            String action=intent.getAction();
            if(UPDATE_TABTAG.equals(action)){
                updateTagName(contexe,mHomeFragmentPagerAdapter);
            }else if(UPDATE_CHANNEL_DATA.equals(action)){
                // Any positive showProgress shows dialogView; zero, a negative value or a missing
                // extra hides it.
                int showProgress=intent.getIntExtra("showProgress",0);
                if (showProgress>0){
                    dialogView.setVisibility(View.VISIBLE);
                }else{
                    dialogView.setVisibility(View.GONE);
                }
            }else {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(position);
                    // Saves the index read back from the pager rather than position, so an
                    // out-of-range position the pager clamped is stored as clamped.
                    DataUtils.saveTag(mActivity, PREFERENCES_TAG,mPosition,mViewPager.getCurrentItem());
                }
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPlayFragmentBroadcastReceiver = new PlayFragmentBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UPDATE_TABTAG);
        intentFilter.addAction(UPDATE_CHANNEL_DATA);
        // Registered on the activity, so the receiver survives view recreation until onDestroy
        // unregisters it.
        mActivity.registerReceiver(mPlayFragmentBroadcastReceiver,intentFilter);
    }

    @Override
    public void onDestroy() {
        if(!Utility.isEmpty(mPlayFragmentBroadcastReceiver)){
            mActivity.unregisterReceiver(mPlayFragmentBroadcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isFirstEnter = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e(TAG,"onActivityCreated");
        mViewPager.setOffscreenPageLimit(0);
        mTextViewNavigationCenter.setVisibility(View.VISIBLE);
        // Adapter creation goes through mHandler (case 2014), so it runs in a later main-loop
        // pass, after onActivityCreated has returned.
        mHandler.sendEmptyMessage(2014);
    }

    @Override
    protected void clickListener(View v, boolean isChecked) {

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("wave", "onResume TabChannelFragment ");
        updateView();
    }

    @Override
    public void onPause() {
        // Saves the page before teardown so that setAdapter can restore it on the next adapter
        // build.
        int position=mViewPager.getCurrentItem();
        DataUtils.saveTag(mActivity, PREFERENCES_TAG,mPosition,position);
        // Undoes the bind made by updateView in onResume. Each resume binds again and creates a
        // fresh timer.
        mActivity.unbindService(mServiceConnection);
        mTimer.cancel();
        mTimer.purge();
        mTimer = null;
        super.onPause();
    }
    private void updateView() {
        Intent intent = new Intent(mActivity, ChannelPlayUpdateService.class);
        mActivity.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);

        // Runs one collection right away; the Timer then repeats it after START_TIMER and every
        // END_TIMER milliseconds.
        mHandler.sendEmptyMessage(START_THREAD_SERVICE);
        mTimer = new Timer();
        Log.e(TAG," TabplayFragments beforeTimer");
        mTimer.schedule(
                new TimerTask() {
                    public void run() {
                        // Runs on the Timer's own thread. The lock is the TimerTask instance, so
                        // it only orders runs of this one task.
                        synchronized (this) {
                            Log.e(TAG,"     === From mTimer.schedule");
                            onServiceSenderIds();
                        }
                    }
                }
                , START_TIMER
                , END_TIMER
        );
    }
    /**
     * Gets the channels returned by getAreaChannelDiffTime for the current time and passes their
     * ids to the service. It is called from the timer thread, from mHandler and from its own
     * retry. Whenever Utility.isFastDoubleClick(20000) returns true, the call does nothing.
     */
    public void onServiceSenderIds() {
        Log.i(TAG,"onServiceSenderIds");
       if (!Utility.isFastDoubleClick(20000)) {
           String dateTime = DateTools.dateFormatNormal(DateTools.getFormatCurrentTimeToDate());
           Log.i(TAG," onServiceSenderIds dateTime:"+dateTime);
           List<ChannelInfo> cInfos = mChannelInfoBusinessManage.getAreaChannelDiffTime(dateTime);
           StringBuffer buf= new StringBuffer();
           for (ChannelInfo channelInfo: cInfos) {
               // Appends "id," for each channel; for example, channels 5 and 9 give "5,9," before
               // UiUtility.subString.
               buf=buf.append(channelInfo.getId()+",");
           }
           String ids = UiUtility.subString(buf);
           Log.i(TAG," ids:"+ids);
           if (mChannelPlayUpdateService != null&&!Utility.isEmpty(ids)) {
               Log.e(TAG," mChannelPlayUpdateService is not null & ids is not null");
               // The service is given mHandler, whose CHANNEL_PLAY_UPDATE_SERVICE case broadcasts
               // the String it finds in msg.obj.
               mChannelPlayUpdateService.execut(ids, mHandler);
           }else{
               // With no service yet or no ids, the empty message still triggers a SEND_IDS
               // broadcast with a null "ids" extra, and a retry is queued END_TIMER later.
               mHandler.sendEmptyMessage(ChannelPlayUpdateService.CHANNEL_PLAY_UPDATE_SERVICE);
               mHandler.sendEmptyMessageDelayed(START_THREAD_SERVICE, END_TIMER);
           }
       }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Created without a Looper, so it handles messages on the thread that constructs the fragment.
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
                    Log.e(TAG,"     === From handleMessage ");
                    onServiceSenderIds();
                    break;
                case 2014:
                    // Rebuilt on each message 2014, which onActivityCreated sends once per view
                    // creation.
                    mHomeFragmentPagerAdapter=new TabFragmentStatePagerViewAdapter(mActivity,getChildFragmentManager(),2);
                    setAdapter();
                    break;
            }
        }
    };
    /**
     * Android delivers these callbacks on the main thread, while onServiceSenderIds may read the
     * field from the timer thread.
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
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Only the tab named "最近" is refreshed on selection; the name comes from the adapter's
        // TagInfo at that position.
        if(mHomeFragmentPagerAdapter.getTagInfo().get(position).getName().equals("最近")){
            updateFragment(position);
        }
        if (!isFirstEnter) {
            DataUtils.saveTag(mActivity, PREFERENCES_TAG,mPosition,position);
        }
        isFirstEnter = false;
        mViewPager.setCurrentItem(position);
        mTextViewNavigationCenter.setText(mHomeFragmentPagerAdapter.getPageTitle(position));
        // Logs the selected page title under MODULE_M_CHANNEL for statistics.
        StasManager.addActionLog(StasContants.MODULE_M_CHANNEL,"m_channel_nav",mHomeFragmentPagerAdapter.getPageTitle(position)+"");
    }
    public void updateFragment(int position){
        // Looks up the page by index in the adapter's fragment list; only a HomeFragment whose
        // view exists is refreshed.
        Fragment fragment= mHomeFragmentPagerAdapter.getFragments().get(position);
        if(fragment instanceof HomeFragment) {
            HomeFragment hf = (HomeFragment) fragment;
            if (hf != null && hf.getView() != null) {
                hf.updateView(hf.getView());
            }
        }else{
            TagInfo tagInfo=new TagInfo();
            tagInfo.setId(0);
            tagInfo.setName("最近");
        }
    }
    /**
     * Attaches the adapter and tab indicator, then restores the saved page. Any exception is
     * swallowed, so the pager stays in whatever state it reached.
     */
    private void setAdapter(){
        try {
            mViewPager.setAdapter(mHomeFragmentPagerAdapter);
            mTabPageIndicator.setViewPager(mViewPager);
            // For APP_VERSION 20, the mViewpage_linear strip is shown only when MENULIMIT is
            // positive.
            if(Contants.APP_VERSION==20){
                if (Contants.MENULIMIT>0){
                    mViewpage_linear.setVisibility(View.VISIBLE);
                }else{
                    mViewpage_linear.setVisibility(View.GONE);
                }

            }
            // Reads the index written by onPause, onPageSelected or the receiver under the same
            // key pair.
            int menuTag=DataUtils.getTag(mActivity,PREFERENCES_TAG,mPosition);
            mViewPager.setCurrentItem(menuTag);
            mTextViewNavigationCenter.setText(mHomeFragmentPagerAdapter.getPageTitle(menuTag));
        }catch (Exception e){

        }
    }

}
