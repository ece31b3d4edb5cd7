package com.briralor.live.entities;

/**
 * The reply to a profile update; no value of it is read.
 */
public class UserEntryBackCode {
}
