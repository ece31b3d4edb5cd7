/*
 * Holds the app's custom JPush message permission name as a string constant.
 */
package com.briralor.live;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.briralor.live.permission.JPUSH_MESSAGE";
  }
}
