/*
 * Stand-in for com.uei.control.SetupMapResult of the UEI QuickSet SDK (com.uei.control), the client side of the QuickSet service of phones with a UEI IR blaster.
 * One step of matching a code set in QuickSet: the step's status (0,1 next group; 2 next key;
 * 3,4 failed; 5..7 matched, see activity/MatchDeviceActivity) and the function to test next.
 */
package com.uei.control;

public class SetupMapResult {
	public int Status;
	public int FunctionId;
	public String FunctionLabel;
}
