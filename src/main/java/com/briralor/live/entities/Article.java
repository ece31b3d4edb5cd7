/*
 * Gson entity for one article, read from JSON keys such as "cid", "title" and "content". It also
 * serves as an AdverInterface item by returning its single thumbnail as the interface's source
 * URL. Equality is by article id only.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.briralor.live.weiget.waterfall.view.AdverInterface;

import java.util.List;

/**
 * 文章实体
 */
public class Article  implements AdverInterface{
	/**
	 * "images" fills the list of ArticleImage entries, while "image" below fills a single
	 * thumbnail string; the two are separate keys.
	 */
	@Expose
	@SerializedName("images")
	private List<ArticleImage> thumbnailImages;

	@Expose
	@SerializedName("image")
	private String thumbnailImage;
	public String getThumbnailImage() {
		return thumbnailImage;
	}

	public void setThumbnailImage(String thumbnailImage) {
		this.thumbnailImage = thumbnailImage;
	}

	public List<ArticleImage> getThumbnailImages() {
		return thumbnailImages;
	}

	public void setThumbnailImages(List<ArticleImage> thumbnailImages) {
		this.thumbnailImages = thumbnailImages;
	}

	@Expose
	@SerializedName("from_url")
	private String articleFromUrl;

	@Expose
	@SerializedName("video")
	private String articleVideo;

	@Expose
	@SerializedName("expansion_type")
	private String articleType;

	@Expose
	@SerializedName("cid")
	private String articleId;

	@Expose
	@SerializedName("title")
	private String articleTitle;

	@Expose
	@SerializedName("content")
	private String articleContent;

	public String getArticleFromUrl() {
		return articleFromUrl;
	}

	public void setArticleFromUrl(String articleFromUrl) {
		this.articleFromUrl = articleFromUrl;
	}

	public String getArticleVideo() {
		return articleVideo;
	}

	public void setArticleVideo(String articleVideo) {
		this.articleVideo = articleVideo;
	}

	public String getArticleType() {
		return articleType;
	}

	public void setArticleType(String articleType) {
		this.articleType = articleType;
	}

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public String getArticleTitle() {
		return articleTitle;
	}

	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}

	public String getArticleContent() {
		return articleContent;
	}

	public void setArticleContent(String articleContent) {
		this.articleContent = articleContent;
	}

	@Override
	public boolean equals(Object o) {
		// Ids are compared through String.valueOf, so two null ids are equal, and a null id also
		// equals the id text "null".
		if (o instanceof Article) {
			Article o2 = (Article) o;
			if (String.valueOf(o2.getArticleId()).equals(String.valueOf(this.getArticleId()))) {
				return true;
			}
			return false;
		}
		// For a non-Article this is Object.equals, which matches only the same instance, so it
		// returns false.
		return super.equals(o);
	}
	/**
	 * Supplies thumbnailImage, not an entry from thumbnailImages, as the interface URL.
	 */
	@Override 
	public String getTaobaoSrcUrl() {
		return thumbnailImage;
	}

	@Override
	public String toString() {
		// thumbnailImages prints through the list's toString, which for the JDK lists calls each
		// ArticleImage's own toString.
		return "Article [articleId=" + articleId + ", articleTitle=" + articleTitle
				+ ", articleContent=" + articleContent + ", articleType=" + articleType
				+ ", articleFromUrl=" + articleFromUrl + ", articleVideo=" + articleVideo
				+ ", thumbnailImage=" + thumbnailImage + ", thumbnailImages=" + thumbnailImages
				+ "]";
	}
}
