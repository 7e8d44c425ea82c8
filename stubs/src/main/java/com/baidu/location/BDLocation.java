// Stand-in for the Baidu location SDK's position record (com.baidu.location.BDLocation).
// Filled by LocationClient from system properties; with no city given, getCity() is null (no fix).
package com.baidu.location;

public class BDLocation {
	private final double longitude;
	private final double latitude;
	private final String province;
	private final String city;
	private final String district;
	private final String street;
	private final String streetNumber;

	BDLocation(double longitude, double latitude, String province, String city,
			String district, String street, String streetNumber) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.province = province;
		this.city = city;
		this.district = district;
		this.street = street;
		this.streetNumber = streetNumber;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	public String getStreetNumber() {
		return streetNumber;
	}
}
