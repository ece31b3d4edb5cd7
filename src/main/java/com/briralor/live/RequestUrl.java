/*
 * Holds the server endpoint templates the app requests, as static string fields whose host starts
 * as DOMAIN and can be swapped at runtime. Each template is built once, at class initialization,
 * by joining DOMAIN, a script path and a query that carries brace-delimited placeholders such as
 * {pdate}; nothing in this class fills those placeholders. initBaseUrl gets a host from DataUtils
 * and passes either it or the current DOMAIN to urlReplace. urlReplace rewrites every listed field
 * by text substitution and records the new host in DOMAIN last. Because the fields are shared
 * mutable statics, a URL read or copied before initBaseUrl runs keeps the built-in host.
 */
package com.briralor.live;

import android.content.Context;

import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Utility;

/**
 * Every member is static, so there is no per-instance state and all callers see the same
 * templates.
 */
public class RequestUrl {

	/**
	 * Host currently present in the templates. urlReplace searches for this exact text inside each
	 * field, so it must always equal the host those fields contain; for that reason it is
	 * reassigned only after every field has been rewritten.
	 */
	public static String DOMAIN = "www.tvremote.example";
	public static String BASE_URL = "http://" + DOMAIN + "/mob2012/l3.php";
	/**
	 * A second script on the same host that uses mod/code query pairs instead of m/c.
	 * INTERACT_GUESSING and INTERACT_DETAIL start from it and are rewritten on their own, just
	 * like the BASE_URL copies.
	 */
	public static String CUST_URL = "http://" + DOMAIN + "/mobile.php";

	/**
	 * The name before '=' is what the server receives and the text in braces is the placeholder;
	 * the two need not match, e.g. cid carries {channelid}.
	 */
	public static String CHANNEL_PROGRAM_DATA = BASE_URL
			+ "?m=live&c=epg_list&cid={channelid}&pdate={pdate}";
	public static String LANMMU_INFO = BASE_URL + "?m=live&c=pgm_info&lid={lid}";
	/**
	 * pn and ps appear as paging parameters here and in many templates below, with placeholder
	 * names that vary ({page}, {page_num}, {page_no}, {pn}).
	 */
	public static String CHANNEL_INFO = BASE_URL
			+ "?m=live&c=all&pn={page}&ps={pageSize}";
	public static String CHANNEL_AREA_INFO = BASE_URL
			+ "?m=live&c=default&pdate={pdate}&prov_id={prov_id}";
	public static String CHANNEL_INFO_BYID_OPERATORS = BASE_URL
			+ "?m=live&c=provider_list&area_name={area_name}&vtype={vtype}";
	public static String CHANNEL_INFO_BYID = BASE_URL
			+ "?m=live&c=channel_info";
	public static String AREA_LIST_INFO = BASE_URL
			+ "?m=live&c=area_list&aid={area_id}";
	public static String CHANEEL_PROGRAM_DETAILS = BASE_URL
			+ "?m=live&c=pgm_details&type={type}&rid={rid}&prov_id={prov_id}&appid={app_id}";

	public static String USER_LOGIN = BASE_URL
			+ "?m=live&c=login&user={username}&pwd={password}&appid={appid}";
	public static String USER_REGISTER = BASE_URL
			+ "?m=live&c=register&user={username}&pwd={password}&appid={appid}";

	public static String SEND_COMMENT = BASE_URL
			+ "?m=live&c=send_comment&uid={uid}";
	public static String PROGRAM_COMMENT = BASE_URL
			+ "?m=live&c=comment_list&pid={program_id}&pn={page_num}&ps={page_size}";
	public static String PROGRAM_WEIBO = BASE_URL
			+ "?m=live&c=pgm_weibo&pid={pid}&pn={page_num}&ps={page_size}";
	public static String TVO_PROGRAM_WEIBO = BASE_URL
			+ "?m=vod&c=pgm_weibo&ep_id={ep_id}&pn={page_num}&ps={page_size}";
	public static String PROGRAM_ARTICLE_LIST = BASE_URL
			+ "?m=live&c=article_list&epg_id={epg_id}&pn={page_no}&ps={page_size}&lanmu_id={lanmu_id}";
	public static String TVO_PROGRAM_ARTICLE_LIST = BASE_URL
			+ "?m=vod&c=article_list&ep_id={ep_id}&pn={page_no}&ps={page_size}";
	
