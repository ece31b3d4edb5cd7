package com.briralor.live.weiget.waterfall.view;

/**
 * 瀑布流里一项所显示的内容（文章、淘宝广告图）：提供要加载的图片地址。
 */
public interface AdverInterface {

	/** 要显示的图片地址 */
	public String getTaobaoSrcUrl();
}
