/*
 * Stand-in for com.uei.control.AirConDefines of the UEI QuickSet SDK (com.uei.control), the
 * client side of the QuickSet service of phones with a UEI IR blaster.
 * getStateDisplay turns an air-conditioner state into the English text the panel shows (and
 * controlframent/UEIAirConditionControlFrament translates). Function types: 0 power, 1 mode,
 * 2 temperature, 3 fan speed, 4 vertical swing, 5 horizontal swing; the state's Value indexes the
 * list of that type. A temperature, or a value outside its list, shows as the number.
 */
package com.uei.control;

public class AirConDefines {

	private static final int TYPE_TEMPERATURE = 2;

	private static final String[][] DISPLAYS = {
			// 0 power
			{ "Off", "On" },
			// 1 mode
			{ "Auto", "Cool", "Dry", "Fan", "Heat" },
			// 2 temperature: shown as the number
			{},
			// 3 fan speed
			{ "Auto", "Very Low", "Low", "Medium", "Low High", "High", "Very High", "Quiet",
					"SuperQuiet", "Breeze", "Long", "Static" },
			// 4 vertical swing
			{ "Off", "Full Swing", "Chaos", "Full Up", "Up 5", "Up 4", "Up 3", "Up 2", "Up 1",
					"Up Center 2", "Up Center 1", "Center", "Down Center 1", "Down Center 2",
					"Down 1", "Down 2", "Down 3", "Down 4", "Down 5", "Full Down" },
			// 5 horizontal swing
			{ "Off", "Full Swing", "Chaos", "Left 5", "Left 4", "Left 3", "Left 2", "Left 1",
					"Left Center 2", "Left Center 1", "Center", "Right Center 1",
					"Right Center 2", "Right 1", "Right 2", "Right 3", "Right 4", "Right 5" } };

	public static String getStateDisplay(int functionType, AirConState state) {
		if (functionType != TYPE_TEMPERATURE && functionType >= 0 && functionType < DISPLAYS.length) {
			String[] names = DISPLAYS[functionType];
			if (state.Value >= 0 && state.Value < names.length) {
				return names[state.Value];
			}
		}
		return String.valueOf(state.Value);
	}
}
