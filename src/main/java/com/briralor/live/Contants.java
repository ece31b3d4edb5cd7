/*
 * Central holder of values shared across the app: string keys for intent extras and preferences,
 * broadcast action names, integer codes for handler messages, results and edit modes, and a few
 * mutable static fields that act as process-wide state. Apart from initVariable no code runs here,
 * so callers read or assign every other member directly. Integer values repeat across groups
 * (CREATE_SET, SET_STUDY, CUSTOM and HANDLER_MSG_WHAT_ONE are all 1), so a code can only be told
 * apart together with the key or handler it travels with. Non-final fields keep whatever value was
 * last assigned for the life of the process.
 */
package com.briralor.live;

import com.briralor.live.utils.ByteData;

import et.song.tg.face.ITg;

import java.util.ArrayList;
import java.util.List;

public class Contants {
	
	/**
	 * The path ends with a slash, so a file name can be appended directly without adding a
	 * separator.
	 */
	public static final String TEMP_IMAGES_LOCATION="/sdcard/suncam/images/";
	
    public final static String APIKey = "YOUR_API_KEY";
    public final static String SecretKey="YOUR_SECRET_KEY";


	/**
	 * A compile-time false constant, so any branch tested on it is fixed when the code is built.
	 */
	public static final boolean STARTING_IMAGE_FROM_SERVER=false;

	/**
	 * The edition codes 0, 10, 20, 30 and 40 must stay distinct. APP_VERSION below starts at 0,
	 * the same value as APP_CALVIRIO_VERSION.
	 */
	public final static int APP_CALVIRIO_VERSION = 0;

	public final static int APP_TIANWEI_VERSION = 10;
	
	public final static int APP_CTR_VERSION = 40; // 通用版
	
	public final static int APP_LANMU_VERSION = 30;
	
	public final static int APP_SZTV_VERSION = 20;
	
	public final static String BARCODE_CONTENT = "barcodeContent";
	/**
	 * CUSTOM and NOCUSTOM form a sign pair, 1 and -1, rather than 1 and 0.
	 */
	public final static int CUSTOM = 1;
	public final static int NOCUSTOM = -1;
	/**
	 * CREATE_SET and EDIT_SET are 1 and 2; DELETE is also 2, so a receiver given 2 cannot tell
	 * EDIT_SET from DELETE by value alone.
	 */
	public final static int CREATE_SET = 1;
	public final static int EDIT_SET = 2;
	public final static int SET_STUDY = 1;
	public final static int SET_MACTCH_CHOOSE = 2;
	public final static int DELETE = 2;
	public static final int MACTCH_CHOOSE_STUDY = 2;
	public static final int TEST_MACTCH_CHOOSE = 1;
	public static final int MACTCH_STUDY = 3;
	 public static final String TO_STUFY="to_PromptStudyActivty";
	 public static final String TO_SET="to_setRemotecontrolActivty";
	 public static final String TO_MACTCH_CHOOSE="to_macthChooseRemoteControlDeviceActivity";
	/**
	 * TYPE_QQ is a prefix of TYPE_QQC, so a startsWith test on "qq" would match both tags; only an
	 * exact equals tells them apart.
	 */
	public static final String TYPE_SINA="sina";
	
	public static final String TYPE_WX="wx";
	
	public static final String TYPE_QQ="qq";
	
	public static final String TYPE_QQC="qqc";
	

	/**
	 * The CHANEEL_ constants hold correctly spelt key strings such as "channelName", so lookups
	 * must go through the constant rather than a retyped name.
	 */
	public static final String CHANEEL_NAME = "channelName";
	
	public static final String CHANNEL_ICON = "channelIcon";
	
	public static final String CHANEEL_PROGRAM_ID = "channelProgramId";
	
	public static final String CHANEEL_PROGRAM_EPG_ID = "channelProgramEPGId";
	
	public static final String CHANEEL_REMOTE_CONTROL_NUMBER = "channelRemoteControlNumber";
	
	public static final String CHANNEL_PROGRAM_SHARE_LINKS = "channelProgramShareLinks";
	
	public static final String PLAY_HOT_KEY="TAGINFO";
	
	public static final String USER_INFO_USER_NAME = "userName";
	
	public static final String USER_INFO_USER_PASSWORD = "userPassword";
	
	public static final String USER_INFO_USER_COOKID = "userCookId";
	
