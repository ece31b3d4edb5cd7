/*
 * Plain holder without serialization annotations; authName can be set, while authCode has only a
 * getter.
 */
package com.briralor.live.entities;

/**
 * A merchant authorisation request: the invite code and the merchant app id it is for.
 */
public class BusinessAuth {
	private String authCode;
	private String authName;

	public String getAuthCode() {
		return authCode;
	}

	public String getAuthName() {
		return authName;
	}

	public void setAuthName(String authName) {
		this.authName = authName;
	}
}
