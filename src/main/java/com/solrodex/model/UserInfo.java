/*
 * User profile fields as public strings that each start empty rather than null.
 */
package com.solrodex.model;

public class UserInfo {
	public String username = "";
	public String telephone = "";
	public String gravatar = "";
	public String oid = ""; // 系统订单编号
	
	public String score = ""; //可用积分
	public String money = ""; //可用余额
	public String couponlists = ""; // 优惠券数量

}
