/*
 * Fetches one article by id. The id goes into the article URL template, a GET is sent through
 * HttpUtil, and the response data is parsed into an Article. A non-200 code and a JSON syntax
 * error both raise ChannelProgramException; the second uses a localized message from the context's
 * resources.
 */
package com.briralor.live.http.impl;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.briralor.live.R;
import com.briralor.live.RequestUrl;
import com.briralor.live.entities.Article;
import com.briralor.live.entities.HttpBaseData;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.ArticleService;
import com.briralor.live.utils.HttpUtil;
import com.briralor.live.utils.JsonUtil;
import com.briralor.live.utils.Log;

import java.lang.reflect.Type;

public class ArticleServiceImpl implements ArticleService {
	private static final String TAG = "ArticleServiceImpl";
	private Context mContext;
	private HttpUtil httpUtil ;
 
	public ArticleServiceImpl(Context pContext)
	{
		mContext = pContext;
		httpUtil = new HttpUtil(pContext);
	}
	@Override
	public Article getListAreaById(String cid) throws ChannelProgramException {
		
		Article article = new Article();
		Log.e("mHttpBaseData.getData()", RequestUrl.PROGRAM_ARTICLE.replace("{article_id}",cid));
		// The cid is put in place of "{article_id}" verbatim, with no encoding.
		HttpBaseData mHttpBaseData = httpUtil.getMethod(RequestUrl.PROGRAM_ARTICLE.replace("{article_id}", cid));
		
	    // Only code 200 counts as success; the response is logged before the throw so its contents
	    // show up in the log.
	    if (mHttpBaseData.getCode() != 200) {
        	Log.e("mHttpBaseData", mHttpBaseData+"");
            throw new ChannelProgramException(TAG, "article", mHttpBaseData);
         
		}else{
			
			Type type =null;;
			try {
				// The TypeToken tells the parser to build an Article from the data string.
				type =new TypeToken<Article>(){}.getType();
				article=  (Article) JsonUtil.parseObjecta(mHttpBaseData.getData(), type);
				
			} catch (JsonSyntaxException e) {

	            throw new ChannelProgramException(
	                mContext.getResources().getString(R.string.error_json_resolving), e);
			}
		}
	    return article;
	}
}
