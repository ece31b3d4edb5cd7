/*
 * Shows channel categories as a vertical column of tabs, one per category, and each tab opens a
 * TabAllFragment. The list comes in through newInstance, which stores it in the arguments bundle.
 * onCreate reads it back, onCreateView builds the tab host and adds one tab per entry, and
 * createIndicatorView builds each tab's label view. The host activity must be a TabEditActivity:
 * onAttach stores it, and it supplies the inflater and the dp conversion. createIndicatorView
 * reads mTabHost, so it only works after onCreateView has assigned it.
 */
package com.briralor.live.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.activity.TabEditActivity;
import com.briralor.live.entities.ChannelCategory;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;
import com.briralor.live.weiget.FragmentTabHostView;

import java.io.Serializable;
import java.util.List;

public class TabEditAllFragment extends Fragment {
	TabEditActivity mActivity;
	private FragmentTabHostView mTabHost;
	List<ChannelCategory> mClassChannels;

	/**
	 * The list is cast to Serializable, so a list type that is not Serializable fails here with
	 * ClassCastException.
	 */
	public static TabEditAllFragment newInstance(List<ChannelCategory> mChannelCategory) {
		TabEditAllFragment f = new TabEditAllFragment();
		// The list is kept in the fragment's arguments, so each instance, also one re-created by
		// the system, has its own.
		Bundle args = new Bundle();
		args.putSerializable("classChannels", (Serializable) mChannelCategory);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Any other host activity class throws ClassCastException; createIndicatorView relies on
		// this stored reference.
		mActivity = (TabEditActivity) activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads back the list that newInstance stored, so this fragment has to be created through
		// newInstance.
		mClassChannels = (List<ChannelCategory>) getArguments().getSerializable("classChannels");
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		// vertical list of category tabs
		View view = inflater.inflate(R.layout.fragment_edit_all, null, true);
		mTabHost = (FragmentTabHostView) view.findViewById(android.R.id.tabhost);
		// Tab content fragments go into the android.R.id.tabcontent container and are managed by
		// this fragment's child fragment manager.
		mTabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);
		mTabHost.getTabWidget().setOrientation(LinearLayout.VERTICAL);

		if (!Utility.isEmpty(mClassChannels)) {
			for (ChannelCategory channelCategory : mClassChannels) {
				// Each tag is the category id as a string, so id 7 gives tag "7". Every tab gets
				// the same TabAllFragment class with null arguments and the blog drawable as
				// background.
				mTabHost.addTab(mTabHost.newTabSpec("" + channelCategory.getCategoryId())
						.setIndicator(createIndicatorView(channelCategory.getCategoryName(), R.drawable.blog)),
						TabAllFragment.class, null);
			}
		}

		return view;
	}

	/**
	 * Returns a label view with the icon hidden, the title centered at size 16, and the given
	 * drawable as background.
	 */
	public View createIndicatorView(String title, int id) {
		final LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View tabIndicator = inflater.inflate(R.layout.tab_indicator_horizontal, mTabHost.getTabWidget(), false);
		final View iconImage = tabIndicator.findViewById(R.id.icon);
		iconImage.setVisibility(View.GONE);
		tabIndicator.setBackgroundResource(id);
		final TextView tv = (TextView) tabIndicator.findViewById(R.id.title);
		tv.setTextSize(16);
		// Inflating against the tab widget without attaching gives LinearLayout params, and their
		// height is only read for the log line.
		LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) tabIndicator.getLayoutParams();
		int height = mLayoutParams.height;
		Log.e("@@@", "tabedit is height:" + height);
		// Replaces those params with wrap-content width and a fixed height of 49 dp, converted to
		// pixels through Utility.dip2px.
		tabIndicator.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				Utility.dip2px(mActivity, 49)));
		tv.setGravity(android.view.Gravity.CENTER);
		// setPadding takes pixels, so the 8 left padding is not scaled by density.
		tv.setPadding(8, 0, 0, 0);
		tv.setText(title);

		return tabIndicator;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
}
