package com.briralor.live.entities;

/**
 * The parsed reply of a remote service call (AbstractRemoteService.getInterfaceResult); each
 * reply type extends it with its own fields.
 */
public class InterfaceResult {
}
