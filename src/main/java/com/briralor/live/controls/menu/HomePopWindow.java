/*
 * Builds a small focusable drop-down PopupWindow listing the showpopupwindowList strings. On a
 * pick it closes itself and starts a SytleThread with the chosen position and the shared Handler.
 * Its size comes from the screen's shorter side, measured once before the window is built, and
 * popWindowShow centres it under an anchor view.
 */
package com.briralor.live.controls.menu;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.briralor.live.R;
import com.briralor.live.activity.HomeActivity;
import com.briralor.live.utils.SytleThread;

import java.util.Arrays;
import java.util.List;

public class HomePopWindow {

	private Activity mActivity;

	private PopupWindow window;

	private Handler mHandler;

	private int width;

	public HomePopWindow(Activity activity, Handler hander) {
		this.mActivity = activity;
		this.mHandler = hander;
		width = getScreenWidth();
		initWeiget();
	}

	public void initWeiget() {
		// 再取得popupwindow中的item，由于不是程序直接显示控件，所以需要通过View的inflate方法取得布局资源再取出其内部的具体组件
		View view = View.inflate(mActivity, R.layout.popup_window, null);
		ListView listView = (ListView) view.findViewById(R.id.lv_popup);

		List<String> listString=Arrays.asList(mActivity.getResources().getStringArray(R.array.showpopupwindowList));
		// 创建一个ArrayAdapter适配器用来显示数据
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mActivity,R.layout.popup_window_item,R.id.pattern_item,listString);
		// 让适配器与视图绑定
		listView.setAdapter(arrayAdapter);

		// 列表项不获取焦点
		listView.setItemsCanFocus(false);
		// 设置为单选模式
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// window is assigned after this listener is created but before the popup can be
				// shown, so it is set by the time a row is clicked.
				window.dismiss();
				if(mActivity instanceof HomeActivity){
				}
				SytleThread sytle = new SytleThread(position, mActivity, mHandler);
				sytle.start();

			}
		});
		// 创建弹出框
		window = new PopupWindow(view, width / 3, width / 2);
		// 让popup window 获取焦点，即外层获取不到了
		window.setFocusable(true);
		// 设置背景
		window.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_popup_window));
		window.setOutsideTouchable(true);
	}

	/**
	 * 显示popupwindow
	 * 
	 * @param parentView
	 */
	public void popWindowShow(View parentView) {
		// The popup is width/3 wide, so subtracting half of that centres it under the anchor: for
		// width 1080 and a 600-pixel anchor, xoff is 300 - 180 = 120.
		int xoff = parentView.getWidth() / 2 - width / 6;
		window.showAsDropDown(parentView, xoff, 10);
	}

	/**
	 * 关闭popupWindow
	 */
	public void closePopupWindow() {
		if (window != null && window.isShowing()) {
			window.dismiss();
		}
	}

	/**
	 * 获取屏幕较短边的长度
	 * 
	 * @return
	 */
	private int getScreenWidth() {
		// Using the shorter side keeps the popup the same size in both orientations, e.g. 1080 for
		// a 1080 by 1920 display.
		int screenWidth = 0;
		int width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
		int height = mActivity.getWindowManager().getDefaultDisplay().getHeight();
		screenWidth = width;
		if (width <= height) {
			screenWidth = width;
		} else {
			screenWidth = height;
		}
		return screenWidth;
	}

}
