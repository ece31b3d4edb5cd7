/*
 * Screen that shows the extended details of one TV program: its hosts, three optional text
 * descriptions and a related section that is either a strip of related programs, an episode grid
 * or a variety list. onCreate binds the views and shows the loading layout, then LoadingInitData
 * fetches the ShowDetails on a background thread from the parent TVOChannelProgramDetailsActivity
 * and posts INIT_UI or NO_DATA to mHandler. On the UI thread the handler stores epId and num, and
 * initContent fills every section and hides the loading layout. The activity must be embedded
 * under a TVOChannelProgramDetailsActivity, because both the loader thread and onResume cast
 * getParent() to that class. The fields type, pgmInfos, epId, num and mEpnameText are set while
 * loading and read later by the episode-dialog click listener.
 */
package com.briralor.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.SuncamActivityManager;
import com.briralor.live.adapter.RelatedGridViewItemAdapter;
import com.briralor.live.cache.ContextData;
import com.briralor.live.controls.HavePlayEpisodeDialog;
import com.briralor.live.entities.HostList;
import com.briralor.live.entities.More;
import com.briralor.live.entities.PgmExts;
import com.briralor.live.entities.PgmInfo;
import com.briralor.live.entities.PgmNums;
import com.briralor.live.entities.Reep;
import com.briralor.live.entities.ShowDetails;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.impl.ShowDetailsServiceImpl;
import com.briralor.live.services.android.ProgramTopInfoTVO;
import com.briralor.live.utils.DateTools;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.briralor.live.utils.impl.NavigationOnClickListener;
import com.briralor.live.utils.impl.RequestImageBitmap;
import com.briralor.live.utils.impl.SdcWithReadWrite;
import com.briralor.live.weiget.RecommendGridView;

import java.util.ArrayList;
import java.util.List;

public class TVOProgramMoreActivity extends RotationActivity {
    private static final String TAG = "TVOProgramMoreActivity";
    /**
     * Message code posted by LoadingInitData when details were fetched; msg.obj carries the
     * ShowDetails.
     */
    private final int INIT_UI = 1;
    /**
     * Message code posted when fetching failed; the handler only hides the loading layout.
     */
    private final int NO_DATA = 2;
    private int defaultWidth;
    /**
     * 当前娱乐中心的EPID
     */
    private int mEPGId;
    private LinearLayout mMainLayout;
    private LinearLayout mLoadingLayout;
    private TextView no_empty;
    private LinearLayout relatedLinearLayout;
    private LinearLayout horizontalLinearLayout;
    private ProgressBar mSeekBar;
    private RequestImageBitmap mRequestImageBitmap;
    private ContextData mContextData;
    private TextView mEpname;
    private String mEpnameText;
    // 开始时间
    private TextView epTime;
    private LinearLayout mAddModeratorsLinearLayout;
    private List<HostList> hostLists;

    private LayoutInflater inflater;

    private TextView mProgramDetailsTextView;
    private TextView mColumnDetailsTextView;
    private TextView mEpisodeDetailsTextView;
    private TextView mProgramDetailsLabel;
    private TextView mColumnDetailsLabel;
    private TextView mEpisodeDetailsLabel;

