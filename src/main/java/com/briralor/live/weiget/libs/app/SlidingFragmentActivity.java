/*
 * Wires a SlidingMenu into a FragmentActivity's window. onCreate creates the menu, so subclasses
 * must call super.onCreate before setting content or the behind view. onPostCreate then moves
 * either the window's whole decor child or only the view given to setContentView into the menu's
 * content layer. setContentView sends later calls to the right place, and the show, toggle and
 * getter methods forward to the SlidingMenu.
 */
package com.briralor.live.weiget.libs.app;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.briralor.live.weiget.libs.SlidingMenu;

/**
 * 带侧滑菜单的 FragmentActivity：setContentView 的视图作为内容层，setBehindContentView 的视图作为菜单层。
 * setSlidingActionBarEnabled(true) 时整个窗口内容（连同标题栏）一起滑动，否则只滑动内容区。
 * findViewById 同时查找菜单层里的视图。
 */
public class SlidingFragmentActivity extends FragmentActivity implements SlidingActivityBase {

	private SlidingMenu mSlidingMenu;
	private View mViewAbove;
	private View mViewBehind;
	private boolean mSlidingActionBarEnabled = true;
	/**
	 * Tells setContentView whether the menu is already in the window.
	 */
	private boolean mOnPostCreateCalled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mOnPostCreateCalled = true;
		if (mSlidingActionBarEnabled) {
			// 把窗口的内容根视图（含标题栏）整个放进侧滑菜单的内容层
			ViewGroup decor = (ViewGroup) getWindow().getDecorView();
			// Index 0 of the decor view holds the window's content root, including any title or
			// action bar.
			View decorChild = decor.getChildAt(0);
			// 内容层要盖住菜单，用窗口背景作它的背景
			TypedArray a = getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
			int background = a.getResourceId(0, 0);
			a.recycle();
			if (background != 0) {
				decorChild.setBackgroundResource(background);
			}
			decor.removeView(decorChild);
			// Inserted at the decor child's old index, so the window hierarchy keeps its order.
			decor.addView(mSlidingMenu, 0, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			mSlidingMenu.setContent(decorChild);
		} else if (mViewAbove != null) {
			// 只滑动内容区：内容区里放侧滑菜单，原来的内容放进它的内容层
			ViewGroup parent = (ViewGroup) mViewAbove.getParent();
			if (parent != null) {
				parent.removeView(mViewAbove);
			}
			mSlidingMenu.setContent(mViewAbove);
			super.setContentView(mSlidingMenu);
		}
	}

	@Override
	public <T extends View> T findViewById(int id) {
		T v = super.findViewById(id);
		if (v != null) {
			return v;
		}
		// 菜单层（以及尚未挂到窗口上的内容层）里的视图
		if (mSlidingMenu != null) {
			return mSlidingMenu.findViewById(id);
		}
		return null;
	}

	@Override
	public void setContentView(int id) {
		setContentView(LayoutInflater.from(this).inflate(id, null));
	}

	@Override
	public void setContentView(View v) {
		setContentView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View v, LayoutParams params) {
		// Only in content-only mode after onPostCreate does the new view go straight into the
		// menu's content layer. In whole-window mode the window's content frame already sits
		// inside that layer, so the normal path is enough.
		if (mOnPostCreateCalled && !mSlidingActionBarEnabled) {
			mSlidingMenu.setContent(v);
		} else {
			super.setContentView(v, params);
		}
		// Remembered so that onPostCreate can move it when content-only mode is used.
		mViewAbove = v;
	}

	@Override
	public void setBehindContentView(int id) {
		// Inflated without a parent, so the root's layout attributes are dropped and the overload
		// below applies MATCH_PARENT.
		setBehindContentView(getLayoutInflater().inflate(id, null));
	}

	@Override
	public void setBehindContentView(View v) {
		setBehindContentView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setBehindContentView(View v, LayoutParams params) {
		mViewBehind = v;
		mSlidingMenu.setMenu(v, params);
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	@Override
	public void toggle() {
		mSlidingMenu.toggle();
	}

	@Override
	public void showContent() {
		mSlidingMenu.showContent();
	}

	@Override
	public void showMenu() {
		mSlidingMenu.showMenu();
	}

	/**
	 * 这里的侧滑菜单只有左边一个菜单，打开的就是它
	 */
	@Override
	public void showSecondaryMenu() {
		mSlidingMenu.showMenu();
	}

	/**
	 * 标题栏是否随内容一起滑动，须在 onCreate 里（onPostCreate 之前）调用
	 */
	@Override
	public void setSlidingActionBarEnabled(boolean b) {
		mSlidingActionBarEnabled = b;
	}
}
