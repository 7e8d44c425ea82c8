// Stand-in for the Baidu Frontia SDK's nearby user record (com.baidu.frontia.module.lbs.NearUser).
package com.baidu.frontia.module.lbs;

public class NearUser extends Location {
	String id;
	double lattitude;
	double longitude;

	public String getId() {
		return id;
	}

	public double getLattitude() {
		return lattitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
