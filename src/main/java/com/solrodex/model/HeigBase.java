/*
 * Base holder for a numeric status code and a result string, extended by several response classes.
 */
package com.solrodex.model;

public class HeigBase {
	int code; //状态码
	
	String result;

	public int getCode() {
		return code;
	}

	public String getResult() {
		return result;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
