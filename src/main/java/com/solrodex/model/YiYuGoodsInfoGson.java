/*
 * Response holder extending HeigBase with one YiYuGoodsInfo item. The item carries the goods'
 * timing, pricing, stock and status strings, an Award_info for the winner and a list of
 * YiYuanPepor joiners. All three inner classes are plain getter and setter holders, and most
 * numeric-looking fields start as "0" so they are not null when first read.
 */
package com.solrodex.model;

import java.util.List;

public class YiYuGoodsInfoGson extends HeigBase {

	/**
	 * Stays null until setResponse is called.
	 */
	YiYuGoodsInfo response;

	public YiYuGoodsInfo getResponse() {
		return response;
	}

	public void setResponse(YiYuGoodsInfo response) {
		this.response = response;
	}

	/**
	 * YiYuGoodsInfo, Award_info and YiYuanPepor are non-static inner classes, so creating any of
	 * them with new needs an enclosing YiYuGoodsInfoGson.
	 */
	public class YiYuGoodsInfo {

		/**
		 * Null until set, so callers must check it before reading the winner's details.
		 */
		Award_info award_info;
		String end_at;
		String id;
		String img;
		/**
		 * The fields that start as "0" parse to 0 when never set, while end_at, id, img, label,
		 * name, origin and start_at stay null until a setter fills them.
		 */
		String joiner = "0";//1人参与
		/**
		 * Unlike joiner, this list has no default and reads null until setJoinerlist is called.
		 */
		List<YiYuanPepor> joinerlist;
		String label;//标签
		String multiply = "0";//活动多倍
		String name;//标题
		String oldprice = "0";//原价
		String origin;//产地
		String price = "0";//参与价
		String stage = "0";//期号
		String start_at;
		String status = "0";//1参与状态0为平时1为开奖2为获奖确认
		String stock = "0";//剩余数量
		String total_unit = "0";//总所需数

		public Award_info getAward_info() {
			return award_info;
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

		public String getJoiner() {
			return joiner;
		}

		public List<YiYuanPepor> getJoinerlist() {
			return joinerlist;
		}

		public String getLabel() {
			return label;
		}

		public String getMultiply() {
			return multiply;
		}

		public String getName() {
			return name;
		}

		public String getOldprice() {
			return oldprice;
		}

		public String getOrigin() {
			return origin;
		}

		public String getPrice() {
			return price;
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

		public void setAward_info(Award_info award_info) {
			this.award_info = award_info;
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

		public void setJoiner(String joiner) {
			this.joiner = joiner;
		}

		public void setJoinerlist(List<YiYuanPepor> joinerlist) {
			this.joinerlist = joinerlist;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public void setMultiply(String multiply) {
			this.multiply = multiply;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setOldprice(String oldprice) {
			this.oldprice = oldprice;
		}

		public void setOrigin(String origin) {
			this.origin = origin;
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

	/**
	 * Winner details. The fields are public and also have getters and setters, so they can be
	 * changed either way.
	 */
	public class Award_info {
		public String username;
		public String telephone;
		public String award_orderno;

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public String getTelephone() {
			return telephone;
		}

		public void setTelephone(String telephone) {
			this.telephone = telephone;
		}

		public String getAward_orderno() {
			return award_orderno;
		}

		public void setAward_orderno(String award_orderno) {
			this.award_orderno = award_orderno;
		}

	}

	/**
	 * One joiner entry with time, avatar, part, telephone and name strings, all null until set.
	 */
	public class YiYuanPepor {

		String createtime;
		String gravatar;
		String part;
		String telephone;
		String username;

		public String getCreatetime() {
			return createtime;
		}

		public String getGravatar() {
			return gravatar;
		}

		public String getPart() {
			return part;
		}

		public String getTelephone() {
			return telephone;
		}

		public String getUsername() {
			return username;
		}

		public void setCreatetime(String createtime) {
			this.createtime = createtime;
		}

		public void setGravatar(String gravatar) {
			this.gravatar = gravatar;
		}

		public void setPart(String part) {
			this.part = part;
		}

		public void setTelephone(String telephone) {
			this.telephone = telephone;
		}

		public void setUsername(String username) {
			this.username = username;
		}

	}
}
