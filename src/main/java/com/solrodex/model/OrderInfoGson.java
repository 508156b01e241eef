/*
 * Holds a status code, a message and a list of Response orders. Each order carries consignee
 * contact and address parts, delivery and status fields, several money amounts and a list of
 * Product lines. Every value is a string or list behind plain getters and setters, so no totals or
 * checks are computed here.
 */
package com.solrodex.model;

import java.util.List;

public class OrderInfoGson {
	/**
	 * Reads 0 if never set, since it is an int.
	 */
	private int code;
	private String msg;
	/**
	 * Stays null until set, and the getter returns this same list reference, so changes made
	 * through it show here.
	 */
	private List<Response> response;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<Response> getResponse() {
		return response;
	}

	public void setResponse(List<Response> response) {
		this.response = response;
	}

	/**
	 * Response and Product are non-static inner classes, so creating either with new requires an
	 * enclosing OrderInfoGson.
	 */
	public class Response {
		private String orderno;
		private String id;
		private String consignee;
		private String consigneetel;
		/**
		 * The free-text address is kept separate from the province, city and county parts, and no
		 * method here joins them.
		 */
		private String consigneeaddress;
		private String consigneeprovince; //省
		private String consigneecity; //市
		private String consigneecounty; //县
		private String postmode;
		private String zipcode;
		private String note;
		private String status;
		/**
		 * The coupon, fee, total and money amounts are independent strings; no method here checks
		 * or computes how they relate, so callers must parse each and not assume one is derived
		 * from another.
		 */
		private String coupon_price;//优惠券金额
		private String feeamount;//运费
		private String ordertotalamount;//总额

		private String money;
		/**
		 * Null until setProducts is called; an order with no lines can be either null or an empty
		 * list, so callers should handle both.
		 */
		private List<Product> products;

		public String getOrderno() {
			return orderno;
		}

		public void setOrderno(String orderno) {
			this.orderno = orderno;
		}

		public String getMoney() {
			return money;
		}

		public void setMoney(String money) {
			this.money = money;
		}

		public String getCoupon_price() {
			return coupon_price;
		}

		public void setCoupon_price(String coupon_price) {
			this.coupon_price = coupon_price;
		}

		public String getFeeamount() {
			return feeamount;
		}

		public void setFeeamount(String feeamount) {
			this.feeamount = feeamount;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}

		public void setOrdertotalamount(String ordertotalamount) {
			this.ordertotalamount = ordertotalamount;
		}

		public String getOrdertotalamount() {
			return ordertotalamount;
		}

		public void setConsignee(String consignee) {
			this.consignee = consignee;
		}

		public String getConsignee() {
			return consignee;
		}

		public void setConsigneetel(String consigneetel) {
			this.consigneetel = consigneetel;
		}

		public String getConsigneetel() {
			return consigneetel;
		}

		public void setConsigneeaddress(String consigneeaddress) {
			this.consigneeaddress = consigneeaddress;
		}

		public String getConsigneeaddress() {
			return consigneeaddress;
		}

		public void setConsigneeprovince(String consigneeprovince) {
			this.consigneeprovince = consigneeprovince;
		}

		public String getConsigneeprovince() {
			return consigneeprovince;
		}

		public void setConsigneecity(String consigneecity) {
			this.consigneecity = consigneecity;
		}

		public String getConsigneecity() {
			return consigneecity;
		}

		public void setConsigneecounty(String consigneecounty) {
			this.consigneecounty = consigneecounty;
		}

		public String getConsigneecounty() {
			return consigneecounty;
		}

		public void setPostmode(String postmode) {
			this.postmode = postmode;
		}

		public String getPostmode() {
			return postmode;
		}

		public void setZipcode(String zipcode) {
			this.zipcode = zipcode;
		}

		public String getZipcode() {
			return zipcode;
		}

		public void setNote(String note) {
			this.note = note;
		}

		public String getNote() {
			return note;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getStatus() {
			return status;
		}

		public void setProducts(List<Product> products) {
			this.products = products;
		}

		public List<Product> getProducts() {
			return products;
		}

	}

	/**
	 * One ordered product line. Its line total is not stored: unitprice "5" and num "4" would have
	 * to be parsed and multiplied by the caller to get 20.
	 */
	public class Product {
		private String id;
		private String pid;
		private String brand;
		private String productname;
		private String unitprice;
		private String num;
		/**
		 * Each product repeats an order number, and nothing here forces it to match the enclosing
		 * Response orderno.
		 */
		private String orderno;

		public void setId(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}

		public void setPid(String pid) {
			this.pid = pid;
		}

		public String getPid() {
			return pid;
		}

		public void setProductname(String productname) {
			this.productname = productname;
		}

		public String getProductname() {
			return productname;
		}

		public void setBrand(String brand) {
			this.brand = brand;
		}

		public String getBrand() {
			return brand;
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

		public String getOrderno() {
			return orderno;
		}

		public void setOrderno(String orderno) {
			this.orderno = orderno;
		}

	}
}
