/*
 * Builds, per remote type, the list of key strings that already have a button on that type's
 * panel. Each field stays null until its getter first runs. The getter then fills it once and
 * returns the same ArrayList on every later call, so all callers share one list and anything they
 * add or remove persists. The constructor only fills the list for the given type ahead of time;
 * every getter still works on any instance.
 */
package com.briralor.live.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * 各类遥控器面板上已经有按钮的按键。不在这些列表里的按键（"_r" 第二码除外）
 * 由 ExpandAdapter 放到面板下方的扩展按键里。
 * 构造时先建好该设备类型的列表，其余的列表在第一次取用时建立。
 */
public class ExpandKeyList {

	private List<String> mSTBList;
	private List<String> mTVList;
	private List<String> mSATVList;
	private List<String> mFanList;
	private List<String> mSweperList;

	/**
	 * @param type 设备类型：1/4 机顶盒，2 电视，11 卫星电视，6 风扇，12 扫地机
	 */
	public ExpandKeyList(int type) {
		// Types 1 and 4 share the set-top-box list. Types with no case here (3, 5, 7, 8, 10, 13 or
		// any other) build nothing up front, and this class has no list getter for them.
		switch (type) {
		case 1:
		case 4:
			// The returned list is dropped; the call is made only so that mSTBList is filled now.
			getmSTBList();
			break;
		case 2:
			getmTVList();
			break;
		case 11:
			getmSATVList();
			break;
		case 6:
			getmFanList();
			break;
		case 12:
			getmSweperList();
			break;
		default:
			break;
		}
	}

	/**
	 * 机顶盒面板：电源、电视电源、数字、方向、确定、菜单、返回、静音、主页
	 */
	public List<String> getmSTBList() {
		// Of the set-top-box keys, only SIGNAL ("signal"), VOLUME_ADD ("vol+") and VOLUME_SUB
		// ("vol-") are left out, so those three are the ones not counted as panel keys.
		if (mSTBList == null) {
			mSTBList = new ArrayList<String>();
			mSTBList.add(STBRemoteControlDataKey.POWER.getKey());
			mSTBList.add(STBRemoteControlDataKey.TVPOWER.getKey());
			mSTBList.add(STBRemoteControlDataKey.ZERO.getKey());
			mSTBList.add(STBRemoteControlDataKey.ONE.getKey());
			mSTBList.add(STBRemoteControlDataKey.TWO.getKey());
			mSTBList.add(STBRemoteControlDataKey.THREE.getKey());
			mSTBList.add(STBRemoteControlDataKey.FOUR.getKey());
			mSTBList.add(STBRemoteControlDataKey.FIVE.getKey());
			mSTBList.add(STBRemoteControlDataKey.SIX.getKey());
			mSTBList.add(STBRemoteControlDataKey.SEVEN.getKey());
			mSTBList.add(STBRemoteControlDataKey.EIGHT.getKey());
			mSTBList.add(STBRemoteControlDataKey.NINE.getKey());
			mSTBList.add(STBRemoteControlDataKey.UP.getKey());
			mSTBList.add(STBRemoteControlDataKey.DOWN.getKey());
			mSTBList.add(STBRemoteControlDataKey.LEFT.getKey());
			mSTBList.add(STBRemoteControlDataKey.RIGHT.getKey());
			mSTBList.add(STBRemoteControlDataKey.OK.getKey());
			mSTBList.add(STBRemoteControlDataKey.MENU.getKey());
			mSTBList.add(STBRemoteControlDataKey.BACK.getKey());
			mSTBList.add(STBRemoteControlDataKey.MUTE.getKey());
			mSTBList.add(STBRemoteControlDataKey.BOOT.getKey());
		}
		// A second call skips the block and returns the list built earlier, including whatever
		// changes callers made to it.
		return mSTBList;
	}

	/**
	 * 电视面板：电源、数字、方向、确定、菜单、退出、信息、返回、信号源、音量、频道、静音
	 */
	public List<String> getmTVList() {
		// Every TV key except BOOT ("boot") is listed, including the ch+/ch- and vol+/vol- pairs.
		if (mTVList == null) {
			mTVList = new ArrayList<String>();
			mTVList.add(TVRemoteControlDataKey.POWER.getKey());
			mTVList.add(TVRemoteControlDataKey.ZERO.getKey());
			mTVList.add(TVRemoteControlDataKey.ONE.getKey());
			mTVList.add(TVRemoteControlDataKey.TWO.getKey());
			mTVList.add(TVRemoteControlDataKey.THREE.getKey());
			mTVList.add(TVRemoteControlDataKey.FOUR.getKey());
			mTVList.add(TVRemoteControlDataKey.FIVE.getKey());
			mTVList.add(TVRemoteControlDataKey.SIX.getKey());
			mTVList.add(TVRemoteControlDataKey.SEVEN.getKey());
			mTVList.add(TVRemoteControlDataKey.EIGHT.getKey());
			mTVList.add(TVRemoteControlDataKey.NINE.getKey());
			mTVList.add(TVRemoteControlDataKey.UP.getKey());
			mTVList.add(TVRemoteControlDataKey.DOWN.getKey());
			mTVList.add(TVRemoteControlDataKey.LEFT.getKey());
			mTVList.add(TVRemoteControlDataKey.RIGHT.getKey());
			mTVList.add(TVRemoteControlDataKey.OK.getKey());
			mTVList.add(TVRemoteControlDataKey.MENU.getKey());
			mTVList.add(TVRemoteControlDataKey.EXIT.getKey());
			mTVList.add(TVRemoteControlDataKey.INFO.getKey());
			mTVList.add(TVRemoteControlDataKey.BACK.getKey());
			mTVList.add(TVRemoteControlDataKey.SIGNAL.getKey());
			mTVList.add(TVRemoteControlDataKey.VOLUME_ADD.getKey());
			mTVList.add(TVRemoteControlDataKey.VOLUME_SUB.getKey());
			mTVList.add(TVRemoteControlDataKey.CHANNEL_ADD.getKey());
			mTVList.add(TVRemoteControlDataKey.CHANNEL_SUB.getKey());
			mTVList.add(TVRemoteControlDataKey.MUTE.getKey());
		}
		return mTVList;
	}