	// 获取淘宝广告图片url
	public static String TAOBAO_ADVERTISE = BASE_URL
			+ "?m=live&c=advertising&epg_id={epg_id}&cid={cid}&twidth={width}&type=android";
	public static String PROGRAM_ARTICLE = BASE_URL
			+ "?m=live&c=article_details&cid={article_id}";

	public static String USER_WEIBO_BINDING_URL = BASE_URL
			+ "?m=live&c=isexists&type={type}&user={user}";
	public static String BINDING_WEIBO_URL = BASE_URL + "?m=live&c=binding&uid={uid}";
	public static String WEIXIN_AUTH_URL = BASE_URL
			+ "?m=live&c=wx_auth&code={code}&appid={appid}";

	public static String CHANNEL_CATEGORY = BASE_URL
			+ "?m=live&c=category_list";
	public static String CATEGORY_CHANNEL_INFO = BASE_URL
			+ "?m=live&c=category_type&category={category}&area_id={areaId}";
	public static String SEARCH_CHANNEL_INFO = BASE_URL
			+ "?m=live&c=search_channel";

	public static String USER_WEIBO_UNBINDING_URL = BASE_URL
			+ "?m=live&c=unbinding&type={type}&uid={uid}";
	/**
	 * The uid parameter takes a {cookid} placeholder here, as in USER_UPDATE_REMOTE_CONTROL and
	 * USER_ENTRY_INFO_UPDATE_URL, while other templates put {uid} there.
	 */
	public static String USER_REMOTE_CONTROL_LIST = BASE_URL
			+ "?m=live&c=control&uid={cookid}";
	public static String USER_UPDATE_REMOTE_CONTROL = BASE_URL
			+ "?m=live&c=update_control&uid={cookid}";
	public static String AREA_CHANNEL_INFO = BASE_URL
			+ "?m=live&c=category_type&area_id={area_id}";
	public static String USER_REMOTE_CONTROL_DATA = BASE_URL
			+ "?m=live&c=area_control&area_id={area_id}";
	/**
	 * Same c=area_control command as USER_REMOTE_CONTROL_DATA, extended with province, type,
	 * default, device-type and filter placeholders.
	 */
	public static String AREA_REMOTE_CONTROL_LIST = BASE_URL
			+ "?m=live&c=area_control&area_id={area_id}&prov_id={prov_id}&rc_type={rc_type}&default={default}&dev_type={dev_type}&filter={filter}";
	public static String AREA_FANME_REMOTE_CONTROL_LIST = BASE_URL
			+ "?m=live&c=area_fname&area_id={area_id}&fname={fname}&rc_type={rc_type}&dev_type={dev_type}&filter={filter}";
	public static String REMOTE_CONTROL_LIST_BY_AREA = BASE_URL
			+ "?m=live&c=get_rc_command&area_id={area_id}";
	public static String REMOTE_CONTROL_BY_ID = BASE_URL
			+ "?m=live&c=remote_details&rid={rc_id}&dev_type={dev_type}";
	public static String FNAME_LIST = BASE_URL
			+ "?m=live&c=fname_list&rc_type={rc_type}&dev_type={dev_type}";

	public static String SYS_TIME = BASE_URL + "?m=live&c=init&appid={appid}";

	public static String USER_ENTRY_INFO_URL = BASE_URL
			+ "?m=live&c=user_info&uid={uid}&appid={appid}";
	public static String USER_ENTRY_INFO_UPDATE_URL = BASE_URL
			+ "?m=live&c=update_userinfo&uid={cookid}&appid={appid}";
	public static String APPLICATION_HOME_IMAGES = BASE_URL
			+ "?m=live&c=home_pic&ctype={terminal_type}&ps={size}&appid={appid}&area_id={area_id}";

	public static String CHANNLE_NOW_PLAY_CLASS = BASE_URL
			+ "?m=live&c=lanmu_cats";
	public static String GUESSING = BASE_URL
			+ "?m=live&c=guess_config&cid={cid}&form={form}&aid={aid}&prov_id={prov_id}";
	public static String USER_USE_PROTROL = BASE_URL + "?m=live&c=reg_agr";

