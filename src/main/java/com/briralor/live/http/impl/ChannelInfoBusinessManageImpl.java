/*
 * Gives the app its channel and programme data by combining HTTP requests made through HttpUtil
 * with local storage through ChannelInfoBusiness and SQLiteDALColumnRecommend. Remote methods fill
 * placeholders in a RequestUrl template and send a GET or POST. For code 200 they parse the data
 * payload with Gson into entity lists. Any other code throws ChannelProgramException, a JSON
 * syntax error is wrapped in one with a localized message, and a null response usually yields
 * null. Some requests also write shared settings through DataUtils or cache raw responses. Most
 * local methods delegate to ChannelInfoBusiness, and updateColumnRecommend reconciles the stored
 * recommendation table with a server list.
 */
package com.briralor.live.http.impl;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.RequestUrl;
import com.briralor.live.dal.SQLiteDALColumnRecommend;
import com.briralor.live.entities.Area;
import com.briralor.live.entities.ChannelCategory;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.entities.Guessing;
import com.briralor.live.entities.HttpBaseData;
import com.briralor.live.entities.Operators;
import com.briralor.live.entities.RecommendPlayProgramInfo;
import com.briralor.live.entities.Shop;
import com.briralor.live.entities.SystemInit;
import com.briralor.live.entities.TagInfo;
import com.briralor.live.entities.TvOption;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.ChannelInfoBusinessManage;
import com.briralor.live.services.business.BusinessArea;
import com.briralor.live.services.business.ChannelInfoBusiness;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.HttpUtil;
import com.briralor.live.utils.JsonUtil;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;
import com.briralor.live.utils.impl.SdcWithReadWrite;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Every helper is created once in the constructor from the same context and kept for the object's
 * lifetime, so each method can use them without creating or checking them.
 */
public class ChannelInfoBusinessManageImpl implements ChannelInfoBusinessManage {
	/**
	 * 日志TAG
	 */
	private static final String TAG = ChannelInfoBusinessManageImpl.class
			.getSimpleName();
	/**
	 * 上下文
	 */
	private Context mContext;
	/**
	 * 频道内部处理类
	 */
	private ChannelInfoBusiness mChannelInfoBusiness;

	/**
	 * Reads and writes stored recommended programs; its getColumnRecommend takes a raw SQL
	 * fragment (where and order by text) that the methods below build as plain strings.
	 */
	private SQLiteDALColumnRecommend columnRecommend;

	/**
	 * httpUtil工具类
	 */
	private HttpUtil httpUtil;

	/**
	 * All three helpers are built eagerly here, so the context must be usable at construction
	 * time.
	 */
	public ChannelInfoBusinessManageImpl(Context cxt) {
		this.mContext = cxt;
		mChannelInfoBusiness = new ChannelInfoBusiness(mContext);
		columnRecommend = new SQLiteDALColumnRecommend(mContext);
		httpUtil = new HttpUtil(cxt);
	}

	/**
	 * 解析Json
	 * 
	 * @param mHttpBaseData
	 *            请求数据
	 * @return
	 * @throws ChannelProgramException
	 */
	private List<ChannelInfo> getChannelInfoList(
			final HttpBaseData mHttpBaseData) throws ChannelProgramException {
		// Stays null when the response is null, so callers that need a list replace null
		// themselves; a non-200 code throws instead of returning.
		List<ChannelInfo> REInfos = null;
		if (!(null == mHttpBaseData)) {
			if (mHttpBaseData.getCode() == 200) {
				try {
					// The anonymous TypeToken subclass keeps the generic element type, so Gson
					// builds ChannelInfo objects rather than untyped maps.
					Type type = new TypeToken<List<ChannelInfo>>() {
					}.getType();
					REInfos = JsonUtil
							.parseObjecta(mHttpBaseData.getData(), type);
				} catch (JsonSyntaxException e) {
					throw new ChannelProgramException(mContext.getResources()
							.getString(R.string.error_json_resolving), e);
				}
			} else {
				// Every failing-code branch in this class builds the exception the same way, with
				// TAG, the label "register" and the whole response.
				throw new ChannelProgramException(TAG, "register", mHttpBaseData);
			}
		}
		return REInfos;
	}

	@Override
	public List<ChannelInfo> requestByAreaIdChannelInfo(String sdate)
			throws ChannelProgramException {
		String url = null;
		String prov_id;
		// A positive MENULIMIT selects the provider id from resources; otherwise the provider id
		// stored by DataUtils is used.
		if (Contants.MENULIMIT > 0) {// 判断是否为定制版
			prov_id = mContext.getResources().getString(
					R.string.sub_customize_provider);
		} else {
			prov_id = DataUtils.getProviderID(mContext);
		}
		url = RequestUrl.CHANNEL_AREA_INFO.replace("{pdate}", sdate).replace(
				"{prov_id}", prov_id);
		// The response goes straight to getChannelInfoList, so a null response returns null here,
		// not an empty list.
		final HttpBaseData mHttpBaseData = httpUtil.getMethod(url);
		return getChannelInfoList(mHttpBaseData);
	}

