/*
 * Builds a ViewPager's tabs, one fragment per TagInfo. The style code given to a constructor
 * chooses the tag list and the fragment type, and for some styles so do Contants.APP_VERSION and
 * Contants.MENULIMIT. tInfos drives the page count and titles, and mFragments holds the fragment
 * for each page at the same index. For style 101, getItem instead creates a new EditFragment on
 * each call. getItemPosition always returns POSITION_NONE, so notifyDataSetChanged rebuilds every
 * page; setFragments first removes the held fragments from the manager. updateData refreshes the
 * style-16 tabs in place.
 */
package com.briralor.live.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.entities.Guessing;
import com.briralor.live.entities.TagInfo;
import com.briralor.live.fragment.CollectFragment;
import com.briralor.live.fragment.EditFragment;
import com.briralor.live.fragment.HomeFragment;
import com.briralor.live.fragment.HomeStyleFragment;
import com.briralor.live.fragment.HotFragment;
import com.briralor.live.fragment.InteractiveFrament;
import com.briralor.live.fragment.TVOptionFragment;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentStatePagerViewAdapter extends FragmentStatePagerAdapter{

	private final FragmentManager mFragmentManager;
	private static final String TAG = "FragmentPagerAdapter";
	
	/**
	 * Kept parallel with tInfos: getItem returns the entry at the same position.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	
	/**
	 * Left null for any style that no constructor case handles.
	 */
	private List<TagInfo> tInfos;
	private Context ctx;
	/**
	 * Set only by the first constructor's style 101 case; otherwise it stays 0 and getItem serves
	 * mFragments.
	 */
	private int mStyle;
	
	
	public TabFragmentStatePagerViewAdapter(Context context, FragmentManager fm,int style) {
		super(fm);
		mFragmentManager = fm;
		ctx = context;
		switch (style) {
		
		case 2:
			// Under APP_VERSION 20, style 2 uses the navigation tags only when MENULIMIT is
			// positive; otherwise it shows one tab with an empty name.
			if (Contants.APP_VERSION == 20) {
				if (Contants.MENULIMIT > 0) {
					tInfos = getTagInfo();
					for(int i=0;i<tInfos.size();i++){
						mFragments.add(HomeFragment.newInstance(tInfos.get(i)));
					}
				} else {
					tInfos = getEmptyTagInfo();
					mFragments.add(HomeFragment.newInstance(tInfos.get(0)));
				}
			} else {
				tInfos = getTagInfo();
				for(int i=0;i<tInfos.size();i++){
					mFragments.add(HomeFragment.newInstance(tInfos.get(i)));
				}
			}
			break;
		case 4:
			// The collect tabs are four fixed entries with ids 2, 4, 8 and 16.
			tInfos = getCollectTagInfo();
			for(int i=0;i<tInfos.size();i++){
				mFragments.add(new CollectFragment(tInfos.get(i)));
			}
			break;
		case 101:
			mStyle = style;
			// Style 101 builds the five fixed tags. HotFragments are added for them, but getItem
			// serves EditFragments for this style.
			tInfos = this.getTagInfo(null);
			for(int i=0;i<tInfos.size();i++){
				mFragments.add(HotFragment.newInstance(tInfos.get(i)));
			}
			break;
		}
		
	}
	
	public TabFragmentStatePagerViewAdapter(Context context, FragmentManager fm,int style,List<?> list) {
		super(fm);
		mFragmentManager = fm;
		ctx = context;
		switch (style) {
		
		case 0:
			// These are unchecked casts, so list must hold TagInfo objects. tInfos then refers to
			// the caller's list itself, and setPageTitle changes names in it.
			tInfos = (List<TagInfo>)list;
			for(int i=0;i<tInfos.size();i++){
				// Styles 0 and 1 differ only in the style value passed on to each
				// TVOptionFragment.
				mFragments.add(TVOptionFragment.newInstance(tInfos.get(i), style));
			}
			break;
		case 1:
			tInfos = (List<TagInfo>)list;
			for(int i=0;i<tInfos.size();i++){
				mFragments.add(TVOptionFragment.newInstance(tInfos.get(i), style));
			}
			break;
		case 2:
			tInfos = (List<TagInfo>)list;
			if(!Utility.isEmpty(tInfos)){
				for(int i=0;i<tInfos.size();i++){
					mFragments.add(HomeStyleFragment.newInstance(tInfos.get(i)));
				}
			}
			break;
		case 8:
			if (Contants.APP_VERSION == 0 || Contants.APP_VERSION == 40) {
				tInfos = getTagInfo(null);
			} else if (Contants.APP_VERSION == 20) {
				// getEmptyTagInfo returns a new list on each call, so changing this id to -4
				// affects only this adapter.
				tInfos = getEmptyTagInfo();
				tInfos.get(0).setId(-4);
			}
			
			for(int i=0;i<tInfos.size();i++){
				mFragments.add(HotFragment.newInstance(tInfos.get(i)));
			}
			break;
		case 4:
			if(!Utility.isEmpty(list)){
				tInfos = (List<TagInfo>)list;
				for(int i=0;i<tInfos.size();i++){
					mFragments.add(HotFragment.newInstance(tInfos.get(i)));
				}
			}
			break;
		case 16:
			// For style 16, list holds Guessing items. Utility.getGuessings splits them per tab
			// using the tab id as a string; tab id 3 becomes "3".
			List<Guessing> mGuessing =(List<Guessing>) list;
			if (Contants.APP_VERSION == 20) {
				tInfos = getEmptyTagInfo();
				mFragments.add(InteractiveFrament.newInstance(tInfos.get(0),mGuessing));
			} else {
				tInfos = this.getTagInfo(null);
				for (int i = 0; i < tInfos.size(); i++) {
					List<Guessing> guessings = Utility.getGuessings(mGuessing,
							"" + tInfos.get(i).getId());

					// In a new adapter mFragments starts empty and grows by one on each pass, so
					// size never exceeds i here and a new fragment is always added; the reuse
					// branch matters in updateData.
					int fragmentSize = mFragments.size();
					if (fragmentSize > i) {
						InteractiveFrament interactiveFrament = (InteractiveFrament) mFragments.get(i);
						Log.i("wave","fragmentSize:"+fragmentSize+" interactiveFrament:"+interactiveFrament);
						if (interactiveFrament == null) {
							mFragments.add(InteractiveFrament.newInstance(tInfos.get(i), guessings));
						} else {
							interactiveFrament.updateData(guessings);
						}
					} else {
						mFragments.add(InteractiveFrament.newInstance(tInfos.get(i), guessings));
					}
					
				}
			}
			break;
		}
		
	}
	
	public List<Fragment> getFragments(){
		return mFragments;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the pager treat every page as changed on
		// notifyDataSetChanged, so each page is requested again through getItem.
		return POSITION_NONE;
	}

	@Override
	public Fragment getItem(int position) {
		// Returns null when no fragments are held. Otherwise position must lie within mFragments,
		// or within tInfos for style 101.
		return mStyle==101 ? EditFragment.newInstance(tInfos.get(position)) : mFragments == null? null : (mFragments.size() == 0 ? null : mFragments.get(position));
	}

	public void setFragments() {
		if (mFragments != null) {
			// The removal runs as one transaction and executePendingTransactions applies it before
			// notifyDataSetChanged asks the pager for pages again.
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
		// position must be within tInfos.
		return tInfos.get(position).getName();
	}
	
	public void setPageTitle(int pos,String name){
		// Positions outside tInfos are ignored.
		if(pos >=0 && pos < tInfos.size()){
			tInfos.get(pos).setName(name);
		}
		
	}
	
	public int getPageTagId(int pos){
		return tInfos.get(pos).getId();
	}

	@Override
	public int getCount() {
		return Utility.isEmpty(tInfos) ? 0 : tInfos.size();
	}

	public List<TagInfo> getTagInfo(){
		return UiUtility.getTagInfosNavigation(ctx);
	}
	
	/**
	 * Appends five fixed tags to the given list, or to a new list when Utility.isEmpty reports it
	 * empty, and returns that list. The ids go in the order 1, 2, 3, 5, 4, so high definition
	 * comes before rest. A non-empty list passed in is changed and returned.
	 */
	public List<TagInfo> getTagInfo(List<TagInfo> tInfos){
		if(Utility.isEmpty(tInfos)){
			tInfos = new ArrayList<TagInfo>();
		}
		
		TagInfo cctvInfo = new TagInfo(1, ctx.getResources().getString(R.string.cctv));
		TagInfo starInfo = new TagInfo(2, ctx.getResources().getString(R.string.star_tv));
		TagInfo localInfo = new TagInfo(3, ctx.getResources().getString(R.string.local));
		TagInfo hdInfo = new TagInfo(5, ctx.getResources().getString(R.string.high_definition));
		TagInfo restInfo = new TagInfo(4, ctx.getResources().getString(R.string.rest));
		tInfos.add(cctvInfo);
		tInfos.add(starInfo);
		tInfos.add(localInfo);
		tInfos.add(hdInfo);
		tInfos.add(restInfo);
		return tInfos;
	}

	public List<TagInfo> getCollectTagInfo() {
		ArrayList<TagInfo> tInfos = new ArrayList<TagInfo>();
		TagInfo bookingInfo = new TagInfo(2, "直播预约");
		TagInfo collectInfo = new TagInfo(4, "点播收藏");
		TagInfo recordInfo = new TagInfo(8, "播放记录");
		TagInfo goodsInfo = new TagInfo(16, "商品收藏");
		tInfos.add(bookingInfo);
		tInfos.add(collectInfo);
		tInfos.add(recordInfo);
		tInfos.add(goodsInfo);
		return tInfos;
	}

	/**
	 * Builds a new single-tab list on every call: id 2 with an empty name.
	 */
	public static List<TagInfo> getEmptyTagInfo() {
		ArrayList<TagInfo> tInfos = new ArrayList<TagInfo>();
		TagInfo emptyInfo = new TagInfo(2, "");
		tInfos.add(emptyInfo);
		return tInfos;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return super.isViewFromObject(view, object);
	}
	
	/**
	 * Only style 16 is handled; any other style does nothing.
	 */
	public void updateData(int style, List<?> list) {
		switch(style){
			case 16:
				List<Guessing> mGuessing =(List<Guessing>) list;
				Log.e(TAG, "mGuessing:"+list);
				if (Contants.APP_VERSION == 20) {
					// The tag list is created only when it is empty, so an existing single tab is
					// kept.
					if (Utility.isEmpty(tInfos)) {
						tInfos = getEmptyTagInfo();
					}
					// The single tab's fragment is updated in place, or created when none exists.
					// Only the tab list is created when it is empty.
					if (mFragments.isEmpty()) {
						mFragments.add(InteractiveFrament.newInstance(tInfos.get(0),mGuessing));
					} else {
						((InteractiveFrament) mFragments.get(0)).updateData(mGuessing);
					}
				} else {
					if (Utility.isEmpty(tInfos)) {
						tInfos = this.getTagInfo(null);
					}
					// Each tab's fragment at the same index receives its filtered guesses through
					// updateData. Tabs without a fragment get a new one appended, which lands at
					// index i because the loop runs in order.
					for (int i = 0; i < tInfos.size(); i++) {
						List<Guessing> guessings = Utility.getGuessings(mGuessing,
								"" + tInfos.get(i).getId());
						int fragmentSize = mFragments.size();
						if (fragmentSize > i) {
							InteractiveFrament interactiveFrament = (InteractiveFrament) mFragments.get(i);
							Log.i("wave","fragmentSize:"+fragmentSize+" interactiveFrament:"+interactiveFrament);
							if (interactiveFrament == null) {
								mFragments.add(InteractiveFrament.newInstance(tInfos.get(i), guessings));
							} else {
								interactiveFrament.updateData(guessings);
							}
						} else {
							mFragments.add(InteractiveFrament.newInstance(tInfos.get(i), guessings));
						}
					}
				}
				break;
		}
		
	}

}
