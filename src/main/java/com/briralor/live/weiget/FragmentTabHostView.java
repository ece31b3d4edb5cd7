/*
 * A TabHost whose tab contents are Fragments in a container chosen by the caller. setup must come
 * first to give the FragmentManager and container id; addTab then registers a Fragment class and
 * arguments per tab. A tab switch builds one transaction that detaches the previous Fragment and
 * either adds a new instance or attaches the stored one, keyed by the tab tag. On attach to a
 * window it matches Fragments the manager already holds, as after activity recreation, and
 * detaches all but the current tab's.
 */
package com.briralor.live.weiget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;

/**
 * 每个标签对应一个 Fragment 的 TabHost：切换标签时把上一个标签的 Fragment detach，
 * 把当前标签的 Fragment 加到（或 attach 回）setup 给出的容器里。标签的 tag 也用作 Fragment 的 tag。
 */
public class FragmentTabHostView extends TabHost implements TabHost.OnTabChangeListener {

	/**
	 * Tabs in the order added; doTabChanged searches them linearly by tag.
	 */
	private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
	private Context mContext;
	private FragmentManager mFragmentManager;
	private int mContainerId;
	private TabHost.OnTabChangeListener mOnTabChangeListener;
	/**
	 * Tab whose Fragment is shown now; its Fragment is detached on the next switch.
	 */
	private TabInfo mLastTab;
	/**
	 * True between onAttachedToWindow and onDetachedFromWindow; tab changes outside that window do
	 * not touch Fragments.
	 */
	private boolean mAttached;

	static final class TabInfo {
		private final String tag;
		private final Class<?> clss;
		private final Bundle args;
		/**
		 * Null until the tab is first shown or a Fragment with its tag is found in the manager.
		 */
		private Fragment fragment;

		TabInfo(String _tag, Class<?> _class, Bundle _args) {
			tag = _tag;
			clss = _class;
			args = _args;
		}
	}

	/**
	 * 标签的内容放在 Fragment 里，TabHost 自己的内容区只放一个空视图
	 */
	static class DummyTabFactory implements TabHost.TabContentFactory {
		private final Context mContext;

		public DummyTabFactory(Context context) {
			mContext = context;
		}

		@Override
		public View createTabContent(String tag) {
			// An empty, zero-size view, since the real content lives only in the Fragment
			// container.
			View v = new View(mContext);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}
	}

	public FragmentTabHostView(Context context) {
		super(context, null);
	}

	public FragmentTabHostView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param context 上下文
	 * @param manager 管理标签 Fragment 的 FragmentManager
	 * @param containerId 放 Fragment 的容器 id
	 */
	public void setup(Context context, FragmentManager manager, int containerId) {
		// addTab needs mContext for the content factory and for Fragment.instantiate, so setup
		// must run before any addTab.
		mContext = context;
		mFragmentManager = manager;
		mContainerId = containerId;
		// Runs before super.setup(), which needs the tabs and tabcontent views to exist.
		ensureHierarchy(context);
		super.setup();
		if (getId() == View.NO_ID) {
			setId(android.R.id.tabhost);
		}
		// Registered through super because this class's own setter only stores the caller's
		// listener.
		super.setOnTabChangedListener(this);
	}

	/**
	 * 布局里没有 TabWidget 和 tabcontent 时自己建
	 */
	private void ensureHierarchy(Context context) {
		if (findViewById(android.R.id.tabs) == null) {
			LinearLayout ll = new LinearLayout(context);
			ll.setOrientation(LinearLayout.VERTICAL);
			addView(ll, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));

			TabWidget tw = new TabWidget(context);
			tw.setId(android.R.id.tabs);
			tw.setOrientation(TabWidget.HORIZONTAL);
			ll.addView(tw, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 0));

