/*
 * Pairs a numeric task ID with a raw Map of parameters, and holds the integer codes that name each
 * kind of request the app can run. Callers pick one of the constants and pass it with its
 * parameter map to the constructor, then read both back through the getters. The setters let one
 * object be reused for another task. Nothing here checks that the ID is one of the constants or
 * that the map is non-null.
 */
package com.belnenia.yltt.service;

import java.util.Map;

/**
 * 任务
 * 
 */
public class TaskInfo { /** 登陆 */

	/**
	 * The codes are plain ints with no enum behind them, and every value in this class differs
	 * from the others. A new code must therefore take an unused number; 35 and 73 are gaps below
	 * 101.
	 */
	public  final static int USER_LOGIN = 6;
	//注册
	public final static int USER_REG =2;
	//重置密码
	public final static int RESET_PWD = 1;
	//从服务器获取用户的信息
	public static final int USER_GET_INFO = 19;
	// 反馈意见
	public static final int SEND_FEED_BACK = 22;
	public static final int USER_UPLOAD_PIC2 = 18;
	public static final int USER_UPDATE_CITY = 16;
	public static final int USER_UPDATE_INTRO = 17;
	public static final int USER_UPDATE_SEX = 15;
	public static final int USER_UPDATE_NAME = 14;
	public static final int USER_UPDATE_REAL_NAME = 21;
	public static final int USER_UPDATE_PASSWORD = 34;
	public static final int USER_UPDATE_INFO = 13;
	public static final int USER_UPLOAD_PIC = 12;
	public static final int USER_SUBMIT_INFO = 11;
	public static final int USER_FORGET_SET_PWD = 8;
	public static final int USER_CHECK_CODE = 7;
	public static final int BIND_MOBILE_NO_PWD = 10;
	public static final int SEND_ARTICLE = 9;
	public static final int USER_GET_REG_CODE = 4;
	public static final int USER_LOGIN_THIRD = 5;
	public static final int USER_GET_CODE = 3;
	
	
	public static final int GET_COLLECTION_LIST=20;//收藏列表
	
	public static final int CHECK_UPLOAD_PIC_SPEAK=30;//上传图片
	public static final int CHECK_UPLOAD_PIC_SPEAK_CASE=31;//课程聊课
	public static final int DELETE_MEDYNAMIC_REVIEW=33;//课程聊课删除评论
	
	public static final int GET_DISCOVER = 28;//医路课堂数据
	public static final int GET_DISCOVER_INFOS = 97;//医路课堂数据
	public static final int GET_QIANDAO_STATUS = 29;//是否签到、签到时间
	public static final int GET_DYNAMIC = 23;//获取动态内容
	public static final int GET_DYNAMIC_ZAN = 24;//动态点赞
	public static final int GET_DYNAMIC_COMMENTAEY = 25;//动态评论
	public static final int GET_DYNAMIC_SPEAK = 26;//课程聊课评论
	public static final int GET_DYNAMIC_ATTENTION_ADD = 27;//添加课程关注
	public static final int GET_DYNAMIC_SPEAK_FORWORD = 32;//课程聊课转发
	
	public static final int GET_ART_LISTING = 36;// 资讯

	public static final int LEARN_ARTICLE_DETAIL = 37;//资讯详情
	public static final int LEARN_COMMENT_LIST = 38;//资讯评论列表
	
	public static final int RSS_DETAIL_INFO = 39;//资讯订阅详情
	public static final int RSS_GET_TYPE_LIST = 40;
	/**
	 * The ...2 variants carry their own numbers (44, 45) rather than sharing the base code, so
	 * anything comparing IDs treats them as separate task kinds.
	 */
	public static final int RSS_GET_TYPE_LIST2 = 44;
	public static final int RSS_GET_LISTS_BY_TYPE = 41;
	public static final int RSS_GET_LISTS_BY_TYPE2 = 45;

	public static final int GET_ASK_LISTING=50;//问答列表
	public static final int GET_ASK_DETAIL=51;//问答详情页面
	public static final int GET_ASK_DETAIL_REFUSH_LIKE=52;//刷新喜欢、被评论数量
	public static final int GET_ASK_FOLLOW=53;
	
	public static final int GET_QAUSER_INVITE=54;//邀请好友回答问题
	public static final int GET_COLLECTION_STUDYNEWS=42;
	public static final int GET_FAVORITEADD=43;
	public static final int GET_QA_CLASS=49;
	public static final int GET_CASE_SPEAK=48;
	public static final int  SUBSCRIPTIONNET=47;
	//问问中添加答案
	public static final int EDIT_STUDY=46;
	
	//邀请好友回答问题
	public static final int GET_INVITE_USER=55;
	//我的回答（动态需求：是否回答）
	public static final int GET_ANSWER_STATUS=56;
	
