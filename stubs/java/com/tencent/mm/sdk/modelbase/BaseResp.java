/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp: a response from WeChat.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
}