			FrameLayout fl = new FrameLayout(context);
			fl.setId(android.R.id.tabcontent);
			// When the container is tabcontent, that frame fills the space below the tabs.
			// Otherwise tabcontent is kept at zero size and a separate frame with the container id
			// fills the space.
			if (mContainerId == android.R.id.tabcontent) {
				// Fragment 就放在 tabcontent 里
				ll.addView(fl, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
			} else {
				ll.addView(fl, new LinearLayout.LayoutParams(0, 0, 0));
				fl = new FrameLayout(context);
				fl.setId(mContainerId);
				ll.addView(fl, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
			}
		}
	}

	@Override
	public void setOnTabChangedListener(OnTabChangeListener l) {
		mOnTabChangeListener = l;
	}

	public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
		tabSpec.setContent(new DummyTabFactory(mContext));
		String tag = tabSpec.getTag();
		TabInfo info = new TabInfo(tag, clss, args);

		if (mAttached) {
			// 已经显示过：把恢复出来的 Fragment 先 detach，等选中时再显示
			info.fragment = mFragmentManager.findFragmentByTag(tag);
			if (info.fragment != null && !info.fragment.isDetached()) {
				FragmentTransaction ft = mFragmentManager.beginTransaction();
				ft.detach(info.fragment);
				ft.commit();
			}
		}
		// Stored before TabHost.addTab, so a tab change fired while adding can already find this
		// tab.
		mTabs.add(info);
		addTab(tabSpec);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Without setup there is no manager, so nothing is matched.
		if (mFragmentManager == null) {
			return;
		}
		String currentTab = getCurrentTabTag();
		// 已有的 Fragment（如 Activity 重建后）与标签对上，当前标签之外的都 detach
		FragmentTransaction ft = null;
		for (int i = 0; i < mTabs.size(); i++) {
			TabInfo tab = mTabs.get(i);
			tab.fragment = mFragmentManager.findFragmentByTag(tab.tag);
			if (tab.fragment != null && !tab.fragment.isDetached()) {
				if (tab.tag.equals(currentTab)) {
					mLastTab = tab;
				} else {
					if (ft == null) {
						ft = mFragmentManager.beginTransaction();
					}
					ft.detach(tab.fragment);
				}
			}
		}
		mAttached = true;
		// The same transaction carries the detaches and the current tab's add or attach, so they
		// commit together.
		ft = doTabChanged(currentTab, ft);
		if (ft != null) {
			ft.commit();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mAttached = false;
	}

	@Override
	public void onTabChanged(String tabId) {
		// Before attachment only the caller's listener is told; onAttachedToWindow shows the
		// current tab later.
		if (mAttached) {
			FragmentTransaction ft = doTabChanged(tabId, null);
			if (ft != null) {
				ft.commit();
			}
		}
		if (mOnTabChangeListener != null) {
			mOnTabChangeListener.onTabChanged(tabId);
		}
	}

	private FragmentTransaction doTabChanged(String tabId, FragmentTransaction ft) {
		TabInfo newTab = null;
		for (int i = 0; i < mTabs.size(); i++) {
			TabInfo tab = mTabs.get(i);
			// No break, so with duplicate tags the last match wins.
			if (tab.tag.equals(tabId)) {
				newTab = tab;
			}
		}
		if (newTab == null) {
			// An unknown tag leaves the Fragments as they are.
			return ft;
		}
		if (mLastTab != newTab) {
			if (ft == null) {
				ft = mFragmentManager.beginTransaction();
			}
			if (mLastTab != null && mLastTab.fragment != null) {
				ft.detach(mLastTab.fragment);
			}
			if (newTab.fragment == null) {
				// On first display the Fragment is created from the class name and arguments and
				// added under the tab tag, so findFragmentByTag can find it after a restore.
				newTab.fragment = Fragment.instantiate(mContext, newTab.clss.getName(), newTab.args);
				ft.add(mContainerId, newTab.fragment, newTab.tag);
			} else {
				ft.attach(newTab.fragment);
			}
			mLastTab = newTab;
		}
		// Returned uncommitted; the callers commit it.
		return ft;
	}
}
