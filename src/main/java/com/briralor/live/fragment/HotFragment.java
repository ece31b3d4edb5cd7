/*
 * Shows one column's recommended programs as a swipeable header banner with a page indicator, and
 * a grid of the remaining programs below it. Each onStart spawns a GetDataTask thread that fetches
 * the column's list through getDisplayColumn() and posts it as message 2013 to mHandler, which
 * splits the list between the ViewPager and the GridView. An UPDATE_CHANNEL broadcast refetches
 * and reposts only when the list has changed. Clicks on grid cells, on banner pages, or a non-drag
 * tap on the pager all go through itemClick, which opens the program details screen. onAttach must
 * run before onCreate, because onCreate uses mActivity and mRequestImageBitmap, which onAttach
 * creates.
 */
package com.briralor.live.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.activity.ChannelProgramDetailsActivity;
import com.briralor.live.adapter.ChannelHomeGridViewItemAdapter;
import com.briralor.live.cache.ContextData;
import com.briralor.live.controls.AddOrDeleteChanelPopWindow;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.entities.RecommendColumnImg;
import com.briralor.live.entities.RecommendPlayProgramInfo;
import com.briralor.live.entities.TagInfo;
import com.briralor.live.http.ChannelInfoBusinessManage;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.briralor.live.services.business.ChannelInfoBusiness;
import com.briralor.live.statistics.StasContants;
import com.briralor.live.statistics.StasManager;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;
import com.briralor.live.utils.impl.RequestImageBitmap;
import com.briralor.live.utils.impl.SdcWithReadWrite;
import com.briralor.live.weiget.ChildViewPager;
import com.briralor.live.weiget.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 热播
 * 
 * 加载热播界面
 */
public class HotFragment extends Fragment {

    /*---------------------------------------- 变量分割线 ----------------------------------*/

    private static final String KEY_CONTENT = "HotFragment:Content";

    /**
     * Log tag for the project Log wrapper; it is also used as a prefix in the onDetach message.
     */
    private static final String TAG = HotFragment.class.getSimpleName();
    
    /**
     * Broadcast action that this fragment registers for in onCreate; receiving it triggers a fresh
     * fetch of the column list.
     */
    public static final String UPDATE_CHANNEL ="com.briralor.live.controlframent.updatechannel";
    
    /**
     * 当前选中栏目的信息
     */
    private TagInfo mInfo;

    /**
     * 推荐节目信息
     */
    private List<RecommendPlayProgramInfo> mProgramInfo;
    /**
     * Set only by the two-argument newInstance. onResume checks whether it is null to pick the
     * analytics event name, and onDetach clears it unless isCommendPlay is set.
     */
    private List<RecommendPlayProgramInfo> mRecommendPlayProgramInfos;

    /**
     * ViewPager 适配器
     */
    ImageFragmentAdapter mImageFragmentAdapter;
    /**
     * GridView适配器
     */
    ChannelHomeGridViewItemAdapter mChannelHomeGridViewItemAdapter;
    /**
     * CirclePageIndicator 指示器
     */
    private CirclePageIndicator mCirclePageIndicator;

    /**
     * ViewPager 头部热播 对象
     */
    private ChildViewPager mViewPager;

    /**
     * 网络请求实现
     */
    private ChannelInfoBusinessManage mChannelInfoBusinessManage;

    /**
     * activty对象
     */
    private Activity mActivity;

    /**
     * GridView
     */
    private GridView mGridView;

    /**
     * 请求图片工具包对象
     */
    private RequestImageBitmap mRequestImageBitmap;

    /**
     * 加载异步
     */
    private GetDataTask mGetDataTask;

    /**
     * 显示搜藏 添加栏目
     */
    AddOrDeleteChanelPopWindow mAddOrDeleteChanelPopWindow;

    /**
     * ViewPager 当前的Item 位置
     */
    int currentItem;

    /**
     * 设置ViewPager 的item大小
     */
    int height;
    /**
     * 设置ViewPager 的item大小
     */
    int defaultWidth;

