/*
 * Keeps a single, lazily created manager that collects Activity instances on a static stack.
 */
package com.lorlania.library.activity;

import android.app.Activity;

import java.util.Stack;

public class AppManager {
	private static Stack<Activity> activityStack;
	private static AppManager instance;

	private AppManager() {
	}

	/**
	 * Creates the stack together with the instance, so every AppManager in hand already has a
	 * stack to add to.
	 */
	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
			activityStack = new Stack<Activity>();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}
}
