/*
 * Read-only configuration entry mapped from the JSON keys driver_type, driver_code, model_equals,
 * model_contain and is_study. It has no setters, so its values come only from deserialization.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One IR transport (driver) of the driver configuration: its type name (audio, htc, uei …),
 * its device code, the phone models it is meant for (model equal to, or model containing) and
 * whether it can learn keys.
 */
public class DriverParams {
	@Expose
	@SerializedName("driver_type")
	private String driverType;
	@Expose
	@SerializedName("driver_code")
	private String driverCode;
	@Expose
	@SerializedName("model_equals")
	private String modelEquals;
	@Expose
	@SerializedName("model_contain")
	private String modelContain;
	/**
	 * is_study is read as a JSON boolean into study and exposed through isStudy.
	 */
	@Expose
	@SerializedName("is_study")
	private boolean study;

	public String getDriverType() {
		return driverType;
	}

	public String getDriverCode() {
		return driverCode;
	}

	public String getModelEquals() {
		return modelEquals;
	}

	public String getModelContain() {
		return modelContain;
	}

	public boolean isStudy() {
		return study;
	}
}
