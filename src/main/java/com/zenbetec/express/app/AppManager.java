/*
 * Keeps a static stack of activities so code outside any screen can find the most recently added
 * one or close all of them, as logoutApp does. Activities must register themselves with
 * addActivity; the stack is created on the first add.
 */
package com.zenbetec.express.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 */
public class AppManager {

	private static Stack<Activity> activityStack;
	private static AppManager instance;

	private AppManager() {
	}

	/**
	 * 单一实例
	 */
	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void addActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
	}

	/**
	 * 获取当前Activity（堆栈中最后一个压入的），堆栈为空时返回null
	 */
	public Activity currentActivity() {
		if (activityStack == null || activityStack.isEmpty()) {
			return null;
		}
		// Returns the most recently added activity that is still in the stack.
		return activityStack.lastElement();
	}

	/**
	 * 结束指定的Activity，并从堆栈中移除
	 */
	public void finishActivity(Activity activity) {
		if (activityStack != null) {
			// Stack.remove matches by equals, so removing an activity that was never added does
			// nothing.
			activityStack.remove(activity);
		}
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	/**
	 * 结束所有Activity
	 */
	public void finishAllActivity() {
		if (activityStack == null) {
			return;
		}
		// 复制一份再结束，finish引起的onDestroy会从堆栈中移除自己
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Cleared after the loop so the stack is empty at once, even though the finished
		// activities' onDestroy calls run later.
		activityStack.clear();
	}
}
