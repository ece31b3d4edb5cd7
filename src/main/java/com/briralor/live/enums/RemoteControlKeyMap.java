/*
 * Builds, per remote type, a table from stored key string to the label shown for that key. Each
 * table field stays null until its getter first runs. The getter fills a local map, assigns it to
 * the field only once it is complete, and returns the same HashMap on every later call, so callers
 * share one table and any change they make persists. The constructor only pre-builds the table for
 * the given type; any getter works on any instance. Looking up a key a table does not hold, such
 * as a second-code key like "power_r", returns null.
 */
package com.briralor.live.enums;

import java.util.HashMap;

/**
 * 各类遥控器按键的中文名：键为按键名（各 *RemoteControlDataKey 的 getKey()），值为显示的中文。
 * 构造时先建好该设备类型的表，其余的表在第一次取用时建立。
 */
public class RemoteControlKeyMap {

	private HashMap<String, String> mSTBRemoteControlDataKeyMap;
	private HashMap<String, String> mTVRemoteControlDataKeyMap;
	private HashMap<String, String> mSATVRemoteControlDataKeyMap;
	private HashMap<String, String> mDVDRemoteControlDataKeyMap;
	private HashMap<String, String> mProjectorRemoteControlDataKeyMap;
	private HashMap<String, String> mFannerRemoteControlDataKeyMap;
	private HashMap<String, String> mAirConditionRemoteControlDataKeyMap;
	private HashMap<String, String> mLightRemoteControlDataKeyMap;
	private HashMap<String, String> mBoxRemoteControlDataKeyMap;
	private HashMap<String, String> mSweeperRemoteControlDataKeyMap;

	/**
	 * @param type 设备类型：1/4 机顶盒，2 电视，3/13 DVD，5 投影仪，6 风扇，7 空调，8 灯光，10 盒子，11 卫星电视，12 扫地机
	 */
	public RemoteControlKeyMap(int type) {
		// Types 1 and 4 share the set-top-box table, and 3 and 13 share the DVD table. An unknown
		// type builds nothing, leaving every field null until a getter is called.
		switch (type) {
		case 1:
		case 4:
			// The return values in this switch are dropped; each call only fills its field.
			getRemoteControlDataKeyEnumsMap();
			break;
		case 2:
			getTVemoteControlDataKeyMap();
			break;
		case 3:
		case 13:
			getDVDRemoteControlDataKey();
			break;
		case 5:
			getProjectorRemoteControlDataKey();
			break;
		case 6:
			getFannerRemoteControlDataKey();
			break;
		case 7:
			getAirConditionRemoteControlDataKey();
			break;
		case 8:
			getLightRemoteControlDataKey();
			break;
		case 10:
			getBoxRemoteControlDataKey();
			break;
		case 11:
			getmSATVRemoteControlDataKeyMap();
			break;
		// Type 12 is the sweeper. Type 9, and any value not listed, falls to default.
		case 12:
			getmSweeperRemoteControlDataKey();
			break;
		default:
			break;
		}
	}

