/*
 * Wires a three-button panel (left, center, right) so that each click sends the matching command
 * string through an IDetail. setMainView must be called before setVisible, since it stores the
 * panel and finds the buttons. Clicks do nothing until setIDetail gives a non-empty target.
 */
package com.briralor.live.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.briralor.live.R;
import com.briralor.live.activity.IDetail;

@SuppressLint("ClickableViewAccessibility") 
public class ControlPanelProgramDetail implements View.OnTouchListener,View.OnClickListener{
	private Activity ctx;
	private ViewGroup controlPanel;
	private Button leftCtrl,centerCtrl,rightCtrl;
	
	private IDetail mIDetail;
	public ControlPanelProgramDetail(Activity ctx){
		this.ctx = ctx;
	}
	
	public void setIDetail(IDetail iDetail){
		mIDetail = iDetail;
	}
	


	public void setMainView(View view){
		// The view must be a ViewGroup holding buttons with ids control_left, control_center and
		// control_right; otherwise the cast or the listener calls fail.
		this.controlPanel = (ViewGroup) view;
		
		leftCtrl = (Button) controlPanel.findViewById(R.id.control_left);
		centerCtrl = (Button) controlPanel.findViewById(R.id.control_center);
		rightCtrl = (Button) controlPanel.findViewById(R.id.control_right);
		
		leftCtrl.setOnClickListener(this);
		centerCtrl.setOnClickListener(this);
		rightCtrl.setOnClickListener(this);

		leftCtrl.setOnTouchListener(this);
		centerCtrl.setOnTouchListener(this);
		rightCtrl.setOnTouchListener(this);
		
	}
	
	public void setMainView(int resId){
		// Looks the panel up in the Activity's current layout, so it works only after
		// setContentView.
		View view = ctx.findViewById(resId);
		setMainView(view);
	}
	
	/**
	 * 点击操作面板按钮时发送对应指令
	 */
	@Override
	public void onClick(View v) {
		if(!Utility.isEmpty(mIDetail)){
			switch (v.getId()) {
			case R.id.control_left:
				mIDetail.sendCmd("left");
				break;
			case R.id.control_center:
				mIDetail.sendCmd("center");
				break;
			case R.id.control_right:
				mIDetail.sendCmd("right");
				break;
			default:
				break;
			}
		}
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch unconsumed, so the button's normal press handling and
		// onClick still run.
		return false;
	}
	

	public void setVisible(int visible){
		controlPanel.setVisibility(visible);
	}
	
}
