/*
 * Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption: the settings of
 * a LocationClient. Only the address type has an effect here ("all" asks for the address).
 */
package com.baidu.location;

public class LocationClientOption {

	private String addrType = "";
	private String coorType;
	private int priority;
	private String prodName;
	private String serviceName;
	private boolean poiExtraInfo;
	private boolean disableCache;

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	String getAddrType() {
		return addrType;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
		this.poiExtraInfo = poiExtraInfo;
	}

	public void disableCache(boolean disableCache) {
		this.disableCache = disableCache;
	}
}
