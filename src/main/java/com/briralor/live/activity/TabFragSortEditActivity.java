/*
 * Hosts a FragmentTabHostView whose tab strip is vertical and holds a single tab showing
 * TabEditLocalAllSortFragment. On start it shows a toast about channel numbers being sequence
 * numbers. createIndicatorView builds that tab's view from the tab_indicator_horizontal layout.
 */
package com.briralor.live.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.fragment.TabEditLocalAllSortFragment;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.briralor.live.weiget.FragmentTabHostView;

public class TabFragSortEditActivity extends RotationFragmentActivity {

	public FragmentTabHostView mTabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frame_tab_sort_edit);
		init();
	}

	private void init() {
		mTabHost = (FragmentTabHostView) findViewById(android.R.id.tabhost);
		// The host must be set up before addTab, and tab fragments are placed in
		// android.R.id.tabcontent.
		mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		mTabHost.getTabWidget().setOrientation(LinearLayout.VERTICAL);
		UiUtility.showBlackToast(TabFragSortEditActivity.this, getResources().getString(R.string.remote_control_channel_number_is_the_sequence_number_of_each_channel));
		// The one tab has tag "-1" and an empty title, and its fragment is created with no
		// arguments.
		mTabHost.addTab(mTabHost.newTabSpec("-1").setIndicator(createIndicatorView("", R.drawable.blog_sort)), TabEditLocalAllSortFragment.class, null);
	}

	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}

	private View createIndicatorView(String title, int id) {

		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with the tab widget as root but not attached gives the view layout params
		// generated by that widget, which the cast below depends on.
		View tabIndicator = inflater.inflate(R.layout.tab_indicator_horizontal, mTabHost.getTabWidget(), false);
		tabIndicator.findViewById(R.id.icon).setVisibility(View.GONE);
		tabIndicator.setBackgroundResource(id);

		TextView titleView = (TextView) tabIndicator.findViewById(R.id.title);
		titleView.setTextSize(16);
		ColorStateList csl = getResources().getColorStateList(R.color.tab_ver_selector);
		if (csl != null) {
			titleView.setTextColor(csl);
		}
		
		Log.e("@@@@", ""+tabIndicator.getLayoutParams());
		
		LinearLayout.LayoutParams mLayoutParams = (android.widget.LinearLayout.LayoutParams) tabIndicator.getLayoutParams();
		
		// The inflated height is only logged and is replaced just below.
		int height = mLayoutParams.height;
		Log.e("@@@", "tabedit is height:"+height);
		
		// The width is -2 (WRAP_CONTENT) and the height is fixed at 49 dp converted to pixels.
		tabIndicator.setLayoutParams(new LinearLayout.LayoutParams(-2, Utility.dip2px(TabFragSortEditActivity.this, 49)));
		titleView.setGravity(Gravity.CENTER);
		// The left padding is 8 raw pixels, not dp.
		titleView.setPadding(8, 0, 0, 0);
		titleView.setText(title);
		return tabIndicator;
	}
}
