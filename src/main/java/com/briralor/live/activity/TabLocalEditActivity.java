/*
 * An ActivityGroup showing a TabHost of five channel-category tabs. Each tab runs
 * VerticalTabActivity with a "tag" extra from "1" to "5". CommonTabSpec builds the tabs and embeds
 * their activities through this group's local activity manager.
 */
package com.briralor.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.briralor.live.R;
import com.briralor.live.controls.CommonTabSpec;
import com.briralor.live.utils.Utility;

public class TabLocalEditActivity extends RotationActivityGroup {

	private CommonTabSpec mCommonTabSpec;

	private TabHost mTabHost;

	private TabWidget mTabs;
	
	private String tag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_local);
		initWidget();
	}

	private void initWidget() {

		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabs = (TabWidget) findViewById(android.R.id.tabs);
		// The local activity manager lets the tab activities run inside this group.
		mCommonTabSpec = new CommonTabSpec(this, mTabHost,
				getLocalActivityManager(), false);

		mTabHost.setCurrentTab(0);
		createtabSpec(mCommonTabSpec);
	}

	protected void createtabSpec(CommonTabSpec mCommonTabSpec) {

		getIntent().getStringExtra("TOPTAB");

		// Each call below rewrites the "tag" extra on this one Intent before passing it, giving
		// the values "1" through "5" in tab order, with "class1" to "class5" as the last argument.
		Intent localIntent = new Intent(this,VerticalTabActivity.class);

		mCommonTabSpec.createTabHost("央视", R.drawable.blog_left, localIntent
				.putExtra("tag","1"), "class1");
		mCommonTabSpec.createTabHost("卫视", R.drawable.blog_left, localIntent
				.putExtra("tag","2"), "class2");
		mCommonTabSpec.createTabHost("本地", R.drawable.blog_left, localIntent
				.putExtra("tag","3"), "class3");
		mCommonTabSpec.createTabHost("高清", R.drawable.blog_left, localIntent
				.putExtra("tag","4"), "class4");
		mCommonTabSpec.createTabHost("其他", R.drawable.blog_left, localIntent
				.putExtra("tag","5"), "class5");

	}

	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}

}