    /**
     * 指示器的高度
     */
    int tHeight;
    /**
     * 栏目传过来的栏目id
     */
    int catid;

    /**
     * 推荐位最多栏目个数
     */
    private int mEndRecommend = 5;
    
    /**
     * 当前是否为推荐列表加载
     */
    private boolean isCommendPlay = false;

    /**
     * 头部 ViewPager 是否被拖动过
     */
    private boolean isPagerDragged = false;

    /*---------------------------------------- Handler 分割线 ----------------------------------*/
    /**
     * 根据加载的数据刷新 ViewPager 与 GridView
     */
    private Handler mHandler = new Handler() {
        // The Handler is built in a field initializer with no Looper argument, so it binds to the
        // looper of the thread that creates the fragment; the view updates below therefore run on
        // that thread, not on GetDataTask's thread.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 2013 is posted by both GetDataTask and the broadcast receiver, with a
                // List of RecommendPlayProgramInfo as obj.
                case 2013:
                    List<RecommendPlayProgramInfo> mRecommendPlayProgramInfo = (List<RecommendPlayProgramInfo>) msg.obj;

                    if (!Utility.isEmpty(mRecommendPlayProgramInfo)) {
                        int size = mRecommendPlayProgramInfo.size();
                        List<RecommendPlayProgramInfo> list = new ArrayList<RecommendPlayProgramInfo>();
                        List<RecommendPlayProgramInfo> recommendPlayProgramInfos;
                        // Uses mInfo.getId(), so mInfo must be non-null by the time data arrives.
                        Log.e(TAG, "分类：" + mInfo.getId() + "size:" + size);
                        // The first mEndRecommend items fill the banner and the rest fill the
                        // grid. With mEndRecommend 5 and 8 items, the pager gets indexes 0 to 4
                        // and the grid gets 5 to 7. With 3 items, the pager gets all 3, the grid
                        // list stays empty, and the grid is hidden.
                        if (size > mEndRecommend) {
                            // subList returns views backed by the incoming list, so the adapters
                            // read that list's elements directly.
                            recommendPlayProgramInfos = mRecommendPlayProgramInfo.subList(0, mEndRecommend);
                            list = mRecommendPlayProgramInfo.subList(mEndRecommend, mRecommendPlayProgramInfo.size());
                        } else {
                            recommendPlayProgramInfos = mRecommendPlayProgramInfo.subList(0, mRecommendPlayProgramInfo.size());
                        }
                        // A new pager adapter is built on every message and the indicator is
                        // rebound to it, so the page count and indicator dots stay in step.
                        mImageFragmentAdapter = new ImageFragmentAdapter(recommendPlayProgramInfos);
                        mViewPager.setAdapter(mImageFragmentAdapter);
                        mCirclePageIndicator.setViewPager(mViewPager);
                        
                        // One page or none needs no indicator. INVISIBLE keeps its layout space,
                        // while the grid below uses GONE.
                        if (recommendPlayProgramInfos.size() <= 1) {
                            mCirclePageIndicator.setVisibility(View.INVISIBLE);
                        } else {
                            mCirclePageIndicator.setVisibility(View.VISIBLE);
                        }

                        if (!Utility.isEmpty(list)) {
                            mGridView.setVisibility(View.VISIBLE);
                            // The grid adapter is created once and then reused through updateData,
                            // so later messages keep the same adapter on the GridView.
                            if (mChannelHomeGridViewItemAdapter == null) {
                                mChannelHomeGridViewItemAdapter = new ChannelHomeGridViewItemAdapter(mActivity, list);
                                mGridView.setAdapter(mChannelHomeGridViewItemAdapter);
                            } else {
                                mChannelHomeGridViewItemAdapter.updateData(list);
                            }
                        } else {
                            mGridView.setVisibility(View.GONE);
                        }

                    } else {
                        // An empty or null result replaces both adapters with empty ones, which
                        // clears any earlier banner pages and grid cells.
                        List<RecommendPlayProgramInfo> list = new ArrayList<RecommendPlayProgramInfo>();
                        mChannelHomeGridViewItemAdapter = new ChannelHomeGridViewItemAdapter(mActivity, list);
                        mGridView.setAdapter(mChannelHomeGridViewItemAdapter);

                        mImageFragmentAdapter = new ImageFragmentAdapter(list);
                        mViewPager.setAdapter(mImageFragmentAdapter);
                        mCirclePageIndicator.setViewPager(mViewPager);
                        if (list.size() <= 1) {
                            mCirclePageIndicator.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;

                default:
                    break;
            }

        };
    };

