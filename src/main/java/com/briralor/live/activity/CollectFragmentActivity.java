/*
 * Shows the collection screen: a top bar with the right-hand view hidden and the home_collect
 * title, and a NewsCollectFragment in R.id.content. A fragment that the FragmentManager already
 * holds in that container is reused instead of added again. onResume and onPause pass the
 * lifecycle on to Utility.
 */
package com.briralor.live.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import com.briralor.live.R;
import com.briralor.live.homenav.view.SinNavTop;
import com.briralor.live.news.view.NewsCollectFragment;
import com.briralor.live.utils.Utility;

public class CollectFragmentActivity extends RotationFragmentActivity{
	private SinNavTop navTop;
	private FragmentManager fragmentManager;
	private Fragment collectFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_collect);
		navTop = new SinNavTop(this, 	(RelativeLayout) findViewById(R.id.single_top));
		navTop.setViewVisiable(SinNavTop.TOP_VIEW.RIGHT, View.GONE);
		navTop.setData(SinNavTop.TOP_VIEW.CENTER, R.string.home_collect);
		fragmentManager = getSupportFragmentManager();
		// After the activity is recreated, the FragmentManager restores the earlier fragment here,
		// so reusing it avoids placing a second copy in the container.
		collectFragment = fragmentManager.findFragmentById(R.id.content);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// collectFragment is the restored fragment in R.id.content, if any; otherwise the add branch
		// runs, placing a NewsCollectFragment into R.id.content.
		if (collectFragment != null) {
			// Hide and show run in the same transaction, so a restored fragment ends up visible.
			transaction.hide(collectFragment);
		}
		if (null == collectFragment) {
			collectFragment = new NewsCollectFragment();
			transaction.add(R.id.content, collectFragment);
		} else {
			transaction.show(collectFragment);
		}
		// All of the steps above take effect together in this one commit.
		transaction.commit();
	}
	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}
}
