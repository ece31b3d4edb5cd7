/*
 * Stand-in for com.uei.control.AirConDevice of the UEI QuickSet SDK (com.uei.control), the client side of the QuickSet service of phones with a UEI IR blaster.
 * An air conditioner set up in QuickSet, with its list of functions.
 */
package com.uei.control;

import java.util.ArrayList;
import java.util.List;

public class AirConDevice implements IDevice {

	public List<AirConFunction> AirConFunctions = new ArrayList<AirConFunction>();

	/** The function with this id, or null. */
	public AirConFunction getFunctionById(int id) {
		for (AirConFunction function : AirConFunctions) {
			if (function.Id == id) {
				return function;
			}
		}
		return null;
	}
}
