/*
 * Runs a business authorization check off the UI thread and reports each stage to the supplied
 * Handler as numbered messages. Code 2 is posted before the check. On status 1 it starts the
 * application's data sync and posts 3 and 4. Status 0 or -1 posts code 1 carrying a message text.
 * The finally block posts 3 on every path, so status 1 delivers 3 twice.
 */
package com.briralor.live.utils;

import android.app.Activity;
import android.os.Handler;

import com.briralor.live.SuncamApplication;
import com.briralor.live.entities.BusinessAuth;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.UserInfoManage;
import com.briralor.live.http.impl.UserInfoManageImpl;

/**
 * 授权线程
 */
public class AuthThread extends Thread {
	private String TAG = AuthThread.class.getSimpleName();
	private Activity ctx;
	private Handler handler;
	private BusinessAuth auth;

	public AuthThread(Activity ctx, Handler handler, BusinessAuth auth) {
		super();
		this.ctx = ctx;
		this.handler = handler;
		this.auth = auth;
	}

	@Override
	public void run() {
		UserInfoManage infoManage = new UserInfoManageImpl(ctx);
		try {
			handler.sendEmptyMessage(2);
			int status = infoManage.valicateBusinessInfo(auth);
			switch (status) {
			case 1:
				SuncamApplication application = (SuncamApplication) ctx.getApplication();
				application.sysnInitData();
				handler.sendEmptyMessage(3);
				handler.sendEmptyMessage(4);
				break;
			case 0:
				// 需要输入邀请码
				if (!Utility.isEmpty(auth.getAuthCode())) {
					handler.sendMessage(handler.obtainMessage(1, "邀请码输入错误，请重新输入！"));
				} else {
					handler.sendMessage(handler.obtainMessage(1, "二维码授权失败，请重新扫描或者输入邀请码!"));
				}
				break;
			case -1:
				handler.sendMessage(handler.obtainMessage(1, "授权失败"));
			}
		} catch (ChannelProgramException e) {
			android.util.Log.e(TAG, e.getMessage());
		} finally {
			handler.sendEmptyMessage(3);
		}
	}

}
