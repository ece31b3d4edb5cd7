/*
 * Hosts one of two menu views, chosen by the home_page string, and forwards its create, start and
 * resume calls to that view.
 */
package com.briralor.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briralor.live.R;
import com.briralor.live.activity.ActivityInterface;
import com.briralor.live.services.SinaWeiboAuth;
import com.briralor.live.utils.Utility;

import io.vov.vitamio.utils.Log;

public class MenuFragment extends Fragment{
	
	private ZYMenuView  zyMenuView;
	private Activity mActivity;
	private MenuView menuView;

	@Override
	public void onAttach(Activity activity) {

			super.onAttach(activity);
			mActivity =  activity;
			// MenuView is built here whatever home_page says, using the SinaWeiboAuth the activity
			// supplies through ActivityInterface.
			if(mActivity instanceof ActivityInterface){
				SinaWeiboAuth	attentionAuth = ((ActivityInterface)mActivity).getSinaWeibo();
				menuView = new MenuView(mActivity,attentionAuth);
			}
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
	
				View view = null;
				// The home_page string selects the menu. ZYMenuView is used for
				// "homenav.view.NewZYHomeActivity", and MenuView for any other value.
				if(judgeVersion().equals("homenav.view.NewZYHomeActivity")){
					zyMenuView = new ZYMenuView(mActivity);
					view=  zyMenuView.onCreateView();
					}

				else{
					// If the activity did not implement ActivityInterface, a MenuView with null
					// auth is created here.
					if(menuView==null){
						menuView =  new MenuView(mActivity,null);
					}
					view= menuView.onCreateView(inflater,container,savedInstanceState);

			}
				return view;
		}
		@Override
		public void onStart() {

			super.onStart();
			// Only the MenuView branch receives onStart; ZYMenuView gets only onResume.
			if(!judgeVersion().equals("homenav.view.NewZYHomeActivity")){
				menuView.onStart();
		  }
		}
		public void onResume(){
			super.onResume();
						Utility.onEvent(mActivity, "setup");
			// Each resume logs the "setup" event; the MenuView path calls onStart again, since it
			// is given no separate resume call.
			if(judgeVersion().equals("homenav.view.NewZYHomeActivity")){
								zyMenuView.onResume();
			}else{
				menuView.onStart();
			}
		}

		public void setQQText(){
			
			// Delegates to menuView, the view built in onAttach or onCreateView.
			menuView.setQQText();

		}
		

		public  MenuView getMenuView(){
			return menuView;
		}

		/**
		 * Reads home_page again on each call and logs it; the callers compare the returned value
		 * themselves.
		 */
		public String judgeVersion() {
			Log.i("xyl", "当前版本为："+mActivity.getResources().getString(R.string.home_page));
		
			return mActivity.getResources().getString(R.string.home_page);
			
		}
}
