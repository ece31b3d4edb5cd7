/*
 * Builds a bottom navigation bar of equal-width radio buttons, one per module key, and a set of
 * fragments stacked in one container, showing only the fragment whose button is checked. Keys are
 * handled in order: start keys go to the ICustomizeFragment callback, then dynamic keys, then end
 * keys. Dynamic and end keys are resolved to a fragment class through the app_nav_module string
 * array and to a button layout through the R.layout field named rb_ plus the key. addFragment()
 * opens the shared transaction that the per-key methods add to, then commits it.
 */
package com.briralor.live.nav;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.briralor.live.R;
import com.briralor.live.utils.Utility;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class NavModule implements RadioGroup.OnCheckedChangeListener{
	private String[] navStaticStartModule = new String [] {"module_control"};
	private String[] navStaticEndModule = new String[] {"module_setting"};
	private String[] navDynamicModule = new String [] {};
	
	/**
	 * Entries have the form "key,classSuffix"; getValueByKey reads them.
	 */
	private List<String> navModule = new ArrayList<String>();

	
	private HashMap<String, Fragment> fragments;
	
	private FragmentManager manager;
	/**
	 * Shared with addFragment(String, Fragment, int), so that method and addFragmentByKey only
	 * work after addFragment() has begun this transaction and before it commits.
	 */
	private FragmentTransaction transaction;
	private RadioGroup rg;
	private Context ctx;
	/**
	 * Must be set before addFragment(), since every start key is passed to it.
	 */
	private ICustomizeFragment custFragment;
	private String TAG = NavModule.class.getSimpleName();
	public interface ICustomizeFragment{
		void addCustomizeFragment(String moduleName);
	}
	public NavModule(Context ctx, RadioGroup rg, FragmentManager manager) {
		super();
		this.ctx = ctx;
		this.rg = rg;
		this.manager = manager;
		
		
		navModule = Arrays.asList(ctx.getResources().getStringArray(R.array.app_nav_module));
		fragments = new HashMap<String, Fragment>();
		rg.setOnCheckedChangeListener(this);
	}
	
	/**
	 * Arrays set after addFragment() also change the child count that showFragment walks.
	 */
	public void setNavStaticModule(String[] navStatic){
		this.navStaticStartModule = navStatic;
	}
	
	public void setNavStaticEndModule(String[] navStaticModule){
		this.navStaticEndModule = navStaticModule;
	}
	
	public void setNavDynamicModule(String[] navDynamic) {
		this.navDynamicModule = navDynamic;
	}
	
	public void addFragment() {
		transaction = manager.beginTransaction();
		
		// The first exception ends all remaining keys, but whatever was added before it is still
		// committed.
		try {
			for (int i = 0; i < navStaticStartModule.length; i++) {
				String navKey = navStaticStartModule[i];
				custFragment.addCustomizeFragment(navKey);
			}
			
			for (int j = 0; j < navDynamicModule.length; j++) {
				String navKey = navDynamicModule[j];
				addFragmentByKey(navKey);
			}
			
			for (int k = 0; k < navStaticEndModule.length; k++) {
				String navKey = navStaticEndModule[k];
				addFragmentByKey(navKey);
			}
			
		} catch (Exception e) {
			Log.e(TAG, "error:" + e.getMessage());
		}
		transaction.commit();
	}
	
	public void addFragmentByKey(String navKey) throws ClassNotFoundException, InstantiationException, IllegalAccessException, NoSuchFieldException {
		String clsName = getValueByKey(navKey);
		if (!Utility.isEmpty(clsName)) {
			// The suffix is appended directly to the package name, so it has to supply its own
			// separator.
			Class<?> cls = Class.forName(ctx.getPackageName() + clsName);
			Fragment f = (Fragment) cls.newInstance();
			
			// the nav button layout is looked up as R.layout.rb_<key>
			Class c=R.layout.class;
			Field f1=c.getField("rb_" + navKey);
			// Static field, so no instance is needed to read it.
			int vi = f1.getInt(null);
			addFragment(navKey, f, vi);
		}
		
	}
	
	private String getValueByKey(String key) {
		for (String module : navModule) {
			// Prefix match, first entry wins: key "module_c" would match "module_content,..." if
			// that entry came first.
			if (module.startsWith(key)) {
				// Removes every "key," occurrence, leaving the class suffix.
				return module.replace(key + ",","");
			}
		}
		return null;
	}
	
	public void addFragment(String key, Fragment fragment, int viewId) {
		// Zero width with weight 1 gives each button an equal share of the group's width.
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0,
				RadioGroup.LayoutParams.MATCH_PARENT);
		params.weight = 1.0f;
		RadioButton rbCtr = (RadioButton) View.inflate(ctx, viewId, null);
		rbCtr.setTag(key);
		
		// A null fragment still gets a button, but no map entry.
		if (fragment != null) {
			fragments.put(key, fragment);
			
			transaction.add(R.id.framelayout, fragment);
			// Added hidden so that showFragment alone decides which one is visible.
			transaction.hide(fragment);
		}
		rbCtr.setLayoutParams(params);
		rg.addView(rbCtr);
	}
	
	public void showFragment(int checkId) {
		FragmentTransaction transaction = manager.beginTransaction();
		// Assumes the radio group's children are exactly the buttons added, in order.
		int count = navStaticStartModule.length + navDynamicModule.length + navStaticEndModule.length;
		for (int i = 0; i < count; i++) {
			RadioButton rb = (RadioButton) rg.getChildAt(i);
			String key = (String) rb.getTag();
			if (rb.getId() == checkId) {
				transaction.show(fragments.get(key));
				rb.setChecked(true);
			} else {
				transaction.hide(fragments.get(key));
			}
		}
		transaction.commit();
	}

    @Override  
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
    	showFragment(checkId);
    }
    
    public void setCustFragment(ICustomizeFragment custFragment) {
		this.custFragment = custFragment;
	}
}
