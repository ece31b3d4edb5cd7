/*
 * Holds one key name, set and read through a single setter and getter.
 */
package com.briralor.live.entities;

/**
 * The key that is being learned or tested.
 */
public class KeysData {
	private String key;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
