/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelmsg.SendAuth: the sign-in request to
 * WeChat and its response, which carries the authorisation code.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

	private SendAuth() {
	}

	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}

	public static class Resp extends BaseResp {
		public String code;
	}
}
