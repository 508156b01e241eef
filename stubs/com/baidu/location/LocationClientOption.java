// Stands in for the Baidu location SDK's LocationClientOption: only the fix interval matters here.
package com.baidu.location;

public class LocationClientOption {

	int scanSpan;

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setAddrType(String addrType) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}

	public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
	}
}
