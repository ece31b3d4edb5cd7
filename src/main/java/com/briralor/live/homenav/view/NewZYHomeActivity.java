/*
 * Builds a tabbed home screen from home tags. A background task fetches the tags remotely, stores
 * them in the local database and reads back the selected ones. On the main thread each tag becomes
 * a TabHost tab whose target activity is looked up by tag type in a string array. With five or
 * more tags, only four get their own tabs and the rest go to one extra tab that opens
 * MoreActivity. The activity also drives an AnimationLayout sidebar and keeps sideIsOpening in
 * step with it.
 */
package com.briralor.live.homenav.view;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.briralor.live.R;
import com.briralor.live.activity.MediaPlayerActivity;
import com.briralor.live.activity.WebViewActivity;
import com.briralor.live.cache.ContextData;
import com.briralor.live.controls.CommonTabSpec;
import com.briralor.live.controls.sidebar.AnimationLayout;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.fragment.ZYMenuView;
import com.briralor.live.homenav.entities.HomeTagItem;
import com.briralor.live.homenav.services.BusinessHomeService;
import com.briralor.live.news.view.NewsFragmentActivity;
import com.briralor.live.utils.JsonUtil;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import io.vov.vitamio.widget.LiveVideoView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NewZYHomeActivity extends ActivityGroup implements MenuSideGZTV.ActivityHandler, AnimationLayout.Listener {

	private TabHost mTabHost;

	private TextView title;
	private CommonTabSpec mCommonTabSpec;

	List<HomeTagItem> listItem;

	private BusinessHomeService homeService;

	/**
	 * Each entry starts with a key built in createTab. The text after that key is appended to the
	 * package name to form the target class name.
	 */
	private String[] itemForward = new String[] {};

	protected AnimationLayout mLayout;
	/**
	 * Mirrors whether the sidebar is open; onClick reads it to choose between toggling and
	 * closing.
	 */
	private boolean sideIsOpening = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_zy_action);
		new ZYMenuView(this);
		homeService = new BusinessHomeService(getApplicationContext());
		 
		itemForward = getResources().getStringArray(R.array.home_tag_value);
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		title = (TextView) findViewById(R.id.title);
		// Created before initData starts the task, so it is ready when onPostExecute builds the
		// tabs.
		mCommonTabSpec = new CommonTabSpec(this, this.mTabHost,
				getLocalActivityManager(), true);
		
		initData();
		 mLayout = (AnimationLayout) findViewById(R.id.animation_layout);
		mLayout.setListener(this);
	}

	private void initData() {
		// doInBackground runs the network and database calls off the main thread; onPostExecute
		// runs on the main thread, where the tabs can be built.
		new AsyncTask() {
			@Override
			protected Object doInBackground(Object... params) {

				List<HomeTagItem> result;
				try {
					List<HomeTagItem> object = homeService.getRemoteService().getTagResult();
					homeService.getHomeDBService().insertListItem(object);
					// The list comes back from the database after the insert, so it holds the
					// selected tags rather than the raw remote result.
					result = homeService.getHomeDBService().getHomeTagItem().getALLSelectedHomeTag();

				} catch (ChannelProgramException e) {
					// On failure the list is empty, so createtabSpec adds no tabs and never calls
					// initParams.
					result = new ArrayList<HomeTagItem>();
				}
				return result;
			}

			@Override
			protected void onPostExecute(Object result) {
				listItem = (List<HomeTagItem>) result;
				createtabSpec();
			};

		}.execute();
	}

	protected void createtabSpec() {

		// A list that Utility.isEmpty rejects leaves the TabHost without tabs or a change
		// listener.
		if (!Utility.isEmpty(listItem)) {
			// Example: 3 tags give tabs 0 to 2. 7 tags give tabs 0 to 3 plus the extra tab, which
			// carries tags 4 to 6 from getOther.
			if (listItem.size() < 5) {
				for (int i = 0; i < listItem.size(); i++) {
					HomeTagItem tagItem = listItem.get(i);
					createTab(i, tagItem);
				}
				initParams();
			} else {
				for (int i = 0; i < 4; i++) {
					HomeTagItem tagItem = listItem.get(i);
					createTab(i, tagItem);
				}
				String name = "更多";
				int drawableID = R.drawable.selector_zy_more;
				Intent intent = new Intent(this, MoreActivity.class);
				// The TypeToken carries the generic List<HomeTagItem> type, which a plain class
				// literal cannot express, into JsonUtil.parseToObjecta. The result is stored under
				// OtherHomeTagItems for MoreActivity.
				Type type = new TypeToken<List<HomeTagItem>>() {
				}.getType();
				intent.putExtra("OtherHomeTagItems",
						JsonUtil.parseToObjecta(getOther(listItem), type));
				mCommonTabSpec.createTabHostDetails(name, drawableID, intent,
						name);
				initParams();
			}

		}

	}

	private void createTab(int i, HomeTagItem tagItem) {
		try {
			
			 String key;
			 // Example keys: type 0 with value "5" gives "0_5,", and type 3 gives "3,". The first
			 // array entry that starts with the key wins. If the resulting name is not a class,
			 // ClassNotFoundException is caught and logged, and this item gets no tab.
			 if(tagItem.getTagType() == 0){
				 key  = tagItem.getTagType() + "_" + tagItem.getTagValue() + ",";
			 }else{
				 key  = tagItem.getTagType() + ",";
			 }
			 String value = "";
			 for (int j = 0; j < itemForward.length; j++) {
				 if (itemForward[j].startsWith(key)) {
					 value = itemForward[j].replace(key, "");
					 break;
				 }
			 }
			 
			String className = this.getPackageName() + value;
			Class forwardClass = Class.forName(className);
			Intent intent = new Intent(this, forwardClass);
			// Type 1 swaps in NewsFragmentActivity, but Class.forName has already run, so the
			// lookup must still succeed. Types 1 and 3 to 10 store the item in ContextData under
			// one shared key, so the last tab built overwrites earlier ones. Types not listed keep
			// the plain intent.
			switch (tagItem.getTagType()) {
			case 2:
				intent.putExtra("id", Integer.parseInt(tagItem.getTagValue()));
				break;
			case 11: // 指尖时光
				intent.putExtra(WebViewActivity.URL_PARAM, tagItem
						.getTagValue());
				intent.putExtra("hideHeader", "指尖时光");
				break;
			case 1:
				intent = new Intent(this, NewsFragmentActivity.class);
				intent.putExtra("tagItem", tagItem);
				ContextData.instanceContextData(getApplicationContext())
						.addBusinessData("tagItem", tagItem);
				break;
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
				intent.putExtra("tagItem", tagItem);
				ContextData.instanceContextData(getApplicationContext())
						.addBusinessData("tagItem", tagItem);
				break;
			}
			String name = "";
			int drawableID = -1;
			// Icon and label follow the tab position, not the tag type; a position outside 0 to 4
			// keeps an empty name and drawable -1.
			switch (i) {
			case 0:
				drawableID = R.drawable.selector_zy_live;
				name = "手机电视";
				break;
			case 1:
				drawableID = R.drawable.selector_zy_pictorial;
				name = "指尖画报";
				break;
			case 2:
				drawableID = R.drawable.selector_zy_shake;
				name = "摇摇中奖";
				break;
			case 3:
				drawableID = R.drawable.selector_zy_store;
				name = "钻石商城";
				break;
			case 4:
				drawableID = R.drawable.selector_zy_myugc;
				name = "我要爆料";
				break;
			}

			mCommonTabSpec.createTabHostDetails(name, drawableID, intent, name);
		} catch (ClassNotFoundException e) {
			Log.e("error", "error:" + e.getMessage());
		}
	}

	/**
	 * Returns the items from index 4 onward, or an empty list when there are fewer than five; 6
	 * items yield items 4 and 5.
	 */
	private List<HomeTagItem> getOther(List<HomeTagItem> homeTagItems) {
		List<HomeTagItem> otherHomeTagItems = new ArrayList<HomeTagItem>();
		if (!Utility.isEmpty(homeTagItems) && homeTagItems.size() >= 5) {
			for (int i = 4; i < homeTagItems.size(); i++) {
				otherHomeTagItems.add(homeTagItems.get(i));
			}
		}
		return otherHomeTagItems;
	}

	/**
	 * Styles the tabs once after they are created and again on every change, and shows the
	 * selected tab id as the title.
	 */
	private void initParams() {
		UiUtility.updateTabStyle(getApplicationContext(), this.mTabHost);
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				Log.e("NewZYHomeActivity", "tabId:" + tabId);
				title.setText(tabId);
				UiUtility.updateTabStyle(getApplicationContext(),
						NewZYHomeActivity.this.mTabHost);
			}
		});
	}


	@Override
	public boolean hideMenuSet(int value) {
		return false;
	}

	@Override
	public void sendMessage(Message message) {

	}

	@Override
	public void setOrientation(LiveVideoView mVideoView) {
		// Plays the view's current URI in MediaPlayerActivity instead of resizing the view in
		// place.
		Intent intent  = new Intent(this,MediaPlayerActivity.class);
		intent.putExtra("url", mVideoView.getUri().toString());
		startActivity(intent);
	}
	
	
	@Override
	public void onSidebarOpened() {
		mLayout.openSidebar();
		sideIsOpening = true;
	}

	@Override
	public void onSidebarClosed() {
		mLayout.closeSidebar();
		sideIsOpening = false;
	}

	@Override
	public boolean onContentTouchedWhenOpening() {
		mLayout.closeSidebar();
		sideIsOpening = false;
		return true;
	}
	
	/**
	 * When closed, the setting button toggles the sidebar and broadcasts hidemediaplay with hide
	 * set to true; when open, it closes the sidebar. Either way the flag then flips.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_btn:
			if (!sideIsOpening) {
				mLayout.toggleSidebar();
				Intent intent = new Intent("com.briralor.live.hidemediaplay");
				intent.putExtra("hide", true);
				sendBroadcast(intent);
			} else {
				mLayout.closeSidebar();
			}
			sideIsOpening = sideIsOpening ? false : true;
			break;
		}
	}
}
