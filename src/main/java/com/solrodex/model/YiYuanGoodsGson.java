/*
 * Response holder extending HeigBase with a list of YiYuanGoods entries. Each entry carries brand,
 * category, order counts, timing, pricing, score, stage, status, stock and unit totals as strings
 * through plain getters and setters.
 */
package com.solrodex.model;

import java.util.List;

public class YiYuanGoodsGson extends HeigBase {

	/**
	 * Stays null until setResponse is called, and the getter returns this same list reference.
	 */
	List<YiYuanGoods> response;

	public List<YiYuanGoods> getResponse() {
		return response;
	}

	public void setResponse(List<YiYuanGoods> response) {
		this.response = response;
	}

	/**
	 * YiYuanGoods is a non-static inner class, so new instances need an enclosing YiYuanGoodsGson.
	 */
	public class YiYuanGoods {
		/**
		 * Unlike YiYuGoodsInfo, none of these fields has a default, so every one reads null until
		 * set and callers parsing them must guard against null.
		 */
		String brandname;
		String catename;
		String complete_ordernum; // 完成订单数
		String end_at;
		String id;
		String img;
		/**
		 * joins, ordernum, stock and total_unit are stored separately, and no method here derives
		 * one from another.
		 */
		String joins;
		String label;
		String name;
		String oldprice;
		String ordernum;
		String origin;
		/**
		 * Prices and score are strings, so comparing or summing them needs parsing by the caller.
		 */
		String price;
		String score;
		String stage;
		String start_at;
		String status;
		String stock;
		String total_unit; // 总共单元数：总共需要多少单元数，才能开奖

		public String getBrandname() {
			return brandname;
		}

		public String getCatename() {
			return catename;
		}

		public String getComplete_ordernum() {
			return complete_ordernum;
		}

		public String getEnd_at() {
			return end_at;
		}

		public String getId() {
			return id;
		}

		public String getImg() {
			return img;
		}

		public String getJoins() {
			return joins;
		}

		public String getLabel() {
			return label;
		}

		public String getName() {
			return name;
		}

		public String getOldprice() {
			return oldprice;
		}

		public String getOrdernum() {
			return ordernum;
		}

		public String getOrigin() {
			return origin;
		}

		public String getPrice() {
			return price;
		}

		public String getScore() {
			return score;
		}

		public String getStage() {
			return stage;
		}

		public String getStart_at() {
			return start_at;
		}

		public String getStatus() {
			return status;
		}

		public String getStock() {
			return stock;
		}

		public String getTotal_unit() {
			return total_unit;
		}

		public void setBrandname(String brandname) {
			this.brandname = brandname;
		}

		public void setCatename(String catename) {
			this.catename = catename;
		}

		public void setComplete_ordernum(String complete_ordernum) {
			this.complete_ordernum = complete_ordernum;
		}

		public void setEnd_at(String end_at) {
			this.end_at = end_at;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public void setJoins(String joins) {
			this.joins = joins;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setOldprice(String oldprice) {
			this.oldprice = oldprice;
		}

		public void setOrdernum(String ordernum) {
			this.ordernum = ordernum;
		}

		public void setOrigin(String origin) {
			this.origin = origin;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public void setScore(String score) {
			this.score = score;
		}

		public void setStage(String stage) {
			this.stage = stage;
		}

		public void setStart_at(String start_at) {
			this.start_at = start_at;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public void setStock(String stock) {
			this.stock = stock;
		}

		public void setTotal_unit(String total_unit) {
			this.total_unit = total_unit;
		}

	}
}
