/*
 * Wraps an existing top-bar ViewGroup: the constructor finds its left, center and right children,
 * and callers then set images, title text, visibility and background color for one of the
 * positions chosen by TOP_VIEW. Clicking the left view calls the activity's onBackPressed.
 */
package com.briralor.live.homenav.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briralor.live.R;

public class SinNavTop {
	private ViewGroup viewGroup;
	private View top_left;
	private View top_center;
	private View top_right;
	private Activity ctx;

	public SinNavTop(Activity ctx, ViewGroup view) {
		this.ctx = ctx;
		this.viewGroup = view;
		/* 初始化控件 */
		initView();
		/* 初始化事件响应 */
		initListener();
	}

	void initView() {
		top_left = viewGroup.findViewById(R.id.top_left);
		top_center = viewGroup.findViewById(R.id.top_center);
		top_right = viewGroup.findViewById(R.id.top_right);
	}
	public void setLeftBg(int resid){
		((ImageView)top_left).setImageResource(resid);
	}
	/**
	 * LEFT and RIGHT must be ImageViews and CENTER a TextView, or the cast throws
	 * ClassCastException; dataID is a resource id.
	 */
	public void setData(TOP_VIEW index, int dataID) {
		switch (index) {
		case LEFT:
			((ImageView) top_left).setImageResource(dataID);
			break;
		case CENTER:
			((TextView) top_center).setText(dataID);
			break;
		case RIGHT:
			((ImageView) top_right).setImageResource(dataID);
			break;
		}
	}

	/**
	 * visiable takes View.VISIBLE, INVISIBLE or GONE.
	 */
	public void setViewVisiable(TOP_VIEW index, int visiable) {
		switch (index) {
		case LEFT:
			top_left.setVisibility(visiable);
			break;
		case CENTER:
			top_center.setVisibility(visiable);
			break;
		case RIGHT:
			top_right.setVisibility(visiable);
			break;
		}
	}

	/**
	 * setBackgroundColor takes a packed color value, not a color resource id.
	 */
	public void setBackground(int dataID) {
		viewGroup.setBackgroundColor(dataID);
	}

	private void initListener() {
		top_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/* 按键后退功能 */
				ctx.onBackPressed();
			}
		});
	}
	public enum TOP_VIEW {
		LEFT, CENTER, RIGHT;
	}
}
