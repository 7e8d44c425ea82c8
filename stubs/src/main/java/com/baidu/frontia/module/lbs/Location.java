// Stand-in for the Baidu Frontia SDK's address record (com.baidu.frontia.module.lbs.Location).
package com.baidu.frontia.module.lbs;

public class Location {
	String city;
	String cityCode;
	String country;
	String district;
	String province;
	String street;
	String streetNumber;

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getCountry() {
		return country;
	}

	public String getDistrict() {
		return district;
	}

	public String getProvince() {
		return province;
	}

	public String getStreet() {
		return street;
	}

	public String getStreetNumber() {
		return streetNumber;
	}
}
