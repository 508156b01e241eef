/*
 * Holds a status code, a message and a list of Response records for the easygoo list. Each
 * Response carries stage, award, payment and order fields as strings, together with its own list
 * of Shop product lines. All three classes are plain getter and setter holders with no logic, so
 * the meaning of every value depends entirely on whoever fills them.
 */
package com.solrodex.model;

import java.util.List;

public class MyEasyGooListGson {
	/**
	 * An int field, so it reads 0 if it is never set.
	 */
	private int code;
	private String msg;
	/**
	 * Stays null until setResponse is called, and getResponse returns this same list reference, so
	 * changes made through it show here.
	 */
	private List<Response> response;

	public void setCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}

	public void setResponse(List<Response> response) {
		this.response = response;
	}

	public List<Response> getResponse() {
		return response;
	}

	/**
	 * Response and Shop are non-static inner classes, so new instances of either need an enclosing
	 * MyEasyGooListGson.
	 */
	public class Response {
		private String pid;
		private String stage;
		private String award;
		private String idno;
		private String end_at;
		private String id;
		/**
		 * Counts and money fields are strings; nothing here checks that they are numeric, so a
		 * caller parsing them must handle null and bad text.
		 */
		private String counts;
		private String paytype;
		private String paynumber;
		/**
		 * The order total and money are stored separately, and no method here derives one from the
		 * other.
		 */
		private String ordertotalamount;
		private String money;
		private String orderno;
		private String createtime;
		private String tradetime;
		private String postmode;
		private String status;
		/**
		 * Each order holds its own Shop list. A Shop pid and this Response pid are separate
		 * fields, and nothing in these classes links or checks them against each other.
		 */
		private List<Shop> shop;

		public String getPid() {
			return pid;
		}

		public void setPid(String pid) {
			this.pid = pid;
		}

		public String getStage() {
			return stage;
		}

		public void setStage(String stage) {
			this.stage = stage;
		}

		public String getAward() {
			return award;
		}

		public void setAward(String award) {
			this.award = award;
		}

		public String getEnd_at() {
			return end_at;
		}

		public void setEnd_at(String end_at) {
			this.end_at = end_at;
		}

		public String getIdno() {
			return idno;
		}

		public void setIdno(String idno) {
			this.idno = idno;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}

		public void setCounts(String counts) {
			this.counts = counts;
		}

		public String getCounts() {
			return counts;
		}

		public void setPaytype(String paytype) {
			this.paytype = paytype;
		}

		public String getPaytype() {
			return paytype;
		}

		public void setPaynumber(String paynumber) {
			this.paynumber = paynumber;
		}

		public String getPaynumber() {
			return paynumber;
		}

		public void setOrdertotalamount(String ordertotalamount) {
			this.ordertotalamount = ordertotalamount;
		}

		public String getOrdertotalamount() {
			return ordertotalamount;
		}

		public void setMoney(String money) {
			this.money = money;
		}

		public String getMoney() {
			return money;
		}

		public void setOrderno(String orderno) {
			this.orderno = orderno;
		}

		public String getOrderno() {
			return orderno;
		}

		public void setCreatetime(String createtime) {
			this.createtime = createtime;
		}

		public String getCreatetime() {
			return createtime;
		}

		public void setTradetime(String tradetime) {
			this.tradetime = tradetime;
		}

		public String getTradetime() {
			return tradetime;
		}

		public void setPostmode(String postmode) {
			this.postmode = postmode;
		}

		public String getPostmode() {
			return postmode;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getStatus() {
			return status;
		}

		public void setShop(List<Shop> shop) {
			this.shop = shop;
		}

		public List<Shop> getShop() {
			return shop;
		}

	}

	/**
	 * One product line. The line total is not stored: with unitprice "2" and num "3", a caller
	 * must parse both and multiply to get 6.
	 */
	public class Shop {
		private String pid;
		private String name;
		private String short_description;
		private String oldimage;
		private String unitprice;
		private String num;

		public String getPid() {
			return pid;
		}

		public void setPid(String pid) {
			this.pid = pid;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public void setShort_description(String short_description) {
			this.short_description = short_description;
		}

		public String getShort_description() {
			return short_description;
		}

		public void setOldimage(String oldimage) {
			this.oldimage = oldimage;
		}

		public String getOldimage() {
			return oldimage;
		}

		public void setUnitprice(String unitprice) {
			this.unitprice = unitprice;
		}

		public String getUnitprice() {
			return unitprice;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public String getNum() {
			return num;
		}

	}
}