	@Override
	public List<ChannelCategory> requestChannelCategory()
			throws ChannelProgramException {
		// Unlike most request methods, this one never returns null: a null response or a null
		// parse result ends as an empty list.
		List<ChannelCategory> REInfos = null;
		HttpBaseData mHttpBaseData = httpUtil
				.getMethod(RequestUrl.CHANNEL_CATEGORY);
		if (null != mHttpBaseData && mHttpBaseData.getCode() == 200) {
			try {
				Type type = new TypeToken<List<ChannelCategory>>() {
				}.getType();
				REInfos = JsonUtil.parseObjecta(mHttpBaseData.getData(), type);
			} catch (JsonSyntaxException e) {
				throw new ChannelProgramException(mContext.getResources()
						.getString(R.string.error_json_resolving), e);
			}
		} else if (null != mHttpBaseData) {
			throw new ChannelProgramException(TAG, "register", mHttpBaseData);
		}
		// A null response or a null parse result becomes an empty list.
		if (null == REInfos) {
			REInfos = new ArrayList<ChannelCategory>();
		}
		return REInfos;
	}

	@Override
	public List<ChannelInfo> requestByCategoryIdFindChannel(int categoryID,
			int insteadfidCityText) throws ChannelProgramException {
		List<ChannelInfo> REInfos = null;
		// Ints are turned into text by concatenation; for example categoryID 3 and city 10 put "3"
		// in {category} and "10" in {areaId}.
		String url = RequestUrl.CATEGORY_CHANNEL_INFO
				.replace("{category}", "" + categoryID).replace("{areaId}",
						"" + insteadfidCityText);
		final HttpBaseData mHttpBaseData = httpUtil.getMethod(url);

		REInfos = getChannelInfoList(mHttpBaseData);
		if (null == REInfos) {
			REInfos = new ArrayList<ChannelInfo>();
		} else {
			// getListChannelInfos changes the entries of REInfos in place, so its return value is
			// not needed.
			getListChannelInfos(REInfos);
		}
		return REInfos;
	}

	@Override
	public List<ChannelInfo> requestByKeywordFindChannel(String exp)
			throws ChannelProgramException {
		/*
		 * 设置默认值
		 */
		int defualtInt = 0;
		/*
		 * 得到当前城市Area对象
		 */
		Area mArea = DataUtils.findArea(mContext);
		// With no stored area the search is sent with area_id "0".
		if (null != mArea) {
			int id = mArea.getId();// 得到城市ID
			defualtInt = id;
		}

		// The search is a POST with two form fields, keyword and area_id.
		List<NameValuePair> mNameValuePairs = new ArrayList<NameValuePair>();
		mNameValuePairs.add(new BasicNameValuePair("keyword", exp));
		mNameValuePairs.add(new BasicNameValuePair("area_id", "" + defualtInt));

		HttpBaseData mHttpBaseData = httpUtil.postMethod(
				RequestUrl.SEARCH_CHANNEL_INFO, mNameValuePairs);
		List<ChannelInfo> REInfos = getChannelInfoList(mHttpBaseData);
		if (null == REInfos) {
			REInfos = new ArrayList<ChannelInfo>();
		} else {
			getListChannelInfos(REInfos);
		}

		return REInfos;
	}

	@Override
	public List<ChannelInfo> requestChannelInfoById(String cid)
			throws ChannelProgramException {
		List<NameValuePair> mNameValuePairs = new ArrayList<NameValuePair>();
		mNameValuePairs.add(new BasicNameValuePair("cid", cid));
		String prov_id = DataUtils.getProviderID(mContext);
		mNameValuePairs.add(new BasicNameValuePair("prov_id", prov_id));

		HttpBaseData mHttpBaseData = httpUtil.postMethod(
				RequestUrl.CHANNEL_INFO_BYID, mNameValuePairs);
		return getChannelInfoList(mHttpBaseData);
	}

