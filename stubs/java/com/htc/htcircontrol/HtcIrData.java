/*
 * Stand-in for com.htc.htcircontrol.HtcIrData, the IR code object of the HTC CIR SDK: a repeat
 * count, a carrier frequency and the frame of on/off durations. Only what devices/HTCONE and
 * HTCONEHandler use. Serializable, because the learn result travels in a Bundle.
 */
package com.htc.htcircontrol;

import java.io.Serializable;

public class HtcIrData implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int repeatCount;
	private final int frequency;
	private final int[] frame;

	public HtcIrData(int repeatCount, int frequency, int[] frame) {
		this.repeatCount = repeatCount;
		this.frequency = frequency;
		this.frame = frame;
	}

	public int getRepeatCount() {
		return repeatCount;
	}

	public int getFrequency() {
		return frequency;
	}

	public int[] getFrame() {
		return frame;
	}
}
