/*
 * Shows a face-image picker as a dialog owned by an ActivityGroup: five tabs, each a grid backed
 * by FaceAdapter pages 1 to 5. Tapping a face builds a span that draws the image over the cell's
 * tag text. The span is inserted into the group's EditText with id msg at the cursor, and the
 * dialog closes. The context must be an ActivityGroup, because the constructor casts it and its
 * LocalActivityManager feeds the tab setup.
 */
package com.briralor.live.utils;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.adapter.FaceAdapter;
import com.briralor.live.controls.CommonTabSpec;

public class CommonTabActivity extends Dialog implements View.OnClickListener {
	 private  CommonTabSpec mCommonTabSpec;
	 private  TabHost mTabHost;
	 private  TabWidget mTabs;
	 protected TextView mTitle;
	 protected ImageButton mImgBtn;
	 protected TextView mOfficialTitle;
	 protected TextView mOfficialInfo;
	 protected TextView mOfficialRecommend;
	 private  FrameLayout mFrameLayout;
	 protected ImageButton mWebsiteImg;
	 protected ImageButton mScoreImg;
	 protected ImageButton mFeedbackImg;
	 /**
	  * The owning group supplies resources, inflation, the target EditText and the activity
	  * manager for the tabs.
	  */
	 private final ActivityGroup mActivityGroup;
    public CommonTabActivity(Context contex) {
    	super(contex,R.style.dialog);
    	// Throws ClassCastException if the context is not an ActivityGroup.
    	mActivityGroup=(ActivityGroup) contex;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_fram);
		// initWidget needs this layout set first, since it looks up the tab host, tab widget and
		// tab content by their android ids.
		initWidget();
	}
	private void initWidget(){
		 mTabHost=(TabHost) findViewById(android.R.id.tabhost);
		 mTabs=(TabWidget) findViewById(android.R.id.tabs);
		 mFrameLayout=(FrameLayout) findViewById(android.R.id.tabcontent);
		 mCommonTabSpec=new CommonTabSpec(mActivityGroup,mTabHost,mActivityGroup.getLocalActivityManager(),true);
		 // Tabs are created before setCurrentTab(0), so the first tab exists when it is selected.
		 createtabSpec(mCommonTabSpec);
		 mTabHost.setOnTabChangedListener(mOnTabChangedListener);
		 mTabHost.setCurrentTab(0);
	}
    View view;
    protected void createtabSpec(CommonTabSpec mCommonTabSpec){
    	// Inflating with attachToRoot true adds the grids to the tab content frame and returns
    	// that frame, so view is mFrameLayout and the lookups below search inside it.
    	view=LayoutInflater.from(mActivityGroup).inflate(R.layout.face_gridview, mFrameLayout, true);
    	GridView mGridView=(GridView) view.findViewById(R.id.face_gridview1);
    	// Adapter pages 1 to 5 are matched in order to face_gridview1 to face_gridview5, and all
    	// five grids share one click listener.
    	FaceAdapter mGridViewFaceAdapter=new FaceAdapter(mActivityGroup,1);
    	FaceAdapter mGridViewFaceAdapter1=new FaceAdapter(mActivityGroup,2);
    	FaceAdapter mGridViewFaceAdapter2=new FaceAdapter(mActivityGroup,3);
    	FaceAdapter mGridViewFaceAdapter3=new FaceAdapter(mActivityGroup,4);
    	FaceAdapter mGridViewFaceAdapter4=new FaceAdapter(mActivityGroup,5);
    	
    	mGridView.setAdapter(mGridViewFaceAdapter);
    	GridView mGridView2=(GridView) view.findViewById(R.id.face_gridview2);
    	GridView mGridView3=(GridView) view.findViewById(R.id.face_gridview3);
    	GridView mGridView4=(GridView) view.findViewById(R.id.face_gridview4);
    	GridView mGridView5=(GridView) view.findViewById(R.id.face_gridview5);
    	mGridView2.setAdapter(mGridViewFaceAdapter1);
    	mGridView3.setAdapter(mGridViewFaceAdapter2);
    	mGridView4.setAdapter(mGridViewFaceAdapter3);
    	mGridView5.setAdapter(mGridViewFaceAdapter4);
    	mGridView.setOnItemClickListener(mOnItemClickListener);
    	mGridView2.setOnItemClickListener(mOnItemClickListener);
    	mGridView3.setOnItemClickListener(mOnItemClickListener);
    	mGridView4.setOnItemClickListener(mOnItemClickListener);
    	mGridView5.setOnItemClickListener(mOnItemClickListener);
    	// Each tab shows one grid by view id, in the same order as the adapters. The first and
    	// last tabs get left and right backgrounds, and the middle three share one.
    	mCommonTabSpec.createTabHost(null, R.drawable.face_tab_icon_01,R.drawable.face_tab_left_bg,R.id.face_gridview1,"1");
    	mCommonTabSpec.createTabHost(null, R.drawable.face_tab_icon_02,R.drawable.face_tab_icon_bg,R.id.face_gridview2,"2");
    	mCommonTabSpec.createTabHost(null, R.drawable.face_tab_icon_03,R.drawable.face_tab_icon_bg,R.id.face_gridview3,"3");
    	mCommonTabSpec.createTabHost(null, R.drawable.face_tab_icon_04,R.drawable.face_tab_icon_bg,R.id.face_gridview4,"4");
    	mCommonTabSpec.createTabHost(null, R.drawable.face_tab_icon_05,R.drawable.face_tab_right_bg,R.id.face_gridview5,"5");
	}
	@Override
	public void onClick(View v) {
		
	}
	private final TabHost.OnTabChangeListener mOnTabChangedListener=new TabHost.OnTabChangeListener() {
		
		@Override
		public void onTabChanged(String tabId) {
			Log.d("CommonTabActivity", "tabId:"+tabId);
			
		}
	};
	/**
	 * 表情点击功能
	 */
	private final AdapterView.OnItemClickListener mOnItemClickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The cell's tag gives the text the span covers, and the adapter's item id is used as
			// the drawable resource id. For example, a tag of length 6 makes the span cover
			// characters 0 to 6.
			SpannableString ss = new SpannableString(view.getTag().toString());
			Drawable d = mActivityGroup.getResources().getDrawable((int)parent.getItemIdAtPosition(position));
			d.setBounds(0, 0, 35, 35);//设置表情图片的显示大小
			ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
			// EXCLUSIVE_EXCLUSIVE keeps text typed just before or after the span from joining it.
			ss.setSpan(span, 0, view.getTag().toString().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			EditText mEditText=(EditText) mActivityGroup.findViewById(R.id.msg);
			// Inserts at the selection start, so when a range is highlighted the face lands before
			// it and the selected text stays.
			mEditText.getText().insert(mEditText.getSelectionStart(), ss);
			CommonTabActivity.this.dismiss();
		}
		
		
	};
}
