/*
 * Holds a status code, a message and a single Response post. The post has title, province, mobile,
 * content, creation time, author, view and category strings, plus a list of Images, each pairing a
 * thumbnail path with a base path.
 */
package com.solrodex.model;

import java.util.List;

public class PostInfoGson {
	private int code;
	private String msg;
	/**
	 * A single object rather than a list, unlike the list-based response holders; it stays null
	 * until set.
	 */
	private Response response;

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

	public void setResponse(Response response) {
		this.response = response;
	}

	public Response getResponse() {
		return response;
	}

	/**
	 * Response and Images are non-static inner classes, so new instances need an enclosing
	 * PostInfoGson.
	 */
	public class Response {
		private String title;
		private String province;
		private String mobile;
		private String content;
		private String create_at;
		private String author;
		/**
		 * The view count is a string, so a caller must parse it and handle null or non-numeric
		 * text.
		 */
		private String view;
		private String cate_name;
		/**
		 * Null until setImages is called, and the getter returns the same list reference.
		 */
		private List<Images> images;

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTitle() {
			return title;
		}

		public void setProvince(String province) {
			this.province = province;
		}

		public String getProvince() {
			return province;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getMobile() {
			return mobile;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getContent() {
			return content;
		}

		public void setCreate_at(String create_at) {
			this.create_at = create_at;
		}

		public String getCreate_at() {
			return create_at;
		}

		public void setAuthor(String author) {
			this.author = author;
		}

		public String getAuthor() {
			return author;
		}

		public void setView(String view) {
			this.view = view;
		}

		public String getView() {
			return view;
		}

		public void setCate_name(String cate_name) {
			this.cate_name = cate_name;
		}

		public String getCate_name() {
			return cate_name;
		}

		public void setImages(List<Images> images) {
			this.images = images;
		}

		public List<Images> getImages() {
			return images;
		}

	}

	/**
	 * Each image keeps a thumbnail path and a base path side by side; nothing here checks that
	 * both are present.
	 */
	public class Images {
		private String thum_path;
		private String base_path;

		public void setBase_path(String base_path) {
			this.base_path = base_path;
		}

		public String getBase_path() {
			return base_path;
		}

		public void setThum_path(String thum_path) {
			this.thum_path = thum_path;
		}

		public String getThum_path() {
			return thum_path;
		}

	}
}
