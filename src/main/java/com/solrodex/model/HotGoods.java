/*
 * Response holder extending HeigBase with a list of HotGoodsData items. Each item is a product
 * with id, image, name, current and old price and a short description, all kept as strings.
 */
package com.solrodex.model;

import java.util.List;

public class HotGoods extends HeigBase {

	/**
	 * Stays null until set, and the getter hands back this same list reference.
	 */
	List<HotGoodsData> response;

	public List<HotGoodsData> getResponse() {
		return response;
	}

	public void setResponse(List<HotGoodsData> response) {
		this.response = response;
	}

	/**
	 * HotGoodsData is a non-static inner class, so it can only be built through an enclosing
	 * HotGoods instance.
	 */
	public class HotGoodsData {

		String id; // 商品ID
		String img; //图片
		String name; //名称
		/**
		 * Old and current prices are plain strings, so callers must parse them for any comparison
		 * and handle null or non-numeric text themselves.
		 */
		String oldprice;
		String price; //价格
		String short_description;

		public String getId() {
			return id;
		}

		public String getImg() {
			return img;
		}

		public String getName() {
			return name;
		}

		public String getOldprice() {
			return oldprice;
		}

		public String getPrice() {
			return price;
		}

		public String getShort_description() {
			return short_description;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setOldprice(String oldprice) {
			this.oldprice = oldprice;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public void setShort_description(String short_description) {
			this.short_description = short_description;
		}

	}

}
