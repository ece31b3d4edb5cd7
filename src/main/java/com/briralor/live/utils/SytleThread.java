/*
 * Runs one request off the UI thread, chosen by sytleTag, and reports to the given Handler with a
 * numbered message. Tag 0 sends 2014 without any request, tag 1 sends the now-play tag list as
 * 2013, and tag 2 sends the guessing list as 2016. A ChannelProgramException from either request
 * sends 2015 instead.
 */
package com.briralor.live.utils;

import android.app.Activity;
import android.os.Handler;

import com.briralor.live.entities.Guessing;
import com.briralor.live.entities.TagInfo;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.ChannelInfoBusinessManage;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;

import java.util.List;

public class SytleThread extends Thread {

	int sytleTag;
	Activity mAcitvity;
	Handler mHandler;

	ChannelInfoBusinessManage mChannelInfoBusinessManage;

	public SytleThread(int sytletag, Activity acitvity, Handler handler) {
		this.sytleTag = sytletag;
		this.mAcitvity = acitvity;
		this.mHandler = handler;

		mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(
				mAcitvity);
	}

	@Override
	public void run() {
		super.run();

		// Any other tag sends nothing, so the Handler never hears back.
		switch (sytleTag) {
		case 0:

			mHandler.sendEmptyMessage(2014);

			break;
		case 1:

			try {
				List<TagInfo> tagInfos = mChannelInfoBusinessManage
						.requestNowPlayClass();

				mHandler.sendMessage(mHandler.obtainMessage(
						2013, tagInfos));

			} catch (ChannelProgramException e) {
				mHandler.sendEmptyMessage(2015);
			}

			break;
		case 2:

			try {
				List<Guessing> mGuessing = mChannelInfoBusinessManage
						.requestGuessing();

				mHandler.sendMessage(mHandler.obtainMessage(
						2016, mGuessing));

			} catch (ChannelProgramException e) {
				mHandler.sendEmptyMessage(2015);
			}

			break;
		default:
			break;
		}
	}
}