	@Override
	public List<Operators> requestChannelInfoByIdOperators(int cidint)
			throws ChannelProgramException {
		List<Operators> REInfos = null;
		String area_name = "";
		BusinessArea mBusinessArea = new BusinessArea(mContext);
		Area mArea = DataUtils.findArea(mContext);
		// The stored area is used when its id matches cidint, which avoids a lookup; otherwise
		// BusinessArea is asked, and if that finds nothing {area_name} is replaced with an empty
		// string.
		if (null != mArea && cidint == mArea.getId()) {
			area_name = mArea.getAreaName();
		} else {
			mArea = mBusinessArea.getAreaByID("" + cidint);
			if (null != mArea) {
				area_name = mArea.getAreaName();
			}
		}

		// The same resource value fills {vtype} and decides below whether shop settings are
		// written.
		String vtype = mContext.getString(R.string.app_version);
		String url = RequestUrl.CHANNEL_INFO_BYID_OPERATORS.replace(
				"{area_name}", area_name).replace("{vtype}", vtype);
		HttpBaseData mHttpBaseData = httpUtil.getMethod(url);
		if (!(null == mHttpBaseData)) {
			if (mHttpBaseData.getCode() == 200) {
				try {
					Type type = new TypeToken<List<Operators>>() {
					}.getType();
					List<Operators> mOperators = JsonUtil.parseObjecta(
							mHttpBaseData.getData(), type);
					// Only the first operator feeds the saved settings: its area id becomes the
					// stored city id and its cooperate value is stored under TV_COOPERATE.
					// Integer.parseInt throws NumberFormatException for a non-numeric area id, and
					// the catch below does not handle that.
					if (!Utility.isEmpty(mOperators)) {
						DataUtils.storeCityID(mContext, Integer
								.parseInt(mOperators.get(0).getAreaId()));
						DataUtils.setKeyValue(mContext,
								DataUtils.TV_COOPERATE, mOperators.get(0)
										.getCooperate());
						Shop mShop = mOperators.get(0).getShop();
						// When vtype is "business" the shop keys are left untouched; otherwise
						// they are set from the shop, or cleared to empty strings when there is
						// none, so values from an earlier call do not remain.
						if (!"business".equals(vtype)) {
							if (!Utility.isEmpty(mShop)) {
								DataUtils.setKeyValue(mContext, Shop.BAPP,
										mShop.getAppId());// 保存APPID
								DataUtils.setKeyValue(mContext, Shop.BAPP_URL,
										mShop.getShopUrl());
								DataUtils.setKeyValue(mContext,
										Shop.BAPP_LOGO, mShop.getShopLogo());// 保存APPLOGO
								DataUtils
										.setKeyValue(mContext, Shop.BAPP_NAME,
												mShop.getAppName());// 保存APP 名称

							} else {
								DataUtils.setKeyValue(mContext, Shop.BAPP, "");
								DataUtils.setKeyValue(mContext, Shop.BAPP_URL,
										"");
								DataUtils
										.setKeyValue(mContext, Shop.BAPP_LOGO,
												"");
								DataUtils
										.setKeyValue(mContext, Shop.BAPP_NAME,
												"");

							}

						}
					}
					// The parsed list is returned even when it is empty; the settings above are
					// then left unchanged.
					REInfos = mOperators;
				} catch (JsonSyntaxException e) {
					throw new ChannelProgramException(mContext.getResources()
							.getString(R.string.error_json_resolving), e);
				}
			} else {
				throw new ChannelProgramException(TAG, "register", mHttpBaseData);
			}
		}
		return REInfos;
	}

	@Override
	public SystemInit requestSystemInit() throws ChannelProgramException {
		SystemInit mSystemInit = null;
		// {appid} is filled from Utility.getAPPId.
		String url = RequestUrl.SYS_TIME.replace("{appid}",
				Utility.getAPPId(mContext));
		HttpBaseData mHttpBaseData = httpUtil.getMethod(url);
		if (!(null == mHttpBaseData)) {
			if (mHttpBaseData.getCode() == 200) {
				try {
					// With excludeFieldsWithoutExposeAnnotation only fields of SystemInit marked
					// @Expose are filled; other JSON fields are ignored.
					GsonBuilder mGsonBuilder = new GsonBuilder();
					mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
					Gson mGson = mGsonBuilder.create();
					mSystemInit = mGson.fromJson(mHttpBaseData.getData(),
							SystemInit.class);
				} catch (JsonSyntaxException e) {
					throw new ChannelProgramException(mContext.getResources()
							.getString(R.string.error_json_resolving), e);
				}
			} else {
				throw new ChannelProgramException(TAG, "register", mHttpBaseData);
			}
		}
		return mSystemInit;
	}

	@Override
	public SystemInit requestSystemAbort(String appId)
			throws ChannelProgramException {
		SystemInit mSystemInit = null;
		// Parses the same way as requestSystemInit, but the URL uses the caller's appId instead of
		// the stored one.
		String abotURL = RequestUrl.APP_ABORT.replace("{appid}", appId);
		HttpBaseData mHttpBaseData = httpUtil.getMethod(abotURL);
		if (!(null == mHttpBaseData)) {
			if (mHttpBaseData.getCode() == 200) {
				try {
					GsonBuilder mGsonBuilder = new GsonBuilder();
					mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
					Gson mGson = mGsonBuilder.create();
					mSystemInit = mGson.fromJson(mHttpBaseData.getData(),
							SystemInit.class);
				} catch (JsonSyntaxException e) {
					throw new ChannelProgramException(mContext.getResources()
							.getString(R.string.error_json_resolving), e);
				}
			} else {
				throw new ChannelProgramException(TAG, "register", mHttpBaseData);
			}
		}
		return mSystemInit;
	}

