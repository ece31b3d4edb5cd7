/*
 * Stand-in for com.uei.control.IDevice of the UEI QuickSet SDK (com.uei.control), the client side of the QuickSet service of phones with a UEI IR blaster.
 * A device set up in QuickSet; the project only tells an AirConDevice apart from the others.
 */
package com.uei.control;

public interface IDevice {
}
