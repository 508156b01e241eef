/*
 * Mutable record of one picture: id, path, absolute path and name, plus flags for selection, web
 * origin and upload success, and an integer upload progress.
 */
package com.solrodex.model;

public class Pic {

	/**
	 * id defaults to 0 and the three flags to false until a setter changes them.
	 */
	int id;
	String path;
	String abs_path;
	String name;

	boolean isSelcet; // 是否被选中

	boolean isWeb; // 是否网络图片

	boolean isUpOk; // 是否上传成功

	/**
	 * setUpProg stores any int unchanged, so no range is enforced here.
	 */
	int upProg; // 上传进度

	public String getAbs_path() {
		return abs_path;
	}

	public void setAbs_path(String abs_path) {
		this.abs_path = abs_path;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelcet() {
		return isSelcet;
	}

	/**
	 * The boolean accessors use the isX and setX naming, keeping the field's spelling.
	 */
	public void setSelcet(boolean isSelcet) {
		this.isSelcet = isSelcet;
	}

	public boolean isUpOk() {
		return isUpOk;
	}

	public void setUpOk(boolean isUpOk) {
		this.isUpOk = isUpOk;
	}

	public int getUpProg() {
		return upProg;
	}

	public void setUpProg(int upProg) {
		this.upProg = upProg;
	}

	public boolean isWeb() {
		return isWeb;
	}

	public void setWeb(boolean isWeb) {
		this.isWeb = isWeb;
	}

}
