/*
 * Stand-in for the Baidu location SDK's com.baidu.location.BDLocation: one location result of
 * LocationClient, with its address parts. getLocType is TypeServerError when no location could
 * be found.
 */
package com.baidu.location;

public class BDLocation {

	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeServerError = 167;

	private int locType = TypeServerError;
	private String addrStr;
	private String province;
	private String city;
	private String district;
	private String street;

	public int getLocType() {
		return locType;
	}

	void setLocType(int locType) {
		this.locType = locType;
	}

	public String getAddrStr() {
		return addrStr;
	}

	void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}

	public String getProvince() {
		return province;
	}

	void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	void setDistrict(String district) {
		this.district = district;
	}

	public String getStreet() {
		return street;
	}

	void setStreet(String street) {
		this.street = street;
	}

	/**
	 * There is no point-of-interest service here, so there is never POI data.
	 */
	public String getPoi() {
		return null;
	}
}
