/*
 * Holds one advertised item read from JSON: its id, title, price, click URL and a nested picture
 * object. The picture's URLs sit one level deeper, inside the object under pic_url, and are parsed
 * into a TaoBaoAdverPic.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TaobaoAdver {

    /**
     * The num_iid value is kept as a string.
     */
    @Expose
    @SerializedName("num_iid")
	private String mTaobaoId;
    @Expose
    @SerializedName("title")
    private String mTitle;
    /**
     * Price stays as the raw JSON string, so callers must parse it before doing any arithmetic
     * with it.
     */
    @Expose
    @SerializedName("price")
 	private String mPrice;
    @Expose
    @SerializedName("pic_url")
  	private TaoBaoAdverPic mTaoBaoAdverPic;
    @Expose
    @SerializedName("click_url")
  	private String mClickUrl;
	
	public String getTaobaoId() {
		return mTaobaoId;
	}
	public void setTaobaoId(String taobaoId) {
		this.mTaobaoId = taobaoId;
	}
	public String getTitle() {
		return mTitle;
	}
	public void setTitle(String title) {
		this.mTitle = title;
	}
	public String getPrice() {
		return mPrice;
	}
	public void setPrice(String price) {
		this.mPrice = price;
	}
	
	public TaoBaoAdverPic getTaoBaoAdverPic() {
		return mTaoBaoAdverPic;
	}
	public void setTaoBaoAdverPic(TaoBaoAdverPic taoBaoAdverPic) {
		this.mTaoBaoAdverPic = taoBaoAdverPic;
	}
	public String getClickUrl() {
		return mClickUrl;
	}
	public void setClickUrl(String clickUrl) {
		this.mClickUrl = clickUrl;
	}
}
