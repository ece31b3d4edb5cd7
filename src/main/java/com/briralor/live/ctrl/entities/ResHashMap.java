/*
 * Builds a fixed lookup from a device-type code plus a remote key code to a drawable resource id,
 * filled once by the constructor. The type numbers match the codes ControlUtils switches on, so 1,
 * 4 and 11 share the volume-up drawable and 12 is the sweeper. Callers read the map through
 * getmResMap() and can replace it whole with setmResMap().
 */
package com.briralor.live.ctrl.entities;

import com.briralor.live.R;
import com.briralor.live.enums.BoxRemoteControlDataKey;
import com.briralor.live.enums.DVDRemoteControlDataKey;
import com.briralor.live.enums.FannerRemoteControlDataKey;
import com.briralor.live.enums.LightRemoteControlDataKey;
import com.briralor.live.enums.ProjectorRemoteControlDataKey;
import com.briralor.live.enums.STBRemoteControlDataKey;
import com.briralor.live.enums.SweeperRemoteControlDataKey;
import com.briralor.live.enums.TVRemoteControlDataKey;
import com.briralor.live.utils.Log;

import java.util.HashMap;

public class ResHashMap {

	// key: "<device type>_<key code>"
	HashMap<String, Integer> mResMap = new HashMap<String, Integer>();
	public ResHashMap(){
		add();
		Log.e("ResHashMap", "1_"+STBRemoteControlDataKey.UP);
	}
	
	private void add(){
		
		mResMap.put("1_"+STBRemoteControlDataKey.VOLUME_ADD.getKey(), R.drawable.match_vol_add);
		mResMap.put("4_"+STBRemoteControlDataKey.VOLUME_ADD.getKey(), R.drawable.match_vol_add);
		mResMap.put("11_"+STBRemoteControlDataKey.VOLUME_ADD.getKey(), R.drawable.match_vol_add);
		mResMap.put("3_"+DVDRemoteControlDataKey.POWER.getKey(), R.drawable.match_greenstyle);
		mResMap.put("13_"+DVDRemoteControlDataKey.POWER.getKey(), R.drawable.match_greenstyle);
		mResMap.put("10_"+BoxRemoteControlDataKey.POWER.getKey(), R.drawable.match_greenstyle);
		mResMap.put("6_"+FannerRemoteControlDataKey.POWER.getKey(), R.drawable.match_powerstyle);
		mResMap.put("2_"+TVRemoteControlDataKey.POWER.getKey(), R.drawable.match_greenstyle);
		mResMap.put("5_"+ProjectorRemoteControlDataKey.POWER.getKey(), R.drawable.match_greenstyle);
		mResMap.put("8_"+LightRemoteControlDataKey.POWER.getKey(), R.drawable.match_greenstyle);
		mResMap.put("12_"+SweeperRemoteControlDataKey.POWER.getKey(), R.drawable.match_greenstyle);
		mResMap.put("12_"+SweeperRemoteControlDataKey.PAUSE.getKey(), R.drawable.match_greenstyle);
	}

	public HashMap<String, Integer> getmResMap() {
		return mResMap;
	}

	public void setmResMap(HashMap<String, Integer> mResMap) {
		this.mResMap = mResMap;
	}
}
