/*
 * Runs each HTTP call on its own new thread and passes the HttpUtil result to the listener from
 * that same thread, so onComplete never runs on the caller's thread.
 */
package com.briralor.live.services;

import com.briralor.live.entities.HttpBaseData;
import com.briralor.live.utils.HttpUtil;

import java.util.List;

import org.apache.http.NameValuePair;

public class AsyncHttpRequest{
	public interface LiveRequestListener {
		void onComplete(HttpBaseData data);
	}
	
	/**
	 * isPost picks postMethod with params; otherwise getMethod is called with url alone and params
	 * go unused.
	 */
	public void request(final String url, final List<NameValuePair> params,final LiveRequestListener liveRequestListener,final boolean isPost) {
		new Thread(){
			public void run() {
				if(isPost){
					HttpBaseData hbd=HttpUtil.postMethod(url, params);
					liveRequestListener.onComplete(hbd);
				}else{
					HttpBaseData hbd=HttpUtil.getMethod(url);
					liveRequestListener.onComplete(hbd);
				}
			};
		}.start();
	}
}
