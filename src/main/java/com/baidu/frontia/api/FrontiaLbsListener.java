/*
 * Declares the callbacks the LBS API reports through and the read-only wrappers it returns. Each
 * query has an interface with onSuccess and onFailure. The wrappers hold a module-level Location,
 * NearUser or POI and forward getters to it, changing only the shape of the values. The nested
 * classes are implicitly public static, and their package-private constructors limit creation to
 * this package.
 */
package com.baidu.frontia.api;

import com.baidu.frontia.module.lbs.Location;
import com.baidu.frontia.module.lbs.NearUser;
import com.baidu.frontia.module.lbs.POI;

import java.util.List;

/*
 * Desc			LBS相关接口定义，包括一些地理位置相关返回结构
 */
public interface FrontiaLbsListener {
	public interface GetCurrentLocationListener {
		public void onSuccess(FrontiaLocation location);

		public void onFailure(int errCode, String msgString);
	}

	/**
	 * Each getter reads the wrapped Location at call time, so it reflects that object's current
	 * values.
	 */
	class FrontiaLocation {
		private Location location;

		FrontiaLocation(Location location) {
			this.location = location;
		}

		public String getCity() {
			return location.getCity();
		}

		public String getCityCode() {
			return location.getCityCode();
		}

		public String getCountry() {
			return location.getCountry();
		}

		public String getDistrict() {
			return location.getDistrict();
		}

		public String getProvince() {
			return location.getProvince();
		}

		public String getStreet() {
			return location.getStreet();
		}

		public String getStreetNumber() {
			return location.getStreetNumber();
		}
	}

	public interface GetNearUsersListener {
		/**
		 * The list holds FrontiaNearUser items, as built by the adapter in FrontiaLbs.
		 */
		public void onSuccess(List nearUsers);

		public void onFailure(int errCode, String msgString);
	}

	class FrontiaNearUser {
		private NearUser nearUser;

		FrontiaNearUser(NearUser nearUser) {
			this.nearUser = nearUser;
		}

		public String getAccountId() {
			return nearUser.getId();
		}

		/**
		 * Passing nearUser to the FrontiaLocation constructor requires NearUser to be a Location
		 * subtype. Each call returns a new wrapper around the same object.
		 */
		public FrontiaLocation getLocation() {
			return new FrontiaLocation(nearUser);
		}

		public FrontiaPoint getPoint() {
			return new FrontiaPoint(nearUser.getLattitude(),nearUser.getLongitude());
		}
	}

	public interface GetNearPOIsListener {
		public void onSuccess(List nearPOIs);

		public void onFailure(int errCode, String msgString);
	}

	class FrontiaPOI {
		private POI poi;

		FrontiaPOI(POI poi) {
			this.poi = poi;
		}

		public String getAddr() {
			return poi.getAddress();
		}

		public String getCP() {
			return poi.getCP();
		}

		public String getDistance() {
			// Double.toString gives the decimal text, for example 150.0 becomes "150.0".
			String distanceString = Double.toString(poi.getDistance());
			return distanceString;
		}

		public String getName() {
			return poi.getName();
		}

		public String getPoiType() {
			return poi.getType();
		}

		public FrontiaPoint getPoint() {
			return new FrontiaPoint(poi.getLattitude(),poi.getLongitude());
		}

		public String getTel() {
			return poi.getTelephone();
		}

		public String getZip() {
			return poi.getZipCode();
		}
	}

	class FrontiaPoint {
		private String lat;
		private String lng;

		/**
		 * String concatenation turns the coordinates into text, for example 39.9 becomes "39.9".
		 * This is fixed at construction, so the getters just return the stored strings.
		 */
		FrontiaPoint(double lattitude, double longitude) {
			this.lat = "" + lattitude;
			this.lng = "" + longitude;
		}

		public String getLat() {
			return this.lat;
		}

		public String getLng() {
			return this.lng;
		}

	}
}