	/**
	 * 频道直播分类接口
	 * 
	 * @throws ChannelProgramException
	 */
	@Override
	public List<TagInfo> requestNowPlayClass() throws ChannelProgramException {
		List<TagInfo> REInfos = null;
		HttpBaseData mHttpBaseData = httpUtil
				.getMethod(RequestUrl.CHANNLE_NOW_PLAY_CLASS);
		if (!(null == mHttpBaseData)) {
			if (mHttpBaseData.getCode() == 200) {
				try {
					Type type = new TypeToken<List<TagInfo>>() {
					}.getType();
					REInfos = JsonUtil
							.parseObjecta(mHttpBaseData.getData(), type);
				} catch (JsonSyntaxException e) {
					throw new ChannelProgramException(mContext.getResources()
							.getString(R.string.error_json_resolving), e);
				}
			} else {
				throw new ChannelProgramException(TAG, "register", mHttpBaseData);
			}
		}
		return REInfos;
	}

	/**
	 * 获取互动竞猜列表
	 * 
	 * @return
	 */
	@Override
	public List<Guessing> requestGuessing() throws ChannelProgramException {
		List<Guessing> REInfo = null;
		int cid = 0;
		int form = 1;
		int aid = 0;
		String prov_id;
		Area mArea = DataUtils.findArea(mContext);
		// Runs before Contants.APP_VERSION, SUB_PROVIDE and SUB_AREAID are read below.
		Utility.LoadConfigPars(mContext);
		// Versions 0 and 40 send form 1 and version 20 sends form 0; any other version keeps the
		// default of 1.
		if (0 == Contants.APP_VERSION || 40 == Contants.APP_VERSION) {
			form = 1;
		} else if (20 == Contants.APP_VERSION) {
			form = 0;
		}
		// Version 20 takes the channel id from resources (CInt with 0 as its fallback argument)
		// and uses a fixed provider and area from Contants; other versions use the stored provider
		// and the stored area id, or 0 when no area is stored.
		if (20 == Contants.APP_VERSION) {// 判断是否为定制版
			cid = Utility.CInt(
					mContext.getResources().getString(R.string.sub_channel_id),
					0);
			prov_id = Contants.SUB_PROVIDE;
			aid = Contants.SUB_AREAID;
		} else {
			prov_id = DataUtils.getProviderID(mContext);
			if (null != mArea) {
				aid = mArea.getId();
			}
		}
		Log.i("wave", " requestGuessing: areaId:" + aid + " provider:"
				+ prov_id + " dataProvider"
				+ DataUtils.getProvider(mContext));
		// The logged URL is built separately from the requested one below, so both replace chains
		// must be changed together.
		Log.e("互动竞猜", ""
				+ RequestUrl.GUESSING.replace("{cid}", "" + cid)
						.replace("{form}", "" + form)
						.replace("{aid}", "" + aid)
						.replace("{prov_id}", prov_id));
		HttpBaseData mHttpBaseData = httpUtil.getMethod(RequestUrl.GUESSING
				.replace("{cid}", "" + cid).replace("{form}", "" + form)
				.replace("{aid}", "" + aid).replace("{prov_id}", prov_id));
		if (!(null == mHttpBaseData)) {
			if (mHttpBaseData.getCode() == 200) {
				try {
					Type type = new TypeToken<List<Guessing>>() {
					}.getType();
					REInfo = JsonUtil.parseObjecta(mHttpBaseData.getData(),
							type);
				} catch (JsonSyntaxException e) {
					throw new ChannelProgramException(mContext.getResources()
							.getString(R.string.error_json_resolving), e);
				}
			} else {
				throw new ChannelProgramException(TAG, "register", mHttpBaseData);
			}

		}
		return REInfo;
	}

	/**
	 * 获取tvoptiontag列表
	 * 
	 * @return
	 */
	@Override
	public List<TagInfo> requestTVOptionTag() throws ChannelProgramException {
		List<TagInfo> REInfos = null;
		HttpBaseData mHttpBaseData = httpUtil
				.getMethod(RequestUrl.TV_OPTION_TAG);
		if (!(null == mHttpBaseData)) {
			if (mHttpBaseData.getCode() == 200) {
				try {
					Type type = new TypeToken<List<TagInfo>>() {
					}.getType();
					REInfos = JsonUtil
							.parseObjecta(mHttpBaseData.getData(), type);
				} catch (JsonSyntaxException e) {
					throw new ChannelProgramException(mContext.getResources()
							.getString(R.string.error_json_resolving), e);
				}
			} else {
				throw new ChannelProgramException(TAG, "register", mHttpBaseData);
			}

		}
		return REInfos;
	}