	public static final String LOGIN_SUCCESS = "loginSuccess";
	
	// 微博更新广播名称
	public static final String BROADCAST_UPDATE_WEIBO = "suncam.update.weibo";
	
	// 节目单页面广播名称
	public static final String BROADCAST_UPDATE_PROGRAM_DETAILS = "suncam.update.details";
	
	// 节目单留言点赞功能页面广播名称
	public static final String BROADCAST_UPDATE_PROGRAM_INTERACT = "suncam.update.interact";
	
	// 文章页面新闻列表广播名称
	public static final String BROADCAST_UPDATE_PROGRAM_ARTICLE = "suncam.update.article";
	
	/**
	 * Empty until some caller assigns it; every reader in the process sees the same value.
	 */
	public static String SHOW_NAME = "";
	
	/**
	 * These credential strings are not final, so they can be replaced at runtime and every later
	 * reader sees the replacement.
	 */
	public static String WEIBO_CONSUMER_KEY = "YOUR_WEIBO_CONSUMER_KEY"; 
	
	public static String WEIBO_CONSUMER_SECRET = "YOUR_WEIBO_CONSUMER_SECRET"; 
	
	public static String TENCENT_OAUTH_CONSUME_KEY="YOUR_TENCENT_OAUTH_CONSUME_KEY";
	
	public static String TENCENT_APP_ID="YOUR_TENCENT_APP_ID";
	
	public static String TENCENT_OAUTH_CONSUMER_SECRET="YOUR_TENCENT_OAUTH_CONSUMER_SECRET";
	
	// 用户列表中滚动条位置信息
	public static int itemHigt = 0; 
	
	public static final String LOGIN_SUCCESS_COOKIE = "cookie";
	
	// 红外时间
	public static final int LEARN_START = 1000;
	/**
	 * Learning status codes run 1000 to 1005 in sequence, while the client codes below count down
	 * from 999 to 997, so the two sets never overlap.
	 */
	public static final int LEARN_STOP = 1001;
	public static final int LEARN_SUCCESS = 1002;
	public static final int LEARN_FAIL = 1003;
	public static final int PROCESS = 1004;
	public static final int PROCESS2 = 1005;
	
	public static final int CLIENT_LEARN_START = 999;
	public static final int CLIENT_NOTICE_SERVER = 998;
	public static final int CLIENT_LEARN_NEXT = 997;
	
	// 登录来源页面信息
	public static final String LOGIN_PAGE_FROM = "loginPageFrom";
	
	/**
	 * Each LOGIN_PAGE_FROM_ value is stored under the LOGIN_PAGE_FROM key; the text does not
	 * always echo the constant name, e.g. LOGIN_PAGE_FROM_PROGRAM_DETAILS holds
	 * "loginPageFromProgramComment".
	 */
	public static final String LOGIN_PAGE_FROM_HOMEPAGE = "loginPageFromHomePage";
	
	public static final String LOGIN_PAGE_FROM_UGC = "loginPageFromUgc";
	
	public static final String LOGIN_PAGE_FROM_BARCODE = "loginPageFromBarcode";
	
	public static final String LOGIN_PAGE_FROM_PROGRAM_DETAILS = "loginPageFromProgramComment";
	
	public static final String LOGIN_PAGE_FROM_USER_DETAILS = "loginPageFromUserDetails";
	
	public static final String LOGIN_PAGE_FROM_PROGRAM_INTERACT = "loginPageFromInteract";
	
	public static final String LOGIN_PAGE_FROM_REMOTE_CONTROL = "loginPageFromRemoteControl";
	
	public static final String LOGIN_FORWARD_HOME_PAGE = "loginFromHome";
	
	/**
	 * The array reference is final but its elements are not, so an assignment to
	 * APPLICATION_NAME_COLLECTION[0] changes it for every reader.
	 */
	public static final String[] APPLICATION_NAME_COLLECTION = {"calvirio","tianwei"};
	
	public static boolean isEmbedYoumeny = false;
	
	public static int APP_VERSION = 0;
	
	/**
	 * Holds "false" until initVariable runs; afterwards it is one of the two strings below.
	 */
	public static String APP_RELEASE_VERSION = "false";
	
	public static String APP_UID = "";
	
	public static final String APP_IS_RELEASE_VERSION = "true";
	
