/*
 * Adds nothing to WXCallbackActivity; all behaviour comes from that Umeng superclass.
 */
package com.solrodex.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
	
}
