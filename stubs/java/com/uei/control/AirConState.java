/*
 * Stand-in for com.uei.control.AirConState of the UEI QuickSet SDK (com.uei.control), the client side of the QuickSet service of phones with a UEI IR blaster.
 * The state of one air-conditioner function (Id = AirConFunction.Id): whether it applies now and
 * its value, which AirConDefines.getStateDisplay turns into text.
 */
package com.uei.control;

public class AirConState {
	public int Id;
	public boolean Enabled;
	public int Value;
}
