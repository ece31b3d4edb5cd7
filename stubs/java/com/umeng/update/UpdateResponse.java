/*
 * Stand-in for the Umeng update SDK's com.umeng.update.UpdateResponse: the new version an update
 * check found. The stand-in's check never finds one, so none is ever made.
 */
package com.umeng.update;

public class UpdateResponse {

	private UpdateResponse() {
	}
}
