/*
 * Post record whose public string fields all start as empty strings, not null.
 */
package com.solrodex.model;

public class MyDiscuzBean {
	public String id = "";
	public String title = "";
	public String mobile = "";
	public String content = "";
	public String province = "";
	public String create_at = "";
	public String cate_name = "";
	public String view = "";
	public String author = "";

}