	public static final String APP_NO_RELEASE_VERSION = "false";
	
	/**
	 * Converts the flag into one of the two string constants: initVariable(true) makes
	 * APP_RELEASE_VERSION "true", initVariable(false) makes it "false". It must run before readers
	 * of APP_RELEASE_VERSION for them to see the chosen value, and it leaves
	 * APPLICATION_PUBLISH_VERSION, fixed at true, untouched.
	 */
	public static void initVariable(boolean isRelease) {
		APP_RELEASE_VERSION = isRelease ? APP_IS_RELEASE_VERSION : APP_NO_RELEASE_VERSION;
	}
	
	//	是否是发布版本
	public final static boolean APPLICATION_PUBLISH_VERSION = true;
	
	public static final int IMAGE_TAG_HORIZONTAL=0;
	public static final int IMAGE_TAG_VERTICAL=1;
	
	/**
	 * Message codes 101 to 106 are consecutive and unique within this group.
	 */
	public static final int BEFORE_HOME_TO_LOADING = 101;
	
	public static final int BUFORE_HOME_ERROR = 102;
	
	public static final int CHANNEL_HONE_DATA_PROVIDER = 103;
	
	public static final int CHANNEL_HONE_DATA_CURRENT_ITEM = 104;
	
	public static final int HOME_NETWORK_SHOW = 105;
	
	public static final int DOWNLOAD_REMOTECONTROL_DATA = 106;
	
	/**
	 * Activity status travels as a one-letter string, while the remote control list page modes
	 * below use the ints 1 and 2.
	 */
	public static final String ACTIVITY_STATUS_VIEW = "V";
	
	public static final String ACTIVITY_STATUS_OPERATE= "O";
	
	public static final String FORM_CHANNEL_HOME = "isChannelHome";
	
	public static final String REMOTECONTROL_POSTION="position";
	
	public final static int BELONG_TO_ACTIVITY = 1;
	
	public final static int BELONG_TO_DIALOG = 2;
	
	public static final String LOGIN_NAME="loginName";
	
	public static final String LOGIN_TYPE="login_type";
	
	public static final String REMOTE_CONTROL_LIST_PAGE="remoteControlListPage";
	
	public static final int REMOTE_CONTROL_LIST_PAGE_VIEW = 1;
	
	public static final int REMOTE_CONTROL_LIST_PAGE_OPERATE = 2;
	
	public static final String CHANNELPROGRAM_TO_PROGROMENU = "ChannelProgram_to_programmenu";
	
	public static final String REMOTE_CONTROL_ID = "remoteControlId";
	// ugc advert collection
	public static final String PROGRAM_ADVERT_URL = "advertUrl";
	
	/**
	 * Despite its name, URL is an extra key whose text is "adLink", not an address.
	 */
	public static final String URL = "adLink";
	
	public static final String PROGRAM_ARTICLE_ID = "articleId";
	
	public static final String PROGRAM_DETAILS_OBJECT = "programdetailsobject";
	
	public static final String PROGRAM_LANMU_ID = "programLanmuId";
	
	public static final String TVO_PROGRAM_DETAILS_OBJECT = "tvoprogramdetailsobject";
	
	public static final String TVO_PROGRAM_EP_ID = "tvoProgramepid";
	
	public static final String TVO_PROGRAM_VID = "vid";
	
	public static final String TVO_EPG_IMG = "tvo_epg_img";
	
	public static final String TVO_EPG_NAME = "tvo_epg_name";
	
	public static final int DOWNLOAD_REMOTECONTROL = 10000;
	
	
	
//	 匹配活动
	public final static int NOSQL = 0;
	// 以下为匹配结果
	//匹配成功
	public final static int GETED_MESSAGE=0;
	//匹配中-------
	public final static int GETING_MESSAGE=1;
	/**
	 * SUB_PROVIDE is a string while SUB_AREAID and LANMU_ID are ints; all three are non-final
	 * defaults that callers can reassign.
	 */
	public static String SUB_PROVIDE = "480";
	public static int SUB_AREAID=212;
	public static int LANMU_ID=895;
	
	/**
	 * Three distinct limit codes: -1, 0 and 1.
	 */
	public static int MENULIMIT = -1;
	public static int YAOKANLIMIT = 0;
	public static int NCTVLIMIT = 1;
	
