/*
 * A plain bean that groups the per-phone fields with the list of ActionLog entries. listActionLog
 * is null until setListActionLog is called, and the getter returns that same list, not a copy.
 */
package com.briralor.live.statistics;

import java.util.List;

/**
 * The statistics of one phone to upload: app, city, IMEI, phone brand and model, user, shop
 * app and the logged actions.
 */
public class StatisticsLog {
	private String app;
	private String city;
	private String imei;
	private String brand;
	private String model;
	private String uid;
	/**
	 * Its accessors are named getbApp and setbApp, following the field name as it stands.
	 */
	private String bApp;
	private List<ActionLog> listActionLog;

	public String getApp() {
		return app;
	}

	public void setApp(String app) {
		this.app = app;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getbApp() {
		return bApp;
	}

	public void setbApp(String bApp) {
		this.bApp = bApp;
	}

	public List<ActionLog> getListActionLog() {
		return listActionLog;
	}

	public void setListActionLog(List<ActionLog> listActionLog) {
		this.listActionLog = listActionLog;
	}
}
