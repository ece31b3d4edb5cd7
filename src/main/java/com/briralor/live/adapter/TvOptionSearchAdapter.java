/*
 * Builds a two-page pager with one search fragment per fixed tag (ids 0 and 1). Each fragment
 * receives the options that Utility.getSearchTvOption filters for that tag id. Titles and page
 * count come from the tag list, so they stay aligned with the fragment list.
 */
package com.briralor.live.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.briralor.live.entities.TagInfo;
import com.briralor.live.entities.TvOption;
import com.briralor.live.fragment.TVOptionSearchFragment;
import com.briralor.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class TvOptionSearchAdapter extends FragmentPagerAdapter {
	private FragmentManager mFragmentManager;
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	/**
	 * This field initializer runs before the constructor body, so the loop there already sees both
	 * tags.
	 */
	private List<TagInfo> tInfos = getTagInfo();

	public TvOptionSearchAdapter(FragmentManager fm,List<TvOption> mTvOptions) {
		super(fm);
		mFragmentManager = fm;
		for(int i=0;i<tInfos.size();i++){
			List<TvOption> tvOptions=Utility.getSearchTvOption(mTvOptions, tInfos.get(i).getId());
			mFragments.add(TVOptionSearchFragment.newInstance(tInfos.get(i), tvOptions));
		}
	}
	
	public  List<Fragment> getFragments(){
		return mFragments;
		
	}
	
	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the pager drop and recreate every page on
		// notifyDataSetChanged.
		return POSITION_NONE;
	}

	@Override
	public Fragment getItem(int position) {
		return (null != mFragments && mFragments.size() != 0) ? mFragments
				.get(position) : null;
	}

	/**
	 * Removes every fragment and runs the removal synchronously before notifying, so the pager
	 * rebuilds pages from mFragments.
	 */
	public void setFragments() {
		if (mFragments != null) {
			FragmentTransaction ft = mFragmentManager.beginTransaction();
			for (Fragment f : mFragments) {
				ft.remove(f);
			}
			ft.commit();
			mFragmentManager.executePendingTransactions();
		}
		notifyDataSetChanged();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tInfos.get(position).getName();
	}

	@Override
	public int getCount() {
		return tInfos.size();
	}

	private List<TagInfo> getTagInfo() {
		List<TagInfo> tInfos = new ArrayList<TagInfo>();
		TagInfo tInfo = new TagInfo(0,"点播节目");
		TagInfo tInfo1 = new TagInfo(1,"直播节目");
		tInfos.add(tInfo);
		tInfos.add(tInfo1);
		return tInfos;
	}

}