	/**
	 * 常量是否可见
	 */
	public final static int SHOW = 1;
	public final static int NOSHOW = -1;
		public final static String CHANNEL_ID = "channelId";
	
	public final static String DEVICE_NAME = "device_name";
	/**
	 * Pattern for SimpleDateFormat giving a four-digit year, two-digit month and two-digit day
	 * joined by hyphens.
	 */
	public final static String APP_DATE_FORMAT = "yyyy-MM-dd";
	//切片分辨的数据库版本
	public static int APP_DATABASE_VERSION = 1;
	
	/**
	 * Kept as one comma-separated string, so a name must be split out or searched for;
	 * DEVICE_NAME_TEST is uppercase "BLK" while this list holds lowercase "blk", so a
	 * case-sensitive comparison between them does not match.
	 */
	public final static String DEVICE_NAME_COLLECTION = "blk,kukan,calvirio";// 表示product数据的导入方式 kukan is 以数据库导入 calvirio is sd卡导入
	
	public final static String DEVICE_NAME_TEST = "BLK";
	
	public final static String DEVICE_NAME_NEW="kukan";
	//网络显示状态
	final public static int HOME_UPDATE = 0 ;
	
	final public static  String FINGER_TIME = "http://x.eqxiu.com/s/ppKTZi5i?eqrcode=1&from=singlemessage&isappinstalled=0";
	
	/**
	 * 首页底部导航栏选择key
	 * */
	public final static String MENU_TAB = "menuTab";	//直播精选
	public final static String PROGRAM_DEFAULT_TAB = "tab";
	/**
	 * Request codes 1 and 2 are distinct within this pair; the connection state codes below reuse
	 * 0, 1 and 3.
	 */
	public final static int REQUEST_CONNECT_DEVICE = 0x01;
	public final static int REQUEST_ENABLE_BT = 0x02;
	public final static int CONNECT_FAILED=0;
	public final static int CONNECT_SUCCESSED=1;
	public final static int CONNECATEDDEVICE=3;
	/**
	 * MESSAGE_ codes run 1 to 5; MESSAGE_READ is written in hex but equals 2, and MESSAGE_WRITE
	 * shares 3 with CONNECATEDDEVICE.
	 */
	public final static int MESSAGE_STATE_CHANGE = 1;
	//点播和直播的标志区别
	public static final String FLAG = "flag";
	/**
	 * Values stored under the FLAG key: 0 and 1 choose between the two sources, and
	 * CHANNEL_PROGRAMDETAILS adds a third value, 3.
	 */
	public static final int FLAG_FROM_TVO = 0;
	public static final int FLAG_FROM_VOD = 1; 
	public static final int CHANNEL_PROGRAMDETAILS = 3;
	public final static int MESSAGE_READ = 0x02;
	public final static int MESSAGE_WRITE = 3;
	public final static int MESSAGE_DEVICE_NAME = 4;
	public final static int MESSAGE_TOAST = 5;
	public static final String TOAST = "toast";
	public static final int OPEN_CAPTURE = 8;
	public static final int TIME_OUT=255;
	
	public static final int ISLEARNCOMMAND=1;
	public static final int DATA_EMPTY_CODE=10001;
	/**
	 * Page sizes differ: channel lists use 20 items per page, list views 10.
	 */
	public static final int CHANNEL_PAGE_SIZE=20;
	public static final int LISTVIEW_PAGE_SIZE=10;
	
	public static final int FLING_MIN_DISTANCE = 150;
	public static final int FLING_MIN_VELOCITY = 50;
	
	 // 收藏提示
    public final static int HANDLER_MSG_WHAT_ONE = 1;
    public final static int HANDLER_MSG_WHAT_TWO = 2;
    public final static int HANDLER_MSG_WHAT_THREE = 3;
    public final static int HANDLER_MSG_WHAT_FOUR = 4;
    public final static int HANDLER_MSG_WHAT_FIVE = 5;
    public final static int HANDLER_MSG_WHAT_SEX = 6;
    
	//HomeActivity用于从本地或网络设置频道
	public final static String DEVICE_USB = "usb";
	public final static String DEVICE_STAND = "standos";
	public final static String DEVICE_YKAN = "ykan";
	
	 /**
	  * 电子节目单返回的数据的key值常量
	  */
    public final static String CHANNEL_PROGRAM_TIME="channelProgramTime";
    
