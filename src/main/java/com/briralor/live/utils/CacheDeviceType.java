/*
 * Process-wide cache of the supported device types, built from string resources on the first call
 * to instanceCacheDeviceType. It keeps three views of the same seven types: label to code, code to
 * label, and a list of RemoteControlType in ascending code order. Codes 4, 8 and 9 are absent, so
 * lookups for them return null.
 */
package com.briralor.live.utils;

import android.content.Context;

import com.briralor.live.R;
import com.briralor.live.entities.RemoteControlType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheDeviceType {

	/**
	 * 按数据缓存
	 */
	private Map<String, String> deviceTypeOfDigit;
	/**
	 * 按名称缓存
	 */
	private Map<String, String> deviceTypeOfName;

	/**
	 * 遥控器对象
	 */
	private List<RemoteControlType> mRemoteControlTypes;

	/**
	 * 实例对象
	 */
	private static CacheDeviceType cacheDeviceType;
	/**
	 * Context from the first caller; it is used only to resolve strings during construction, yet
	 * it is kept for the singleton's lifetime.
	 */
	private Context ctx;

	/**
	 * Each map is created just before its init method, because the add methods write straight into
	 * the field; swapping the order would hit a null map.
	 */
	private CacheDeviceType(Context ctx) {
		this.ctx = ctx;
		deviceTypeOfDigit = new HashMap<String, String>();
		initDeviceTypeOfDigit();
		deviceTypeOfName = new HashMap<String, String>();
		initDeviceTypeOfOfName();
		mRemoteControlTypes = new ArrayList<RemoteControlType>();
		initRemoteControlTypes();
	}

	/**
	 * Keys are resource labels, so a lookup needs the label text of the configuration in use at
	 * first construction; for example the tv label maps to "2".
	 */
	private void initDeviceTypeOfDigit() {
		addDeviceTypeOfDigit(ctx.getResources().getString(R.string.stb), "1");
		addDeviceTypeOfDigit(ctx.getResources().getString(R.string.tv), "2");
		addDeviceTypeOfDigit(ctx.getResources().getString(R.string.dvd), "3");
		addDeviceTypeOfDigit(ctx.getResources().getString(R.string.projector),
				"5");
		addDeviceTypeOfDigit(ctx.getResources().getString(R.string.fan), "6");
		addDeviceTypeOfDigit(ctx.getResources().getString(R.string.air), "7");
		addDeviceTypeOfDigit(ctx.getResources()
				.getString(R.string.internet_box), "10");
	}

	/**
	 * Same seven pairs as initDeviceTypeOfDigit with code and label swapped, so "5" gives the
	 * projector label.
	 */
	private void initDeviceTypeOfOfName() {
		addDeviceTypeOfOfName("1", ctx.getResources().getString(R.string.stb));
		addDeviceTypeOfOfName("2", ctx.getResources().getString(R.string.tv));
		addDeviceTypeOfOfName("3", ctx.getResources().getString(R.string.dvd));
		addDeviceTypeOfOfName("5",
				ctx.getResources().getString(R.string.projector));
		addDeviceTypeOfOfName("6", ctx.getResources().getString(R.string.fan));
		addDeviceTypeOfOfName("7", ctx.getResources().getString(R.string.air));
		addDeviceTypeOfOfName("10", ctx.getResources()
				.getString(R.string.internet_box));

	}

	/**
	 * Same order as the maps, so list index and code differ after code 3: index 3 holds code 5,
	 * and index 6 holds code 10.
	 */
	private void initRemoteControlTypes() {
		RemoteControlType mRemoteControlType1 = new RemoteControlType(1,
				ctx.getResources().getString(R.string.stb));
		RemoteControlType mRemoteControlType2 = new RemoteControlType(2, ctx
				.getResources().getString(R.string.tv));
		RemoteControlType mRemoteControlType3 = new RemoteControlType(3, ctx
				.getResources().getString(R.string.dvd));
		RemoteControlType mRemoteControlType5 = new RemoteControlType(5, ctx
				.getResources().getString(R.string.projector));
		RemoteControlType mRemoteControlType6 = new RemoteControlType(6, ctx
				.getResources().getString(R.string.fan));
		RemoteControlType mRemoteControlType7 = new RemoteControlType(7, ctx
				.getResources().getString(R.string.air));
		RemoteControlType mRemoteControlType10 = new RemoteControlType(10, ctx
				.getResources().getString(R.string.internet_box));
		mRemoteControlTypes.add(mRemoteControlType1);
		mRemoteControlTypes.add(mRemoteControlType2);
		mRemoteControlTypes.add(mRemoteControlType3);
		mRemoteControlTypes.add(mRemoteControlType5);
		mRemoteControlTypes.add(mRemoteControlType6);
		mRemoteControlTypes.add(mRemoteControlType7);
		mRemoteControlTypes.add(mRemoteControlType10);
	}

	/**
	 * Synchronized lazy creation; once the instance exists, the ctx of later calls is ignored.
	 */
	public static synchronized CacheDeviceType instanceCacheDeviceType(
			Context ctx) {
		if (cacheDeviceType == null) {
			cacheDeviceType = new CacheDeviceType(ctx);
		}
		return cacheDeviceType;
	}

	/**
	 * Takes a label and returns its code string, or null if the label is unknown.
	 */
	public String getDeviceTypeOfDigit(String name) {
		return deviceTypeOfDigit.get(name);
	}

	public void addDeviceTypeOfDigit(String name, String data) {
		deviceTypeOfDigit.put(name, data);
	}

	/**
	 * Takes a code string, whatever the parameter name says, and returns its label.
	 */
	public String getDeviceTypeOfName(String name) {
		return deviceTypeOfName.get(name);
	}

	public void addDeviceTypeOfOfName(String name, String data) {
		deviceTypeOfName.put(name, data);
	}

	/**
	 * Returns the live map, so a caller's edits change the cache for every user.
	 */
	public Map<String, String> getAllDeviceTypeOfDigit() {
		return deviceTypeOfDigit;
	}

	/**
	 * Replaces the map outright; later add calls write into the new map.
	 */
	public void setAllDeviceTypeOfDigit(Map<String, String> deviceTypeOfDigit) {
		this.deviceTypeOfDigit = deviceTypeOfDigit;
	}

	public Map<String, String> getAllDeviceTypeOfName() {
		return deviceTypeOfName;
	}

	public void setAllDeviceTypeOfName(Map<String, String> deviceTypeOfName) {
		this.deviceTypeOfName = deviceTypeOfName;
	}

	public List<RemoteControlType> getRemoteControlTypes() {
		return mRemoteControlTypes;
	}

	/**
	 * Swaps in the caller's list, which getRemoteControlTypes then returns as is.
	 */
	public void setRemoteControlTypes(List<RemoteControlType> remoteControlTypes) {
		mRemoteControlTypes = remoteControlTypes;
	}
}
