/*
 * Stand-in for com.uei.control.AirConWidgetStatus of the UEI QuickSet SDK (com.uei.control), the client side of the QuickSet service of phones with a UEI IR blaster.
 * Whether the button with this widget id can be used in the air conditioner's current state.
 */
package com.uei.control;

public class AirConWidgetStatus {
	public int Id;
	public boolean Enabled;
}
