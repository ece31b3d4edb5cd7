/*
 * Builds a vertical tab host with five tabs, each backed by TabEditFragment with no arguments.
 * createIndicatorView gives each tab a title-only indicator: the icon is hidden, the given
 * drawable is the background, the height is 49dp, and the text color comes from a selector. setup
 * must come before the addTab calls, and a hint toast is shown at start and again on later tab
 * changes.
 */
package com.briralor.live.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.fragment.TabEditFragment;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.briralor.live.weiget.FragmentTabHostView;

public class TabFragEditActivity extends FragmentActivity {

	public FragmentTabHostView mTabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frame_tab_edit);
		init();
	}

	private void init() {
		UiUtility.showCustEditToast(this, "长按频道名，上下移动来改变顺序");
		mTabHost = (FragmentTabHostView) findViewById(android.R.id.tabhost);
		// setup binds the host to this activity's fragment manager and to the tabcontent
		// container. The addTab calls below depend on it having run.
		mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		
		// Making the tab widget vertical stacks the indicators in a column instead of a row.
		mTabHost.getTabWidget().setOrientation(LinearLayout.VERTICAL);

		// All five tabs use the same fragment class with null arguments. The tags are added in the
		// order 1, 2, 3, 5, 4, and that tag is the id onTabChanged receives.
		mTabHost.addTab(
				mTabHost.newTabSpec("1").setIndicator(
						createIndicatorView("央视", R.drawable.blog)),
				TabEditFragment.class, null);
		mTabHost.addTab(
				mTabHost.newTabSpec("2").setIndicator(
						createIndicatorView("卫视", R.drawable.blog)),
				TabEditFragment.class, null);
		mTabHost.addTab(
				mTabHost.newTabSpec("3").setIndicator(
						createIndicatorView("本地", R.drawable.blog)),
				TabEditFragment.class, null);
		mTabHost.addTab(
				mTabHost.newTabSpec("5").setIndicator(
						createIndicatorView("高清", R.drawable.blog)),
				TabEditFragment.class, null);
		mTabHost.addTab(
				mTabHost.newTabSpec("4").setIndicator(
						createIndicatorView("其他", R.drawable.blog)),
				TabEditFragment.class, null);
		// The listener is attached after the tabs are added, so the first tab's selection during
		// addTab does not call it. The toast in init covers that case.
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Every id other than "-1" shows the hint, which includes all five tags added
				// above.
				if (!"-1".equals(tabId)) {
					UiUtility.showBlackToast(TabFragEditActivity.this, "长按频道名，上下移动来改变顺序");
				}
			}
		});
	}

	// 创建带标题和背景的标签视图（图标隐藏）
	private View createIndicatorView(String title, int id) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The tab widget is passed as the parent with attachToRoot false, so the view gets layout
		// params from that LinearLayout without being added. This is why the cast to
		// LinearLayout.LayoutParams below holds.
		View tabIndicator = inflater.inflate(
				R.layout.tab_indicator_horizontal, mTabHost.getTabWidget(),
				false);

		View mIcon = tabIndicator.findViewById(R.id.icon);
		mIcon.setVisibility(View.GONE);
		// The id argument is used as the indicator's background drawable, not as its icon, since
		// the icon view is hidden just above.
		tabIndicator.setBackgroundResource(id);
		TextView tv = (TextView) tabIndicator.findViewById(R.id.title);
		tv.setTextSize(16);
		// The color state list lets the title color follow the tab's selected state. The null
		// check skips setting it if none is returned.
		ColorStateList csl = this.getResources().getColorStateList(
				R.color.tab_ver_selector);
		if (csl != null) {
			tv.setTextColor(csl);
		}

		Log.e("@@@@", "" + tabIndicator.getLayoutParams());
		LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) tabIndicator
				.getLayoutParams();
		// This height is read only for the log line. The params are replaced right after.
		int height = mLayoutParams.height;
		Log.e("@@@", "tabedit is height:" + height);

		// The new params set width to wrap content and height to 49dp converted to pixels by
		// Utility.dip2px.
		tabIndicator.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, Utility
						.dip2px(this, 49.0F)));

		tv.setGravity(Gravity.CENTER);
		// The padding values are raw pixels, not dp.
		tv.setPadding(8, 0, 0, 0);
		tv.setText(title);
		return tabIndicator;
	}

}
