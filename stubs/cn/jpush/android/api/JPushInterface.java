// Stands in for the JPush SDK's JPushInterface (the push service): keeps what it is given.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	static boolean debugMode;
	static Context context;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context c) {
		// Only keeps the context; unlike the JPush SDK, no push service is started.
		context = c;
	}
}
