/*
 * Fetches program details, comment lists, article lists, post lists, ad items and column info from
 * the server, and posts program comments with or without an image. Each method fills the
 * placeholders of a RequestUrl template, calls the shared HttpUtil, checks the code in the
 * returned HttpBaseData and parses its data with JsonUtil and a Gson TypeToken. Any code other
 * than 200 becomes a ChannelProgramException, except code 10001 in the detail, comment and
 * post-list methods, which gives null or an empty list. A JSON syntax error is wrapped with a
 * localized message read from the Context resources.
 */
package com.briralor.live.http.impl;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.briralor.live.R;
import com.briralor.live.RequestUrl;
import com.briralor.live.entities.ArticleList;
import com.briralor.live.entities.HttpBaseData;
import com.briralor.live.entities.LanmuInfo;
import com.briralor.live.entities.ProgramComment;
import com.briralor.live.entities.ProgramDetails;
import com.briralor.live.entities.ProgramWeibo;
import com.briralor.live.entities.ProgramWeiboList;
import com.briralor.live.entities.TaobaoAdver;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.ProgramDetailsService;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.HttpUtil;
import com.briralor.live.utils.JsonUtil;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

/** 
 * 类描述：节目详情服务类，获取节目详情信息以及相关文章、微博评论
 */
public class ProgramDetailsServiceImpl implements ProgramDetailsService{
	/**
	 * Used both as the log tag and as the source string passed to each ChannelProgramException
	 * built from an HttpBaseData.
	 */
	private static final String tag = "ProgramDetailsServiceImpl";
	private HttpUtil httpUtil;
	private Context mContext;

	/**
	 * The same Context builds the HttpUtil and is kept for provider and app IDs, resource strings
	 * and storing the post-list search condition.
	 */
	public ProgramDetailsServiceImpl(Context pContext) {
		mContext = pContext;
		httpUtil = new HttpUtil(pContext);
	}
	@Override
	/**
	 * 获取节目详情
	 * @param epgID 节目单ID
	 * @param pID 请求所用的节目ID
	 */
	public ProgramDetails getProgramDetailsById(int epgID, int pID)
			throws ChannelProgramException {
		// The URL is built from pID with type fixed at 1.
		int tempEid = pID;
		int type = 1;
		String prov_id = DataUtils.getProviderID(mContext);
		// String.replace substitutes every occurrence of each placeholder; a placeholder missing
		// from the template leaves the URL unchanged.
		HttpBaseData hb = httpUtil.getMethod(RequestUrl.CHANEEL_PROGRAM_DETAILS.replace("{type}", type+"").replace("{rid}", tempEid+"").replace("{app_id}", Utility.getAPPId(mContext)+"").replace("{prov_id}", prov_id));
		ProgramDetails program;
		// Code 200 parses the body, 10001 returns null, so callers must handle a null program, and
		// any other code throws.
		if (hb.getCode() == 200) {
			try{
				// The anonymous TypeToken subclass keeps the generic target type at runtime for
				// Gson.
				Type mType = new TypeToken<ProgramDetails>(){}.getType();
				program = (ProgramDetails) JsonUtil.parseObjecta(hb.getData(), mType);
			}catch (JsonSyntaxException e) {
				throw new ChannelProgramException(
						mContext.getResources().getString(
								R.string.error_json_resolving), e);
			}
		}else if(hb.getCode() == 10001){
			program = null;
		}else {
			throw new ChannelProgramException(tag, "get program Details failed",
					hb);
		}
		return program;
	}
	
	/**
	 * 发送文章评论
	 * @param progID
	 * @param userID
	 * @param content
	 */
	@Override
	public boolean sendProgramComment(String progID, String userID,
			String content) throws ChannelProgramException {
		// Normalizes the user ID so the {uid} substitution below always receives a string.
		if (Utility.isEmpty(userID)) {
			userID = "";
		}
		// The user ID goes into the URL, while pid, type and content are sent as form fields.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pid", progID));
		params.add(new BasicNameValuePair("type", "1"));
		params.add(new BasicNameValuePair("content", content));
		
		Log.e("发微博", "post send Url weibo:" + RequestUrl.SEND_COMMENT+"&uid="+userID+"&pid=" + progID + "&type=" + "1" + "&content=" + content);
		HttpBaseData hb = httpUtil.postMethod(RequestUrl.SEND_COMMENT.replace(
				"{uid}", userID), params);
		Log.i(tag, "send code: " + hb.getCode() + " request Data"+hb.getData());
		// Any failure is signalled by the exception, so this overload only ever returns true.
		if (hb.getCode() != 200) {
			throw new ChannelProgramException(tag, "send Comment", hb);
		}
		return true;
	}
	
