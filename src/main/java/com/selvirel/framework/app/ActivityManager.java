/*
 * Keeps a static list of live activities, fed by onActivityCreate and onActivityDestroy. Code can
 * then finish every activity of one class, or all of them at once.
 */
package com.selvirel.framework.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 存活的Activity列表
 */
public class ActivityManager {
	private static final List<Activity> activities = new ArrayList<Activity>();

	public static void onActivityCreate(Activity activity) {
		activities.add(activity);
	}

	public static void onActivityDestroy(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 关闭指定类的Activity并移出列表
	 * @param cls Activity类
	 */
	public static void finish(Class<?> cls) {
		// Iterates over a copy because entries are removed from the list inside the loop.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			// Exact class match; subclasses of cls are not finished.
			if (activity.getClass() == cls) {
				activity.finish();
				activities.remove(activity);
			}
		}
	}

	/**
	 * 关闭所有Activity
	 */
	public static void finishAll() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
