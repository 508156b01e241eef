/*
 * Response holder for a banner list. It inherits code and result from HeigBase and adds a body
 * list whose Banner entries carry id, picture, src, stop, title and type strings through plain
 * getters and setters.
 */
package com.solrodex.model;

import java.util.List;

public class HomeBanner extends HeigBase {

	/**
	 * Stays null until setBody is called, and getBody returns this same list reference.
	 */
	List<Banner> body;

	public List<Banner> getBody() {
		return body;
	}

	public void setBody(List<Banner> body) {
		this.body = body;
	}

	/**
	 * Banner is a non-static inner class, so creating one with new needs an enclosing HomeBanner
	 * instance.
	 */
	public class Banner {
		String id;
		String pic;
		String src; //地址
		String stop;
		String title;
		String type;

		public String getId() {
			return id;
		}

		public String getPic() {
			return pic;
		}

		public String getSrc() {
			return src;
		}

		public String getStop() {
			return stop;
		}

		public String getTitle() {
			return title;
		}

		public String getType() {
			return type;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public void setSrc(String src) {
			this.src = src;
		}

		public void setStop(String stop) {
			this.stop = stop;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setType(String type) {
			this.type = type;
		}

	}

}
