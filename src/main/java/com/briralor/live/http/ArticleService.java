/*
 * Declares one method that turns a URL string into a single Article.
 */
package com.briralor.live.http;

import com.briralor.live.entities.Article;

public interface ArticleService {

	public Article getListAreaById(String url);
}
