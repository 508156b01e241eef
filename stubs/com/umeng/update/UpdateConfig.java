// Stands in for the Umeng update SDK's UpdateConfig: keeps the debug switch it is given.
package com.umeng.update;

public class UpdateConfig {

	static boolean debug;

	public static void setDebug(boolean debug) {
		UpdateConfig.debug = debug;
	}
}