	public static String CURRENT_PLAY_PROGRAM = BASE_URL
			+ "?m=live&c=curr_play_pgm&cid={cid}";
	public static String COLUMNS_RECOMMEND = BASE_URL
			+ "?m=live&c=rec_lanmu&appid={appid}";
	/**
	 * Built from COLUMNS_RECOMMEND rather than BASE_URL, so it extends that query with &aid and
	 * &prov_id. Java forbids a static initializer from naming a field declared below it, so
	 * COLUMNS_RECOMMEND must stay above this line.
	 */
	public static String HOT_PROGRAM = COLUMNS_RECOMMEND + "&aid={aid}&prov_id={prov_id}";
	public static String GET_CHANNEL_ID = BASE_URL
			+ "?m=live&c=pgm_info&lid={lid}";
	
	/**
	 * Templates with m=vod use the same l3.php script as the m=live ones and differ only in the
	 * module parameter.
	 */
	public static String SHOW_DETAILS = BASE_URL
			+"?m=vod&c=pgm_details&ep_id={ep_id}";
	public static String OPTION_DETAILS = BASE_URL
			+"?m=vod&c=paging&ep_id={epgId}&pnum={num}&pn={page}&ps={pageSize}";
				
	/**
	 * A literal host that is not built from DOMAIN, so urlReplace never changes it.
	 * TENCENT_CALL_BACK on the next line is built from DOMAIN and does follow a new domain.
	 */
	public static String WEIBO_CALL_BACK = "http://www.tvremote.example/";
	public static String TENCENT_CALL_BACK = "http://" + DOMAIN + "/";
	
	public static String TV_OPTION_TAG = BASE_URL
			+ "?m=vod&c=types";
	public static String TV_OPTION_PROGRAM = BASE_URL
			+ "?m=vod&c=hot_pgm&hot={hot}&itype={imgType}&cat_id={catId}&tag_id={tagId}&pn={page}&ps={pagesize}";
	public static String TV_OPTION_SEARCH = BASE_URL
			+ "?m=vod&c=search_pgm&itype={imgType}&keyword={keyword}&pn={page}&ps={pageSize}";
	public static String ALL_REMOTE_CONTROL_TYPE = BASE_URL
			+ "?m=live&c=be_rc_type";
	public static String TV_PLAY_URL = BASE_URL
			+ "?m=vod&c=play_url&purl={url}?src=frbdaldjunest&vid={vid}&type={type}";
	
	public static String APP_ABORT = BASE_URL + "?m=live&c=appinfo&appid={appid}";
	
	public static String LEAD_DEVICE = BASE_URL +
			"?m=help&p={p}&v={v}&t={t}";
	
	/**
	 * Starts from CUST_URL, so the query begins with mod/code instead of m/c.
	 */
	public static String INTERACT_GUESSING = CUST_URL +
			"?mod=interact&code=lgm&appid={appid}&vid={vid}&aid={aid}&prov_id={prov_id}&uid={uid}";
	public static String APPLICATION_UPDATE_URL = "http://"+DOMAIN+"/d{appid}";
	/**
	 * Spells out the mobile.php path instead of starting from CUST_URL; it still contains DOMAIN
	 * and is rewritten by urlReplace.
	 */
	public static String PHOTO = "http://"+DOMAIN+"/mobile.php?mod=photo&code=list_photo&app_id={app_id}";
	/**
	 * Points at the l.php script rather than l3.php, yet is rewritten by urlReplace like the
	 * others.
	 */
	public static String SIN_PHOTO = "http://"+DOMAIN+"/mob2012/l.php?m=live&c=star_anchor&appid={app_id}";
	public static String HOME_TAG_LIST = BASE_URL + "?m=live&c=home_tag&appid={appid}";
	
	public static String UGC_UPLOAD = BASE_URL + 
			"?m=live&c=upload_pgm&uid={uid}&file_name={file_name}";
	public static String UGC_DOWNLOAD = BASE_URL +
			"?m=live&c=my_ugc&appid={appid}&uid={uid}";
	public static String UGC_LANMU = BASE_URL +
			"?m=live&c=ugc_lanmu&appid={appid}";

