package com.briralor.live.entities;

/**
 * The photo groups of an app (SIN_PHOTO); no value of it is read yet.
 */
public class SinPhoto {
}
