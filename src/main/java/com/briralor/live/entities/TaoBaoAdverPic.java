/*
 * Holds an advertisement picture as two URLs that Gson reads from src_url and def_url. Only the
 * source URL getter belongs to AdverInterface, so code that sees this object through that
 * interface can reach only src_url.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.briralor.live.weiget.waterfall.view.AdverInterface;

public class TaoBaoAdverPic implements AdverInterface {
    @Expose
    @SerializedName("src_url")
	String mTaobaoSrcUrl;
    @Expose
    @SerializedName("def_url")
	String mTaobaoDefUrl;
	@Override
	public String getTaobaoSrcUrl() {
		return mTaobaoSrcUrl;
	}
	public void setTaobaoSrcUrl(String taobaoSrcUrl) {
		this.mTaobaoSrcUrl = taobaoSrcUrl;
	}
	public String getTaobaoDefUrl() {
		return mTaobaoDefUrl;
	}
	public void setTaobaoDefUrl(String taobaoDefUrl) {
		this.mTaobaoDefUrl = taobaoDefUrl;
	}
}
