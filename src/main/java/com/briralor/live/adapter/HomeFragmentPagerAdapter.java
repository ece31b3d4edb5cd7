/*
 * Builds the pages of a ViewPager. Each constructor fills tInfos with the tab tags and, for most
 * style codes, prebuilds one fragment per tag into mFragments, choosing the fragment type from the
 * style or tab code. getCount and getPageTitle read tInfos, and getItem hands out the prebuilt
 * fragment for a position, except for style 1, which makes a new EditFragment on each call.
 * getItemPosition always answers POSITION_NONE, so setFragments can strip every page from the
 * FragmentManager and have the pager rebuild them. When the adapter belongs to a tab fragment,
 * instantiateItem looks pages up by a switcher tag.
 */
package com.briralor.live.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.briralor.live.entities.Guessing;
import com.briralor.live.entities.RecommendPlayProgramInfo;
import com.briralor.live.entities.TagInfo;
import com.briralor.live.fragment.EditFragment;
import com.briralor.live.fragment.HomeFragment;
import com.briralor.live.fragment.HomeStyleFragment;
import com.briralor.live.fragment.HotFragment;
import com.briralor.live.fragment.InteractiveFrament;
import com.briralor.live.fragment.TVOptionFragment;
import com.briralor.live.fragment.TabHotProgramaFragment;
import com.briralor.live.fragment.TabInteractiveFragment;
import com.briralor.live.fragment.TabMoreFragment;
import com.briralor.live.fragment.TabPlayFragment;
import com.briralor.live.fragment.TabTvOptionFragment;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentPagerAdapter extends FragmentStatePagerAdapter {

	/**
	 * The tab fragment that owns this pager; only the two constructors taking a Fragment set it,
	 * and instantiateItem branches on its type.
	 */
	private Fragment mTabFragment;
	private List<TagInfo> tInfos;
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	/**
	 * Replaced by a fresh transaction on every instantiateItem call and committed there straight
	 * away.
	 */
	private FragmentTransaction mCurTransaction = null;
	private final FragmentManager mFragmentManager;
	/**
	 * The Activity of mTabFragment; getTagInfo() needs it to read the navigation tags.
	 */
	private Context ctx;
	private int mStyle;
	public HomeFragmentPagerAdapter(FragmentManager fm, int style) {
		super(fm);
		mFragmentManager = fm;
		mStyle = style;
		// Styles 100 and 101 set tInfos and their pages; style 1 (EditActivity) the five channel
		// tags, whose EditFragment pages getItem makes.
		if(style == 1){
			// No fragments are prebuilt here, because getItem builds each page from tInfos on
			// demand.
			tInfos = getTagInfo(null);
		}else if(style == 100){
			tInfos = getTagInfo(null);
			for (int i = 0; i < tInfos.size(); i++)
				mFragments.add(HotFragment.newInstance(tInfos.get(i)));
		}else if(style == 101){
			tInfos = getCollectTagInfo();
			for (int i = 0; i < tInfos.size(); i++)
				mFragments.add(HotFragment.newInstance(tInfos.get(i)));
		}
	}
	public HomeFragmentPagerAdapter(FragmentManager fm, int style, List<RecommendPlayProgramInfo> recommends) {
		super(fm);
		// The five channel tags are set for every style, but pages are prebuilt only for style
		// 100. Style 1 still gets EditFragment pages from getItem, and any other style gets null.
		tInfos = getTagInfo(null);
		mFragmentManager = fm;
		mStyle = style;
		if(style == 100){
			for (int i = 0; i < tInfos.size(); i++){
				// Each page gets the part of recommends that Utility.getRecommend selects for its
				// tag id.
				List<RecommendPlayProgramInfo> mRecommendPlayProgramInfos = Utility.getRecommend(recommends, tInfos.get(i).getId());
				mFragments.add(HotFragment.newInstance(tInfos.get(i), mRecommendPlayProgramInfos));
			}
		}
	}
	public List<Fragment> getFragments() {
		return mFragments;
	}
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE tells the pager that no page keeps its place, so after
		// notifyDataSetChanged it destroys and recreates every page.
		return POSITION_NONE;
	}
	public HomeFragmentPagerAdapter(FragmentManager fm, Fragment mFragment,
			int fragment) {
		super(fm);
		mTabFragment = mFragment;
		mFragmentManager = fm;
		ctx = mTabFragment.getActivity();
		switch (fragment) {
		case 2:
			// getTagInfo() reads through ctx, so ctx has to be assigned first, as it is above.
			tInfos = getTagInfo();
			for (int i = 0; i < tInfos.size(); i++)
				mFragments.add(HomeFragment.newInstance(tInfos.get(i)));
			break;
		case 4:
			tInfos = getCollectTagInfo();
			for (int i = 0; i < tInfos.size(); i++)
				mFragments.add(HotFragment.newInstance(tInfos.get(i)));
			break;
		default:
			break;
		}
	}

	public HomeFragmentPagerAdapter(FragmentManager fm, Fragment mFragment,
			int fragment, List<?> listData) {
		super(fm);
		mTabFragment = mFragment;
		mFragmentManager = fm;
		ctx = mTabFragment.getActivity();
		switch (fragment) {
		case 8:// 热门
			tInfos = getTagInfo(null);
			List<RecommendPlayProgramInfo> recommends = (List<RecommendPlayProgramInfo>) listData;
			for (int i = 0; i < tInfos.size(); i++){
				List<RecommendPlayProgramInfo> mRecommendPlayProgramInfos = Utility.getRecommend(recommends, tInfos.get(i).getId());
				mFragments.add(HotFragment.newInstance(tInfos.get(i), mRecommendPlayProgramInfos));
			}
			break;
		case 0:
		case 1:
			// Cases 0, 1, 2 and 4 take listData as the tag list itself. Cases 8 and 16 instead use
			// it as page data and take the five fixed channel tags.
			tInfos = (List<TagInfo>) listData;
			for (int i = 0; i < tInfos.size(); i++)
				mFragments.add(TVOptionFragment.newInstance(tInfos.get(i),
						fragment));
			break;
		case 2:
			tInfos = (List<TagInfo>) listData;
			for (int i = 0; i < tInfos.size(); i++)
				mFragments.add(HomeStyleFragment.newInstance(tInfos.get(i)));
			break;
		case 4:
			tInfos = (List<TagInfo>) listData;
			for (int i = 0; i < tInfos.size(); i++)
				mFragments.add(HotFragment.newInstance(tInfos.get(i)));
			break;
		case 16:
			//互动初始化的时候 加载所有的互动的项目
			tInfos = getTagInfo(null);
			List<Guessing> mGuessing = (List<Guessing>) listData;
			for (int i = 0; i < tInfos.size(); i++){
				// The tag id is turned into a string with +"" because Utility.getGuessings takes
				// the id as text here.
				List<Guessing> guessings = Utility.getGuessings(mGuessing, tInfos.get(i).getId()+"");
				mFragments.add(InteractiveFrament.newInstance(tInfos.get(i), guessings));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Every given tag becomes a HomeStyleFragment page; mInfos must be non-null, and the list is
	 * kept rather than copied.
	 */
	public HomeFragmentPagerAdapter(FragmentManager fm, List<TagInfo> mInfos) {
		super(fm);
		tInfos = mInfos;
		mFragmentManager = fm;
		for (int i = 0; i < tInfos.size(); i++)
			mFragments.add(HomeStyleFragment.newInstance(tInfos.get(i)));

	}

	public HomeFragmentPagerAdapter(FragmentManager fm, List<TagInfo> mInfos,
			int hotTag) {
		super(fm);
		tInfos = mInfos;
		mFragmentManager = fm;
		// A hotTag of 100 selects HotFragment pages, and any other value is passed to
		// TVOptionFragment as its tab code.
		if (hotTag == 100) {
			for (int i = 0; i < tInfos.size(); i++) {
				mFragments.add(HotFragment.newInstance(tInfos.get(i)));
			}

		} else {
			for (int i = 0; i < tInfos.size(); i++)
				mFragments.add(TVOptionFragment.newInstance(tInfos.get(i),
						hotTag));
		}

	}
	/**
	 * Builds the same page set as case 16 of the tab constructor but without an owning tab
	 * fragment, so instantiateItem takes the plain paging path.
	 */
	public HomeFragmentPagerAdapter(List<Guessing> mGuessing, FragmentManager fm) {
		super(fm);
		tInfos = getTagInfo(null);
		mFragmentManager = fm;
		for (int i = 0; i < tInfos.size(); i++){
			List<Guessing> guessings = Utility.getGuessings(mGuessing, tInfos.get(i).getId()+"");
			mFragments.add(InteractiveFrament.newInstance(tInfos.get(i), guessings));
			
		}
	}

	@Override
	public Fragment getItem(int position) {
		// Makes a new EditFragment on each call, and nothing is cached in mFragments for style 1.
		if (mStyle == 1)
			return EditFragment.newInstance(tInfos.get(position));
		// Returns null when no pages were prebuilt; otherwise the position must fall within
		// mFragments.
		return mFragments == null || mFragments.size() == 0 ? null : mFragments
				.get(position);
	}
	/**
	 * Removes all prebuilt fragments in one transaction and runs it at once with
	 * executePendingTransactions. This way the manager no longer holds them when
	 * notifyDataSetChanged, through POSITION_NONE, makes the pager rebuild every page.
	 */
	public void setFragments(){
		if(mFragments !=null){
			final FragmentTransaction ft = mFragmentManager.beginTransaction();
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
		// Counts tags rather than fragments, so tInfos must be set; the first constructor sets it
		// only for styles 1, 100 and 101.
		return tInfos.size();
	}

	public List<TagInfo> getTagInfo() {
		return UiUtility.getTagInfosNavigation(ctx);
	}
	/**
	 * Appends the five channel tags, in the id order 1, 2, 3, 5, 4, to the given list when
	 * Utility.isEmpty reports it non-empty, and otherwise to a new list. Every caller here passes
	 * null, so each call returns a new five-item list.
	 */
	public List<TagInfo> getTagInfo(List<TagInfo> tInfos) {
		if(Utility.isEmpty(tInfos))
			tInfos = new ArrayList<TagInfo>();
		TagInfo tagCctv = new TagInfo(1, "央视");
		TagInfo tagSatellite = new TagInfo(2, "卫视");
		TagInfo tagLocal = new TagInfo(3, "本地");
		TagInfo tagHd = new TagInfo(5, "高清");
		TagInfo tagOther = new TagInfo(4, "其他");
		tInfos.add(tagCctv);
		tInfos.add(tagSatellite);
		tInfos.add(tagLocal);
		tInfos.add(tagHd);
		tInfos.add(tagOther);
		return tInfos;
	}
	// 点播收藏里面的
	public List<TagInfo> getCollectTagInfo() {
		// Builds a new four-item list on each call, with tag ids 2, 4, 8 and 16 in that order.
		ArrayList<TagInfo> tInfos = new ArrayList<TagInfo>();
		TagInfo tagLive = new TagInfo(2, "直播预约");
		TagInfo tagFavorite = new TagInfo(4, "点播收藏");
		TagInfo tagHistory = new TagInfo(8, "播放记录");
		TagInfo tagShop = new TagInfo(16, "商品收藏");
		tInfos.add(tagLive);
		tInfos.add(tagFavorite);
		tInfos.add(tagHistory);
		tInfos.add(tagShop);
		return tInfos;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Opens a new transaction per page, and each branch commits it right away. Since commit
		// runs asynchronously, a fragment added here cannot be found by its tag until the manager
		// executes the transaction.
		mCurTransaction = mFragmentManager.beginTransaction();

		// Reuses a fragment already in the manager under this page's tag. It is attached only if
		// its type suits the owning tab fragment, otherwise getItem's fragment is added under the
		// same tag. If mTabFragment is none of the five types, as in constructors that leave it
		// null, the plain FragmentStatePagerAdapter page is made.
		final String name = makeFragmentName(container.getId(), position);
		Fragment fragment;
		fragment = mFragmentManager.findFragmentByTag(name);
		if (mTabFragment instanceof TabPlayFragment) {
			if (fragment != null
					&& fragment instanceof HomeStyleFragment
					&& fragment instanceof HomeFragment) {

				mCurTransaction.attach(fragment).commit();
			} else {
				fragment = getItem(position);
				mCurTransaction.add(container.getId(), fragment,
						makeFragmentName(container.getId(), position)).commit();
			}
		} else if (mTabFragment instanceof TabHotProgramaFragment) {
			if (fragment != null && fragment instanceof HotFragment) {
				mCurTransaction.attach(fragment).commit();
			} else {
				fragment = getItem(position);
				mCurTransaction.add(container.getId(), fragment,
						makeFragmentName(container.getId(), position)).commit();
			}
		} else if (mTabFragment instanceof TabTvOptionFragment) {
			if (fragment != null && fragment instanceof TVOptionFragment) {
				mCurTransaction.attach(fragment).commit();
			} else {
				fragment = getItem(position);
				mCurTransaction.add(container.getId(), fragment,
						makeFragmentName(container.getId(), position)).commit();
			}

		} else if (mTabFragment instanceof TabInteractiveFragment) {
			if (fragment != null && fragment instanceof InteractiveFrament) {
				mCurTransaction.attach(fragment).commit();
			} else {
				fragment = getItem(position);
				mCurTransaction.add(container.getId(), fragment,
						makeFragmentName(container.getId(), position)).commit();
			}

		} else if (mTabFragment instanceof TabMoreFragment) {
			if (fragment != null && fragment instanceof HomeStyleFragment
					&& fragment instanceof HomeFragment) {
				mCurTransaction.attach(fragment).commit();
			} else {
				fragment = getItem(position);
				mCurTransaction.add(container.getId(), fragment,
						makeFragmentName(container.getId(), position)).commit();
			}
		} else {
			// Falls back to FragmentStatePagerAdapter, which calls getItem and saves page state
			// itself; pages made this way are not tagged with makeFragmentName.
			fragment = (Fragment) super.instantiateItem(container, position);
		}
		return fragment;
	}

	/**
	 * Builds the same tag form that FragmentPagerAdapter uses for its pages; view id 5 and index 2
	 * give android:switcher:5:2.
	 */
	private static String makeFragmentName(int viewId, int index) {
		return "android:switcher:" + viewId + ":" + index;
	}
}
