package com.briralor.live.entities;

/**
 * 气温
 */
public class Temperature {
}