	/**
	 * 获取tvoption节目集合
	 * 
	 * @param
	 * @return
	 */
	@Override
	public List<TvOption> requestTVOption(final int hot,
			final int catId, final int tagId, final int imgType,
			final int page, final int pageSize) throws ChannelProgramException {
		List<TvOption> REInfos = null;
		String url = null;
		// This template uses {pagesize} in lower case, while the search template uses {pageSize};
		// for example page 2 and pageSize 20 fill "2" and "20".
		url = RequestUrl.TV_OPTION_PROGRAM.replace("{hot}", "" + hot)
				.replace("{catId}", "" + catId)
				.replace("{imgType}", "" + imgType)
				.replace("{tagId}", "" + tagId)
				.replace("{page}", "" + page)
				.replace("{pagesize}", "" + pageSize);
		SdcWithReadWrite mSdcWithReadWrite = new SdcWithReadWrite();
		HttpBaseData mHttpBaseData = null;

		String result = "";

		// Responses are cached with the URL as the key. With external storage, a json file for the
		// URL is read if it exists and the network is skipped. Without storage, DataUtils keeps
		// the text, and an empty value counts as a miss. No expiry is checked here, so a cached
		// URL is reused on every later call.
		if (mSdcWithReadWrite.isSdcExite()) {
			mSdcWithReadWrite.setPath(SdcWithReadWrite.EnumImageType.json);
			if (mSdcWithReadWrite.isImagesExists(url)) {
				result = mSdcWithReadWrite.readerData(url);
				REInfos = jsonData(result);
			} else {
				mHttpBaseData = httpUtil.getMethod(url);

				if (!(null == mHttpBaseData)) {

					if (mHttpBaseData.getCode() == 200) {
						result = mHttpBaseData.getData();
						// Only a 200 response is written to the cache, and the write happens
						// before parsing.
						mSdcWithReadWrite.writerData(url, result);
						REInfos = jsonData(result);
					} else {
						throw new ChannelProgramException(TAG, "register", mHttpBaseData);
					}
				}
			}
		} else {
			result = DataUtils.getTVOptionFiles(mContext, url);
			if (Utility.isEmpty(result)) {
				mHttpBaseData = httpUtil.getMethod(url);

				if (!(null == mHttpBaseData)) {

					if (mHttpBaseData.getCode() == 200) {
						result = mHttpBaseData.getData();
						DataUtils.setTVOptionFiles(mContext, url, result);
						REInfos = jsonData(result);
					} else {
						throw new ChannelProgramException(TAG, "register", mHttpBaseData);
					}
				}
			} else {
				REInfos = jsonData(result);
			}
		}
		return REInfos;
	}

	/**
	 * Shared by both TV option requests; it turns a JSON syntax error into ChannelProgramException
	 * with the localized message.
	 */
	private List<TvOption> jsonData(String result) {
		List<TvOption> REInfos = null;
		try {
			Type type = new TypeToken<List<TvOption>>() {
			}.getType();
			REInfos = JsonUtil.parseObjecta(result, type);
		} catch (JsonSyntaxException e) {
			throw new ChannelProgramException(mContext.getResources()
					.getString(R.string.error_json_resolving), e);
		}
		return REInfos;

	}

	/**
	 * 获取tvoptionsearch节目集合
	 * 
	 * @param
	 * @return
	 */

	@Override
	public List<TvOption> requestTVOptionSearch(final String keyword,
			final int imgType, final int page, final int pageSize)
			throws ChannelProgramException {
		List<TvOption> REInfos = null;
		// The keyword is URL-encoded with the one-argument URLEncoder.encode, which uses the
		// platform default charset. Search results are not cached, unlike requestTVOption.
		String url = RequestUrl.TV_OPTION_SEARCH
				.replace("{keyword}", URLEncoder.encode(keyword)).replace("{imgType}", "" + imgType)
				.replace("{page}", "" + page)
				.replace("{pageSize}", "" + pageSize);
		HttpBaseData mHttpBaseData = httpUtil.getMethod(url);

		if (!(null == mHttpBaseData)) {
			if (mHttpBaseData.getCode() == 200) {
				REInfos = jsonData(mHttpBaseData.getData());
			} else {
				throw new ChannelProgramException(TAG, "register", mHttpBaseData);
			}

		}
		return REInfos;
	}

	/**
	 * 获取热门节目列表
	 * 
	 * @return
	 */
	@Override
	public List<RecommendPlayProgramInfo> requestHotProgram(final int cid,
			final int catid, final int form) throws ChannelProgramException {
		List<RecommendPlayProgramInfo> REInfo = null;
		int aid = 0;
		Area mArea = DataUtils.findArea(mContext);
		String prov_id;
		Utility.LoadConfigPars(mContext);

		// Version 20 uses the fixed provider and area from Contants; other versions use stored
		// values, and an area id of Integer.MAX_VALUE is sent as 0.
		if (20 == Contants.APP_VERSION) {// 判断是否为定制版
			prov_id = Contants.SUB_PROVIDE;
			aid = Contants.SUB_AREAID;
		} else {
			prov_id = DataUtils.getProviderID(mContext);
			if (null != mArea) {
				aid = mArea.getId();
			}
			if (aid == Integer.MAX_VALUE) {
				aid = 0;
			}
		}
		// The logged URL encodes prov_id but the requested URL below inserts it raw, so the two
		// differ when prov_id contains characters that encoding changes.
		Log.e("url",
				"" + RequestUrl.HOT_PROGRAM.replace("{cid}", "" + cid)
						.replace("{catid}", "" + catid)
						.replace("{form}", "" + form)
						.replace("{appid}", mContext.getString(R.string.app_uid))
						.replace("{aid}", "" + aid)
						.replace("{prov_id}", URLEncoder.encode(prov_id)));
		HttpBaseData mHttpBaseData = httpUtil.getMethod(RequestUrl.HOT_PROGRAM
				.replace("{cid}", "" + cid).replace("{catid}", "" + catid)
				.replace("{form}", "" + form)
				.replace("{appid}", mContext.getString(R.string.app_uid))
				.replace("{aid}", "" + aid).replace("{prov_id}", prov_id));
		if (!(null == mHttpBaseData)) {
			if (mHttpBaseData.getCode() == 200) {
				try {
					Type type = new TypeToken<List<RecommendPlayProgramInfo>>() {
					}.getType();
					REInfo = JsonUtil.parseObjecta(mHttpBaseData.getData(),
							type);
				} catch (JsonSyntaxException e) {
					throw new ChannelProgramException(mContext.getResources()
							.getString(R.string.error_json_resolving), e);
				}
			} else {
				throw new ChannelProgramException(TAG, "register", mHttpBaseData);
			}

		}
		return REInfo;
	}