    /* ---------------------------------------- 关于Fragment 生命周期的方法 分割线 ---------------------------------- */

    /**
     * @param tInfo
     *            传TagInfo 对象
     * @return 返回 HotFragment 对象
     */
    public static HotFragment newInstance(TagInfo tInfo) {
        // If tInfo is null, mInfo stays null unless onCreate restores it from saved state.
        // getDisplayColumn and onDetach both call methods on mInfo.
        HotFragment fragment = new HotFragment();
        if (tInfo != null) {
            fragment.mInfo = tInfo;
        }
        return fragment;
    }

    /**
     * 用于推荐列表加载
     * 
     * @param tInfo
     * @param recommends
     * @return
     */
    public static HotFragment newInstance(TagInfo tInfo, List<RecommendPlayProgramInfo> recommends) {
        // isCommendPlay and the supplied list are only stored when tInfo is non-null. A null tInfo
        // yields a fragment identical to the one-argument factory's.
        HotFragment fragment = new HotFragment();
        if (tInfo != null) {
            fragment.mInfo = tInfo;
            //推荐列表加载时，onDetach 不释放数据
            fragment.isCommendPlay = true;
            fragment.mRecommendPlayProgramInfos = recommends;
        }
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        android.util.Log.i("xyl", "HotFragment的onAttach方法执行了...");
        mActivity = activity;
        // Replaces the default of 5 with the integer in the lanmu_top_size string resource. A
        // non-numeric value makes Integer.parseInt throw here, during attach.
        mEndRecommend = Integer.parseInt(mActivity.getResources().getString(R.string.lanmu_top_size));
        mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(activity);
        // Image loader for Channel-type images. The default-bitmap callback returns null, so no
        // placeholder comes from it.
        mRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Channel, new RequestImageBitmap.ImageViweDefaultBitmap() {

            @Override
            public Bitmap getDefaultBitmap() {
                return null;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.util.Log.i("xyl", "HotFragment的onCreate方法执行了...");
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {
            mInfo = (TagInfo) savedInstanceState.getSerializable(KEY_CONTENT);
        }
        // The banner image is the screen width minus 12 px, with a 5:12 height ratio. For 1080 px:
        // defaultWidth 1068, height 1068 * 5 / 12 = 445 after integer division.
        defaultWidth = getResources().getDisplayMetrics().widthPixels - 12;
        height = defaultWidth * 5 / 12;
        // Height of the indicator strip, 27 dp converted to pixels. It is added below the image
        // height in the pager and page layouts.
        tHeight = Utility.dip2px(mActivity, 27);
        mRequestImageBitmap.setWidthAndHeight(defaultWidth, height);
        mRequestImageBitmap.setZoom(false);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UPDATE_CHANNEL);
        // The receiver is registered here and unregistered in onDestroy, so the two calls pair
        // over the fragment's create/destroy span.
        mActivity.registerReceiver(updateBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        if(!Utility.isEmpty(updateBroadcastReceiver)){
            mActivity.unregisterReceiver(updateBroadcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.util.Log.i("xyl", "HotFragment的onCreateView方法执行了...");
        // Inflated with a null parent, so the attachToRoot flag has no effect. This is why the
        // pager and indicator get explicit layout params below.
        View view = inflater.inflate(R.layout.fragment_hot, null, true);

        mViewPager = (ChildViewPager) view.findViewById(R.id.viewpager);
        // The pager is tall enough for the image plus the indicator strip: height + tHeight.
        mViewPager.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height + tHeight));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, tHeight);
        // Pins the indicator to the pager's bottom-right corner, overlaying the lower strip of
        // each page.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.viewpager);
        mCirclePageIndicator = (CirclePageIndicator) view.findViewById(R.id.circleindicator);
        mCirclePageIndicator.setLayoutParams(params);

        mGridView = (GridView) view.findViewById(R.id.hot_gridview);

        // When the view is recreated while the adapters are still held, they are reattached at
        // once. Old content then shows until the next fetch posts new data.
        if (mImageFragmentAdapter != null) {
            mViewPager.setAdapter(mImageFragmentAdapter);
            mCirclePageIndicator.setViewPager(mViewPager);
            if (mChannelHomeGridViewItemAdapter != null) {
                mGridView.setAdapter(mChannelHomeGridViewItemAdapter);
            }
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        android.util.Log.i("xyl", "HotFragment的onStart方法执行了...");
        // A new thread is started on every onStart, so each return to the foreground reloads the
        // column.
        mGetDataTask = new GetDataTask();
        mGetDataTask.start();
    }

    /**
     * 加载item 点击事件 统一调用
     * 
     * @param _playInfo
     */
    private void itemClick(RecommendPlayProgramInfo _playInfo,View view) {
        // Records a column-detail statistics action named after the program's current column.
        StasManager.addActionLog(StasContants.MODULE_M_COLUMN,
                "m_column_detail", _playInfo.getCurrColumnName());
        Intent _intent = new Intent(mActivity, ChannelProgramDetailsActivity.class);
        // CLEAR_TOP brings an existing details activity in the stack to the top instead of
        // stacking another copy.
        _intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        _intent.putExtra("hotfragment", true);
        _intent.putExtra("channelProgramId", _playInfo.getPid());
        _intent.putExtra("channelProgramName", _playInfo.getCurrColumnName());
        _intent.putExtra("channelProgramTime", _playInfo.getCurrColumnTime());
        ChannelInfoBusiness mChannelInfoBusiness = new ChannelInfoBusiness(mActivity);
        // Looks up the local channel record by the program's channel id; it is used for the name
        // fallback, the icon and the recent-channel update.
        ChannelInfo info = mChannelInfoBusiness.findByChannelIdOrAreaId(_playInfo.getChannelId());
        String lanmuName = _playInfo.getLanmuName();
        // The program's own column name takes precedence. The channel name is used only when the
        // program has none and the channel was found.
        if (Utility.isEmpty(lanmuName) && !Utility.isEmpty(info)) {
            lanmuName = info.getName();
        }
        if (!Utility.isEmpty(info)) {
            // Marks the channel as recently used before the details screen opens.
            mChannelInfoBusiness.changeRecent(info);
            _intent.putExtra("channelIcon", info.getIcon());
        }
        Log.i(TAG, "info:" + _playInfo);
        // Stores the program's news type in the shared ContextData under the NEWS_TYPE key rather
        // than in the Intent.
        ContextData.instanceContextData(mActivity).addBusinessData(RecommendPlayProgramInfo.NEWS_TYPE, _playInfo.getNewsType());
        _intent.putExtra("channelName", lanmuName);
        mActivity.startActivity(_intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the grid adapter's item for the tapped cell, expected
                // to be a RecommendPlayProgramInfo.
                RecommendPlayProgramInfo _RecommendPlayProgramInfo = (RecommendPlayProgramInfo) parent.getItemAtPosition(position);
                itemClick(_RecommendPlayProgramInfo,view);
            }
        });

        mViewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On ACTION_UP the current page's item opens unless the pager was dragged.
                // Returning false leaves the event to the ViewPager, so swiping still works.
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    // The drag flag is read and reset on every ACTION_UP, so a swipe suppresses
                    // only the click for that gesture.
                    boolean dragged = isPagerDragged;
                    isPagerDragged = false;
                    ImageFragmentAdapter mImageFragmentAdapter = (ImageFragmentAdapter) mViewPager.getAdapter();
                    if (mImageFragmentAdapter != null && !dragged) {
                        // The helper returns null once the index passes the list's end, for
                        // example on an empty pager. In that case no click is made.
                        RecommendPlayProgramInfo _RecommendPlayProgramInfo = mImageFragmentAdapter.getItemPosition(mViewPager.getCurrentItem());
                        if (_RecommendPlayProgramInfo != null) {
                            itemClick(_RecommendPlayProgramInfo,v);
                        }
                    }
                }
                return false;
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Records the selected page; currentItem is written here and nowhere else in this
                // class.
                currentItem = arg0;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // Only the DRAGGING state sets the flag. Settling or idle states leave it as is
                // until the touch listener clears it on ACTION_UP.
                if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
                    isPagerDragged = true;
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mInfo is saved as a Serializable and read back in onCreate when the fragment is
        // recreated.
        outState.putSerializable(KEY_CONTENT, mInfo);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Distinguishes fragments built by the one-argument factory, or given a null list, from
        // recommendation-list fragments when logging the screen event.
        if (mRecommendPlayProgramInfos == null) {
            Utility.onEvent(mActivity, "hot_list");
        } else {
            Utility.onEvent(mActivity, "hot_category");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Calls mInfo.getName(), so mInfo must be set by this point.
        Log.e(TAG, TAG + " is onDetach" + mInfo.getName());
        //非推荐列表加载时，释放数据
        if(!isCommendPlay){
            // Recommendation-list fragments keep their list and adapters through detach. Other
            // fragments drop them, which forces new adapters on the next load.
            if (!Utility.isEmpty(mRecommendPlayProgramInfos)) {
                mRecommendPlayProgramInfos.clear();
                mRecommendPlayProgramInfos = null;
            }
            if (mImageFragmentAdapter != null) {
                mImageFragmentAdapter = null;
            }
            if (mChannelHomeGridViewItemAdapter != null) {
                mChannelHomeGridViewItemAdapter = null;
            }
            
            // Only requests a collection from the JVM; it does not guarantee one runs.
            System.gc();
        }
    }
    
