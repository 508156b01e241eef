// Stands in for the Umeng social SDK's UMShareAPI (sign-in through WeChat and QQ): completes later on
// the main thread with the account configured for the platform, the system properties
// umeng.<platform>.<key> (WEIXIN: umeng.weixin.openid, umeng.weixin.access_token; QQ: umeng.qq.openid,
// umeng.qq.screen_name, umeng.qq.profile_image_url), or cancels when umeng.<platform>.openid is unset.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import standin.MainThread;

public class UMShareAPI {

	private static final UMShareAPI INSTANCE = new UMShareAPI();

	public static UMShareAPI get(Context context) {
		return INSTANCE;
	}

	public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		answer(platform, 0, listener);
	}

	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		answer(platform, 2, listener);
	}

	/**
	 * Does nothing here; in the Umeng SDK this call hands the platform's result on to the waiting
	 * listener.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private static void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
		String prefix = "umeng." + platform.name().toLowerCase() + ".";
		final Map<String, String> data = new HashMap<>();
		for (String key : System.getProperties().stringPropertyNames()) {
			if (key.startsWith(prefix)) {
				data.put(key.substring(prefix.length()), System.getProperty(key));
			}
		}
		MainThread.post(new Runnable() {
			@Override
			public void run() {
				if (data.containsKey("openid")) {
					listener.onComplete(platform, action, data);
				} else {
					listener.onCancel(platform, action);
				}
			}
		});
	}
}
