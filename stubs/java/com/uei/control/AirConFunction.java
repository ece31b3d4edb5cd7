/*
 * Stand-in for com.uei.control.AirConFunction of the UEI QuickSet SDK (com.uei.control), the client side of the QuickSet service of phones with a UEI IR blaster.
 * One function of an air conditioner: its id, name ("Mode…", "Temp…", "Speed…", "Swing…"),
 * the kind of widget that shows it (2 = a state shown as text) and its function type, which
 * AirConDefines.getStateDisplay reads.
 */
package com.uei.control;

public class AirConFunction {
	public int Id;
	public String Name;
	public int WidgetType;
	public int FunctionType;
}
