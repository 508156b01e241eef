/*
 * Sends a broadcast whose action is the given key; a null context sends nothing.
 */
package com.pribelix.rcb.utils;

import android.content.Context;
import android.content.Intent;

public class IntentSendCast {

	public static void sendBroadcast(Context context, String key) {
		if (context != null) {
			Intent inent = new Intent(key);
			context.sendBroadcast(inent);
		}
	}

}