	/**
	 * 获取本地ChannelInfo
	 * 
	 * @param mList
	 * @return
	 */
	private List<ChannelInfo> getListChannelInfos(List<ChannelInfo> mList) {
		// Marks each channel that also exists locally, matched by id, by setting existLocal and
		// copying the user-delete flag from the stored row. The list is changed in place, and an
		// empty input gives a new empty list.
		List<ChannelInfo> cInfos = mList;
		ChannelInfo cInfo = null;
		if (Utility.isEmpty(cInfos)) {
			cInfos = new ArrayList<ChannelInfo>();
		} else {
			for (ChannelInfo mChannelInfo : cInfos) {
				cInfo = getExistChnnelInfoById(mChannelInfo.getId());
				if (!Utility.isEmpty(cInfo)) {
					mChannelInfo.setExistLocal(true);
					mChannelInfo.setChannelUserDelete(cInfo
							.getChannelUserDelete());// 同步标志
				}
			}
		}
		return cInfos;
	}

	/**
	 * 获取已经存在ChannelInfo
	 * 
	 * @param id
	 * @return
	 */
	private ChannelInfo getExistChnnelInfoById(int id) {

		// Lookup errors are logged and treated as "not found", so one failing lookup does not stop
		// the marking loop.
		ChannelInfo cInfo = null;
		try {
			cInfo = mChannelInfoBusiness.findByChannelIdOrAreaId(id);
		} catch (Exception e) {
			Log.i(TAG, "function : getExistChnnelInfoById" + e.getMessage());
		}

		return cInfo;
	}

	@Override
	public void updateOrSvae(List<ChannelInfo> cInfos) {
		mChannelInfoBusiness.updateOrSvae(cInfos);
	}

	@Override
	public boolean restoreChannelData(List<ChannelInfo> cInfos) {
		return mChannelInfoBusiness.restoreChannelData(cInfos);
	}

	@Override
	public void updateOrSavaProgress(int id, ChannelInfo channelInfo) {
		mChannelInfoBusiness.updateOrSavaProgress(id, channelInfo);

	}

	@Override
	public void delete(int id) {
		// Deletes stored rows whose channel_id equals id, passing the value as a bound argument.
		mChannelInfoBusiness
				.delete("channel_id = ?", new String[] { "" + id });
	}

	@Override
	public List<ChannelInfo> getChannelInfosByAreaId(int areaId,
			int isDlete) {
		return mChannelInfoBusiness
				.findChannelInfosByAreaId(areaId, isDlete);
	}

	@Override
	public boolean isChannelInfosByAreaId(int areaId) {
		// Uses 0 as the isDlete filter.
		List<ChannelInfo> cInfos = getChannelInfosByAreaId(areaId, 0);
		return !Utility.isEmpty(cInfos);
	}

	@Override
	public Set<ChannelInfo> getAreaChannelByAreaId(int userId) {
		return mChannelInfoBusiness.findAreaChannelByAreaId(userId);
	}

	@Override
	public boolean isAreaChannelByAreaId(int userId) {
		Set<ChannelInfo> cInfos = getAreaChannelByAreaId(userId);
		return !Utility.isEmpty(cInfos);
	}

	@Override
	public void remoteControlChannelSave(Set<ChannelInfo> channelInfos) {
		if (!Utility.isEmpty(channelInfos)) {
			for (ChannelInfo mChannelInfo : channelInfos) {
			}
		}
	}

	@Override
	public ChannelInfo getByIdChannelInfo(int cId) {
		return mChannelInfoBusiness.findByid(cId);
	}

	@Override
	public void updateAreaSort(int userId, int cId) {
		mChannelInfoBusiness.updateAreaSort(userId, cId);
	}

	@Override
	public int hideChannel(ChannelInfo mChannelInfo) {
		return mChannelInfoBusiness.updateHideChannel(mChannelInfo);
	}

	@Override
	public List<ChannelInfo> getChannelInfosByAreaIdAndCustomType(
			int id, int areaId, int cid) {
		return mChannelInfoBusiness
				.findHomeChannleByAreaIdAndType(areaId, cid);
	}

