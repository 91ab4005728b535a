/*
 * Holds app-wide constants as static final fields grouped into nested classes: server result
 * codes, broadcast action strings, timing and default body values, and the server endpoint URLs.
 * Every endpoint is built by appending a path or a query route to BASE_URL. Values here are
 * compile-time constants, so Java copies them into each class that reads them, and changing one
 * means rebuilding those classes too. IMAGE_FOLDER is read by MyApplication, which creates that
 * folder at startup.
 */
package com.torrario.global;

/**
 * 全局变量
 */
public class Constants {
	
	/**
	 * A relative path with a trailing slash; MyApplication.createFolder passes it to
	 * FileUtil.createFolder and keeps the returned path as imgPath.
	 */
	public static final String IMAGE_FOLDER = "torrario/img/";
	
	public static final String YOU_TEE_FIT_BRACELET_FEATURE_FIELD = "UTeamsFit";
	public static final String YOU_TEE_FIT_BRACELET_FEATURE_FIELDSECOND= "ID";
	
	// 服务器返回的结果码
	public static class ResultCode{
		
		public static final String REQUEST_SUCCEED = "0";// 请求成功，有排名
		
		public static final String REQUEST_SUCCEED_NO_RANKING = "8";// 请求成功，没有排名
		
		public static final String REQUEST_FAIL_2="2";// 数据上传失败
		
		public static final String REQUEST_FAIL_3="3";// 用户未注册
		
		public static final String REQUEST_FAIL_4="4";// 不是通用用户
		
		public static final String REQUEST_FAIL_10="10";// 非法用户，游客模式登录
		
		public static final String REQUEST_FAIL_11="11";// 被踢用户，继续访问
		
	}
	
	/**
	 * Intent action strings for broadcasts; a sender and a receiver must use the same string value
	 * for the broadcast to arrive.
	 */
	public static class Action{
		/**
		 * Broadcasts match on this exact value, which is spelled differently from the field name,
		 * so copy the value and not the name.
		 */
		public static final String ACTION_TOKEN_OVERDUE="com.torrario.ACTION_TOKEN_ORVERDUE";//token过期（被踢）
		
		public static final String ACTION_LOGIN_ANOTHER_PHONE="com.torrario.ACTION_LOGIN_ANOTHER_PHONE";//另一部手机登录某用户
	}
	
	public static class setTime{
		/**
		 * The product 60*3000 is 180000 and is worked out at compile time; it fits easily in an
		 * int.
		 */
		public static final int SKILL_RECORD_TIME_LENGTH=60*3000;// 技术笔记和技术笔记查看中筛选时间差
		
		/**
		 * Chinese numerals one to ten in order, so index 0 holds 一 and index 9 holds 十; being
		 * private, only code inside Constants can read it.
		 */
		private static final String[] indicateList={"一","二","三","四","五","六","七","八","九","十"};
		
	}
	
	public static class SportData{
		
		/**
		 * Fallback used when no height is known.
		 */
		public static final int DEFAULT_HEIGHT=170;// 默认身高
		
		public static final int DEFAULT_WEIGHT=60;// 默认体重
		
		/**
		 * The unit is centimetres, as the trailing comment says.
		 */
		public static final int STEP_LENGTH=60;// 默认的步长（cm）
	}
	
	public static class Urls {
		
		/**
		 * The one root for every endpoint below. Requests sent on MyApplication's Volley queue go
		 * through a HurlStack built with ServerSetting.URL_REWRITER, which can rewrite these
		 * addresses before the connection opens.
		 */
		public static final String BASE_URL = "https://www.fitness-vendor.example/app";
		
		public static final String URL_WECHAT_PAY = BASE_URL + "/member/apppay.php";

		public static final String URL_EMAIL_VERIFY_CODE = BASE_URL + "/member/sendmail.php";

		public static final String URL_SKILLNOTE = BASE_URL + "/member/text.php";
		public static final String URL_VISITOR_LOGIN = BASE_URL + "/member/guestLogin.php";

		public static final String URL_GET_PULSE_DATA = BASE_URL + "/member/getHeart_rateInfo.php";

		public static final String URL_UPLOAD_PULSE_DATA = BASE_URL + "/member/InsertHeart_rateInfo.php";

		public static final String URL_REGISTER = BASE_URL + "/member/register.php";

		public static final String URL_NEWREGISTER = BASE_URL + "/member/newRegister.php";

		public static final String URL_UPLOAD_SLEEP_DATA = BASE_URL + "/member/InsertSleepInfo.php";

		public static final String URL_GET_SLEEP_DATA = BASE_URL + "/member/newGetSleepInfo.php";

		public static final String URL_GET_VERIFY_CODE = BASE_URL + "/member/verifycode.php";

		public static final String URL_MODIFY_MOBILE_OR_EMAIL = BASE_URL + "/member/bindAccount.php";

		public static final String URL_GET_PERSIONAL_INFORMATION = BASE_URL + "/member/getuserinfo.php";

		public static final String URL_MODIFY_PERSIONAL_INFORMATION = BASE_URL + "/member/setuserinfo.php";

		public static final String URL_UP_ORDER_INFO = BASE_URL + "/member/appointment.php";