	public static final int GET_QAQ_STATUS=57;
	public static final int GET_QA_DETAIL=58;
	public static final int GET_QAA_ADDVOTE=59;
	public static final int GET_QAA_ADDFAVORITE=60;//收藏、点赞
	public static final int GET_QAA_ADDFAVORITE1=82;//收藏、
	
	//课程聊课讨论
	public static final int EDIT_VIDEO_COMMENT=61;
	
	/**
	 * 获取个人中心首页信息
	 */
	public static final int GET_ACCOUNTS_GET_INFO = 64;
	public static final int GET_ACCOUNTS_GETHOMEPAGEINFO = 72;
	
	public static final int GET_ART_GETUSERARTICLE = 65;//用户文章列表
	public static final int GET_ASK_GETMYSUBSCRIPTION = 66;
	public static final int GET_GETMYFOLLOWQUESTION = 67;
	public static final int GET_MY_RSS_NUMBS = 68;//用户的订阅信息
	public static final int SEND_ARTICLE_LINK = 69;
	public static final int SEND_ARTICLE_NEW = 70;
	public static final int GET_GETMYFOLLOWPEOPLE = 71;
	/**
	 * 712 and 978 break the otherwise mostly sequential numbering, and no later code may reuse
	 * them.
	 */
	public static final int GET_GETMYFOLLOWPEOPLE2 = 712;
	public static final int USER_UPDATE_INTRO1 = 75;
	public static final int ACCOUNTS_FOLLOW = 74;
	
	public static final int  GET_UNLOGIN_USERTOKEN = 84;
	public static final int  GET_ASSSHARE = 83;
	public static final int  GET_GETUSERANSWER = 62;
	public static final int  GET_GETUSERQUESTION = 63;
	
	//发布文章上传图片
	public static final int  UPLOAD_PUBLISH_PIC = 76;
	
	public static final int  GET_ARTICLE_DRAF = 77;
	
	public static final int  DELETE_DRAG_ANSWER = 978;
	public static final int  DELETE_DRAG_ARTICLE = 78;
	
	public static final int  OTHER_DRAFT = 79;
	
	public static final int  OTHERDRAFTCREATE = 80;
	
	public static final int  DRAFT_CREATE = 81;
	
	public static final int  ACCOUNTS_ACCOUNTMERGE = 88;
	public static final int  ACCOUNTS_ACCOUNTMERGE1 = 89;
	
	public static final int  SEARCH_NEWS = 90;
	public static final int  SEARCH_QA = 91;
	public static final int  SEARCH_SUBSCRIPTIONS = 92;
	
	public static final int  GET_LOADING_ART_GETALLTAGS = 85;
	public static final int  GET_LOADING_ART_GETALLTAGS1 = 93;
	public static final int  ART_GETALLTAGS = 86;
	public static final int  ART_SAVEUSERTAG = 87;
	
	
	/**
	 * These three differ from SEARCH_NEWS, SEARCH_QA and SEARCH_SUBSCRIPTIONS only in letter case,
	 * yet they carry other values (94–96 against 90–92), so picking the wrong spelling selects a
	 * different task.
	 */
	public static final int  SEARCH_news = 94;
	public static final int  search_qa = 95;
	public static final int  search_subscriptions = 96;
	
	public static final int FANS_GET_MESSGE_INFOS = 98;
	
	public static final int SEND_POST_NEW = 99;
	public static final int  UPLOAD_POST_PIC = 100;
	
	public static final int BIND_MOBILE = 101;
	
	
	//社区头像上传
	public static final int UPLOAD_SB_PINGLUN_PIC = 250;
	public static final int DELETE_MY_ARTICLE = 251;
	
	
	public final static int  USER_UPLOAD_PIC3 = 200;
	
	
	
	/**
	 * Identifies which request this object describes; it is expected to be one of the constants
	 * above, though any int is accepted.
	 */
	private int taskID;
	/**
	 * Raw, untyped Map, so its key and value types are whatever the caller put in. The reference
	 * is stored as passed, so later changes by the caller show through getTaskParam.
	 */
	private Map taskParam;

	/**
	 * Stores both arguments without validation; a null param is kept as null.
	 */
	public TaskInfo(int taskid, Map param) {

		this.taskID = taskid;
		this.taskParam = param;

	}

	public int getTaskID() {
		return taskID;
	}

	public void setTaskID(int taskID) {
		this.taskID = taskID;
	}

	public Map getTaskParam() {
		return taskParam;
	}

	/**
	 * Replaces the whole parameter map reference rather than merging into the current one.
	 */
	public void setTaskParam(Map taskParam) {
		this.taskParam = taskParam;
	}

}