	@Override
	public List<ChannelInfo> getChannelInfosPlay(int cid) {

		return mChannelInfoBusiness.findHomePlay(cid);
	}

	@Override
	public List<ChannelInfo> getChannelInfosPlay() {

		return mChannelInfoBusiness.findHomePlay();
	}

	@Override
	public List<ChannelInfo> getChannelInfosByAreaIdAndCustomType(
			int type, int cid) {
		return mChannelInfoBusiness.findHomeChannelByAreaIdAndLoveOr(cid);
	}

	@Override
	public List<ChannelInfo> getEditChannleByAreaIdAndType(int areaId) {
		return mChannelInfoBusiness.findEditChannleByAreaIdAndType(areaId);
	}

	@Override
	public List<ChannelInfo> findEditChannleAll() {
		return mChannelInfoBusiness.findEditChannleAll();
	}

	@Override
	public List<ChannelInfo> getAreaChaanle() {

		return mChannelInfoBusiness.findAreaChaanle();
	}

	@Override
	public List<ChannelInfo> getAreaChannelDiffTime(String areaId) {
		return mChannelInfoBusiness.findAreaChannelDiffTime(areaId);
	}

	@Override
	public int changeLove(ChannelInfo mChannelInfo, boolean isdete) {
		return mChannelInfoBusiness.changeLove(mChannelInfo, isdete);
	}

	@Override
	public void changeRecent(ChannelInfo mChannelInfo) {
		mChannelInfoBusiness.changeRecent(mChannelInfo);
		// After the recent change is stored, a broadcast with this action is sent so receivers can
		// refresh; it is sent only when a context is present.
		if (!Utility.isEmpty(mContext)) {
			Intent mIntent = new Intent();
			mIntent.setAction("com.briralor.live.channel.update_recent");
			mContext.sendBroadcast(mIntent);
		}
	}

	@Override
	public List<ChannelInfo> getChannelIfoByids(int areaId, int cId,
			int userId, String codeIds) {
		List<ChannelInfo> mChannelInfos = new ArrayList<ChannelInfo>();
		if (!Utility.isEmpty(codeIds)) {

			// codeIds is comma-separated; for example "5,12" gives lookups for 5 and 12 with the
			// same areaId, cId and userId, in that order.
			String id[] = codeIds.split(",");

			for (String cid : id) {
				try {
					int cidInt = Utility.CInt(cid, 0);
					mChannelInfos
							.add(getfindChannelInfoByAreaIdAndCustomTypeByCid(
									areaId, cId, userId, cidInt));
				} catch (NumberFormatException e) {
					// If CInt throws NumberFormatException, the whole call returns null rather
					// than a partial list.
					return null;
				}

			}

		}
		return mChannelInfos;
	}

	@Override
	public ChannelInfo getfindChannelInfoByAreaIdAndCustomTypeByCid(
			int areaId, int cId, int userId, int cid) {
		return mChannelInfoBusiness.findChannelInfoByAreaIdAndCustomTypeByCid(
				areaId, cId, userId, cid);
	}

	@Override
	public List<ChannelInfo> getChannelInfosByAreaIdAndCustomType(
			int areaId, int cid, String regex) {
		return mChannelInfoBusiness.findHomeChannleByAreaIdAndType();
	}

	@Override
	public List<ChannelInfo> getLocalChannelData() throws IOException,
			JsonSyntaxException {
		String json = null;
		AssetManager mAssetManager = mContext.getAssets();
		StringBuffer buffer = new StringBuffer();
		// Reads the bundled asset values/def_channel.json line by line; line breaks are dropped,
		// which leaves the JSON still valid.
		InputStream in = mAssetManager.open("values/def_channel.json");
		BufferedReader buff = null;
		InputStreamReader inStream = new InputStreamReader(in);
		buff = new BufferedReader(inStream);
		String data = null;
		while ((data = buff.readLine()) != null) {
			buffer.append(data);
		}
		// Reader and streams are closed in reverse order of creation, and only after the whole
		// file has been read.
		buff.close();
		inStream.close();
		in.close();
		Type type = new TypeToken<List<ChannelInfo>>() {
		}.getType();
		json = buffer.toString();
		return JsonUtil.parseObjecta(json, type);
	}

	@Override
	public List<RecommendPlayProgramInfo> getColumnRecommend(
			int categoryID, boolean type) {
		String sql_text;
		// A negative categoryID lists all rows by display descending. With type true, tag_id is
		// matched as a substring, so 3 matches tags such as "3", "13" or "30". Otherwise cat_id
		// must match and tag_id must be empty.
		if (categoryID < 0) {
			sql_text = "order by display desc";
		} else if (type) {
			// 查询有对应标记的
			sql_text = "where tag_id like '%" + categoryID
					+ "%'  order by display desc";
		} else {
			sql_text = "where cat_id like " + categoryID
					+ " and tag_id='' order by display desc";
		}
		List<RecommendPlayProgramInfo> rInfos = columnRecommend
				.getColumnRecommend(sql_text);
		Log.e("rInfos", "rInfos:" + rInfos);
		return rInfos;
	}

