/*
 * Stands in for the platform IR manager with an emitter that is always present and that records
 * every send, keeping each pattern as a copy with its carrier frequency and a millisecond time, in
 * one static list guarded by its own lock. Tests read snapshots of the list and clear it between
 * runs.
 */
package com.briralor.live;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import android.content.Context;
import android.hardware.ConsumerIrManager;

/**
 * Test shadow of Android's ConsumerIrManager (Robolectric has none, and its service registry has no
 * "consumer_ir" service): a phone with one IR emitter that records each transmit.
 */
@Implements(ConsumerIrManager.class)
public class ShadowConsumerIrManager {

	/** One transmit: carrier frequency, the on/off pattern in microseconds, and when it went out (ms). */
	public static class Transmit {
		public final int frequency;
		public final int[] pattern;
		/**
		 * Based on `nanoTime`, so it is a monotonic millisecond value, useful only for spacing
		 * between sends and not as a clock time.
		 */
		public final long millis = System.nanoTime() / 1000000;

		Transmit(int frequency, int[] pattern) {
			this.frequency = frequency;
			this.pattern = pattern;
		}
	}

	/**
	 * Static, so every manager instance the app creates records into the same list. Access is
	 * synchronized because sends can come from threads other than the test's.
	 */
	private static final List<Transmit> transmits = new ArrayList<Transmit>();

	@Implementation
	protected void __constructor__(Context context) {
	}

	@Implementation
	protected boolean hasIrEmitter() {
		return true;
	}

	@Implementation
	protected void transmit(int carrierFrequency, int[] pattern) {
		synchronized (transmits) {
			// The pattern is cloned so later changes by the caller to its array cannot alter what
			// was recorded.
			transmits.add(new Transmit(carrierFrequency, pattern.clone()));
		}
	}

	public static List<Transmit> getTransmits() {
		synchronized (transmits) {
			// Returns a copy, so tests can iterate without holding the lock while sends keep
			// arriving.
			return new ArrayList<Transmit>(transmits);
		}
	}

	public static void reset() {
		synchronized (transmits) {
			transmits.clear();
		}
	}
}
