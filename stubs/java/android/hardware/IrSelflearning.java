/*
 * Stand-in for android.hardware.IrSelflearning, the learning IR emitter class of the Gionee F303
 * ROM (system service "LatticeIrService"). It is not part of the Android SDK or of Robolectric's
 * android-all. Only what devices/GIONEEF303 and GIONEEF303Handler call. It acts as an emitter
 * with nothing pointed at it: transmitted patterns are accepted and recorded, and learning never
 * finishes (GetLearningStatus stays false, ReadIRCode has no code), so the caller's poll times out.
 */
package android.hardware;

import java.util.ArrayList;
import java.util.List;

public class IrSelflearning {

	private final List<int[]> transmitted = new ArrayList<int[]>();
	private final List<Integer> frequencies = new ArrayList<Integer>();

	public boolean hasIrSelfLearning() {
		return true;
	}

	public void DeviceInit() {
	}

	public void DeviceExit() {
	}

	public void PowerOn() {
	}

	public void PowerOff() {
	}

	public void transmit(int carrierFrequency, int[] pattern) {
		synchronized (transmitted) {
			frequencies.add(carrierFrequency);
			transmitted.add(pattern.clone());
		}
	}

	public void StartLearning() {
	}

	public void StopLearning() {
	}

	/** True once a learned code is ready to read; with nothing captured it stays false. */
	public boolean GetLearningStatus() {
		return false;
	}

	public int ReadIRFrequency() {
		return 0;
	}

	public int[] ReadIRCode() {
		return new int[0];
	}

	/** The patterns transmitted so far, oldest first (for tests). */
	public List<int[]> getTransmitted() {
		synchronized (transmitted) {
			return new ArrayList<int[]>(transmitted);
		}
	}

	/** The carrier frequencies of those patterns, in the same order (for tests). */
	public List<Integer> getTransmittedFrequencies() {
		synchronized (transmitted) {
			return new ArrayList<Integer>(frequencies);
		}
	}
}
