/*
 * Holds fixed byte codes for air-conditioner settings, together with maps from a position index to
 * a display label; some labels are read from string resources through the Context. Each label map
 * is keyed from 0, so key i names the byte at position i of the matching array. The getters return
 * the stored arrays and maps themselves, not copies.
 */
package com.briralor.live.entities;

import android.content.Context;

import com.briralor.live.R;

import java.util.HashMap;
import java.util.Map;

public class AirConditionControlByte {
	private final String AIRCON = "aircon";
	/**
	 * 风力:自动/低/中/高
	 */
	private final byte[] airQuantity = { 1, 2, 3, 4 };

	private Map<Integer, String> airQuantityMap;
	/**
	 * Key 1 pairs with airQuantity[1], the byte 2, labelled "低".
	 */
	private void initairQuantityMap() {
		airQuantityMap = new HashMap<Integer, String>();
		airQuantityMap.put(0, context.getString(R.string.automatic));
		airQuantityMap.put(1, "低");
		airQuantityMap.put(2, "中");
		airQuantityMap.put(3, "高");
	}
	/**
	 * 风向:中/向下/向上
	 */
	
	
	private final byte[] notautoWindDirection = { 0x02, 0x03, 0x01 };
	private Map<Integer, String> notautoWindDirectionMap;
	/**
	 * Key 0 labels notautoWindDirection[0], the byte 0x02, as "中".
	 */
	private void initnotautoWindDirectionMap() {
		notautoWindDirectionMap = new HashMap<Integer, String>();
		notautoWindDirectionMap.put(0, "中");
		notautoWindDirectionMap.put(1, "向下");
		notautoWindDirectionMap.put(2, "向上");
	}
	
	// 风向，自动
	private final byte[] autoWindDirection = { 0x01, 0x00 };
	
	private Map<Integer, String> autoWindDirectionMap;
	private void initautoWindDirectionMapMap() {
		autoWindDirectionMap = new HashMap<Integer, String>();
		autoWindDirectionMap.put(0, context.getString(R.string.rough_winds));
		autoWindDirectionMap.put(1, "扫风停止");
	}
	
	/**
	 * Shares its keys with modehtcChinaMap: key 0 is "r" here and the refrigeration string there,
	 * and key 1 is "h" here and the heating string there.
	 */
	private Map<Integer, String> modehtcMap;
	
	private void inithtcmodeMap() {
		modehtcMap = new HashMap<Integer, String>();
		modehtcMap.put(0, "r");
		modehtcMap.put(1, "h");
	}
	
	private Map<Integer, String> modehtcChinaMap;
	
	private void inithtcChinamodeMap() {
		modehtcChinaMap = new HashMap<Integer, String>();
		modehtcChinaMap.put(0, context.getString(R.string.refrigeration));
		modehtcChinaMap.put(1, context.getString(R.string.hot_temp));
	}
	
	
	
	
	public  String getAIRCON() {
		return AIRCON;
	}
	/**
	 * @return autoWindDirection: 自动风向
	 */
	public  byte[] getAutoWindDirection() {
		return autoWindDirection;
	}
	
	/**
	 * @return airQuantity: 风力：指风量，包括 自动/低/中/高 四挡。
	 */
	public  byte[] getAirQuantity() {
		return airQuantity;
	}

	/**
	 * @return notautoWindDirection: 非自动风向
	 */
	public  byte[] getNotautoWindDirection() {
		return notautoWindDirection;
	}

	/**
	 * 开关
	 */
	private final byte[] OPenOrClose = { 0x00, 0x01 };

	public  byte[] getOPenOrClose() {
		return OPenOrClose;
	}

	/**
	 * Seven key codes, with no label map.
	 */
	private final byte[] changeKey = { 0x01, 0x02, 0x03, 0x04, 0x05, 0x06,
			0x07 };

	public  byte[] getChangeKey() {
		return changeKey;
	}

	/**
	 * 模式
	 */
	private final byte[] mode = { 0x01, 0x02, 0x03, 0x04, 0x05 };
	private Map<Integer, String> modeMap;
	/**
	 * Must be set before any init method runs, because those methods call getString on it.
	 */
	private Context context;
	
	
	private void initmodeMap() {
		modeMap = new HashMap<Integer, String>();
		modeMap.put(0, context.getString(R.string.automatic));
		modeMap.put(1, context.getString(R.string.refrigeration));
		modeMap.put(2, "抽湿");
		modeMap.put(3, "送风");
		modeMap.put(4, context.getString(R.string.hot_temp));
	}

	public  byte[] getMode() {
		return mode;
	}
	
	public  Map<Integer, String> getModeMap() {
		
		return modeMap;
	}
	


	/**
	 * Stores the context first, then builds all six label maps; the maps stay null until this runs
	 * and are built only here.
	 */
	public AirConditionControlByte( Context context){
		 this.context = context;
		initmodeMap();
		initairQuantityMap();
		initnotautoWindDirectionMap();
		initautoWindDirectionMapMap();
		inithtcmodeMap();
		inithtcChinamodeMap();
		
	}
	
	public Map<Integer, String> getAirQuantityMap() {
		return airQuantityMap;
	}
	
	public Map<Integer, String> getNotautoWindDirectionMap() {
		return notautoWindDirectionMap;
	}
	
	public Map<Integer, String> getAutoWindDirectionMap() {
		return autoWindDirectionMap;
	}
	
	public Map<Integer, String> getModehtcMap() {
		return modehtcMap;
	}
	public Map<Integer, String> getModehtcChinaMap() {
		return modehtcChinaMap;
	}
	
	
}
