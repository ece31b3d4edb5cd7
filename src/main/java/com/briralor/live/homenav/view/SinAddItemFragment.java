/*
 * Shows the tags that getAllAddedHomeTag returns as a grid under a titled top bar, filling
 * single_top and single_content through the SingleFragment hooks.
 */
package com.briralor.live.homenav.view;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.homenav.adapter.AddTagAdapter;
import com.briralor.live.homenav.entities.HomeTagItem;
import com.briralor.live.homenav.services.BusinessHomeService;

import java.util.ArrayList;
import java.util.List;

public class SinAddItemFragment extends SingleFragment {

	private GridView gridView;
	private BusinessHomeService homeService;
	private List<HomeTagItem> listItem = new ArrayList<HomeTagItem>();
	private AddTagAdapter addTagAdapter;
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Created on attach, so it exists before onResume queries it.
		homeService = new BusinessHomeService(mActivity);
	}
	
	@Override
	protected void initTop() {
		super.initTop();
		TextView center = (TextView) single_top.findViewById(R.id.top_center);
		center.setText(R.string.nav_add);
	}

	@Override
	protected void initContent() {
		// The inflated layout's root is the GridView itself, so it is cast directly and added to
		// single_content.
		View view = inflater.inflate(R.layout.fragment_add, null, false);
		gridView = (GridView) view;
		single_content.addView(view);
	}

	
	@Override
	public void onResume() {
		super.onResume();
		 // The query runs and a new adapter is built on every resume, so tags changed elsewhere
		 // appear on return.
		 listItem = homeService.getHomeDBService().getHomeTagItem().getAllAddedHomeTag();
		 addTagAdapter = new AddTagAdapter(mActivity, listItem);
		 gridView.setAdapter(addTagAdapter);
	}
}
