/*
 * Wraps a mutable Android Editable by reference, so later edits to that Editable show through
 * getEditable and toString.
 */
package com.briralor.live.entities;

import android.text.Editable;

public class ChatRoom {
	Editable mEditable;

	public ChatRoom(Editable mEditable) {
		super();
		this.mEditable = mEditable;
	}

	public Editable getEditable() {
		return mEditable;
	}

	public void setEditable(Editable mEditable) {
		this.mEditable = mEditable;
	}

	@Override
	public String toString() {
		return "ChatRoom [mEditable=" + mEditable + "]";
	}
}
