package com.briralor.live.entities;

/**
 * The live streams of a programme ("live_videos"); no value of it is read yet.
 */
public class LiveVideos {
}
