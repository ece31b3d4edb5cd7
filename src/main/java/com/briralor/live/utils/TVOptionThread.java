/*
 * Performs a TV option keyword search on a background thread. It posts the resulting list to the
 * Handler as message 2013, or an empty 2015 message if the request throws ChannelProgramException.
 */
package com.briralor.live.utils;

import android.content.Context;
import android.os.Handler;

import com.briralor.live.entities.TvOption;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.ChannelInfoBusinessManage;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;

import java.util.List;

public class TVOptionThread extends Thread {

	private ChannelInfoBusinessManage mChannelInfoBusinessManage;
	private Handler mHandler;
	private String mKeyword;
	private int mPage;
	/**
	 * Defaults to 30 and is read in run, so setPageSize must be called before start to affect the
	 * request.
	 */
	private int mPageSize = 30;

	public TVOptionThread(Context cxt, Handler handler, String keyword,
			int page) {
		super();

		this.mKeyword = keyword;
		this.mPage = page;
		this.mHandler = handler;

		mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(cxt);
	}

	@Override
	public void run() {
		try {
			List<TvOption> mTvOptions = mChannelInfoBusinessManage
					.requestTVOptionSearch(mKeyword, 1, mPage, mPageSize);

			// obtainMessage puts the list in the message's obj, and the Handler's own thread
			// receives it rather than this one.
			mHandler.sendMessage(mHandler.obtainMessage(2013,
					mTvOptions));

		} catch (ChannelProgramException e) {
			mHandler.sendEmptyMessage(2015);
		}

		super.run();
	}

	public int getPageSize() {
		return mPageSize;
	}

	public void setPageSize(int mPageSize) {
		this.mPageSize = mPageSize;
	}
}
