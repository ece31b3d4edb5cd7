/*
 * Each instance builds its own UGCDbServices and UGCRemoteServices from the given Context and
 * hands out those same two objects, so callers that make separate instances get separate DAOs.
 */
package com.briralor.live.ugc.services;

import android.content.Context;

/**
 * 稿件业务入口：本地稿件库和远程服务
 */
public class UGCBusinnessServices {
	private UGCDbServices dbServices;
	private UGCRemoteServices remoteServices;

	public UGCBusinnessServices(Context ctx) {
		dbServices = new UGCDbServices(ctx);
		remoteServices = new UGCRemoteServices(ctx);
	}

	public UGCDbServices getDbServices() {
		return dbServices;
	}

	public UGCRemoteServices getRemoteServices() {
		return remoteServices;
	}
}
