/*
 * Reads the AirMode at index 1 of a new Air and stores it back.
 */
package com.briralor.live.air;

public class UpdateAir {

	private void update() {
		Air air = new Air();
		int index = 1;
		AirMode mode = air.getAirMode()[index];

		air.getAirMode()[index] = mode;

	}
}