	public static String APP_DOWNLOAD_COUNT = BASE_URL +
			"?m=live&c=count_capa&v={version}&old_version={old_version}&channel={channel}&app={app}";
	public static String APP_UPLOAD_DATA = BASE_URL +
			"?m=live&c=upload_actions&appid={appid}";
	public static String INTERACT_LIST = BASE_URL +
			"?m=live&c=list_interact&appid={appid}";
	public static String INTERACT_DETAIL = CUST_URL +
			"?mod=interact&code=nrtg&proj_id={proj_id}&appid={appid}";
	/**
	 * The help pages from here to FEEDBACK, together with WORK_URL and TAOBAO_URL, are literal
	 * strings that urlReplace does not touch. They therefore keep the built-in host whatever
	 * initBaseUrl chooses.
	 */
	public static String HELP_ZERO = "http://www.tvremote.example/help/help/00.html";

	public static String HELP_ONE_IR = "http://www.tvremote.example/help/help/01_ir.html";
	public static String HELP_ONE_AUDIO = "http://www.tvremote.example/help/help/01_audio.html";
	public static String HELP_ONE_BT = "http://www.tvremote.example/help/help/01_bt.html";

	public static String HELP_TWO = "http://www.tvremote.example/help/help/02.html";
	public static String HELP_THREE = "http://www.tvremote.example/help/help/03.html";
	public static String HELP_FOUR = "http://www.tvremote.example/help/help/04.html";
	public static String HELP_FOUR_WHAT = "http://www.tvremote.example/help/help/04_what.html";
	
	public static String HELP_FIVE_IR_STB = "http://www.tvremote.example/help/help/05_ir_stb.html";
	public static String HELP_FIVE_IR_TV = "http://www.tvremote.example/help/help/05_ir_tv.html";
	public static String HELP_FIVE_IR_AIR = "http://www.tvremote.example/help/help/05_ir_air.html";
	public static String HELP_FIVE_IR_DVD = "http://www.tvremote.example/help/help/05_ir_dvd.html";
	public static String HELP_FIVE_IR_AUDIO = "http://www.tvremote.example/help/help/05_ir_audio.html";
	public static String HELP_FIVE_IR_PRO = "http://www.tvremote.example/help/help/05_ir_pro.html";
	public static String HELP_FIVE_IR_BOX = "http://www.tvremote.example/help/help/05_ir_box.html";
	public static String HELP_FIVE_IR_FAN = "http://www.tvremote.example/help/help/05_ir_fan.html";
	public static String HELP_FIVE_IR_LIGHT = "http://www.tvremote.example/help/help/05_ir_light.html";
	public static String HELP_FIVE_IR_IPTV = "http://www.tvremote.example/help/help/05_ir_iptv.html";
	public static String HELP_FIVE_IR_SATV = "http://www.tvremote.example/help/help/05_ir_satv.html";
	public static String HELP_FIVE_IR_SWEEPER = "http://www.tvremote.example/help/help/05_ir_sweeper.html";
	
	public static String HELP_FIVE_AUDIO_STB = "http://www.tvremote.example/help/help/05_audio_stb.html";
	public static String HELP_FIVE_AUDIO_TV = "http://www.tvremote.example/help/help/05_audio_tv.html";
	public static String HELP_FIVE_AUDIO_AIR = "http://www.tvremote.example/help/help/05_audio_air.html";
	public static String HELP_FIVE_AUDIO_DVD = "http://www.tvremote.example/help/help/05_audio_dvd.html";
	public static String HELP_FIVE_AUDIO_AUDIO = "http://www.tvremote.example/help/help/05_audio_audio.html";
	public static String HELP_FIVE_AUDIO_PRO = "http://www.tvremote.example/help/help/05_audio_pro.html";
	public static String HELP_FIVE_AUDIO_BOX = "http://www.tvremote.example/help/help/05_audio_box.html";
	public static String HELP_FIVE_AUDIO_FAN = "http://www.tvremote.example/help/help/05_audio_fan.html";
	public static String HELP_FIVE_AUDIO_LIGHT = "http://www.tvremote.example/help/help/05_audio_light.html";
	public static String HELP_FIVE_AUDIO_IPTV = "http://www.tvremote.example/help/help/05_audio_iptv.html";
	public static String HELP_FIVE_AUDIO_SATV = "http://www.tvremote.example/help/help/05_audio_satv.html";
	public static String HELP_FIVE_AUDIO_SWEEPER = "http://www.tvremote.example/help/help/05_audio_sweeper.html";
	