	@Override
	public List<RecommendPlayProgramInfo> getDisplayColumnRecommend(
			String categoryID, boolean type) {
		String sql_text;
		// "-4" selects every displayed row, newest datetime first; other values filter on tag_id
		// or cat_id like getColumnRecommend, but only rows with display=1, ordered by id.
		if ("-4".equals(categoryID)) {
			sql_text = " where display=1 order by datetime desc";
		} else if (type) {
			// 查询有对应标记的
			sql_text = "where tag_id like '%" + categoryID
					+ "%' and display=1 order by id asc ";
		} else {
			sql_text = "where cat_id=" + categoryID
					+ " and display=1 and tag_id='' order by id asc ";
		}

		List<RecommendPlayProgramInfo> rInfos = columnRecommend
				.getColumnRecommend(sql_text);

		return rInfos;
	}

	@Override
	public void updateColumnRecommend(List<RecommendPlayProgramInfo> mList) {
		Log.i(TAG, "跟新本地数据ColumnRecommend");
		// Reconciles by position, not by content. With 5 local rows and 3 server items, total is
		// 3: the server items overwrite local rows 0 to 2 and local rows 3 and 4 are deleted. With
		// 2 local rows and 4 server items, 2 rows are updated and 2 are inserted.
		List<RecommendPlayProgramInfo> mlist = getAllColRecommend();
		// An empty local table means every server item is inserted.
		if (Utility.isEmpty(mlist)) {
			for (RecommendPlayProgramInfo rePlayProgramInfo : mList) {
				columnRecommend.insertColumnRecommend(rePlayProgramInfo);
			}

		} else {
			int total;
			if (mlist.size() > mList.size()) {
				total = mList.size();
			} else {
				total = mlist.size();
			}
			// 更新列表
			for (int i = 0; i < total; i++) {
				RecommendPlayProgramInfo rePlayProgramInfo = mlist.get(i);
				RecommendPlayProgramInfo rePlayProgramInfo1 = mList.get(i);
				// The server item takes the local row's id, so the update targets that row, and
				// its display flag, so the local display setting is kept.
				rePlayProgramInfo1.setId(rePlayProgramInfo.getId());
				rePlayProgramInfo1
						.setDisplay(rePlayProgramInfo.getDisplay());
				String sql_text = " id=" + rePlayProgramInfo1.getId();
				columnRecommend.updateColumnRecommend(sql_text,
						rePlayProgramInfo1);
			}

			// 如果本地数据小于服务器数据，再次插入
			int totalMax = mList.size();
			if (totalMax > total) {
				for (int i = total; i < totalMax; i++) {
					columnRecommend.insertColumnRecommend(mList.get(i));
				}
			} else if (mlist.size() > total) {
				// 删除本地多余的数据
				totalMax = mlist.size();
				for (int i = total; i < totalMax; i++) {
					// Delete fragments begin with " and", while the update above uses " id=" with
					// no leading "and".
					String sql_text = " and id=" + mlist.get(i).getId();
					columnRecommend.deleteColumnRecommend(sql_text);
				}
			}
		}

	}

	@Override
	public List<RecommendPlayProgramInfo> getAllColRecommend() {
		// Passes null as the SQL fragment; updateColumnRecommend treats the result as the whole
		// local table.
		return columnRecommend.getColumnRecommend(null);
	}

	@Override
	public boolean deleteColRecommend(int id) {
		String sql_text = " and id = " + id;
		return columnRecommend.deleteColumnRecommend(sql_text);
	}

	@Override
	public List<ChannelInfo> getChannelInfosPlayByAreaIdAndCustomType(
			int id, int cid) {
		return mChannelInfoBusiness.findHomeChannelPlayByAreaIdAndLoveOr(cid);
	}

	@Override
	public void updateNoEPGByIds(String[] ids) {
		mChannelInfoBusiness.updateNoEPGByIds(ids);

	}

	@Override
	public void updateChannelCompareMaxHour() {
		mChannelInfoBusiness.updateChannelCompareMaxHour();

	}

	@Override
	public void requestHotRecommend() {
		// Uses the same version mapping as form in requestGuessing: 1 for versions 0 and 40, 0 for
		// version 20. A null or empty result leaves the local table unchanged.
		// ChannelProgramException is thrown without a throws clause here, so it must be unchecked,
		// and it reaches the caller.
		int type = 0;
		if (0 == Contants.APP_VERSION || 40 == Contants.APP_VERSION) {
			type = 1;
		} else if (20 == Contants.APP_VERSION) {
			type = 0;
		}
		List<RecommendPlayProgramInfo> listInfos = requestHotProgram(0, 0,
				type);
		if (!Utility.isEmpty(listInfos)) {
			updateColumnRecommend(listInfos);
		}
	}

	@Override
	public void deleteHotRecommend() {

		// Passes an empty fragment instead of an id condition such as " and id=5".
		columnRecommend.deleteColumnRecommend("");

	}

}