	@Override
	public boolean sendProgramComment(String progID, String userID,
			String content, String filePath) throws ChannelProgramException {
		// Stays false only when a StringBody throws UnsupportedEncodingException; a non-200 code
		// still throws ChannelProgramException, because the catch below does not handle it.
		boolean isSuc ;
		if (Utility.isEmpty(userID)) {
			userID = "";
		}
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		// The file at filePath is wrapped here and only read when the entity is written by the
		// post.
		FileBody file = new FileBody(new File(filePath));
		try {
			// Only the comment text is given an explicit UTF-8 charset, so non-ASCII content is
			// encoded as UTF-8.
			entity.addPart("pid", new StringBody(progID));
			entity.addPart("type", new StringBody("1"));
			entity.addPart("content", new StringBody(content, Charset.forName("UTF-8")));
			entity.addPart("weibo_img", file);
			Log.e("发微博", "post Calvirio:" + RequestUrl.SEND_COMMENT+"&uid="+userID+"&pid=" + progID + "&type=" + "0" + "&content=" + content+ "filePath:"+filePath);
			HttpBaseData hb = httpUtil.postMethod(RequestUrl.SEND_COMMENT.replace(
					"{uid}", userID), entity);
			if (hb.getCode() != 200) {
				throw new ChannelProgramException(tag, "send Comment", hb);
			}
			isSuc = true;
		} catch (UnsupportedEncodingException e) {
			isSuc = false;
			Log.i(tag, e.getMessage()+"");
		}
		return isSuc;
	}
	/**
	 * 获取评论列表
	 * @param lanmuID 栏目ID
	 * @param pageNumber 页码
	 * @param pageSize 每页列表数量
	 */
	@Override
	public List<ProgramComment> getListProgramComment(String progID, String lanmuID,
			String pageNumber, String pageSize)
			throws ChannelProgramException {
		// Fills program, page, page size and column placeholders; the page values are passed
		// through as strings without validation.
		HttpBaseData hb = httpUtil.getMethod(RequestUrl.PROGRAM_COMMENT.replace("{program_id}", ""+progID).replace("{page_num}", pageNumber).replace("{page_size}", pageSize).replace("{lanmu_id}", lanmuID));
		Log.i(tag, hb.getCode() +"");
		List<ProgramComment> listComments = new ArrayList<ProgramComment>();	
		if (hb.getCode() == 200) {
			try {
				Type mType = new TypeToken<List<ProgramComment>>() {
				}.getType();
				List<ProgramComment> _listComments = (List<ProgramComment>) JsonUtil.parseObjecta(
						hb.getData(), mType);
						// A null parse result on a 200 response is swapped for an empty list, so
						// this path never returns null.
						if(_listComments == null){
							_listComments = new ArrayList<ProgramComment>();
						}
				listComments = _listComments;
			} catch (JsonSyntaxException e) {
				throw new ChannelProgramException(
						mContext.getResources().getString(
								R.string.error_json_resolving), e);
			}
		}else if(hb.getCode() == 10001){
			// Code 10001 is treated as no comments rather than an error.
			listComments = new ArrayList<ProgramComment>();	
		} else {
			throw new ChannelProgramException(tag, "get program comment", hb);
		}
		return listComments;
	}
	/**
	 * 获取主持人评论列表
	 * @param pageNumber 页码
	 * @param pageSize 每页列表数量
	 */
	@Override
	public List<ProgramComment> getListModeratorComments(String programID,
			String pageNumber, String pageSize) throws ChannelProgramException {
		
		return null;
	}
	
