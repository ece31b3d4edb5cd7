package com.briralor.live.entities;

/**
 * The column information that the column edition fetches at start (c=pgm_info); the splash
 * screen only keeps it.
 */
public class LanmuInfo {
}
