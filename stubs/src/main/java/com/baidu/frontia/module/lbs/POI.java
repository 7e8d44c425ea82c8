// Stand-in for the Baidu Frontia SDK's point-of-interest record (com.baidu.frontia.module.lbs.POI).
package com.baidu.frontia.module.lbs;

public class POI {
	String address;
	String cp;
	String name;
	String type;
	String telephone;
	String zipCode;
	double distance;
	double lattitude;
	double longitude;

	public String getAddress() {
		return address;
	}

	public String getCP() {
		return cp;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getZipCode() {
		return zipCode;
	}

	public double getDistance() {
		return distance;
	}

	public double getLattitude() {
		return lattitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
