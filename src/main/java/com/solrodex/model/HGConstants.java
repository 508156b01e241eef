/*
 * App-wide constants: two QQ string keys, integer message codes grouped by leading digit, and four
 * payment notify URLs that are built from UrlUtil.ROOT when the class first loads.
 */
package com.solrodex.model;

import com.solrodex.Util.UrlUtil;

public class HGConstants {

	public final static String QQ_APP = "YOUR_QQ_APP_ID";
	public final static String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

	/**
	 * Keep every code value distinct so a handler switching on them can tell them apart.
	 */
	public final static int MSG_NUM_CHANGE = 10001;
	
	public final static int MSG_WEIXIN_PAY = 20001;
	
	public final static int MSG_REFRESH_MYINFO = 30001;
	public final static int MSG_REFRESH_MONEY = 30002;
	public final static int MSG_REFRESH_ORDER = 30003;
	
	public final static int MSG_LODING_START = 60001;
	public final static int MSG_LODING_OK = 60002;
	
	public final static int MSG_POST_OK = 70001;
	
	public final static int MSG_CONFIRM_AWARD = 80002;
	
	/**
	 * These URLs are not final, so they can be reassigned at run time; the two easygoo variants
	 * append /style/easygoo to the same two endpoints.
	 */
	public static String aliPayUrl = UrlUtil.ROOT+"gateway/alipay/notify.php"; // 支付宝支付
	public static String wxPayUrl = UrlUtil.ROOT+"gateway/weixin/notify.php"; // 微信支付
	public static String aliPayOneUrl = UrlUtil.ROOT+"gateway/alipay/notify.php/style/easygoo"; // 支付宝一元购支付
	public static String wxPayOneUrl = UrlUtil.ROOT+"gateway/weixin/notify.php/style/easygoo"; // 微信一元购支付
	
}