    public final static String CHANNEL_PROGRAM_NAME="channelProgramName";
    
    //EPG数据获取需要的特殊数据替换表，第一个是原始频道名称第二个替换后的频道名称
    public static String[] channelTags = new String[0];
   
    //	开始时间限制。60分钟内不允许更改
    public static int SELECT_DURATION = 3600;
    
    //	云猫数据
    public static final String TV_OPTION_KEY="TV_OPTION";
	public static final String DEVICE_ANDA = "anda";
	public static final String DEVICE_HTC = "htc";
	public static final String DEVICE_SAMSUNG = "samsung";
	public static final String DEVICE_BLUE = "bluetool";
	public static final String DEVICE_AUDIO = "audio";
	public static final String DEVICE_HW = "hw";
	public static final String DEVICE_UEI = "uei";
	public static final String DEVICE_F303 = "F303";
	/**
	 * DEVICE_TYPE is not final, unlike the device names around it, so its text can be replaced at
	 * runtime.
	 */
	public static String DEVICE_TYPE = "deviceType";
    public static final String YAO_KAN = "remoteadmin";
    public static final String ZY = "homenav.view.NewZYHomeActivity";
    //欧拓云
   	public static ITg mTg;
    public static final String EVENT_USB_INSERT = "intent_action_usb_inserted";
    
    /**
     * Both action strings begin with the app package name, which keeps them apart from actions
     * sent by other apps.
     */
    public static final String HOME_SWITCH_TABHOST="com.briralor.live.homeswitchtabhost";
    
    public static final String SWITCH_TABHOST="com.briralor.live.switchtabhost";
    //欧拓云 修改
  	public final static int SWITCH_ON = 2013;
  	/**
  	 * Switch result codes 2013 to 2016 are consecutive.
  	 */
  	public final static int SWITCH_OFF = 2014;
  	public final static int SWITCH_EXCEPTION = 2015;
  	public final static int SWITCH_SUCCESS = 2016;
  	//YOUMENG
  	public static boolean YOUMENG_UPDATE_PROMPT = true;
  	
  	public static String CONDOR_CTRL = "condorctrl";
  	public static String ZHONG_YAN = "hbzy";
  	/**
  	 * A comma-separated list whose last entry equals ZHONG_YAN's "hbzy"; both fields are
  	 * non-final, so changing one does not change the other.
  	 */
  	public static String COLUMN_TEMPLATE = "gztv,nbtv,fjtv,sztv,hbzy";
  	
    public static final String RECOMMEND_TAB = "RecommendTab";
    public static final String INTERACTIVE_TAB = "InteractiveTab"; 
    public static final String IS_REVERSE="is_reverse";
    public static final String IS_VOLUME_KEY="is_volume_key";
  	/**
  	 * One list instance shared by the whole process; items stay until some caller removes them,
  	 * since nothing here clears it.
  	 */
  	public static List<ByteData> dataList=new ArrayList<ByteData>();//收藏弹出框
  	/**
  	 * Null until assigned, so readers must handle null.
  	 */
  	public static String dataByte = null;
  	/**
  	 * Codes 1101 to 1110 are each used once; CCTV (1103) comes before STARTV (1104) in value
  	 * though not in declaration order.
  	 */
  	public final static int EDIT_TO_HOME = 1101;			//频道编辑
  	public final static int EDIT_TO_HOME_RUN = 1102;		//频道运营编辑
  	public final static int STARTV = 1104;					//星空卫视运营
  	public final static int CCTV = 1103;					//CCTV运营
  	public final static int NATIVEPLACE = 1105;				//供应商果类图像上传时用
  	public final static int RESTS = 1106;					//交互中--直播精选--热点中“影视界广告”
  	public final static int HIGH_DEFINITION = 1107;			//频道中看点轮播图图象上传
  	public static final int EDIT_TO_ADD_RUN = 1108;			//CCTV添加弹屏添加轮播图上传
  	public static final int EDIT_TO_ADD_AREA = 1109;		//CCTV更新尺寸时上传头部图像
  	public static final int EDIT_SORT = 1110;				//大按钮列表排序
  	
  	
  	
  	//应用语言
	public static String APP_LANGUAGE = "zh-cn";
	
	public static final boolean isCanSync = true;

	//播放器 申购接口配置
	public static final int addType = 1;
	public static final int updateType =2;
	
	
}
