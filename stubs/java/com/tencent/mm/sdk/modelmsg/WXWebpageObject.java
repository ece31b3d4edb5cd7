/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelmsg.WXWebpageObject: a web page link
 * as the content of a shared message.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;
}
