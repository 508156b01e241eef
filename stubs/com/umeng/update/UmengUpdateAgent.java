// Stands in for the Umeng update SDK's UmengUpdateAgent (the update service): forceUpdate reports
// status 1 (no update) later on the main thread to the listener set by then.
package com.umeng.update;

import android.content.Context;

import standin.MainThread;

public class UmengUpdateAgent {

	private static UmengUpdateListener listener;
	static boolean updateCheck;

	public static void setDefault() {
	}

	public static void setUpdateCheckConfig(boolean check) {
		updateCheck = check;
	}

	public static void setUpdateListener(UmengUpdateListener l) {
		listener = l;
	}

	/**
	 * Asks no server and always answers 1, unlike Umeng's agent.
	 */
	public static void forceUpdate(Context context) {
		MainThread.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onUpdateReturned(1, null);
				}
			}
		});
	}
}
