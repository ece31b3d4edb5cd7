/*
 * Hosts a tabbed editing screen whose pages come from a HomeFragmentPagerAdapter driven by a
 * TabPageIndicator. onCreate looks up the views and shows a loading dialog, then attaches the
 * pager adapter and indicator, then wires the finish and add buttons to one shared listener.
 * onStart sets the title from the stored area and provider, so it is recomputed each time the
 * screen becomes visible again.
 */
package com.briralor.live.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.adapter.HomeFragmentPagerAdapter;
import com.briralor.live.controls.viewPage.CustomViewPager;
import com.briralor.live.entities.Area;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.briralor.live.weiget.TabPageIndicator;

public class EditActivity extends RotationFragmentActivity {
    private CustomViewPager mViewPager;
    private TabPageIndicator mTabPageIndicator;
    /**
     * Public so code outside this class can reach the loading dialog; nothing here dismisses it.
     */
    public Dialog mDialog;
    private Button mFinishBtn;
    private Button mAddBtn;
    private TextView mTitleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.onError(this);
        setContentView(R.layout.edit_tabs);
        initWidget();
        // Must run after initWidget, since it uses the pager and indicator fields assigned there.
        initData();
        bindListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utility.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utility.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Area mArea = DataUtils.findArea(EditActivity.this);
        // With no stored area a fixed city name is shown and the provider is left out.
        if (mArea == null) {
            mTitleTv.setText("深圳市");
        } else {
            // The area name and provider are joined by two spaces.
            String text = mArea.getAreaName() + "  " + DataUtils.getProvider(EditActivity.this);
            mTitleTv.setText(text);
        }

    }

    private void initWidget() {
        mViewPager = (CustomViewPager) findViewById(R.id.edit_pager);
        mTabPageIndicator = (TabPageIndicator) findViewById(R.id.edit_page_indicator);
        mFinishBtn = (Button) findViewById(R.id.program_finish);
        mTitleTv = (TextView) findViewById(R.id.channel_title);
        // When Utility.isTianweiVersion is true the title view is removed from layout entirely,
        // though onStart still sets its text.
        if (Utility.isTianweiVersion(this)) {
            mTitleTv.setVisibility(View.GONE);
        }
        mAddBtn = (Button) findViewById(R.id.program_add);

        mDialog = UiUtility.createLoadingDialog(this, "正在加载...");
        // Touches outside the dialog do not close it, so it stays up until dismissed in code.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    private void initData() {
        // The second argument is passed through to the adapter as is.
        HomeFragmentPagerAdapter adapter = new HomeFragmentPagerAdapter(getSupportFragmentManager(), 1);
        mViewPager.setAdapter(adapter);
        mTabPageIndicator.setViewPager(mViewPager);
    }

    /**
     * One listener serves both buttons, choosing the action by view id; other ids do nothing.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.program_finish:
                EditActivity.this.onBackPressed();
                break;
            case R.id.program_add:
                Intent intent = new Intent(EditActivity.this, AddChannelTabActivity.class);
                // Tells AddChannelTabActivity, through the TOPTAB extra, which tab to open on.
                intent.putExtra("TOPTAB", "channel");
                startActivity(intent);
                break;
            default:
                break;
            }
        }
    };

    private void bindListener() {
        mFinishBtn.setOnClickListener(mOnClickListener);
        mAddBtn.setOnClickListener(mOnClickListener);
    }

}