	/**
	 * 获取文章列表
	 * @param programID
	 * @param page
	 * @param pageSize
	 * @param lanmuID
	 */
	@Override
	public ArticleList getListArticle(String programID, String type, 
			String page, String pageSize,String lanmuID)
			throws ChannelProgramException {
		// Unlike the list methods, this has no 10001 case: every non-200 code throws.
		HttpBaseData hb = httpUtil.getMethod(RequestUrl.PROGRAM_ARTICLE_LIST.replace("{epg_id}", programID).replace("{page_no}", page).replace("{page_size}", pageSize).replace("{lanmu_id}", lanmuID));
		if (hb.getCode() != 200) {
			throw new ChannelProgramException(tag, "get program Article", hb);
		}
		try {
			Log.i(tag, hb.getData());
			Type mType = new TypeToken<ArticleList>() {
			}.getType();
			// The parsed ArticleList is returned as is, so a body that parses to null yields null.
			return (ArticleList) JsonUtil.parseObjecta(hb.getData(), mType);
		} catch (JsonSyntaxException e) {
			throw new ChannelProgramException(
					mContext.getResources().getString(
							R.string.error_json_resolving), e);
		}
	}
	@Override
	public List<ProgramWeibo> getListProgramWeibo(int programID,
			String pageNumber, String pageSize,int lanmuID)
			throws ChannelProgramException {
		
		HttpBaseData hb;
		// Example: lanmuID 12 and programID 345 query with id 12; lanmuID 0 or negative queries
		// with 345.
		int id ;
		// 有栏目ID时优先按栏目查询
		if(lanmuID>0){
			id = lanmuID;
		}else{
			id = programID;
		}
		String url = RequestUrl.PROGRAM_WEIBO.replace("{pid}", ""+id).replace("{page_num}", pageNumber).replace("{page_size}", pageSize);
		hb = httpUtil.getMethod(url);
		Log.i(tag, hb.getCode()+"");
		List<ProgramWeibo> _listWeibos = new ArrayList<ProgramWeibo>();
		ProgramWeiboList programWeibo = new ProgramWeiboList();
		if (hb.getCode() == 200) {
			try {
				Type mType = new TypeToken<ProgramWeiboList>() {
				}.getType();
					programWeibo = (ProgramWeiboList)JsonUtil.parseObjecta(hb.getData(), mType);
					// Reads the list only when Utility.isEmpty says the parsed wrapper holds
					// something.
					if(!Utility.isEmpty(programWeibo)){
						_listWeibos = programWeibo.getProgramWeibos();
					}
					// The search condition is stored only when a non-null list came back;
					// otherwise an empty list is returned and nothing is stored.
					if(_listWeibos == null){
						_listWeibos = new ArrayList<ProgramWeibo>();
					}else{
						DataUtils.storeTencentSearchCondition(mContext, programWeibo);
					}
			} catch (JsonSyntaxException e) {
				throw new ChannelProgramException(
						mContext.getResources().getString(
								R.string.error_json_resolving), e);
			}
		} else if(hb.getCode() == 10001){
			// Code 10001 yields an empty list instead of an exception.
			_listWeibos = new ArrayList<ProgramWeibo>();
		}else {
			throw new ChannelProgramException(tag, "get program Weibo", hb);
		}
		return _listWeibos;
	}
	@Override
	public List<TaobaoAdver> taobaoAdvertise(String epg_id, int cid, int width)
			throws ChannelProgramException {
		// The cid and width integers are converted to text for the ad request URL.
		HttpBaseData hb = httpUtil.getMethod(RequestUrl.TAOBAO_ADVERTISE.replace("{epg_id}", epg_id).replace("{cid}", ""+cid).replace("{width}", width+""));
		if (hb.getCode() != 200) {
			throw new ChannelProgramException(tag, "get program Article", hb);
		}
		List<TaobaoAdver> mTaobaoAdvers;
		try {
			Type mType = new TypeToken<List<TaobaoAdver>>() {
			}.getType();
			mTaobaoAdvers = (List<TaobaoAdver>)JsonUtil.parseObjecta(hb.getData(), mType);
			// A null or empty parse result becomes a fresh empty list, so callers get a list
			// whenever no exception is thrown.
			if(Utility.isEmpty(mTaobaoAdvers)){
				mTaobaoAdvers = new ArrayList<TaobaoAdver>();
			}
		} catch (JsonSyntaxException e) {
			throw new ChannelProgramException(
					mContext.getResources().getString(
							R.string.error_json_resolving), e);
		}
		return mTaobaoAdvers;
	}
	@Override
	public List<ProgramWeibo> getListTvoProgramWeibo(String programID,
			String pageNumber, String pageSize) throws ChannelProgramException {
		// Keyed only by the ep_id placeholder, with no column ID choice as in getListProgramWeibo.
		HttpBaseData hb = httpUtil.getMethod(RequestUrl.TVO_PROGRAM_WEIBO.replace("{ep_id}", ""+programID).replace("{page_num}", pageNumber).replace("{page_size}", pageSize));
		Log.e("网址", ""+RequestUrl.TVO_PROGRAM_WEIBO.replace("{ep_id}", ""+programID).replace("{page_num}", pageNumber).replace("{page_size}", pageSize));
		Log.i(tag, hb.getCode()+"");
		List<ProgramWeibo> _listWeibos = new ArrayList<ProgramWeibo>();
		ProgramWeiboList programWeibo = new ProgramWeiboList();
		if (hb.getCode() == 200) {
			try {
				Type mType = new TypeToken<ProgramWeiboList>() {
				}.getType();
					programWeibo = (ProgramWeiboList)JsonUtil.parseObjecta(hb.getData(), mType);
					Log.i("wave", "" + programWeibo);
					// Uses a plain null check on the wrapper, then the same null-list fallback and
					// storing rule as getListProgramWeibo.
					if(programWeibo != null){
						_listWeibos = programWeibo.getProgramWeibos();
					}
					if(_listWeibos == null){
						_listWeibos = new ArrayList<ProgramWeibo>();
					}else{
						DataUtils.storeTencentSearchCondition(mContext, programWeibo);
					}
			} catch (JsonSyntaxException e) {
				throw new ChannelProgramException(
						mContext.getResources().getString(
								R.string.error_json_resolving), e);
			}
		} else if(hb.getCode() == 10001){
			_listWeibos = new ArrayList<ProgramWeibo>();
		}else {
			throw new ChannelProgramException(tag, "get program Weibo", hb);
		}
		return _listWeibos;
	}
	@Override
	public ArticleList getTvoListArticle(String programID, String type,
			String page, String pageSize) throws ChannelProgramException {
		// Same flow as getListArticle but with the ep_id template and no column ID.
		HttpBaseData hb = httpUtil.getMethod(RequestUrl.TVO_PROGRAM_ARTICLE_LIST.replace("{ep_id}", programID).replace("{page_no}", page).replace("{page_size}", pageSize));
		if (hb.getCode() != 200) {
			throw new ChannelProgramException(tag, "get program Article", hb);
		}
		try {
			Log.i(tag, hb.getData());
			Type mType = new TypeToken<ArticleList>() {
			}.getType();
			return (ArticleList) JsonUtil.parseObjecta(hb.getData(), mType);
		} catch (JsonSyntaxException e) {
			throw new ChannelProgramException(
					mContext.getResources().getString(
							R.string.error_json_resolving), e);
		}
	}
	@Override
	public LanmuInfo getLanmuInfo(int lanmu_id) throws ChannelProgramException {
		Log.e("url",""+RequestUrl.LANMMU_INFO.replace("{lid}", String.valueOf(lanmu_id)));
		HttpBaseData mHttpBaseData = httpUtil.getMethod(RequestUrl.LANMMU_INFO.replace("{lid}", String.valueOf(lanmu_id)));
		// Replaced by the parse result on success, so the result may be null if parsing returns
		// null.
		LanmuInfo mLanmuInfo = new LanmuInfo();
		if (200 != mHttpBaseData.getCode()) {
			Log.e("mHttpBaseData",""+mHttpBaseData);
			throw new ChannelProgramException(tag,
					"playProgramInfo", mHttpBaseData);
		}else {
			try {
				Type mType = new TypeToken<LanmuInfo>() {
				}.getType();
				mLanmuInfo = (LanmuInfo)JsonUtil.parseObjecta(mHttpBaseData.getData(), mType);
			} catch (Exception e) {
				throw new ChannelProgramException(
						mContext.getResources().getString(
								R.string.error_json_resolving), e);
			}
			return mLanmuInfo;
		}
	}
}
