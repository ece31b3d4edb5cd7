/*
 * Wraps a PopupWindow that holds a ListView of Results fed by a FnameAdapter. The window is built
 * once by init from the constructor. After that it is shown as a drop-down under a view, resized
 * through setWidth and setHeight, and refilled through setFnames.
 */
package com.briralor.live.controls;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.briralor.live.R;
import com.briralor.live.adapter.FnameAdapter;
import com.briralor.live.entities.Results;
import com.briralor.live.utils.Utility;

import java.util.List;

public class FnamePopWindow {
	private LayoutInflater inflater;
	private Activity mActivity;
	private PopupWindow abortWindow; 
	private ListView fnamesLv;
	private FnameAdapter mFnameAdapter;
	private int width;
	private int height;
	private List<Results> fnames;
	
	public FnamePopWindow(Activity activity, List<Results> fnames) {
		this.mActivity = activity;
		inflater = LayoutInflater.from(activity);
		this.fnames = fnames;
		init();
	}
	
	/**
	 * The null check keeps repeated init calls from replacing the existing window. The initial
	 * size is 230 by 440 dp converted to pixels. Focusable mode, a background drawable and outside
	 * touch together let touches outside the popup close it.
	 */
	public void init() {
		if(abortWindow == null) {
			View view = inflater.inflate(R.layout.new_rcdmodel_list, null);
			fnamesLv = (ListView) view.findViewById(R.id.rcdmodel_list);
			
			mFnameAdapter = new FnameAdapter(mActivity, fnames);
			fnamesLv.setAdapter(mFnameAdapter);
			
			abortWindow = new PopupWindow(view, Utility.dip2px(mActivity, 230), Utility.dip2px(mActivity, 440));
			abortWindow.setFocusable(true);
			
			Drawable dra = mActivity.getResources().getDrawable(R.drawable.color_drawable);
			abortWindow.setBackgroundDrawable(dra);
			abortWindow.setOutsideTouchable(true);
		}
	}
	
	/**
	 * The adapter gets the new list first. The list scrolls back to the top only when the new list
	 * is not equal to the old one, compared element by element through List.equals. results must
	 * be non-null because equals is called on it.
	 */
	public void setFnames(List<Results> results) {
		if(!Utility.isEmpty(mFnameAdapter)) {
			mFnameAdapter.setFnames(results);
		}
		if(!results.equals(fnames)) {
			fnamesLv.setSelection(0);
		}
		fnames = results;
	}
	
	public void show(View parent) {
		abortWindow.showAsDropDown(parent, 0, 0);
	}
	
	public void setWidth(int width) {
		this.width = width;
		abortWindow.setWidth(this.width);
	}
	
	public void setHeight(int height) {
		// 131 dp is taken off the given height. For example, if dip2px yields 262 for 131 dp, a
		// height of 1000 becomes 738.
		this.height = height - Utility.dip2px(mActivity, 131);
		abortWindow.setHeight(this.height);
	}
	
	public ListView getFnamesLv() {
		return fnamesLv;
	}
	
	public PopupWindow getAbortWindow() {
		return abortWindow;
	}

	public void dismiss() {
		abortWindow.dismiss();
	}
}
