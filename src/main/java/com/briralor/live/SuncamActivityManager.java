/*
 * Keeps two process-wide stacks of activities so screens can be closed together: one for every
 * recorded screen and one for the remote setup flow. Callers push from onCreate through the single
 * instance returned by getScreenManager. popAllCtrActivity closes only the setup flow, and
 * popAllActivity closes both stacks.
 */
package com.briralor.live;

import android.app.Activity;

import java.util.Stack;

/**
 * 记录打开过的界面。遥控设置流程中的界面另外记录，流程结束时一起关闭；
 * 退出应用时关闭全部记录的界面。
 */
public class SuncamActivityManager {
	private static SuncamActivityManager instance;
	private Stack<Activity> activityStack = new Stack<Activity>();
	private Stack<Activity> ctrActivityStack = new Stack<Activity>();

	private SuncamActivityManager() {
	}

	public static synchronized SuncamActivityManager getScreenManager() {
		if (instance == null) {
			instance = new SuncamActivityManager();
		}
		return instance;
	}

	/**
	 * 记录界面
	 */
	public void pushActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 记录遥控设置流程中的界面
	 */
	public void pushCtrActivity(Activity activity) {
		ctrActivityStack.add(activity);
	}

	/**
	 * 关闭遥控设置流程中记录的全部界面
	 */
	public void popAllCtrActivity() {
		finishAll(ctrActivityStack);
	}

	/**
	 * 关闭记录的全部界面
	 */
	public void popAllActivity() {
		finishAll(ctrActivityStack);
		finishAll(activityStack);
	}

	/**
	 * Pops until the stack is empty, so each stack ends up empty and no entry is finished twice;
	 * null entries and entries already finishing are dropped without a finish call.
	 */
	private void finishAll(Stack<Activity> stack) {
		while (!stack.isEmpty()) {
			Activity activity = stack.pop();
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
