/*
 * A lazily created singleton that tracks open activities through weak references. Every public
 * method is synchronized on the instance. Adding and looking up first prune entries that were
 * collected, are finishing, or are destroyed. The finish methods call finish() and then drop the
 * matching entries.
 */
package com.valvalio.main;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Activity 栈管理：已结束或已回收的 Activity 随时剔除
 */
public class AppManager {

	private static AppManager instance;

	/**
	 * Weak references stop the list from keeping dead activities in memory; the newest entry is at
	 * the end.
	 */
	private final List<WeakReference<Activity>> activityStack = new ArrayList<WeakReference<Activity>>();

	private AppManager() {
	}

	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		// Pruning on every add keeps the list from growing with stale entries.
		prune();
		activityStack.add(new WeakReference<Activity>(activity));
	}

	/**
	 * 栈中最近加入的该类 Activity，没有则为 null
	 */
	public synchronized Activity getActivity(Class<?> cls) {
		prune();
		// Walks from the end so the most recently added matching activity is returned first.
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			Activity activity = activityStack.get(i).get();
			// The class must match exactly, so a subclass of cls is neither found nor finished.
			if (activity != null && activity.getClass().equals(cls)) {
				return activity;
			}
		}
		return null;
	}

	/**
	 * 结束该类的全部 Activity
	 */
	public synchronized void finishActivity(Class<?> cls) {
		for (Iterator<WeakReference<Activity>> it = activityStack.iterator(); it.hasNext();) {
			Activity activity = it.next().get();
			if (activity != null && activity.getClass().equals(cls)) {
				activity.finish();
				// Removing through the iterator avoids a ConcurrentModificationException during
				// the loop.
				it.remove();
			}
		}
		prune();
	}

	public synchronized void finishAllActivity() {
		for (WeakReference<Activity> ref : activityStack) {
			Activity activity = ref.get();
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		// All entries are dropped, including those already finishing or collected.
		activityStack.clear();
	}

	private void prune() {
		for (Iterator<WeakReference<Activity>> it = activityStack.iterator(); it.hasNext();) {
			Activity activity = it.next().get();
			if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
				it.remove();
			}
		}
	}

}
