/*
 * Hosts two tabs in a RadioGroup, each tied to a fragment placed in R.id.framelayout: the button
 * from rb_module_control shows SmartTVFrament and the button from rb_module_content shows
 * WifiTabFragment. At startup both fragments are added hidden, reusing any instance the
 * FragmentManager already holds under the same tag, and the first tab is checked and shown in a
 * single commit. Changing the checked button shows its fragment and hides the other, and ctrlBtn
 * is hidden on the control tab but visible on the other one, where it opens a CtrlPopWindow.
 */
package com.briralor.live.wififrament;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.briralor.live.R;
import com.briralor.live.SuncamActivityManager;
import com.briralor.live.utils.Utility;

import java.util.HashMap;

public class WifiSmartMainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

	private FragmentManager manager;
	private FragmentTransaction transaction;
	private RadioGroup rg;
	/**
	 * Maps each radio button's view id to its fragment; both tab switching and the initial show
	 * look fragments up by the checked button's id.
	 */
	private HashMap<Integer, Fragment> fragments;
	private int currRbId;
	protected Fragment mFragment;
	private Button ctrlBtn;
	
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity on the SuncamActivityManager screen stack before the layout is
        // set.
        SuncamActivityManager.getScreenManager().pushActivity(this);
		setContentView(R.layout.main_frame);
		init();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void init() {
		manager = getSupportFragmentManager();
		rg = (RadioGroup) findViewById(R.id.radiogroup);
		ctrlBtn=(Button) findViewById(R.id.ctrl_btn);
		fragments = new HashMap<Integer, Fragment>();
		addTab();
		// The listener is attached after addTab, so the setChecked call inside addTab does not
		// reach onCheckedChanged; addTab sets the visibility itself.
		rg.setOnCheckedChangeListener(this);
		ctrlBtn.setOnClickListener(this);
	}

	private void addTab() {
		transaction = manager.beginTransaction();
		try {
			// Width 0 with weight 1 gives both buttons an equal share of the group's width; the
			// same params object is reused for both.
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0,RadioGroup.LayoutParams.MATCH_PARENT);
			params.weight = 1;

			RadioButton rbCtr = (RadioButton) View.inflate(getApplicationContext(),R.layout.rb_module_control, null);
			// Looking the fragment up by tag reuses an instance the FragmentManager already holds,
			// and the isAdded check keeps it from being added to the container twice.
			Fragment mSmartTVFrament = manager.findFragmentByTag("SmartTVFrament");
			if (mSmartTVFrament == null) {
				mSmartTVFrament = new SmartTVFrament();
			}
			if (mSmartTVFrament != null) {
				fragments.put(rbCtr.getId(), mSmartTVFrament);
				if (!mSmartTVFrament.isAdded()) {
					transaction.add(R.id.framelayout, mSmartTVFrament, "SmartTVFrament");
				}
				// Every fragment is hidden first; the one for the selected tab is shown later in
				// this same transaction.
				transaction.hide(mSmartTVFrament);
			}
			rbCtr.setLayoutParams(params);
			rg.addView(rbCtr);

			RadioButton rbTab = (RadioButton) View.inflate(getApplicationContext(),R.layout.rb_module_content, null);
			rbTab.setText("节目点播");
			
			Fragment mWifiTabFragment = manager.findFragmentByTag("WifiTabFragment");
			if (mWifiTabFragment == null) {
				mWifiTabFragment = new WifiTabFragment();
			}
			if (mWifiTabFragment != null) {
				fragments.put(rbTab.getId(), mWifiTabFragment);
				if (!mWifiTabFragment.isAdded()) {
					transaction.add(R.id.framelayout, mWifiTabFragment, "WifiTabFragment");
				}
				transaction.hide(mWifiTabFragment);
			}
			rbTab.setLayoutParams(params);
			rg.addView(rbTab);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Child 0 is the control button, so the control tab starts selected, which is why ctrlBtn
		// starts hidden.
		RadioButton rb = (RadioButton) rg.getChildAt(0);
		rb.setChecked(true);
		ctrlBtn.setVisibility(View.GONE);
		currRbId = rb.getId();
		transaction.show(fragments.get(currRbId));
		// A single commit applies all adds, hides and the show together.
		transaction.commit();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	protected void onResume() {
		System.gc();
		super.onResume();
		Utility.onResume(WifiSmartMainActivity.this);
	};
	
	protected void onPause() {
		Utility.onPause(WifiSmartMainActivity.this);
		super.onPause();
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	};

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		transaction = manager.beginTransaction();
		int count = rg.getChildCount();
		for (int i = 0; i < count; i++) {
			final RadioButton rb = (RadioButton) rg.getChildAt(i);
			if (rb.getId() == checkedId) {// 显示
				transaction.show(fragments.get(rb.getId()));
			} else {// 隐藏
				transaction.hide(fragments.get(rb.getId()));
			}
		}
		// A fresh control button is inflated only to read the id its layout assigns, which matches
		// the control tab button added in addTab because both come from rb_module_control.
		RadioButton rbCtr = (RadioButton) View.inflate(getApplicationContext(),R.layout.rb_module_control, null);
		if(checkedId==rbCtr.getId()){
			ctrlBtn.setVisibility(View.GONE);
		}else{
			ctrlBtn.setVisibility(View.VISIBLE);
		}
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ctrl_btn:
			// showAtLocation with Gravity.CENTER and zero offsets centres the popup in the window
			// that holds v.
			new CtrlPopWindow(this).showAtLocation(v, Gravity.CENTER, 0, 0);
			break;

		default:
			break;
		}
	}

}
