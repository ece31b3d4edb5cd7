/*
 * Creates one HomeDBService and one HomeRemoteService from the same Context and hands them out;
 * the remote service fetches the column list and the database service saves it, with no link
 * between the two here.
 */
package com.briralor.live.homenav.services;

import android.content.Context;

/**
 * 首页栏目业务入口：本地栏目库和远程服务
 */
public class BusinessHomeService {
	private HomeDBService homeDBService;
	private HomeRemoteService remoteService;

	public BusinessHomeService(Context ctx) {
		homeDBService = new HomeDBService(ctx);
		remoteService = new HomeRemoteService(ctx);
	}

	public HomeDBService getHomeDBService() {
		return homeDBService;
	}

	public HomeRemoteService getRemoteService() {
		return remoteService;
	}
}