	/**
	 * 卫星电视面板：电源、数字、方向、确定、菜单、返回、信息、静音、电视/广播、退出
	 */
	public List<String> getmSATVList() {
		// Of the satellite keys, the list leaves out only vol+ and vol-. TR ("tr") is listed with
		// the panel keys.
		if (mSATVList == null) {
			mSATVList = new ArrayList<String>();
			mSATVList.add(SATVRemoteControlDataKey.POWER.getKey());
			mSATVList.add(SATVRemoteControlDataKey.ZERO.getKey());
			mSATVList.add(SATVRemoteControlDataKey.ONE.getKey());
			mSATVList.add(SATVRemoteControlDataKey.TWO.getKey());
			mSATVList.add(SATVRemoteControlDataKey.THREE.getKey());
			mSATVList.add(SATVRemoteControlDataKey.FOUR.getKey());
			mSATVList.add(SATVRemoteControlDataKey.FIVE.getKey());
			mSATVList.add(SATVRemoteControlDataKey.SIX.getKey());
			mSATVList.add(SATVRemoteControlDataKey.SEVEN.getKey());
			mSATVList.add(SATVRemoteControlDataKey.EIGHT.getKey());
			mSATVList.add(SATVRemoteControlDataKey.NINE.getKey());
			mSATVList.add(SATVRemoteControlDataKey.UP.getKey());
			mSATVList.add(SATVRemoteControlDataKey.DOWN.getKey());
			mSATVList.add(SATVRemoteControlDataKey.LEFT.getKey());
			mSATVList.add(SATVRemoteControlDataKey.RIGHT.getKey());
			mSATVList.add(SATVRemoteControlDataKey.OK.getKey());
			mSATVList.add(SATVRemoteControlDataKey.MENU.getKey());
			mSATVList.add(SATVRemoteControlDataKey.BACK.getKey());
			mSATVList.add(SATVRemoteControlDataKey.INFO.getKey());
			mSATVList.add(SATVRemoteControlDataKey.MUTE.getKey());
			mSATVList.add(SATVRemoteControlDataKey.TR.getKey());
			mSATVList.add(SATVRemoteControlDataKey.EXIT.getKey());
		}
		return mSATVList;
	}

	/**
	 * 风扇面板：开/关、风速、摇头、关闭（模式、静音在面板上没有按钮）
	 */
	public List<String> getmFanList() {
		// FANSPEED and OSCILLATION return "speed" and "shake", the same strings as WINDSPEED and
		// SHAKEHEAD, so a check under either name finds them. MODE and MUTE are the fan keys left
		// out.
		if (mFanList == null) {
			mFanList = new ArrayList<String>();
			mFanList.add(FannerRemoteControlDataKey.POWER.getKey());
			mFanList.add(FannerRemoteControlDataKey.FANSPEED.getKey());
			mFanList.add(FannerRemoteControlDataKey.OSCILLATION.getKey());
			mFanList.add(FannerRemoteControlDataKey.POWEROFF.getKey());
		}
		return mFanList;
	}

	/**
	 * 扫地机面板：方向、暂停（没有电源码时暂停键发电源）、充电
	 */
	public List<String> getmSweperList() {
		// All seven sweeper keys are listed, POWER included, so the list matches
		// SweeperRemoteControlDataKey in full.
		if (mSweperList == null) {
			mSweperList = new ArrayList<String>();
			mSweperList.add(SweeperRemoteControlDataKey.UP.getKey());
			mSweperList.add(SweeperRemoteControlDataKey.DOWN.getKey());
			mSweperList.add(SweeperRemoteControlDataKey.LEFT.getKey());
			mSweperList.add(SweeperRemoteControlDataKey.RIGHT.getKey());
			mSweperList.add(SweeperRemoteControlDataKey.POWER.getKey());
			mSweperList.add(SweeperRemoteControlDataKey.PAUSE.getKey());
			mSweperList.add(SweeperRemoteControlDataKey.CHARGE.getKey());
		}
		return mSweperList;
	}
}