	/**
	 * 机顶盒按键
	 */
	public HashMap<String, String> getRemoteControlDataKeyEnumsMap() {
		// The table is built in a local map and stored in the field last, so the field is either
		// null or holds the finished table with its digits.
		if (mSTBRemoteControlDataKeyMap == null) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(STBRemoteControlDataKey.POWER.getKey(), "电源");
			map.put(STBRemoteControlDataKey.TVPOWER.getKey(), "电视电源");
			map.put(STBRemoteControlDataKey.SIGNAL.getKey(), "信号源");
			map.put(STBRemoteControlDataKey.BOOT.getKey(), "主页");
			map.put(STBRemoteControlDataKey.UP.getKey(), "上");
			map.put(STBRemoteControlDataKey.DOWN.getKey(), "下");
			map.put(STBRemoteControlDataKey.LEFT.getKey(), "左");
			map.put(STBRemoteControlDataKey.RIGHT.getKey(), "右");
			map.put(STBRemoteControlDataKey.OK.getKey(), "确定");
			map.put(STBRemoteControlDataKey.BACK.getKey(), "返回");
			map.put(STBRemoteControlDataKey.MENU.getKey(), "菜单");
			map.put(STBRemoteControlDataKey.MUTE.getKey(), "静音");
			map.put(STBRemoteControlDataKey.VOLUME_ADD.getKey(), "音量+");
			map.put(STBRemoteControlDataKey.VOLUME_SUB.getKey(), "音量-");
			// putDigits adds "0" to "9", each labelled with itself. These match the digit
			// constants' strings, so get("7") returns "7"; the table ends with 14 named keys plus
			// 10 digits, 24 entries.
			putDigits(map);
			mSTBRemoteControlDataKeyMap = map;
		}
		// Later calls return this same instance. A caller that removes "mute" from it, for
		// example, removes that label for every later caller too.
		return mSTBRemoteControlDataKeyMap;
	}

	/**
	 * 电视按键
	 */
	public HashMap<String, String> getTVemoteControlDataKeyMap() {
		// Covers all 27 TV keys, 17 named plus ten digits. For example, get("ch+") returns "频道+".
		if (mTVRemoteControlDataKeyMap == null) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(TVRemoteControlDataKey.POWER.getKey(), "电源");
			map.put(TVRemoteControlDataKey.SIGNAL.getKey(), "信号源");
			map.put(TVRemoteControlDataKey.BOOT.getKey(), "主页");
			map.put(TVRemoteControlDataKey.UP.getKey(), "上");
			map.put(TVRemoteControlDataKey.DOWN.getKey(), "下");
			map.put(TVRemoteControlDataKey.LEFT.getKey(), "左");
			map.put(TVRemoteControlDataKey.RIGHT.getKey(), "右");
			map.put(TVRemoteControlDataKey.OK.getKey(), "确定");
			map.put(TVRemoteControlDataKey.BACK.getKey(), "返回");
			map.put(TVRemoteControlDataKey.MENU.getKey(), "菜单");
			map.put(TVRemoteControlDataKey.MUTE.getKey(), "静音");
			map.put(TVRemoteControlDataKey.EXIT.getKey(), "退出");
			map.put(TVRemoteControlDataKey.INFO.getKey(), "信息");
			map.put(TVRemoteControlDataKey.VOLUME_ADD.getKey(), "音量+");
			map.put(TVRemoteControlDataKey.VOLUME_SUB.getKey(), "音量-");
			map.put(TVRemoteControlDataKey.CHANNEL_ADD.getKey(), "频道+");
			map.put(TVRemoteControlDataKey.CHANNEL_SUB.getKey(), "频道-");
			putDigits(map);
			mTVRemoteControlDataKeyMap = map;
		}
		return mTVRemoteControlDataKeyMap;
	}

	/**
	 * 卫星电视按键
	 */
	public HashMap<String, String> getmSATVRemoteControlDataKeyMap() {
		// Covers all 14 named satellite keys plus the ten digits, 24 entries in all.
		if (mSATVRemoteControlDataKeyMap == null) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(SATVRemoteControlDataKey.POWER.getKey(), "电源");
			map.put(SATVRemoteControlDataKey.UP.getKey(), "上");
			map.put(SATVRemoteControlDataKey.DOWN.getKey(), "下");
			map.put(SATVRemoteControlDataKey.LEFT.getKey(), "左");
			map.put(SATVRemoteControlDataKey.RIGHT.getKey(), "右");
			map.put(SATVRemoteControlDataKey.OK.getKey(), "确定");
			map.put(SATVRemoteControlDataKey.BACK.getKey(), "返回");
			map.put(SATVRemoteControlDataKey.MENU.getKey(), "菜单");
			map.put(SATVRemoteControlDataKey.MUTE.getKey(), "静音");
			map.put(SATVRemoteControlDataKey.EXIT.getKey(), "退出");
			map.put(SATVRemoteControlDataKey.INFO.getKey(), "信息");
			// TR's string is "tr"; this is the only table with a TV/radio entry.
			map.put(SATVRemoteControlDataKey.TR.getKey(), "电视/广播");
			map.put(SATVRemoteControlDataKey.VOLUME_ADD.getKey(), "音量+");
			map.put(SATVRemoteControlDataKey.VOLUME_SUB.getKey(), "音量-");
			putDigits(map);
			mSATVRemoteControlDataKeyMap = map;
		}
		return mSATVRemoteControlDataKeyMap;
	}

	/**
	 * DVD、蓝光、音响按键
	 */
	public HashMap<String, String> getDVDRemoteControlDataKey() {
		// One table serves types 3 and 13. It has 19 entries, one per DVD key, and no digits, so
		// get("5") returns null here.
		if (mDVDRemoteControlDataKeyMap == null) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(DVDRemoteControlDataKey.POWER.getKey(), "电源");
			map.put(DVDRemoteControlDataKey.UP.getKey(), "上");
			map.put(DVDRemoteControlDataKey.DOWN.getKey(), "下");
			map.put(DVDRemoteControlDataKey.LEFT.getKey(), "左");
			map.put(DVDRemoteControlDataKey.RIGHT.getKey(), "右");
			map.put(DVDRemoteControlDataKey.OK.getKey(), "确定");
			map.put(DVDRemoteControlDataKey.BACK.getKey(), "返回");
			map.put(DVDRemoteControlDataKey.MENU.getKey(), "菜单");
			map.put(DVDRemoteControlDataKey.MUTE.getKey(), "静音");
			map.put(DVDRemoteControlDataKey.FF.getKey(), "快进");
			map.put(DVDRemoteControlDataKey.REW.getKey(), "快退");
			map.put(DVDRemoteControlDataKey.NEXT.getKey(), "下一曲");
			map.put(DVDRemoteControlDataKey.PRE.getKey(), "上一曲");
			map.put(DVDRemoteControlDataKey.PAUSE.getKey(), "暂停");
			map.put(DVDRemoteControlDataKey.PLAY.getKey(), "播放");
			map.put(DVDRemoteControlDataKey.STOP.getKey(), "停止");
			// The constant is spelt SWICTH, but its string is "switch", so this entry is found
			// under "switch".
			map.put(DVDRemoteControlDataKey.SWICTH.getKey(), "开/关仓");
			map.put(DVDRemoteControlDataKey.TITLE.getKey(), "标题");
			map.put(DVDRemoteControlDataKey.VOLUME_ADD.getKey(), "音量+");
			// There is no "vol-" entry because the DVD enum has no vol- constant, so get("vol-")
			// on this table returns null.
			mDVDRemoteControlDataKeyMap = map;
		}
		return mDVDRemoteControlDataKeyMap;
	}

	/**
	 * 投影仪按键
	 */
	public HashMap<String, String> getProjectorRemoteControlDataKey() {
		if (mProjectorRemoteControlDataKeyMap == null) {
			HashMap<String, String> map = new HashMap<String, String>();
			// Power is split here. "power" is labelled "开机" and "poweroff" "关机", where the STB,
			// TV, satellite, DVD, box and sweeper tables have a single "电源" key.
			map.put(ProjectorRemoteControlDataKey.POWER.getKey(), "开机");
			map.put(ProjectorRemoteControlDataKey.POWEROFF.getKey(), "关机");
			map.put(ProjectorRemoteControlDataKey.AUTO.getKey(), "自动");
			map.put(ProjectorRemoteControlDataKey.COMPUTER.getKey(), "电脑");
			map.put(ProjectorRemoteControlDataKey.VIDEO.getKey(), "视频");
			map.put(ProjectorRemoteControlDataKey.SIGNAL.getKey(), "信号源");
			map.put(ProjectorRemoteControlDataKey.LIGHTNESS.getKey(), "亮度");
			map.put(ProjectorRemoteControlDataKey.FOCUS_ADD.getKey(), "聚焦+");
			map.put(ProjectorRemoteControlDataKey.FOCUS_SUB.getKey(), "聚焦-");
			map.put(ProjectorRemoteControlDataKey.PIC_ADD.getKey(), "画面+");
			map.put(ProjectorRemoteControlDataKey.PIC_SUB.getKey(), "画面-");
			map.put(ProjectorRemoteControlDataKey.VOL_ADD.getKey(), "音量+");
			map.put(ProjectorRemoteControlDataKey.VOL_SUB.getKey(), "音量-");
			map.put(ProjectorRemoteControlDataKey.MENU.getKey(), "菜单");
			map.put(ProjectorRemoteControlDataKey.EXIT.getKey(), "退出");
			map.put(ProjectorRemoteControlDataKey.UP.getKey(), "上");
			map.put(ProjectorRemoteControlDataKey.DOWN.getKey(), "下");
			map.put(ProjectorRemoteControlDataKey.LEFT.getKey(), "左");
			map.put(ProjectorRemoteControlDataKey.RIGHT.getKey(), "右");
			map.put(ProjectorRemoteControlDataKey.OK.getKey(), "确定");
			map.put(ProjectorRemoteControlDataKey.MUTE.getKey(), "静音");
			mProjectorRemoteControlDataKeyMap = map;
		}
		return mProjectorRemoteControlDataKeyMap;
	}

	/**
	 * 风扇按键
	 */
	public HashMap<String, String> getFannerRemoteControlDataKey() {
		// Only six entries. WINDSPEED and SHAKEHEAD return "speed" and "shake" like FANSPEED and
		// OSCILLATION, so get(FannerRemoteControlDataKey.WINDSPEED.getKey()) still returns "风速".
		// Had both names been put, the second put would simply have replaced the first.
		if (mFannerRemoteControlDataKeyMap == null) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(FannerRemoteControlDataKey.POWER.getKey(), "开/关");
			map.put(FannerRemoteControlDataKey.POWEROFF.getKey(), "关闭");
			map.put(FannerRemoteControlDataKey.FANSPEED.getKey(), "风速");
			map.put(FannerRemoteControlDataKey.MODE.getKey(), "模式");
			map.put(FannerRemoteControlDataKey.MUTE.getKey(), "静音");
			map.put(FannerRemoteControlDataKey.OSCILLATION.getKey(), "摇头");
			mFannerRemoteControlDataKeyMap = map;
		}
		return mFannerRemoteControlDataKeyMap;
	}

	/**
	 * 空调按键
	 */
	public HashMap<String, String> getAirConditionRemoteControlDataKey() {
		// Seven entries, one per air-conditioner key. The keys are literal strings such as "temp+"
		// and "direction", so lookups must go through getKey(), not the constant name.
		if (mAirConditionRemoteControlDataKeyMap == null) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(AirConditionRemoteControlDataKey.AIRCON.getKey(), "开关");
			map.put(AirConditionRemoteControlDataKey.MODE.getKey(), "模式");
			map.put(AirConditionRemoteControlDataKey.SPEED.getKey(), "风量");
			map.put(AirConditionRemoteControlDataKey.T_UP.getKey(), "温度+");
			map.put(AirConditionRemoteControlDataKey.T_DOWN.getKey(), "温度-");
			map.put(AirConditionRemoteControlDataKey.SWING_DIRECTION.getKey(), "风向");
			map.put(AirConditionRemoteControlDataKey.SWING_SWTICH.getKey(), "扫风");
			mAirConditionRemoteControlDataKeyMap = map;
		}
		return mAirConditionRemoteControlDataKeyMap;
	}

	/**
	 * 灯光按键
	 */
	public HashMap<String, String> getLightRemoteControlDataKey() {
		// Fifteen entries, one per light key. Each colour key gets a one-character colour name,
		// e.g. get("c_ff8000") returns "橙".
		if (mLightRemoteControlDataKeyMap == null) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(LightRemoteControlDataKey.POWER.getKey(), "开");
			map.put(LightRemoteControlDataKey.POWEROFF.getKey(), "关");
			// H4 and H8 are stored under "4h" and "8h".
			map.put(LightRemoteControlDataKey.H4.getKey(), "4小时");
			map.put(LightRemoteControlDataKey.H8.getKey(), "8小时");
			map.put(LightRemoteControlDataKey.MODE.getKey(), "模式");
			map.put(LightRemoteControlDataKey.MULTICOLOR.getKey(), "七彩");
			map.put(LightRemoteControlDataKey.C_FF0000.getKey(), "红");
			map.put(LightRemoteControlDataKey.C_00FF00.getKey(), "绿");
			map.put(LightRemoteControlDataKey.C_0000FF.getKey(), "蓝");
			map.put(LightRemoteControlDataKey.C_FFFFFF.getKey(), "白");
			map.put(LightRemoteControlDataKey.C_FF8000.getKey(), "橙");
			map.put(LightRemoteControlDataKey.C_FFFF00.getKey(), "黄");
			map.put(LightRemoteControlDataKey.C_00FFFF.getKey(), "青");
			map.put(LightRemoteControlDataKey.C_8000FF.getKey(), "紫");
			map.put(LightRemoteControlDataKey.C_FF00FF.getKey(), "粉");
			mLightRemoteControlDataKeyMap = map;
		}
		return mLightRemoteControlDataKeyMap;
	}

	/**
	 * 网络盒子按键
	 */
	public HashMap<String, String> getBoxRemoteControlDataKey() {
		// Eleven entries, one per box key. The box has no digit keys, so putDigits is not called.
		if (mBoxRemoteControlDataKeyMap == null) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(BoxRemoteControlDataKey.POWER.getKey(), "电源");
			map.put(BoxRemoteControlDataKey.BOOT.getKey(), "主页");
			map.put(BoxRemoteControlDataKey.UP.getKey(), "上");
			map.put(BoxRemoteControlDataKey.DOWN.getKey(), "下");
			map.put(BoxRemoteControlDataKey.LEFT.getKey(), "左");
			map.put(BoxRemoteControlDataKey.RIGHT.getKey(), "右");
			map.put(BoxRemoteControlDataKey.OK.getKey(), "确定");
			map.put(BoxRemoteControlDataKey.BACK.getKey(), "返回");
			map.put(BoxRemoteControlDataKey.MENU.getKey(), "菜单");
			map.put(BoxRemoteControlDataKey.VOLUME_ADD.getKey(), "音量+");
			map.put(BoxRemoteControlDataKey.VOLUME_SUB.getKey(), "音量-");
			mBoxRemoteControlDataKeyMap = map;
		}
		return mBoxRemoteControlDataKeyMap;
	}

	/**
	 * 扫地机按键
	 */
	public HashMap<String, String> getmSweeperRemoteControlDataKey() {
		// Seven entries, one per sweeper key, with no digits.
		if (mSweeperRemoteControlDataKeyMap == null) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(SweeperRemoteControlDataKey.POWER.getKey(), "电源");
			map.put(SweeperRemoteControlDataKey.PAUSE.getKey(), "暂停");
			map.put(SweeperRemoteControlDataKey.CHARGE.getKey(), "充电");
			map.put(SweeperRemoteControlDataKey.UP.getKey(), "上");
			map.put(SweeperRemoteControlDataKey.DOWN.getKey(), "下");
			map.put(SweeperRemoteControlDataKey.LEFT.getKey(), "左");
			map.put(SweeperRemoteControlDataKey.RIGHT.getKey(), "右");
			mSweeperRemoteControlDataKeyMap = map;
		}
		return mSweeperRemoteControlDataKeyMap;
	}

	/**
	 * 数字键的名称就是数字本身
	 */
	private void putDigits(HashMap<String, String> map) {
		// The bound is inclusive, so i runs 0 to 9 and adds ten entries. "" + i turns 3 into "3".
		// Because HashMap.put replaces, any earlier entry for a digit is overwritten.
		for (int i = 0; i <= 9; i++) {
			map.put("" + i, "" + i);
		}
	}
}
