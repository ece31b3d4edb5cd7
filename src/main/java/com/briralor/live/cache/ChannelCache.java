/*
 * Keeps channel lists in memory, keyed by an integer tag id, behind one process-wide instance that
 * getInstance creates on first use. Reads and writes go through a ConcurrentHashMap.
 */
package com.briralor.live.cache;

import com.briralor.live.entities.ChannelInfo;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class ChannelCache {

	private static ChannelCache channelCache;

	// 内存中缓存的频道数据
	private ConcurrentMap<Integer, List<ChannelInfo>> cache = new ConcurrentHashMap<Integer, List<ChannelInfo>>();

	private ChannelCache() {

	}

	public static ChannelCache getInstance() {
		if (channelCache == null) {
			synchronized (ChannelCache.class) {
				channelCache = new ChannelCache();
			}
		}
		return channelCache;
	}

	/**
	 * Replaces any list already stored for this tag id; ConcurrentHashMap rejects null, so a null
	 * list throws.
	 */
	public void putChannelInfo(int tagId, List<ChannelInfo> cInfo) {
		cache.put(tagId, cInfo);
	}

	public List<ChannelInfo> getChannelInfo(Integer id) {
		// Returns null when no list is stored for the id.
		return cache.containsKey(id) ? cache.get(id) : null;
	}

	public void clear() {
		cache.clear();
	}

	public int cacheSize() {
		return cache.size();
	}
}