		public static final String URL_LOGIN = BASE_URL + "/member/newLogin.php";

		public static final String URL_UNIT_REGISTER = BASE_URL + "/member/UntiReg.php";

		/**
		 * Holds the same URL as URL_SET_BIRTHDAY_REGION_HEIGHT_WEIGHT, so both fields reach the
		 * same endpoint.
		 */
		public static final String URL_SET_BIRTHDAY_HEIGHT_WEIGHT = BASE_URL + "/member/setBasicInfo.php";

		public static final String URL_UPLOAD_IMG = BASE_URL + "/member/imageUp.php";

		public static final String URL_UPDATE_PWD=BASE_URL+"/member/updatepassword.php";

		public static final String URL_SIGN_UP_OR_CANCEL = BASE_URL + "/member/EnlistGame.php";

		public static final String URL_SEARCH_FRIENDS = BASE_URL + "/member/searchFriend.php";

		public static final String URL_DEL_FRIEND = BASE_URL + "/member/deleteFriend.php";

		public static final String URL_GETTOTALRANK=BASE_URL+"/member/getInGameCountFriend.php";
		
		/**
		 * This URL already contains a query route "?r=...", so any extra parameter has to be added
		 * with "&"; appending "?page=1" would produce a second "?" and change the route value.
		 */
		public static final String URL_UTEAMS_STORE = BASE_URL + "/index.php?r=news-goods/goto";

		/**
		 * Routed through "/api/web/index.php" rather than "/index.php", the path used by
		 * URL_UTEAMS_STORE and URL_MALL_GOODS.
		 */
		public static final String URL_GET_WELFARE_INFO = BASE_URL + "/api/web/index.php?r=new-goods/goto";

		public static final String URL_MALL_GOODS = BASE_URL + "/index.php?r=site/integralchange";

		public static final String URL_POINTS_RULE = BASE_URL + "/member/PointsRule.php";

		public static final String URL_JINGSKILL=BASE_URL+"/member/getSkill.php";

		public static final String URL_CEBLOOD = BASE_URL + "/member/getTest.php";

		public static final String URL_ADD_EQUIPMENT = BASE_URL + "/member/AddEquipmentInfo.php";
		
		public static final String URL_GET_EQUIPMENT = BASE_URL + "/member/GetEuipmentInfo.php";

		public static final String URL_JINLIAN_ASSISTANT = BASE_URL + "/member/jlassistant.php";
		
		public static final String URL_PRAISE_LIST = BASE_URL + "/member/Praise_list.php";
		
		public static final String URL_PRAISE = BASE_URL + "/member/getPraiseInfo.php";
		
		public static final String URL_JINLIAN_ASSISTANT_SKILL = BASE_URL + "/member/jlrecord.php";
		
		public static final String URL_Up_SUGGEST = BASE_URL+"/member/getSuggestion.php";
		public static final String URL_WARRANTY = BASE_URL+"/member/getPlace.php";
		
		public static final String URL_SKILLRECORD = BASE_URL+"/member/getRecord.php";
		// 上传运动数据
		public static final String URL_UPLOAD_DATA = BASE_URL + "/member/InsertSportInfo.php";
		// 获取运动数据
		public static final String URL_SPORT_DATA = BASE_URL + "/member/getSportInfo.php";

		public static final String URL_UT_SLEEPANDHEART = BASE_URL + "/member/appSleepOrRate.php";

		public static final String URL_SET_SMART_REMINDER = BASE_URL + "/member/UpdateAlertInfo.php";

		public static final String URL_GET_SMART_REMINDER = BASE_URL + "/member/AlertInfo_list.php";

		public static final String URL_SET_PREDEFINE_BACKGROUND = BASE_URL + "/member/setBackground.php";

		public static final String URL_SET_LONG_SIT_AND_SPORT_TARGET_REMINDER = BASE_URL + "/member/setRemindInfo.php";

		public static final String URL_SET_BRACELET_CLOCK = BASE_URL + "/member/ClockInfo.php";

		public static final String URL_GET_BRACELET_CLOCK = BASE_URL + "/member/getClockInfo.php";

		public static final String URL_PLAY_ROOM_INFO = BASE_URL + "/member/getZhibo.php";
		// 获取首页广告
		public static final String URL_GETADSPLAH = BASE_URL + "/member/getHomePageAD.php";
		
		public static final String URL_GET_NEWS = BASE_URL + "/member/getNews0427.php";
		// 获取播放地址   回看
		public static final String URL_PLAY_VIDEO_INFO = BASE_URL + "/member/getZhiboback.php";


		public static final String URL_OPEN_AGREEMENT = BASE_URL + "/api/web/index.php?r=about/protocol";
		
		public static final String URL_OPEN_OFFICIAL_WEBSITE = BASE_URL + "/api/web/index.php?r=about/index";

		public static final String URL_SET_EGIONAL = BASE_URL + "/member/setArea.php";

		public static final String URL_GET_EGIONAL = BASE_URL + "/member/getareainfo.php";

		public static final String URL_CHECK_APP_VERSION = BASE_URL + "/member/checkAppVersion.php";

