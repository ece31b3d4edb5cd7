/*
 * Builds one WifiContentFragment per content style in the constructor, each given the same tv app
 * id, and serves them by position with the style names as tab titles. getFragments exposes the
 * built list, so WifiTabFragment.clear can remove these fragments from the fragment manager.
 */
package com.briralor.live.wififrament;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class WifiTabFragmentPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private List<WifiContentStyle> wifiContentStyles;
	private int tv_appid;

	public WifiTabFragmentPagerAdapter(Context ctx, FragmentManager fm, List<WifiContentStyle> mWifiContentStyles,
			int tvAppid) {

		super(fm);
		this.wifiContentStyles = mWifiContentStyles;
		this.tv_appid = tvAppid;
		for (int i = 0; i < wifiContentStyles.size(); i++) {
			mFragments.add(new WifiContentFragment(wifiContentStyles.get(i), tv_appid));
		}
	}

	// 返回当前所有的Fragment实例
	public List<Fragment> getFragments() {
		return mFragments;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the ViewPager treat every page as changed when the data set changes,
		// so pages are recreated.
		return POSITION_NONE;
	}

	@Override
	public Fragment getItem(int position) {
		if (mFragments != null && mFragments.size() != 0) {
			return mFragments.get(position);
		}
		return null;

	}

	@Override
	public CharSequence getPageTitle(int position) {
		return wifiContentStyles.get(position).getName();
	}

	@Override
	public int getCount() {
		// Equals the number of built fragments, since the constructor makes one per style.
		return wifiContentStyles.size();
	}
}