    /**
     * Cell width and height derived from the screen width in getWidthAndHeight.
     */
    private int width;
    private int height;
    private LinearLayout programRelated;
    private RecommendGridView variety;
    private RecommendGridView episode;
    private LinearLayout mCompereHonoredLayout;
    private LinearLayout showBackToSeeLineaLayout;
    private LinearLayout mLinearLayout;
    private ShowDetailsServiceImpl mShowDetailsServiceImpl;
    /**
     * Kind of extension list from PgmExts: 0 builds the episode grid, 1 builds the variety list;
     * other values build neither.
     */
    private int type;
    private ArrayList<PgmInfo> pgmInfos;
    /**
     * Set by the handler from ShowDetails and passed to HavePlayEpisodeDialog on click.
     */
    int epId;
    private ProgramTopInfoTVO mProgramTopInfoTVO;
    /**
     * Episode numbers from PgmExts, handed to HavePlayEpisodeDialog; stays null when the details
     * have no PgmExts.
     */
    List<PgmNums> num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_program_details_more);
        SuncamActivityManager.getScreenManager().pushActivity(this);
        initComponent();
        // Loading runs off the UI thread; the result comes back through mHandler, so the views are
        // filled only after onCreate returns.
        new LoadingInitData().start();
    }

    /**
     * Keeps only month and day: the string is split on the first space, then the date part is
     * split on '-', and parts 1 and 2 are joined, so "Y-M-D h:m" becomes "M-D". Input without at
     * least three dash-separated date parts throws ArrayIndexOutOfBoundsException.
     */
    private String getTime(String currentTimeString) {
        String[] array1 = currentTimeString.split(" ");
        String str = "" + array1[0];// 年-月-日
        String[] array2 = str.split("-");
        String time = array2[1] + "-" + array2[2];// 月-日
        return time;

    }

    public void getWidthAndHeight(Context context) {

        defaultWidth = ((Activity) context).getWindowManager()
                .getDefaultDisplay().getWidth();

        // Five cells share the width left after a 40-pixel margin, each half as tall as it is
        // wide; for a 1080-pixel display, (1080-40)/5 = 208 wide and 104 high.
        width = (defaultWidth - 40) / 5;
        height = width / 2;


    }

    /**
     * 初始化界面
     */
    private void initContent(ShowDetails mShowDetails) {

        // Runs even for null details; getHostLists then yields an empty list and the host section
        // is hidden.
        initModerators(mShowDetails);


        if (!Utility.isEmpty(mShowDetails)) {
            mEpnameText = mShowDetails.getEpName();
            mEpname.setText(mEpnameText);
        }
        if (!Utility.isEmpty(mShowDetails)) {
            More more = mShowDetails.getMore();
            if (more != null) {
                String programDetails = more.getMdetails();
                String epdetails = more.getEpdetails();// 节目
                String programaMdetails = more.getProgramaMdetails();// 栏目
                // The "no content" notice shows only when all three descriptions are empty, and it
                // also shows when More itself is missing.
                if (Utility.isEmpty(programDetails)
                        && Utility.isEmpty(epdetails)
                        && Utility.isEmpty(programaMdetails)) {
                    no_empty.setVisibility(View.VISIBLE);
                } else {
                    no_empty.setVisibility(View.GONE);
                }

                // The Mdetails text goes to the episode view and its label; each description is
                // rendered as HTML and hidden with its label when empty.
                if (!Utility.isEmpty(programDetails)) {
                    mEpisodeDetailsTextView
                            .setText(Html.fromHtml(programDetails));
                    mEpisodeDetailsLabel.setVisibility(View.VISIBLE);
                    mEpisodeDetailsTextView.setVisibility(View.VISIBLE);

                } else {

                    mEpisodeDetailsLabel.setVisibility(View.GONE);
                    mEpisodeDetailsTextView.setVisibility(View.GONE);
                }

                if (!Utility.isEmpty(epdetails)) {
                    mProgramDetailsTextView.setText(Html.fromHtml(epdetails));
                    mProgramDetailsTextView.setVisibility(View.VISIBLE);
                    mProgramDetailsLabel.setVisibility(View.VISIBLE);

                } else {
                    mProgramDetailsTextView.setVisibility(View.GONE);
                    mProgramDetailsLabel.setVisibility(View.GONE);
                }

                if (!Utility.isEmpty(programaMdetails)) {
                    mColumnDetailsTextView.setText(Html
                            .fromHtml(programaMdetails));
                    mColumnDetailsTextView.setVisibility(View.VISIBLE);
                    mColumnDetailsLabel.setVisibility(View.VISIBLE);

                } else {
                    mColumnDetailsLabel.setVisibility(View.GONE);
                    mColumnDetailsTextView.setVisibility(View.GONE);
                }

            } else {
                no_empty.setVisibility(View.VISIBLE);
            }
            //  设置相关节目
            if (!Utility.isEmpty(mShowDetails.getReeps())) {
                Utility.showView(relatedLinearLayout);
                epTime.setText(getTime(DateTools.getFormatCurrentTimeString()));
                // Inflated without a parent and inserted at index 1, so it sits right after the
                // first child of horizontalLinearLayout.
                View view = inflater.inflate(R.layout.related_liner_layout, null);
                programRelated = (LinearLayout) view.findViewById(R.id.program_details_moderators_related);
                horizontalLinearLayout.addView(view, 1);
                initProgramRelated(mShowDetails.getReeps());
                if (!Utility.isEmpty(mShowDetails.getPgmExts())) {
                    PgmExts mPgmExts = mShowDetails.getPgmExts();
                    type = mPgmExts.getType();
                    pgmInfos = mPgmExts.getPgmInfo();
                    // The episode dialog is wired only when more than one PgmInfo exists;
                    // otherwise the details_hk row is hidden.
                    if (pgmInfos != null && pgmInfos.size() > 1) {
                        LayOutOnclick(showBackToSeeLineaLayout);
                    } else {
                        mLinearLayout.setVisibility(View.GONE);
                    }
                }


            } else if (Utility.isEmpty(mShowDetails.getPgmExts())) {
                Utility.goneView(relatedLinearLayout);
            } else {

                //mReeps   为空
                if (!Utility.isEmpty((mShowDetails.getPgmExts().getPgmInfo()))) {
                    Utility.showView(relatedLinearLayout);
                    PgmExts mPgmExts = mShowDetails.getPgmExts();
                    type = mPgmExts.getType();
                    pgmInfos = mPgmExts.getPgmInfo();

                    if (type == 0) {
                        // Shows the episode number, e.g. pgm_ep "12" gives "第12集"; a blank or
                        // non-positive value hides the time view, and a non-numeric value makes
                        // parseInt throw.
                        if (!Utility.isEmpty(mPgmExts.getPgm_ep()) && Integer.parseInt(mPgmExts.getPgm_ep()) > 0) {
                            epTime.setText("第" + mPgmExts.getPgm_ep() + "集");
                        } else {
                            epTime.setVisibility(View.GONE);
                        }

                        View view = inflater.inflate(R.layout.episode_grid_view, null);
                        episode = (RecommendGridView) view.findViewById(R.id.episode);
                        horizontalLinearLayout.addView(view, 1);
                        // The episode grid gets the slice 0..8 of pgmInfos; with one item or
                        // fewer, the whole related section is hidden instead of showing a grid.
                        List<PgmInfo> mNewPgmInfos = (List<PgmInfo>) Utility.subList(pgmInfos, 0, 8);
                        if (mNewPgmInfos.size() > 1) {
                            RelatedGridViewItemAdapter mRelatedGridViewItemAdapter = new RelatedGridViewItemAdapter(this, 1, mNewPgmInfos, type, mShowDetails.getEpName());
                            episode.setAdapter(mRelatedGridViewItemAdapter);
                        } else {
                            relatedLinearLayout.setVisibility(View.GONE);
                        }
                    } else if (type == 1) {
                        epTime.setText(getTime(DateTools.getFormatCurrentTimeString()));
                        View view = inflater.inflate(R.layout.variety_list_view, null);
                        variety = (RecommendGridView) view.findViewById(R.id.variety_program);
                        horizontalLinearLayout.addView(view, 1);
                        // The variety list gets the slice 0..4, with the same rule of hiding the
                        // section when the slice holds one item or fewer.
                        List<PgmInfo> mNewPgmInfos = (List<PgmInfo>) Utility.subList(pgmInfos, 0, 4);
                        if (mNewPgmInfos.size() > 1) {
                            RelatedGridViewItemAdapter mRelatedGridViewItemAdapter = new RelatedGridViewItemAdapter(this, 1, mNewPgmInfos, type, mShowDetails.getEpName());
                            variety.setAdapter(mRelatedGridViewItemAdapter);
                        } else {
                            relatedLinearLayout.setVisibility(View.GONE);
                        }

                    }
                    // Unlike the related-programs branch, this branch wires the dialog regardless
                    // of how many PgmInfo entries there are.
                    LayOutOnclick(showBackToSeeLineaLayout);
                }
            }

            if (Utility.isEmpty(mShowDetails.getPgmExts()) && Utility.isEmpty(mShowDetails.getReeps())) {
                Utility.goneView(relatedLinearLayout);
            }
            // Created once and reused on later calls, then given the full details to fill the top
            // information area.
            if (Utility.isEmpty(mProgramTopInfoTVO)) {
                mProgramTopInfoTVO = new ProgramTopInfoTVO(this);
            }
            mProgramTopInfoTVO.getTvoProgramDetails(mShowDetails);
        }
        // Always reached, so the loading layout disappears even when the details are null.
        goneLoadingLayout();
    }


    /**
     * The listener reads pgmInfos, type, epId, num and mEpnameText when it is clicked, not when it
     * is registered, so it sees the latest loaded values.
     */
    private void LayOutOnclick(View view) {
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Utility.isEmpty(pgmInfos)) {
                    UiUtility.showToast(TVOProgramMoreActivity.this, "没有更多剧集");
                } else {
                    new HavePlayEpisodeDialog(TVOProgramMoreActivity.this, type, epId, num, mEpnameText).show();
                }

            }
        });

    }


    /**
     * 初始化界面
     */
    private void initComponent() {
        // Must run after setContentView, because every findViewById below depends on the inflated
        // layout.
        mShowDetailsServiceImpl = new ShowDetailsServiceImpl(this);
        getWidthAndHeight(this);

        inflater = LayoutInflater.from(this);
        mContextData = ContextData.instanceContextData(this);

        // The business value is converted with Utility.CInt, using 0 as the default when it is not
        // a number.
        mEPGId = !Utility.isEmpty(mContextData
                .getBusinessData("tvoProgramepid")) ? Utility
                .CInt(mContextData
                        .getBusinessData("tvoProgramepid")
                        .toString(), 0) : 0;

        mMainLayout = (LinearLayout) findViewById(R.id.program_details_more_content);
        relatedLinearLayout = (LinearLayout) findViewById(R.id.related_linear_layout);
        horizontalLinearLayout = (LinearLayout) findViewById(R.id.horizontal_linear_layout);
        showBackToSeeLineaLayout = (LinearLayout) findViewById(R.id.show_back_to_see_linear_layout);
        mAddModeratorsLinearLayout = (LinearLayout) findViewById(R.id.program_details_moderators);
        mEpname = (TextView) this.findViewById(R.id.ep_name);

        epTime = (TextView) this.findViewById(R.id.ep_time);
        mSeekBar = (ProgressBar) this.findViewById(R.id.seekBar);
        mSeekBar.setVisibility(View.GONE);
        mLinearLayout = (LinearLayout) findViewById(R.id.details_hk);
        mCompereHonoredLayout = (LinearLayout) findViewById(R.id.compere_honored_layout);
        mProgramDetailsTextView = (TextView) findViewById(R.id.program_details_intro);
        mColumnDetailsTextView = (TextView) findViewById(R.id.column_details_intro);
        mEpisodeDetailsTextView = (TextView) findViewById(R.id.episode_details_intro);

        mProgramDetailsLabel = (TextView) findViewById(R.id.program_details_label);
        mColumnDetailsLabel = (TextView) findViewById(R.id.column_details_label);
        mEpisodeDetailsLabel = (TextView) findViewById(R.id.episode_details_label);

        mLoadingLayout = (LinearLayout) findViewById(R.id.loading_layout);


        no_empty = (TextView) findViewById(R.id.no_empty);

        // The main content stays hidden until the handler's INIT_UI or NO_DATA path calls
        // goneLoadingLayout.
        showLoadingLayout();

        // A shared loader used for host faces and for related-program images; its default-bitmap
        // callback supplies null.
        this.mRequestImageBitmap = new RequestImageBitmap(
                SdcWithReadWrite.EnumImageType.Face,
                new RequestImageBitmap.ImageViweDefaultBitmap() {

                    @Override
                    public Bitmap getDefaultBitmap() {
                        return null;
                    }
                });


    }

    @Override
    protected void onResume() {
        super.onResume();
        Utility.onResume(this);
        // 设置右边二维码扫描功能
        final TVOChannelProgramDetailsActivity mActivity = (TVOChannelProgramDetailsActivity) this
                .getParent();
        mActivity.setNavigationRightImage(R.drawable.barcode,
                new NavigationOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent openCameraIntent = new Intent(
                                TVOProgramMoreActivity.this,
                                CaptureActivity.class);
                        openCameraIntent
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Started from the parent, so the parent activity receives the scan result
                        // under Contants.OPEN_CAPTURE.
                        mActivity.startActivityForResult(openCameraIntent, Contants.OPEN_CAPTURE);
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utility.onPause(this);
    }

    @Override
    protected void onStop() {
        // Clears the loading state so the screen does not come back stuck on the spinner.
        this.goneLoadingLayout();
        super.onStop();
    }


    public void showLoadingLayout() {

        Utility.hideView(this.mMainLayout);
        Utility.showView(this.mLoadingLayout);
    }

    public void goneLoadingLayout() {

        Utility.showView(this.mMainLayout);
        Utility.goneView(this.mLoadingLayout);

    }

    /**
     * 处理主持业务对象
     */
    private void initModerators(ShowDetails mShowDetails) {
        hostLists = getHostLists(mShowDetails);
        if (!Utility.isEmpty(hostLists)) {
            Utility.showView(this.mCompereHonoredLayout);
            if (mAddModeratorsLinearLayout.getChildCount() <= 0) {
                for (int i = 0; i < hostLists.size(); i++) {
                    HostList _hostList = hostLists.get(i);

                    if (!Utility.isEmpty(_hostList.getHostName())) {
                        LinearLayout _LinearLayout = (LinearLayout) LayoutInflater
                                .from(this)
                                .inflate(
                                        R.layout.channel_program_details_moderators,
                                        null);

                        ImageView _ImageView = (ImageView) _LinearLayout
                                .findViewById(R.id.moderator_face);
                        TextView _TextView = (TextView) _LinearLayout
                                .findViewById(R.id.moderator_name);

                        mRequestImageBitmap.download(_hostList.getHostIcon(),
                                _ImageView);

                        _TextView.setText(_hostList.getHostName());
                        mAddModeratorsLinearLayout.addView(_LinearLayout);
                    }
                }
            }
        } else {
            Utility.goneView(this.mCompereHonoredLayout);
        }

    }

    /**
     * 提取主持业务对象
     */
    private List<HostList> getHostLists(ShowDetails mShowDetails) {
        // Also overwrites the hostLists field; when the details or their More are empty, the
        // result is a new empty list.
        hostLists = new ArrayList<HostList>();
        if (!Utility.isEmpty(mShowDetails)
                && !Utility.isEmpty(mShowDetails.getMore())) {
            hostLists = mShowDetails.getMore().getHostList();
        }
        return hostLists;
    }


    private void initProgramRelated(List<Reep> reeps) {

        if (!Utility.isEmpty(reeps)) {
            Utility.showView(this.programRelated);
            // Items are added only while the container is empty; each item needs a Reep with a
            // non-empty image source, or it is skipped.
            if (programRelated.getChildCount() <= 0) {
                for (int i = 0; i < reeps.size(); i++) {
                    final Reep mReep = reeps.get(i);
                    if (!Utility.isEmpty(mReep) && !Utility.isEmpty(mReep.getPgmImgs()) && !Utility.isEmpty(mReep.getPgmImgs().getImgsrc())) {

                        final RelativeLayout mLinearLayout = (RelativeLayout) LayoutInflater
                                .from(TVOProgramMoreActivity.this).inflate(R.layout.related_program_gallery_item, null);

                        ImageView _ImageView = (ImageView) mLinearLayout.findViewById(R.id.related_img);
                        TextView mTextView = (TextView) mLinearLayout.findViewById(R.id.related_text);
                        // The size is set on the shared loader right before each download, with
                        // width 70 and height 0.
                        mRequestImageBitmap
                                .setWidthAndHeight(70, 0);

                        mRequestImageBitmap.download(mReep.getPgmImgs().getImgsrc(),
                                _ImageView);
                        mTextView.setText(mReep.getPgmName());

                        programRelated.addView(mLinearLayout);

                        // Opens a new details screen for the tapped program, passing its epId
                        // under the same "tvoProgramepid" key that initComponent reads back.
                        mLinearLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent _intent = new Intent(TVOProgramMoreActivity.this, TVOChannelProgramDetailsActivity.class);
                                _intent.putExtra("tvoProgramepid", mReep.getEpId());
                                _intent.putExtra("tvo_epg_name", mReep.getPgmName());
                                startActivity(_intent);
                            }
                        });
                    }
                }
            } else {
                Utility.goneView(this.programRelated);
            }

        }
    }

    /**
     * Created on the UI thread when the activity is constructed, so handleMessage runs there and
     * may touch views.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INIT_UI:
                    ShowDetails mShowDetails = (ShowDetails) msg.obj;
                    if (mShowDetails != null) {
                        // These values are captured before initContent so that the episode-dialog
                        // listener has them when clicked.
                        epId = mShowDetails.getEpId();
                        PgmExts mPgmExts = mShowDetails.getPgmExts();
                        if (mPgmExts != null) {
                            num = mPgmExts.getPgmNums();
                        }
                    }


                    initContent(mShowDetails);
                    break;
                case NO_DATA:

                    goneLoadingLayout();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Fetches the details off the UI thread; any exception is turned into NO_DATA so the loading
     * layout is still removed.
     */
    private class LoadingInitData extends Thread {

        @Override
        public void run() {
            try {
                final TVOChannelProgramDetailsActivity mActivity = (TVOChannelProgramDetailsActivity) TVOProgramMoreActivity.this
                        .getParent();
                ShowDetails mShowDetails = mActivity.getProgramDetails();

                Message msg = new Message();
                msg.what = INIT_UI;
                // Can be null; the handler then skips the epId/num capture, and initContent only
                // hides the loading layout.
                msg.obj = mShowDetails;
                mHandler.sendMessage(msg);
            } catch (ChannelProgramException cpe) {
                // The failure is signalled before it is logged; a ChannelProgramException is
                // logged as an error, and other exceptions are logged at info level.
                mHandler.sendEmptyMessage(NO_DATA);
                Log.e(TAG, "ChannelProgramException   "
                        + cpe.getMessage());

            } catch (Exception e) {
                mHandler.sendEmptyMessage(NO_DATA);
                Log.i(TAG, e.getMessage() + "");

            }
        }

    }

}
