// Stands in for the Baidu location SDK's BDLocation: a fix (BD-09) with its city, district and address.
package com.baidu.location;

public class BDLocation {

	private final double latitude, longitude;
	private final String city, district;
	private final Address address;

	BDLocation(double latitude, double longitude, String city, String district, String address) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.district = district;
		this.address = new Address(address);
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddrStr() {
		return address.address;
	}

	public Address getAddress() {
		return address;
	}
}
