/*
 * Stand-in for the Grant library's com.anthonycr.grant.PermissionsResultAction: told whether the
 * permissions asked for through PermissionsManager are granted.
 */
package com.anthonycr.grant;

public abstract class PermissionsResultAction {

	public abstract void onGranted();

	public abstract void onDenied(String permission);
}
