/*
 * Maps a remote control's device-type code to the Fragment that draws its control panel, and
 * passes the RemoteControl to that fragment's constructor.
 */
package com.briralor.live.ctrl.utils;

import android.support.v4.app.Fragment;

import com.briralor.live.controlframent.AddControlFrament;
import com.briralor.live.controlframent.AirConditionControlFrament;
import com.briralor.live.controlframent.BoxControlFrament;
import com.briralor.live.controlframent.DVDControlFrament;
import com.briralor.live.controlframent.FannerControlFrament;
import com.briralor.live.controlframent.LightControlFrament;
import com.briralor.live.controlframent.ProjectorControlFrament;
import com.briralor.live.controlframent.SATVControlFrament;
import com.briralor.live.controlframent.STBControlFrament;
import com.briralor.live.controlframent.SweeperControlFrament;
import com.briralor.live.controlframent.TVControlFrament;
import com.briralor.live.controlframent.UEIAirConditionControlFrament;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.utils.Utility;

public class ControlUtils {
		
	// picks the control fragment by the remote's device type code
	public static Fragment getControlFragment(RemoteControl control){
		Fragment fragment = null;
		// Utility.CInt converts the type with 0 as the fallback. A 0, or any code not listed
		// below, matches no case, so the method returns null and the caller must handle that.
		int sb = Utility.CInt(control.getRcSBType(), 0);
		switch (sb) {
		case -1:
			fragment = new AddControlFrament(control);
			break;
		// Codes 1 and 4 share one fragment, as do 3 and 13, while 11 gets SATVControlFrament even
		// though ResHashMap gives it the same volume drawable as 1 and 4.
		case 1:
		case 4:
			fragment = new STBControlFrament(control);
			break;
		case 3:
		case 13:
			fragment = new DVDControlFrament(control);
			break;
		case 8:
			fragment = new LightControlFrament(control);
			break;
		case 10:
			fragment = new BoxControlFrament(control);
			break;
		case 11:
			fragment = new SATVControlFrament(control);
			break;
		case 6:
			fragment = new FannerControlFrament(control);
			break;
		case 2:
			fragment = new TVControlFrament(control);
			break;
		case 12:
			fragment = new SweeperControlFrament(control);
			break;
		case 5:
			fragment = new ProjectorControlFrament(control);
			break;
		// For code 7 the remote's source also decides: SOURCE_UEI picks the UEI variant, and any
		// other source, null included, gets the plain one.
		case 7:
			if(RemoteControl.SOURCE_UEI.equals(control.getSource()))
				fragment = new UEIAirConditionControlFrament(control);
			else
				fragment = new AirConditionControlFrament(control);
			break;
		default:
			break;
		}
		return fragment;
	}
}
