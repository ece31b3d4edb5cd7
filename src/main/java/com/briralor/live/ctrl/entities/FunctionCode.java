/*
 * An immutable pair of key index and key name, both set only in the constructor.
 */
package com.briralor.live.ctrl.entities;

/**
 * A key of a code set under test: its index and its key name ("<key>_r" for the alternate
 * code).
 */
public class FunctionCode {
	private int id;
	private String label;

	public FunctionCode(int id, String label) {
		this.id = id;
		this.label = label;
	}

	public int getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}
}
