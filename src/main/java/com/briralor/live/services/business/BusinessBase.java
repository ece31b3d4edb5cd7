package com.briralor.live.services.business;

import android.content.Context;

/**
 * 业务类的基类，保存调用者的 Context。
 */
public class BusinessBase {

	protected Context mContext;

	public BusinessBase(Context pContext) {
		this.mContext = pContext;
	}
}