	public static String HELP_FIVE_BT_STB = "http://www.tvremote.example/help/help/05_bt_stb.html";
	public static String HELP_FIVE_BT_TV = "http://www.tvremote.example/help/help/05_bt_tv.html";
	public static String HELP_FIVE_BT_AIR = "http://www.tvremote.example/help/help/05_bt_air.html";
	public static String HELP_FIVE_BT_DVD = "http://www.tvremote.example/help/help/05_bt_dvd.html";
	public static String HELP_FIVE_BT_AUDIO = "http://www.tvremote.example/help/help/05_bt_audio.html";
	public static String HELP_FIVE_BT_PRO = "http://www.tvremote.example/help/help/05_bt_pro.html";
	public static String HELP_FIVE_BT_BOX = "http://www.tvremote.example/help/help/05_bt_box.html";
	public static String HELP_FIVE_BT_FAN = "http://www.tvremote.example/help/help/05_bt_fan.html";
	public static String HELP_FIVE_BT_LIGHT = "http://www.tvremote.example/help/help/05_bt_light.html";
	public static String HELP_FIVE_BT_IPTV = "http://www.tvremote.example/help/help/05_bt_iptv.html";
	public static String HELP_FIVE_BT_SATV = "http://www.tvremote.example/help/help/05_bt_satv.html";
	public static String HELP_FIVE_BT_SWEEPER = "http://www.tvremote.example/help/help/05_bt_sweeper.html";
	
	public static String HELP_SIX = "http://www.tvremote.example/help/help/06.html";
	public static String HELP_EDIT_CHANNEL = "http://www.tvremote.example/help/help/cl.html";
	
	public static String FEEDBACK = "http://www.tvremote.example/help/all/android/1001/feedback.html";
	
	public static String HELP_URL = "0000000000";
	
	/**
	 * Qualifying with the class name reads the same BASE_URL value as the unqualified form, taken
	 * at initialization.
	 */
	public static String IMEI_UNBIND = RequestUrl.BASE_URL
			+ "?m=live&c=unbind";
	public static String WORK_URL = "http://www.tvremote.example/help/tvremote/work.html";
	
	public static String TAOBAO_URL = "http://www.tvremote.example/s2.html";
	
	
	public static String BUSINESS_AUTH = BASE_URL +
			"?m=live&c=auth&authcode={authcode}&authappid={authappid}";
	
	//wifi
	public static String WIFI_STYLE = BASE_URL +"?m=vod&c=vod_cats"
							+"&tv_appid={tv_appid}";
	/**
	 * hot, itype and tag_id are fixed in the text, so only the category, tv app id and paging
	 * placeholders vary.
	 */
	public static String WIFI_CONTENT_LIST = BASE_URL
							+"?m=vod&c=column_type&hot=1&itype=0&cat_id={cat_id}&tv_appid={tv_appid}&tag_id=0&pn={pn}&ps={ps}";
	/**
	 * The last template. A field added anywhere in this class follows a new domain only if
	 * urlReplace gets a matching line for it.
	 */
	public static String TV_APP_CONTENT = BASE_URL+"?m=vod&c=tv_app&tv_id={tv_id}";	
	public static void initBaseUrl(Context context) {
		String domain = DataUtils.getUrlMd5(context);
		// isEmpty is checked first, so equals only runs on a value that isEmpty accepted.
		if (!Utility.isEmpty(domain) && !domain.equals(DOMAIN)) {
			urlReplace(domain);
		} else {
			// Passing DOMAIN swaps the host for itself, so every field keeps the same content,
			// although each one is still reassigned.
			urlReplace(DOMAIN);
		}
	}