    /**
     * 栏目 id 为 3 时加载本地栏目，其余按栏目 id 加载
     * 
     * @return
     */
    private List<RecommendPlayProgramInfo> getDisplayColumn() {
        boolean isTag;
        // Column id 3 is loaded with the key "local" and the flag true. Any other id is passed as
        // its decimal string with false; for example, id 7 becomes "7", false.
        isTag = mInfo.getId() == 3 ? true : false;
        return mChannelInfoBusinessManage.getDisplayColumnRecommend((isTag ? "local" : "" + mInfo.getId()), isTag);
    }

    /* ---------------------------------------- 定义内部类 分割线 ---------------------------------- */

    /**
     * 定义ViewPager 适配器
     */
    class ImageFragmentAdapter extends PagerAdapter {

        /**
         * The adapter's own copy of the pages, separate from the fragment field of the same name.
         */
        List<RecommendPlayProgramInfo> mRecommendPlayProgramInfos;
        LayoutInflater inflater;

        /**
         * ViewPager 构造方法
         * 
         * @param recommendPlayProgramInfo
         */
        public ImageFragmentAdapter(List<RecommendPlayProgramInfo> recommendPlayProgramInfo) {
            this.mRecommendPlayProgramInfos = recommendPlayProgramInfo;
            inflater = LayoutInflater.from(mActivity);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is inflated fresh, sized, bound and added to the container. destroyItem
            // removes it again.
            View view = inflater.inflate(R.layout.fragment_hot_page, null);
            ImageView mImageView = (ImageView) view.findViewById(R.id.fragment_hot_img);
            mImageView.setLayoutParams(new RelativeLayout.LayoutParams(defaultWidth, height));
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            TextView mTextViewPlay = (TextView) view.findViewById(R.id.textView_playdate);
            TextView mTextView = (TextView) view.findViewById(R.id.textView);

            // The page matches the pager height: image height plus indicator strip.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height + tHeight);
            view.setLayoutParams(lp);
            final RecommendPlayProgramInfo _RecommendPlayProgramInfo = mRecommendPlayProgramInfos.get(position);

            // The last page is first given the bundled horizontal logo. A download started below
            // for the same ImageView may replace it.
            if (position == mRecommendPlayProgramInfos.size() - 1) {
                BitmapDrawable bitmapDraw = (BitmapDrawable) mActivity.getResources().getDrawable(R.drawable.program_datails_logo_horizontal);
                Bitmap bitmap = bitmapDraw.getBitmap();
                mImageView.setImageBitmap(bitmap);
            }

            Log.i(TAG, "recommendPlayProgramInfo:" + _RecommendPlayProgramInfo.getCurrColumnName());
            mTextView.setText(_RecommendPlayProgramInfo.getCurrColumnName());

            String playDate = _RecommendPlayProgramInfo.getPlayDate();
            mTextViewPlay.setText(playDate);
            List<RecommendColumnImg> _RecommendColumnImgs = _RecommendPlayProgramInfo.getCurrColumnImg();
            if (!Utility.isEmpty(_RecommendColumnImgs)) {
                RecommendColumnImg mRecommendColumnImg = _RecommendColumnImgs.get(0);
                // Only the first image record's imgBig value is used, taking the first part that
                // splitString returns at index 0. An empty result skips the download.
                String imgUrl = Utility.splitString(mRecommendColumnImg.getImgBig(), 0);
                if(!Utility.isEmpty(imgUrl)){
                    mRequestImageBitmap.download(imgUrl, mImageView);
                }
            }

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.i(TAG, "setOnClickListener");
                    itemClick(_RecommendPlayProgramInfo,v);
                }
            });
            ((ViewPager) container).addView(view, 0);
            return view;
        }

        @Override
        public int getCount() {
            // Any exception while reading the size, such as a null list, reports zero pages.
            try {
                return mRecommendPlayProgramInfos.size();
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // The object returned by instantiateItem is the page view itself, so identity
            // comparison is enough.
            return view == (View) obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * This overload takes an int, so it does not override PagerAdapter's
         * getItemPosition(Object). For a list of 5, position 4 returns the last item and position
         * 5 returns null.
         */
        public RecommendPlayProgramInfo getItemPosition(int position) {
            return position > mRecommendPlayProgramInfos.size() - 1 ? null : mRecommendPlayProgramInfos.get(position);
        }

    }

    /**
     * 定义异步线程
     */
    private class GetDataTask extends Thread {

        @Override
        public void run() {
            // Runs on this worker thread. A null or empty result is replaced with an empty list,
            // so the handler always receives a List and takes its clearing branch.
            List<RecommendPlayProgramInfo> listInfos = getDisplayColumn();
            if (Utility.isEmpty(listInfos)) {
                listInfos = new ArrayList<RecommendPlayProgramInfo>();
            }
            // The list is handed to mHandler so that view updates happen on the handler's thread.
            mHandler.sendMessage(mHandler.obtainMessage(2013, listInfos));
        }
    };
    
    /**
     * 栏目更新的广播
     */
    private BroadcastReceiver updateBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A receiver registered without a scheduler handler runs onReceive on the main thread,
            // so this fetch runs there.
            List<RecommendPlayProgramInfo> mPlayProgramInfos = getDisplayColumn();//用户选择的频道和栏目
            // List.equals compares the elements pairwise, in order. mProgramInfo is only set here,
            // so the comparison is against the last list posted from a broadcast, not the list
            // that GetDataTask loaded.
            if (!Utility.isEmpty(mPlayProgramInfos) && !mPlayProgramInfos.equals(mProgramInfo)) {
                mProgramInfo = mPlayProgramInfos;
                mHandler.sendMessage(mHandler.obtainMessage(2013, mPlayProgramInfos));
            }
            
        }
    };

}