		/**
		 * Has no path of its own and equals BASE_URL exactly, so callers must add whatever path
		 * they need.
		 */
		public static final String URL_HEALTH_SLEEP = BASE_URL;

		public static final String URL_HEALTH_HEART = BASE_URL + "/member/newappsleeporrate.php";
		
		/**
		 * Equal to URL_SET_BIRTHDAY_HEIGHT_WEIGHT; the two names reach one server script.
		 */
		public static final String URL_SET_BIRTHDAY_REGION_HEIGHT_WEIGHT = BASE_URL + "/member/setBasicInfo.php";
		
		// 获取收货地址
		public static final String URL_GETADDRESS = BASE_URL + "/member/receiveAddress.php";

		// 获取积分详细列表
		public static final String URL_INTEGRAL_DETAIL_LIST = BASE_URL + "/member/pointsDetailed.php";
		// 删除积分详细列表
		public static final String URL_DELETE_INTEGRAL_DETAIL = BASE_URL + "/member/pointsDetailed.php";
		// 获取关系列表
		public static final String URL_GET_RELATION_LIST = BASE_URL + "/member/getrelation.php";
		// 添加好友
		public static final String URL_ADD_FRIEND = BASE_URL + "/member/addFriend.php";
		
		public static final String URL_GET_HOME_INFO = BASE_URL + "/member/MyHomes.php";
		// 获取我参与的活动列表
		public static final String URL_GET_MY_EVENT_LIST = BASE_URL + "/member/myActivity_list.php";
		// 获取活动列表
		public static final String URL_GET_EVENT_LIST = BASE_URL + "/member/newGetGame_list.php";
		/**
		 * Unlike the event-detail URLs below, this one has no comment; it sits under "/member"
		 * like they do.
		 */
		public static final String URL_GET_EVENT_STATE = BASE_URL + "/member/judgeActivityState.php";		
		// 获取活动奖品详情
		public static final String URL_GET_EVENT_PRIZE_DETAIL = BASE_URL + "/member/getGiftsInfo.php";
		
		public static final String URL_ORDER_DIRECT = BASE_URL + "/member/lecture.php";

		public static final String URL_CANCEL_FOCUS_ON = BASE_URL + "/member/removeFollow.php";

		public static final String URL_ADD_FOCUS_ON = BASE_URL + "/member/addFollow.php";
		// 通知界面
		public static final String URL_MESSAGE = BASE_URL + "/weal/messageInfo.php";
		// 获取榜单列表
		public static final String URL_GET_SPORT_RANKING = BASE_URL + "/member/getChartsInfo_list.php";
		public static final String URL_NEW_GET_SPORT_RANKING = BASE_URL + "/member/newGetChartsInfo_list.php";
		public static final String URL_GET_FRIEND_INFO = BASE_URL + "/member/getUserGameInfo.php";
		// 获奖名单
		public static final String URL_GET_WINNERS_INFO = BASE_URL + "/member/getWinnersInfo.php";
		// 获取已结束活动详情
		public static final String URL_GET_ENDED_EVENT_DETAIL = BASE_URL + "/member/getEndGameInfo.php";
		// 获取进行中活动详情
		public static final String URL_GET_ONGOING_EVENT_DETAIL = BASE_URL + "/member/getInGameInfo.php";
		// 获取报名中活动详情
		public static final String URL_GET_SIGNING_UP_EVENT_DETAIL = BASE_URL + "/member/getEnterGameInfo.php";
		// 获取粉丝关注界面公众微信号二维码
		public static final String URL_FOCUS_ON_YOU_TEE_WE_CHAT = BASE_URL + "/api/web/index.php?r=about/qrcode";
		// 刷新用户背景
		public static final String URL_GET_BACKGROUND = BASE_URL + "/member/getImgurl.php";
		
		/**
		 * Another query-routed URL, so extra parameters again need "&".
		 */
		public static final String URL_EVENT_PRISE = BASE_URL + "/index.php?r=site/newcanexchange";
		
		//判断是否有奖品未兑换
		public static final String URL_GET_DID_NOT_RECEIVE_PRIZE = BASE_URL + "/api/web/index.php?r=site/canexchange";
						
		//判断是否有奖品未领取
		public static final String URL_GET_HAVE_TO_RECEIVE_PRIZE = BASE_URL + "/api/web/index.php?r=site/hadexchanged";
		//更新每日运动数据
		public static final String UP_BASE_STEP = BASE_URL + "/newInsertSportInfo.php";
		//获取运动数据
		public static final String GET_BASE_STEP = BASE_URL + "/getSportInfo.php";
		//获取会员福利界面信息
		public static final String URL_GET_MEMBER_WELFARE_INFO = BASE_URL +  "/api/web/index.php?r=goods/goto";
		//获取会员福利分类界面
		public static final String URL_GET_MEMBER_WELFARE_SORT_LIST = BASE_URL +  "/api/web/index.php?r=goods/goto";

		/**
		 * Points to a static HTML page, not a PHP script like most endpoints here.
		 */
		public static final String URL_DOWNLOAD_APP = BASE_URL + "/member/App_download.html";	
	
	}
}