	/**
	 * String.replace returns a new string and leaves the old one intact, so every field is
	 * reassigned and references taken earlier keep the old text. Until the final line runs, DOMAIN
	 * must still hold the old host, because it is the search text for every substitution.
	 */
	private static void urlReplace(String domain) {

		CHANNEL_PROGRAM_DATA = CHANNEL_PROGRAM_DATA.replace(DOMAIN, domain);
		CHANNEL_INFO = CHANNEL_INFO.replace(DOMAIN, domain);
		CHANNEL_AREA_INFO = CHANNEL_AREA_INFO.replace(DOMAIN, domain);
		CHANNEL_INFO_BYID = CHANNEL_INFO_BYID.replace(DOMAIN, domain);
		AREA_LIST_INFO = AREA_LIST_INFO.replace(DOMAIN, domain);
		CHANEEL_PROGRAM_DETAILS = CHANEEL_PROGRAM_DETAILS.replace(DOMAIN,
				domain);

		USER_LOGIN = USER_LOGIN.replace(DOMAIN, domain);
		USER_REGISTER = USER_REGISTER.replace(DOMAIN, domain);

		SEND_COMMENT = SEND_COMMENT.replace(DOMAIN, domain);
		PROGRAM_COMMENT = PROGRAM_COMMENT.replace(DOMAIN, domain);
		PROGRAM_WEIBO = PROGRAM_WEIBO.replace(DOMAIN, domain);
		PROGRAM_ARTICLE_LIST = PROGRAM_ARTICLE_LIST.replace(DOMAIN, domain);
		PROGRAM_ARTICLE = PROGRAM_ARTICLE.replace(DOMAIN, domain);

		USER_WEIBO_BINDING_URL = USER_WEIBO_BINDING_URL.replace(DOMAIN, domain);
		BINDING_WEIBO_URL = BINDING_WEIBO_URL.replace(DOMAIN, domain);
		WEIXIN_AUTH_URL = WEIXIN_AUTH_URL.replace(DOMAIN, domain);

		CHANNEL_CATEGORY = CHANNEL_CATEGORY.replace(DOMAIN, domain);
		CATEGORY_CHANNEL_INFO = CATEGORY_CHANNEL_INFO.replace(DOMAIN, domain);
		SEARCH_CHANNEL_INFO = SEARCH_CHANNEL_INFO.replace(DOMAIN, domain);

		USER_WEIBO_UNBINDING_URL = USER_WEIBO_UNBINDING_URL.replace(DOMAIN,
				domain);
		USER_REMOTE_CONTROL_LIST = USER_REMOTE_CONTROL_LIST.replace(DOMAIN,
				domain);
		USER_UPDATE_REMOTE_CONTROL = USER_UPDATE_REMOTE_CONTROL.replace(DOMAIN,
				domain);
		AREA_CHANNEL_INFO = AREA_CHANNEL_INFO.replace(DOMAIN, domain);
		USER_REMOTE_CONTROL_DATA = USER_REMOTE_CONTROL_DATA.replace(DOMAIN,
				domain);

		AREA_REMOTE_CONTROL_LIST = AREA_REMOTE_CONTROL_LIST.replace(DOMAIN,
				domain);
		REMOTE_CONTROL_LIST_BY_AREA = REMOTE_CONTROL_LIST_BY_AREA.replace(
				DOMAIN, domain);
		REMOTE_CONTROL_BY_ID = REMOTE_CONTROL_BY_ID.replace(DOMAIN, domain);

		SYS_TIME = SYS_TIME.replace(DOMAIN, domain);
		USER_ENTRY_INFO_URL = USER_ENTRY_INFO_URL.replace(DOMAIN, domain);
		USER_ENTRY_INFO_UPDATE_URL = USER_ENTRY_INFO_UPDATE_URL.replace(DOMAIN,
				domain);
		APPLICATION_HOME_IMAGES = APPLICATION_HOME_IMAGES
				.replace(DOMAIN, domain);

		CHANNLE_NOW_PLAY_CLASS = CHANNLE_NOW_PLAY_CLASS.replace(DOMAIN, domain);
		GUESSING = GUESSING.replace(DOMAIN, domain);
		USER_USE_PROTROL = USER_USE_PROTROL.replace(DOMAIN, domain);
		CURRENT_PLAY_PROGRAM = CURRENT_PLAY_PROGRAM.replace(DOMAIN, domain);
		COLUMNS_RECOMMEND = COLUMNS_RECOMMEND.replace(DOMAIN, domain);
		GET_CHANNEL_ID = GET_CHANNEL_ID.replace(DOMAIN, domain);

		// BASE_URL is rewritten partway down the list without affecting the fields around it,
		// since each already holds its own full string. The new value matters only to code that
		// reads BASE_URL itself afterwards.
		BASE_URL = BASE_URL.replace(DOMAIN, domain);
		TENCENT_CALL_BACK = TENCENT_CALL_BACK.replace(DOMAIN, domain);
		
		TV_OPTION_TAG = TV_OPTION_TAG.replace(DOMAIN, domain);
		TV_OPTION_PROGRAM = TV_OPTION_PROGRAM.replace(DOMAIN, domain);
		TV_OPTION_SEARCH = TV_OPTION_SEARCH.replace(DOMAIN, domain);
		SHOW_DETAILS = SHOW_DETAILS.replace(DOMAIN, domain);
		OPTION_DETAILS = OPTION_DETAILS.replace(DOMAIN, domain);
		
		ALL_REMOTE_CONTROL_TYPE = ALL_REMOTE_CONTROL_TYPE.replace(DOMAIN,
				domain);
		TV_PLAY_URL = TV_PLAY_URL.replace(DOMAIN, domain);
		// HOT_PROGRAM needs its own substitution even though COLUMNS_RECOMMEND was rewritten
		// above, because it holds a separate string built at initialization.
		HOT_PROGRAM = HOT_PROGRAM.replace(DOMAIN,domain);
		FNAME_LIST = FNAME_LIST.replace(DOMAIN,domain);
		AREA_FANME_REMOTE_CONTROL_LIST = AREA_FANME_REMOTE_CONTROL_LIST.replace(DOMAIN, domain);
		TVO_PROGRAM_ARTICLE_LIST = TVO_PROGRAM_ARTICLE_LIST.replace(DOMAIN,domain);
		TAOBAO_ADVERTISE = TAOBAO_ADVERTISE.replace(DOMAIN,domain);
		CHANNEL_INFO_BYID_OPERATORS = CHANNEL_INFO_BYID_OPERATORS.replace(DOMAIN,domain);
		TVO_PROGRAM_WEIBO = TVO_PROGRAM_WEIBO.replace(DOMAIN,domain);
		APP_ABORT = APP_ABORT.replace(DOMAIN,domain);
		INTERACT_GUESSING = INTERACT_GUESSING.replace(DOMAIN,domain);
		
		APPLICATION_UPDATE_URL = APPLICATION_UPDATE_URL.replace(DOMAIN,domain);
		PHOTO = PHOTO.replace(DOMAIN,domain);
		HOME_TAG_LIST = HOME_TAG_LIST.replace(DOMAIN,domain);
		UGC_UPLOAD = UGC_UPLOAD.replace(DOMAIN,domain);
		UGC_DOWNLOAD = UGC_DOWNLOAD.replace(DOMAIN,domain);
		UGC_LANMU = UGC_LANMU.replace(DOMAIN,domain);
		// From here to WIFI_STYLE the substitution uses replaceAll, which reads DOMAIN as a
		// regular expression, so each '.' in the host matches any character; the other lines use
		// literal replace.
		APP_DOWNLOAD_COUNT = APP_DOWNLOAD_COUNT.replaceAll(DOMAIN,domain);
		APP_UPLOAD_DATA = APP_UPLOAD_DATA.replaceAll(DOMAIN,domain);
		INTERACT_LIST = INTERACT_LIST.replaceAll(DOMAIN,domain);
		INTERACT_DETAIL = INTERACT_DETAIL.replaceAll(DOMAIN,domain);
		BUSINESS_AUTH = BUSINESS_AUTH.replaceAll(DOMAIN,domain);
		WIFI_STYLE = WIFI_STYLE.replaceAll(DOMAIN,domain);
		WIFI_CONTENT_LIST = WIFI_CONTENT_LIST.replace(DOMAIN,domain);
		TV_APP_CONTENT = TV_APP_CONTENT.replace(DOMAIN,domain);
		LANMMU_INFO = LANMMU_INFO.replace(DOMAIN,domain);
		SIN_PHOTO = SIN_PHOTO.replace(DOMAIN,domain);
		LEAD_DEVICE = LEAD_DEVICE.replace(DOMAIN,domain);
		IMEI_UNBIND = IMEI_UNBIND.replace(DOMAIN,domain);
		// CUST_URL itself follows the domain only here. INTERACT_GUESSING and INTERACT_DETAIL,
		// built from it, were rewritten earlier on their own.
		CUST_URL = CUST_URL.replace(DOMAIN,domain);
		
		// Updated last so every substitution above searched for the old host. Moving this earlier
		// would make the remaining lines search for the new host, find nothing and leave those
		// fields on the old one.
		DOMAIN = domain;

	}

}
