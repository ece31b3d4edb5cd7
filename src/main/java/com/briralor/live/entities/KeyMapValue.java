/*
 * Plain row holder with no Gson keys: each value is set through its setter and read back. It pairs
 * keyId with the keyValue name, and id is kept apart from keyId.
 */
package com.briralor.live.entities;

/**
 * A UEI key id and the key name it stands for (a row of live_keymapvalue).
 */
public class KeyMapValue {
	private int id;
	private int keyId;
	private String keyValue;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getKeyId() {
		return keyId;
	}

	public void setKeyId(int keyId) {
		this.keyId = keyId;
	}

	public String getKeyValue() {
		return keyValue;
	}

	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}
}
