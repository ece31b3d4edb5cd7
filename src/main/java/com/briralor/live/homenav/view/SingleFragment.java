/*
 * Base fragment for these screens: it inflates the single_fragment layout, finds its top and
 * content frames, then calls initTop and initContent in that order. Subclasses override those two
 * hooks to fill the bar and the body. onAttach keeps the activity and its resources for
 * subclasses. The default bar's left button finishes the activity, and the bar is made invisible
 * when Utility.iSzhongyan returns true.
 */
package com.briralor.live.homenav.view;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.briralor.live.R;
import com.briralor.live.utils.Utility;

public class SingleFragment extends Fragment{
	protected Activity mActivity;
	protected FrameLayout single_top;
	protected FrameLayout single_content;
	protected LayoutInflater inflater;
	protected Resources res;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		res = mActivity.getResources();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Stored before initTop and initContent run, because subclasses inflate through this
		// field.
		this.inflater = inflater; 
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container.
		View v = inflater.inflate(R.layout.single_fragment, container,false);
		// Must come before the hooks, which add views to single_top and single_content.
		initView(v);
		initTop();
		initContent();
		return v;
	}
	
	private void initView(View v){
		single_top = (FrameLayout)v.findViewById(R.id.single_fragment_top);
		single_content = (FrameLayout)v.findViewById(R.id.single_fragment_content);
		
	}
	protected void initTop(){
		View top = inflater.inflate(R.layout.single_top, null, false);
		if (Utility.iSzhongyan(mActivity)) {
			// INVISIBLE keeps the bar's height, so the content below does not move up.
			top.setVisibility(View.INVISIBLE);
		}
		ImageView left = (ImageView) top.findViewById(R.id.top_left);
		single_top.addView(top);		
		
		left.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// This finishes the whole activity, while SinNavTop's left button calls
				// onBackPressed instead.
				mActivity.finish();			
			}			
		});	
	}
	/**
	 * Empty hook; subclasses put their body into single_content here.
	 */
	protected void initContent(){
	}

}
