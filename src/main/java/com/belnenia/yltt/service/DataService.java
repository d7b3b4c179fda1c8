/*
 * Wraps the app's server calls: each static method posts the parameter map of a TaskInfo to one
 * relative endpoint, joined to AppConfig.getServerPath(), through HttpUtils, then turns the JSON
 * reply into an entity object. Replies are read with org.json, with fastjson's
 * JSON.parseArray/parseObject, or with GsonUtils. On every path, a top-level "status" equal to
 * DATA_SUCCESS selects the success branch. Most methods store the server text in errmsg: the "msg"
 * key on success, "errmsg" otherwise. Exceptions are caught and printed, so callers see a null
 * result, a partly filled result or a DATA_FAILED status, depending on the method. The only state
 * kept between calls is the Discover reply cached in shared preferences; parseUserInfo is shared
 * by the login-style methods.
 */
package com.belnenia.yltt.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belnenia.yltt.AppConfig;
import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.common.util.HttpUtils;
import com.belnenia.yltt.common.util.LogUtil;
import com.belnenia.yltt.common.util.SharedPrefUtils;
import com.belnenia.yltt.entity.AccountStatus;
import com.belnenia.yltt.entity.AllTags;
import com.belnenia.yltt.entity.AnswerDtoInfo;
import com.belnenia.yltt.entity.AnswerInfo;
import com.belnenia.yltt.entity.AnswersInfo;
import com.belnenia.yltt.entity.ArticleAndTypeInfo;
import com.belnenia.yltt.entity.ArticleInfo;
import com.belnenia.yltt.entity.AskAndTypeInfo;
import com.belnenia.yltt.entity.AskClassInfo;
import com.belnenia.yltt.entity.AskClassInfoNet;
import com.belnenia.yltt.entity.AskDetailInfo;
import com.belnenia.yltt.entity.AskInfo;
import com.belnenia.yltt.entity.AsksInfo;
import com.belnenia.yltt.entity.BaseInfo;
import com.belnenia.yltt.entity.CityInfo;
import com.belnenia.yltt.entity.CollectionInfo;
import com.belnenia.yltt.entity.DiscoverInfo;
import com.belnenia.yltt.entity.DiscoverInfos;
import com.belnenia.yltt.entity.DrafArticleInfo;
import com.belnenia.yltt.entity.DraftAnswer;
import com.belnenia.yltt.entity.DraftAnswerInfo;
import com.belnenia.yltt.entity.FatherTag;
import com.belnenia.yltt.entity.MessageInfo;
import com.belnenia.yltt.entity.NewsArtInfo;
import com.belnenia.yltt.entity.NewsChannelItemInfo;
import com.belnenia.yltt.entity.NewsCommentsInfo;
import com.belnenia.yltt.entity.OtherUserInfo;
import com.belnenia.yltt.entity.PersinalRssInfo;
import com.belnenia.yltt.entity.PublishEditInfo;
import com.belnenia.yltt.entity.QAAritcalAndType;
import com.belnenia.yltt.entity.QAListSubscriptionInfo;
import com.belnenia.yltt.entity.QASubscriptionInfo;
import com.belnenia.yltt.entity.QAUserInfo;
import com.belnenia.yltt.entity.QAuserInfoList;
import com.belnenia.yltt.entity.RssDetailInfo;
import com.belnenia.yltt.entity.RssListInfo;
import com.belnenia.yltt.entity.RssTypesInfo;
import com.belnenia.yltt.entity.StatusInfo;
import com.belnenia.yltt.entity.SubTag;
import com.belnenia.yltt.entity.SubscriptionInfo;
import com.belnenia.yltt.entity.UserInfo;
import com.belnenia.yltt.network.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * * 描述：请求数据解析
 */
public class DataService {

    /**
     * Every handler compares the reply's top-level "status" to this string with equals. optString
     * renders a JSON number 1 as "1", so a numeric status also matches; any other text, or an
     * absent key (optString gives ""), takes the failure branch.
     */
    public static final String DATA_SUCCESS = "1";

    /**
     * Never read from the server. getHospitalAreaList, getMessageList and getCollectionList put it
     * on a single placeholder item when the reply succeeds but its "list" array is absent or has
     * zero entries. Callers of those methods therefore receive a one-element list instead of an
     * empty one.
     */
    public static final String DATA_EMPTY = "4001";

    /**
     * Set locally, not by the server. It marks a result whose parse threw, whose reply status was
     * not DATA_SUCCESS in several list readers, or, in upLoadPicInfo, an upload that produced no
     * reply at all.
     */
    public static final String DATA_FAILED = "000";

    public static final String ERROR_TOEKN = "20005";

    /**
     * Each path here is relative and is concatenated as written after AppConfig.getServerPath().
     * Some start with "/?s=" and some with "?s=", and no separator is added. A path string
     * therefore has to carry the exact prefix the server path expects.
     */
    public static final String BIND_MOBILE = "/?s=Accounts/bind_mobile";

    /**
     * Posted by userRegister. That method reads the new account from arrUserinfo through
     * parseUserInfo.
     */
    public static final String USER_REG = "/?s=Accounts/register";

    /**
     * Posted by userSubmitInfo, whose success reply also carries an arrUserinfo object.
     */
    public static final String PATH_SUBMIT_INFO = "/?s=Accounts/submit_more_info";

    /**
     * Used only by setUserPassWord. userSetPassWord and resetMobile post to a literal
     * reset_password path instead.
     */
    public static final String PATH_SET_USER_PASSWORD = "/?s=Accounts/up_password";

    /**
     * Posted by getCode. Its success text is read from "msg" rather than "errmsg".
     */
    public static final String PATH_GET_CODE = "/?s=Main/get_sms_captcha";

    /**
     * Posted by checkCode, which parses the reply the same way getCode does.
     */
    public static final String PATH_CHECK_CARD = "/?s=Accounts/reset_password_captcha";

    /**
     * 认证
     */
    public static final String PATH_CHECK_SERVERIFY = "/?s=Accounts/set_verify";

    /**
     * 文献/qa 关注/取消关注
     */
    public static final String ACCOUNTS_OLLOW = "/?s=Accounts/follow";


    /**
     * Target of setUserInfo, which returns only a status and a message.
     */
    public static final String PATH_SET_USER_INFO =
            "/?s=Accounts/set_userinfo";

    /**
     * Target of getServerUserInfo, which fills a UserInfo from the nested arrUserinfo object.
     */
    public static final String PATH_GET_USER_INFO =
            "/?s=Accounts/get_info";

    /**
     * Read by getMessageList, whose reply lists messages under the key "list".
     */
    public static final String PATH_GET_MESSAGE =
            "/?s=Msg/get_mine";

    /**
     * Read by getCollectionList, which maps article_id, title, img and url for each entry.
     */
    public static final String PATH_GET_COLLECTION =
            "/?s=favorite/get_mine";

    /**
     * Read by getCollectionArticle, which expects the articles under "arrNews" rather than
     * "arrArticleInfo".
     */
    public static final String PATH_COLLECTION_LIST = "/?s=Art/favorite_list";

    /**
     * Posted by sendFeedback.
     */
    public static final String PATH_USER_FEEDBACK =
            "/?s=other/feedback";

    /**
     * 获取医院区域列表
     */
    public static final String PATH_HOSPITAL_GET_AREA =
            "/?s=Hospitals/get_area";

    /**
     * Read by getArticleDtoList. The array key it reads depends on whether the task's id parameter
     * equals "subscriptions".
     */
    public static final String PATH_ART_GET_LIST = "/?s=Art/listing";

    public static final String PATH_STUDY_GET_CHANNEL = "?s=art/get_initialize";
    /**
     * 保存文章频道
     */
    public static final String PATH_STUDY_SAVE_CHANNEL = "/?s=Art/channel_save";
    //文章详情
    public static final String PATH_STUDY_ARTICLE_DETAIL = "?s=Art/detail";

    /**
     * Posted by getStudyComment.
     */
    public static final String PATH_STUDY_COMMENTARY = "/?s=Art/review_add";

    //文章评论列表
    public static final String PATH_STUDY_COMMENT_LIST = "?s=Art/review";

    //学习首页订阅
    public static final String PATH_STUDY_RSS_TYPE_LIST = "?s=Art/subscription_initialize";
    //学习订阅二级页面
    public static final String PATH_STUDY_RSS_DETAIL_INFO = "?s=Art/subscription_home";
    //根据rsstype 获取列表
    public static final String PATH_STUDY_RSS_LIST_BY_TRPE = "?s=Art/subscription_list";

    //获取游客token
    public static final String ACCOUNT_ADDGUEST = "/?s=Accounts/addGuest";
    //获取用户主页信息
    public static final String GET_ACCOUNTS_GETHOMEPAGEINFO = "/?s=Accounts/getHomepageInfo";
    /**
     * 综合删除评论
     */
    public static final String PATH_DELETE_REVIEW = "/?s=Dynamic/del_review";

    /**
     * Posted by getDynamicCommentary.
     */
    public static final String PATH_DYNAMIC_COMMENTARY = "/?s=Dynamic/review_add";

    public static final String PATH_DYNAMIC_FIND = "/?s=Dynamic/find&id=";

    public static final String PATH_DYNAMIC_SHARE = "/?s=Dynamic/share&id=";
    //用户添加收藏文章
    public static final String PATH_DELETE_ART_FAVORITE_ADD = "/?s=Art/favorite_add";
    /**
     * 传文章数据保存到服务器
     */
    public static final String PATH_DYNAMIC_SPEAK_URL = "/?s=art/post_url";
    //问答分类
    public static final String GET_QA_CLASSLIST = "/?s=Ask/getClass";
    /*
    关注/取消关注问答
     */
    public static final String GET_FOLLOWSTATUS = "/?s=Ask/follow";
    /*
    获取我的订阅
     */
    public static final String ASK_GETMYSUBSCRIPTION = "/?s=Ask/getMySubscription";
    //  问答 分享
    public static final String OTHER_ADDSHARE = "/?s=Other/addShare";
    //搜索
    // 问答搜索
    public static final String PATH_SEARCH_QA = "/?s=Ask/search";
    // 发现搜索中的文献
    public static final String PATH_SEARCH_NEWS = "/?s=Art/search_article";
    // 发现搜索中的订阅
    public static final String PATH_SEARCH_SUBSCRIPTION = "/?s=Art/search_subscriptio";
    // 获取我的消息
    public static final String PATH_GET_MESSGE_INFOS = "/?s=Msg/getMine";

    // 获取粉丝列表
    public static final String FANS_GET_MESSGE_INFOS = "/?s=Accounts/get_fans_list";
    // 添加关注
    public static final String PATH_DYNAMIC_ATTENTIONADD = "/?s=Contact/attention_add";
    // 问答访问问题详情
    public static final String GET_GETASKDETAIL = "/?s=Ask/getAskDetail";
    // 问答 点赞
    public static final String GET_ADDVOTE = "/?s=Ask/addVote";
    // 问答 问答首页
    public static final String GET_GETLISTING = "/?s=Ask/getListing";
    //获取问题的回答
    public static final String GET_GETANSWER = "/?s=Ask/getAnswer";
    //问答创建回答
    public static final String GET_CREATEANSWER = "/?s=Ask/createAnswer";
    //问答添加收藏
    public static final String GET_ADDFAVORITE = "/?s=Ask/addFavorite";
    //获取我关注的人
    public static final String GETMYFOLLOWPEOPLE = "/?s=Ask/getMyFollowPeople";
    //创建问题
    public static final String GET_CREATEQUESTION = "/?s=Ask/createQuestion";
    //保存用户标签
    public static final String ART_SAVEUSERTAG = "/?s=Art/saveUserTag";
    //获取所有标签
    public static final String ART_GETALLTAGS = "/?s=Art/getAllTags";

    //获取草稿
    public static final String OTHER_DRAFT = "/?s=Other/draft";
    //获取用户文章
    public static final String GET_ART_GETUSERARTICLE = "/?s=Art/getUserArticle";
    //获取用户某回答的信息
    public static final String GET_GETUSERANSWER = "/?s=Ask/getUserAnswer";
    //获取用户某问答的信息
    public static final String GET_GETUSERQUESTION = "/?s=Ask/getUserQuestion";
    //账号合并
    public static final String ACCOUNTS_ACCOUNTMERGE = "/?s=Accounts/accountMerge";
    //获取我关注的问题列表
    public static final String GET_GETMYFOLLOWQUESTION = "/?s=Ask/getMyFollowQuestion";
    //获取邀请回答列表
    public static final String GET_INVITELIST = "/?s=Ask/getInviteList";
    //发送邀请
    public static final String GET_SENDINVITE = "/?s=Ask/sendInvite";
    //保存草稿
    public static final String OTHER_DRAFTCREATE = "/?s=Other/draftCreate";

    /**
     * Returns null when there is no reply or when parsing fails before dto is created. Once dto
     * exists, a later exception still returns it with whatever fields were already copied. No
     * errcode or errmsg is read here, unlike userLogin.
     */
    public static UserInfo getServerUserInfo(TaskInfo task) {
        UserInfo dto = null;
        try {
            // 网络
            String info = HttpUtils.httpPostQuest(AppConfig.getServerPath() + PATH_GET_USER_INFO,
                    task.getTaskParam());
            // So a null result means the reply was absent or not valid JSON, while a non-null dto
            // always carries the server's own status text.
            if (info != null) {
                JSONObject jo = new JSONObject(info);
                dto = new UserInfo();
                // The status is stored before the success check, so a failing reply still reports
                // the server's code to the caller.
                dto.setStatus(jo.optString("status"));
                LogUtil.e("dto:::" + dto.toString());
                if (DATA_SUCCESS.equals(dto.getStatus())) {

                    // User fields come only from the nested arrUserinfo object. optJSONObject
                    // gives null when that key is absent or not an object, so a success reply
                    // without it yields a dto holding just the status.
                    JSONObject data = jo.optJSONObject("arrUserinfo");
                    if (data != null) {
                        parseUserInfo(data, dto);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * 用户登录
     *
     * @param task
     * @return
     */
    public static UserInfo userLogin(TaskInfo task) {
        // Same flow as userRegister and userLoginThird, posted to the literal login path. The user
        // object is parsed only on success, while error fields are copied in every case.
        UserInfo dto = null;
        try {
            // 网络
            String info = HttpUtils.httpPostQuest(AppConfig.getServerPath() + "/?s=Accounts/login",
                    task.getTaskParam());
            if (info != null) {
                JSONObject jo = new JSONObject(info);
                dto = new UserInfo();
                dto.setStatus(jo.optString("status"));
                if (DATA_SUCCESS.equals(dto.getStatus())) {
                    JSONObject data = jo.optJSONObject("arrUserinfo");
                    if (data != null) {
                        parseUserInfo(data, dto);
                    }
                }
                // Copied on both outcomes. Because optString returns "" for an absent key, a
                // successful login normally leaves these as empty strings rather than null.
                dto.setErrCode(jo.optString("errcode"));
                dto.setErrmsg(jo.optString("errmsg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dto;
    }


    /**
     * 获取短信验证码
     *
     * @param task
     * @return
     */
    public static UserInfo getCode(TaskInfo task) {
        // dto is assigned only after the reply has parsed. Any exception from the post or the
        // parser therefore ends in the catch and returns null.
        UserInfo dto = null;
        try {
            // 网络
            String info = HttpUtils.httpPostQuest(AppConfig.getServerPath() + PATH_GET_CODE,
                    task.getTaskParam());
            // The reply goes to the JSONObject constructor without a null check. Whatever that
            // constructor throws on a null or malformed reply is taken by the catch below.
            JSONObject jo = new JSONObject(info);
            dto = new UserInfo();
            dto.setStatus(jo.optString("status"));
            // The message key depends on the outcome, "msg" on success and "errmsg" on failure.
            // Both are written into errmsg, so callers read a single field either way.
            if (DATA_SUCCESS.equals(dto.getStatus())) {
                dto.setErrmsg(jo.optString("msg"));
            } else {
                dto.setErrmsg(jo.optString("errmsg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dto;
    }


    // 校验验证码
    public static UserInfo checkCode(TaskInfo task) {
        // Same shape as getCode, posted to PATH_CHECK_CARD. The result carries only a status and
        // the matching message.
        UserInfo dto = null;
        try {
            // 网络
            String info = HttpUtils.httpPostQuest(AppConfig.getServerPath() + PATH_CHECK_CARD,
                    task.getTaskParam());

            JSONObject jo = new JSONObject(info);
            dto = new UserInfo();
            dto.setStatus(jo.optString("status"));
            if (DATA_SUCCESS.equals(dto.getStatus())) {
                dto.setErrmsg(jo.optString("msg"));
            } else {
                dto.setErrmsg(jo.optString("errmsg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * Identical in flow to userLogin apart from the endpoint. A successful registration returns
     * the account fields, including the token, through parseUserInfo.
     */
    public static UserInfo userRegister(TaskInfo task) {
        UserInfo dto = null;
        try {
            // 网络
            String info = HttpUtils.httpPostQuest(AppConfig.getServerPath() + USER_REG,
                    task.getTaskParam());
            if (info != null) {
                JSONObject jo = new JSONObject(info);
                dto = new UserInfo();
                dto.setStatus(jo.optString("status"));
                if (DATA_SUCCESS.equals(dto.getStatus())) {
                    JSONObject data = jo.optJSONObject("arrUserinfo");
                    if (data != null) {
                        parseUserInfo(data, dto);
                    }
                }
                dto.setErrCode(jo.optString("errcode"));
                dto.setErrmsg(jo.optString("errmsg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * Unlike userRegister, only errmsg is copied here, so the errCode of the result is never set
     * by this method.
     */
    public static UserInfo userSubmitInfo(TaskInfo task) {
        UserInfo dto = null;
        try {
            // 网络
            String info =
                    HttpUtils.httpPostQuest(AppConfig.getServerPath() + PATH_SUBMIT_INFO,
                            task.getTaskParam());
            if (info != null) {
                JSONObject jo = new JSONObject(info);
                dto = new UserInfo();
                dto.setStatus(jo.optString("status"));
                if (DATA_SUCCESS.equals(dto.getStatus())) {
                    JSONObject data = jo.optJSONObject("arrUserinfo");
                    if (data != null) {
                        parseUserInfo(data, dto);
                    }
                }
                dto.setErrmsg(jo.optString("errmsg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dto;
    }


    /**
     * Multipart upload of a profile picture. It returns null when the task has no parameter map,
     * when there is no reply, or when the reply is not valid JSON.
     */
    public static UserInfo upLoadUserPic(TaskInfo task) {
        UserInfo dto = null;
        Map map = task.getTaskParam();
        // This check runs before any network call, so a task without parameters costs no request.
        if (map == null) {
            return null;
        }
        // The parameter map is split in two. The entry keyed "upFile" holds a local file path and
        // becomes the file part named "img"; every other entry becomes a plain form field. For
        // example, {upFile: "a.jpg", uid: "7"} gives pathMap {img: "a.jpg"} and contentMap {uid:
        // "7"}.
        Map<String, String> contentMap = new HashMap<>();
        Map<String, String> pathMap = new HashMap<>();
        Iterator iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            // Keys and values are cast to String. This loop sits outside any try, so a non-String
            // entry throws ClassCastException straight to the caller.
            String key = (String) iterator.next();
            if ("upFile".equals(key)) {
                // 文件
                String path = (String) map.get(key);
                pathMap.put("img", path);
            } else {
                contentMap.put(key, (String) map.get(key));
            }
        }

        // 网络文件获取
        String info = HttpUtils.upLoadFormFile(AppConfig.UPLOAD_USER_PIC_URL, pathMap, contentMap);

        if (info != null) {
            try {
                JSONObject jo = new JSONObject(info);
                dto = new UserInfo();
                // getString throws JSONException when "status" is absent. dto has already been
                // created at that point, so the method returns it with no status and no URL.
                dto.setStatus(jo.getString("status"));
                dto.setErrmsg(jo.optString("errmsg"));
                // The uploaded image's address from "url" is stored in the usericon field.
                dto.setUsericon(jo.optString("url"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return dto;
    }

    /**
     * 详情文件上传
     *
     * @param task
     * @return
     */
    public static UserInfo upLoadPicInfo(TaskInfo task) {
        // Same split and upload as upLoadUserPic, but sent to AppConfig.UPLOAD_PIC_URL. It returns
        // a UserInfo even when the upload gets no reply.
        UserInfo dto = null;
        Map map = task.getTaskParam();
        if (map == null) {
            return null;
        }
        Map<String, String> contentMap = new HashMap<>();
        Map<String, String> pathMap = new HashMap<>();
        Iterator iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            // As in upLoadUserPic, only the "upFile" entry is sent as a file, under the part name
            // "img". The picPos and localPath entries therefore also go out as form fields.
            if ("upFile".equals(key)) {
                // 文件
                String path = (String) map.get(key);
                pathMap.put("img", path);
            } else {
                contentMap.put(key, (String) map.get(key));
            }
        }


        // 网络文件获取
        String info = HttpUtils.upLoadFormFile(AppConfig.UPLOAD_PIC_URL, pathMap, contentMap);
        LogUtil.e("info -->" + info);

        if (info != null) {
            try {
                JSONObject jo = new JSONObject(info);
                dto = new UserInfo();
                dto.setStatus(jo.getString("status"));
                dto.setErrmsg(jo.optString("errmsg"));
                dto.setUsericon(jo.optString("url"));
                // The request's picPos and localPath values are echoed back in the token and
                // nickname fields. Each result can then be tied to the local picture it was sent
                // for.
                dto.setToken((String) map.get("picPos"));
                dto.setNickname((String) map.get("localPath"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // With no reply, the result is still non-null: it carries DATA_FAILED together with
            // the same two echoed values. A failed upload can thus be matched to its slot.
            dto = new UserInfo();
            dto.setStatus(DATA_FAILED);
            dto.setToken((String) map.get("picPos"));
            dto.setNickname((String) map.get("localPath"));
        }
        return dto;
    }

    /**
     * 设置密码
     *
     * @param task
     * @return
     */
    public static UserInfo userSetPassWord(TaskInfo task) {
        // Parses exactly like resetMobile and posts to the same literal reset_password path. The
        // result holds a status and one message.
        UserInfo dto = null;
        try {
            // 网络
            String info =
                    HttpUtils.httpPostQuest(AppConfig.getServerPath() + "/?s=Accounts/reset_password",
                            task.getTaskParam());

            JSONObject jo = new JSONObject(info);
            dto = new UserInfo();
            dto.setStatus(jo.optString("status"));
            if (DATA_SUCCESS.equals(dto.getStatus())) {
                dto.setErrmsg(jo.optString("msg"));
            } else {
                dto.setErrmsg(jo.optString("errmsg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * 获取文章列表
     *
     * @param task
     * @return
     */
    public static ArticleAndTypeInfo getArticleDtoList(TaskInfo task) {
        // andType is created before the request, so this method never returns null. A thrown
        // exception only sets DATA_FAILED, and the type is still filled in after the try.
        ArticleAndTypeInfo andType = new ArticleAndTypeInfo();
        try {
            // 网络
            String info = HttpUtils.httpPostQuest(AppConfig.getServerPath() + PATH_ART_GET_LIST,
                    task.getTaskParam());

            JSONObject jo = new JSONObject(info);
            if (DATA_SUCCESS.equals(jo.optString("status"))) {
                andType.setStatus(DATA_SUCCESS);
                // The "id" parameter picks the reply shape. "subscriptions" makes the method read
                // arrSubscription as SubscriptionInfo; any other id reads arrArticleInfo as
                // ArticleInfo. If the map holds no id, equals is called on null and the catch sets
                // DATA_FAILED.
                if (!task.getTaskParam().get("id").equals("subscriptions")) {
                    String info1 = jo.optString("arrArticleInfo");
                    LogUtil.e("info1 -->" + info1);
                    // optString hands fastjson the raw JSON text of the array. fastjson then
                    // builds the list of ArticleInfo objects directly from that text.
                    List<ArticleInfo> articleList = JSON.parseArray(info1, ArticleInfo.class);
                    andType.setArrArticleInfo(articleList);
                } else {
                    String info1 = jo.optString("arrSubscription");
                    List<SubscriptionInfo> sbInfoList = JSON.parseArray(info1,
                            SubscriptionInfo.class);
                    andType.setArrSubscription(sbInfoList);
                }
            }
        } catch (Exception e) {
            andType.setStatus(DATA_FAILED);
        }
        // Runs on every path, including after the catch. String concatenation turns an absent id
        // into the text "null"; id "12" gives type "12", so callers can tell which tab the list
        // belongs to.
        andType.setType(task.getTaskParam().get("id") + "");
        return andType;
    }

    /**
     * 问答--》获取首页数据列表
     *
     * @param task
     * @return
     */
    public static AskAndTypeInfo getASKDtoList(TaskInfo task) {
        // Three outcomes. The result is DATA_FAILED when no reply arrives, DATA_FAILED with the
        // "msg" text when the status is not success, and null when anything throws.
        AskAndTypeInfo andType = new AskAndTypeInfo();

        try {
            // 网络
            String info = HttpUtils.httpPostQuest(AppConfig.getServerPath() + GET_GETLISTING,
                    task.getTaskParam());
            // An explicit null check here, so a missing reply is reported as a status rather than
            // as the exception that getArticleDtoList relies on.
            if (info == null) {
                andType.setStatus(DATA_FAILED);
            } else {
                JSONObject jo = new JSONObject(info);
                if (DATA_SUCCESS.equals(jo.optString("status"))) {
                    andType.setStatus(DATA_SUCCESS);
                    String info1 = jo.optString("arrAsk");
                    // The cast requires fastjson's list to be an ArrayList. If it is not, the
                    // ClassCastException is caught and the whole method returns null.
                    ArrayList<AskInfo> sbInfoList = (ArrayList<AskInfo>) JSON.parseArray(info1,
                            AskInfo.class);
                    andType.setAskInfos(sbInfoList);
                } else {
                    andType.setStatus(DATA_FAILED);
                    andType.setErrmsg(jo.optString("msg"));
                }
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
            e.printStackTrace();
            return null;
        }
        // Reached only when nothing threw. The classId parameter is copied as text, so an absent
        // key gives "null".
        andType.setId(task.getTaskParam().get("classId") + "");
        return andType;
    }


    /**
     * 获取问答中的草稿数据
     *
     * @param task
     * @return
     */
    public static DraftAnswerInfo getother_draft(TaskInfo task) {
        // Reads answer drafts from OTHER_DRAFT under "arrAnswer", while getArticleDraf reads
        // article drafts from the same path under "arrArticle". Any exception makes it return
        // null.
        DraftAnswerInfo andType = new DraftAnswerInfo();
        try {
            // 网络
            String info = HttpUtils.httpPostQuest(AppConfig.getServerPath() + OTHER_DRAFT, task.getTaskParam());

            JSONObject jo = new JSONObject(info);
            if (DATA_SUCCESS.equals(jo.optString("status"))) {
                andType.setStatus(DATA_SUCCESS);
                String info1 = jo.optString("arrAnswer");
                ArrayList<DraftAnswer> sbInfoList = (ArrayList<DraftAnswer>) JSON.parseArray(info1,
                        DraftAnswer.class);
                andType.setArrAnswer(sbInfoList);
            } else {
                andType.setStatus(DATA_FAILED);
                // On failure this endpoint's text is read from "msg", not from "errmsg".
                andType.setErrmsg(jo.optString("msg"));
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
            e.printStackTrace();
            return null;
        }
        return andType;
    }

    /**
     * 问答--》获取问题详情
     *
     * @param task
     * @return
     */
    public static AskDetailInfo getAskDetail(TaskInfo task) {
        // On success the whole reply is re-parsed by GsonUtils into a new AskDetailInfo, which
        // replaces the empty instance. Every top-level field is then filled by Gson's field
        // mapping; on failure only the "msg" text is set.
        AskDetailInfo detailInfo = new AskDetailInfo();
        try {
            // 网络
            String info = HttpUtils.httpPostQuest(AppConfig.getServerPath() + GET_GETASKDETAIL,
                    task.getTaskParam());
            JSONObject jo = new JSONObject(info);
            if (DATA_SUCCESS.equals(jo.optString("status"))) {
                detailInfo = GsonUtils.newInstance().fromJson(info, AskDetailInfo.class);
            } else {
                detailInfo.setErrmsg(jo.optString("msg"));
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
            e.printStackTrace();
            return null;
        }
        return detailInfo;
    }

    /**
     * Mirrors getAskDetail but converts the full reply with fastjson's parseObject. An exception
     * anywhere returns null.
     */
    public static AnswerDtoInfo getQaQDetail(TaskInfo task) {
        AnswerDtoInfo answerDtoInfo = new AnswerDtoInfo();
        try {
            // 网络
            String info = HttpUtils.httpPostQuest(AppConfig.getServerPath() + GET_GETANSWER,
                    task.getTaskParam());
            JSONObject jo = new JSONObject(info);
            if (DATA_SUCCESS.equals(jo.optString("status"))) {
                answerDtoInfo = JSON.parseObject(info, AnswerDtoInfo.class);
            } else {
                answerDtoInfo.setErrmsg(jo.optString("msg"));
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
            e.printStackTrace();
            return null;
        }
        return answerDtoInfo;
    }

    /**
     * getString throws when "arrUser" is absent. That sends even a success reply to the catch, so
     * the method returns null rather than an empty list.
     */
    public static QAuserInfoList getmyFollowPeople(TaskInfo task) {
        QAuserInfoList answerDtoInfo = new QAuserInfoList();
        try {
            // 网络
            String info = HttpUtils.httpPostQuest(AppConfig.getServerPath() + GETMYFOLLOWPEOPLE,
                    task.getTaskParam());

            JSONObject jo = new JSONObject(info);
            if (DATA_SUCCESS.equals(jo.optString("status"))) {
                answerDtoInfo.setStatus(DATA_SUCCESS);
                ArrayList<QAUserInfo> infos = (ArrayList<QAUserInfo>) JSON.parseArray(jo.getString("arrUser"), QAUserInfo.class);
                answerDtoInfo.setArrUser(infos);
            } else {
                // The failure branch stores only the message; the status of the result is not
                // written here.
                answerDtoInfo.setErrmsg(jo.optString("msg"));
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
            e.printStackTrace();
            return null;
        }
        return answerDtoInfo;
    }

    /**
     * 个人中心 已收藏列表
     *
     * @param task
     */
    public static ArticleAndTypeInfo getCollectionArticle(TaskInfo task) {
        // Never returns null: every failure, thrown or reported, ends as DATA_FAILED. The list is
        // read from "arrNews" with getString, so an absent key also counts as a failure.
        ArticleAndTypeInfo andType = new ArticleAndTypeInfo();
        try {
            String info =
                    HttpUtils.httpPostQuest(AppConfig.getServerPath() + PATH_COLLECTION_LIST,
                            task.getTaskParam());
            JSONObject jo = new JSONObject(info);
            String result = jo.optString("status");
            if (DATA_SUCCESS.equals(result)) {
                andType.setStatus(DATA_SUCCESS);
                ArrayList<ArticleInfo> dtos = (ArrayList<ArticleInfo>) JSON.parseArray(jo.getString("arrNews"), ArticleInfo.class);
                andType.setArrArticleInfo(dtos);
            } else {
                andType.setStatus(DATA_FAILED);
            }
        } catch (Exception e) {
            e.printStackTrace();
            andType.setStatus(DATA_FAILED);
            return andType;
        }
        return andType;
    }

    /**
     * 问答分类---》获取问答类型
     *
     * @param task
     */
    public static AskClassInfoNet getQAClassList(TaskInfo task) {
        // null is returned only when the post or parse throws. Otherwise the result carries
        // DATA_SUCCESS with the askClass list, or DATA_FAILED with errmsg.
        AskClassInfoNet net = null;
        try {
            String info = HttpUtils.httpPostQuest(AppConfig.getServerPath() + GET_QA_CLASSLIST,
                    task.getTaskParam());

            JSONObject jo = new JSONObject(info);
            net = new AskClassInfoNet();
            String result = jo.optString("status");
            if (DATA_SUCCESS.equals(result)) {
                net.setStatus(DATA_SUCCESS);
                ArrayList<AskClassInfo> askClass = (ArrayList<AskClassInfo>) JSON.parseArray(jo.getString("askClass"), AskClassInfo.class);
                net.setAskClass(askClass);
            } else {
                net.setStatus(DATA_FAILED);
                net.setErrmsg(jo.optString("errmsg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return net;
    }

    /*获取用户回答过的问题*/

    public static AnswersInfo getUserAnswer(TaskInfo task) {
        // The catch returns the same variable as the normal path. It is null when the failure
        // happened before the object was built, otherwise the object with whatever fields were set
        // before the throw.
        AnswersInfo answersInfo = null;
        try {
            String info = HttpUtils.httpPostQuest(AppConfig.getServerPath() + GET_GETUSERANSWER, task.getTaskParam());
            JSONObject jo = new JSONObject(info);
            answersInfo = new AnswersInfo();
            String result = jo.optString("status");
            if (DATA_SUCCESS.equals(result)) {
                answersInfo.setStatus(DATA_SUCCESS);
                // The owner's display name is read from the top-level "userName", next to the
                // arrAnswer list.
                answersInfo.setUserName(jo.optString("userName"));
                ArrayList<AnswerInfo> askClass = (ArrayList<AnswerInfo>) JSON.parseArray(jo.getString("arrAnswer"), AnswerInfo.class);
                answersInfo.setArrAnswer(askClass);
            } else {
                answersInfo.setStatus(DATA_FAILED);
                answersInfo.setErrmsg(jo.optString("errmsg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return answersInfo;
        }
        return answersInfo;
    }

    /*获取用户提问过的问题*/

    public static AsksInfo getUserQuestion(TaskInfo task) {
        // Same structure as getUserAnswer, with questions read from "arrAsk" into AskInfo objects.
        AsksInfo asksInfo = null;
        try {
            String info = HttpUtils.httpPostQuest(AppConfig.getServerPath() + GET_GETUSERQUESTION, task.getTaskParam());
            JSONObject jo = new JSONObject(info);
            asksInfo = new AsksInfo();
            String result = jo.optString("status");
            if (DATA_SUCCESS.equals(result)) {
                asksInfo.setStatus(DATA_SUCCESS);
                asksInfo.setUserName(jo.optString("userName"));
                ArrayList<AskInfo> askClass = (ArrayList<AskInfo>) JSON.parseArray(jo.getString("arrAsk"), AskInfo.class);
                asksInfo.setArrAsk(askClass);
            } else {
                asksInfo.setStatus(DATA_FAILED);
                asksInfo.setErrmsg(jo.optString("errmsg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return asksInfo;
        }
        return asksInfo;
    }

    //获取我关注的问题
    public static AsksInfo getMyFollowQuestion(TaskInfo task) {
        // Same as getUserQuestion minus the userName field. A missing "arrAsk" makes getString
        // throw, so the method returns an AsksInfo with no status set.
        AsksInfo asksInfo = null;
        try {
            String info = HttpUtils.httpPostQuest(AppConfig.getServerPath() + GET_GETMYFOLLOWQUESTION, task.getTaskParam());
            JSONObject jo = new JSONObject(info);
            asksInfo = new AsksInfo();
            String result = jo.optString("status");
            if (DATA_SUCCESS.equals(result)) {
                asksInfo.setStatus(DATA_SUCCESS);
                ArrayList<AskInfo> askClass = (ArrayList<AskInfo>) JSON.parseArray(jo.getString("arrAsk"), AskInfo.class);

                asksInfo.setArrAsk(askClass);
            } else {
                asksInfo.setStatus(DATA_FAILED);
                asksInfo.setErrmsg(jo.optString("errmsg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return asksInfo;
        }
        return asksInfo;
    }

    /*获取个人信息*/
    public static OtherUserInfo getGetHomePageinfo(TaskInfo task) {
        // A success reply is mapped as a whole by GsonUtils, so all of OtherUserInfo comes from
        // Gson field matching. A failure reply gets a fresh object marked DATA_FAILED, and an
        // exception returns whatever arrUserinfo held, null in every case shown.
        OtherUserInfo arrUserinfo = null;
        try {
            String info = HttpUtils.httpPostQuest(AppConfig.getServerPath() + GET_ACCOUNTS_GETHOMEPAGEINFO, task.getTaskParam());
            JSONObject jo = new JSONObject(info);

            String result = jo.optString("status");
            if (DATA_SUCCESS.equals(result)) {

                arrUserinfo = GsonUtils.newInstance().fromJson(info, OtherUserInfo.class);
            } else {
                arrUserinfo = new OtherUserInfo();
                arrUserinfo.setStatus(DATA_FAILED);
                arrUserinfo.setErrmsg(jo.optString("errmsg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return arrUserinfo;
        }
        return arrUserinfo;
    }

    /*获取用户文章*/
    public static QAAritcalAndType getGetuserArticle(TaskInfo task) {
        // Returns null on any exception. Note that the owner name is read from lower-case
        // "username", unlike the "userName" key used by getUserAnswer and getUserQuestion.
        QAAritcalAndType type = null;
        try {
            String info1 = HttpUtils.httpPostQuest(AppConfig.getServerPath() + GET_ART_GETUSERARTICLE, task.getTaskParam());
            JSONObject jo = new JSONObject(info1);
            type = new QAAritcalAndType();
            String result = jo.optString("status");
            if (DATA_SUCCESS.equals(result)) {
                ArrayList<ArticleInfo> askClass = (ArrayList<ArticleInfo>) JSON.parseArray(jo.getString("arrArticleInfo"), ArticleInfo.class);
                type.setArrArticleInfo(askClass);
                type.setUserName(jo.optString("username"));
                // On success the status is copied from the reply rather than set from
                // DATA_SUCCESS; the two hold the same text here.
                type.setStatus(result);
            } else {
                type.setStatus(DATA_FAILED);
                type.setErrmsg(jo.optString("errmsg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return type;
    }

    /*获取所有标签*/
    public static AllTags get_loading_art_getalltags(TaskInfo task) {
        // Both tag lists are optional. optString yields "" for an absent key, and the empty check
        // skips parsing, so a success reply can carry either list, both, or neither.
        AllTags tags = null;
        try {
            String info1 = HttpUtils.httpPostQuest(AppConfig.getServerPath() + ART_GETALLTAGS, task.getTaskParam());
            JSONObject jo = new JSONObject(info1);
            tags = new AllTags();
            String result = jo.optString("status");
            if (DATA_SUCCESS.equals(result)) {
                String fatherTag = jo.optString("fatherTag");
                if (fatherTag != null && !fatherTag.equals("")) {
                    ArrayList<FatherTag> askClass = (ArrayList<FatherTag>) JSON.parseArray(jo.optString("fatherTag"), FatherTag.class);
                    tags.setFatherTag(askClass);
                }
                String subtag = jo.optString("subTag");
                if (subtag != null && !subtag.equals("")) {
                    ArrayList<SubTag> subTag = (ArrayList<SubTag>) JSON.parseArray(jo.optString("subTag"), SubTag.class);
                    tags.setSubTag(subTag);
                }
                tags.setStatus(result);
            } else {
                tags.setStatus(DATA_FAILED);
                tags.setErrmsg(jo.optString("errmsg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return tags;
    }

    /*获取当前用户的关注的qa*/
    public static QAListSubscriptionInfo getMySubscription(TaskInfo task) {
        // Reads the subscribed question-and-answer channels. A success reply without
        // "arrSubscription" throws in getString and makes the method return null.
        QAListSubscriptionInfo info = null;
        try {
            String info1 = HttpUtils.httpPostQuest(AppConfig.getServerPath() + ASK_GETMYSUBSCRIPTION, task.getTaskParam());
            JSONObject jo = new JSONObject(info1);
            info = new QAListSubscriptionInfo();
            String result = jo.optString("status");
            if (DATA_SUCCESS.equals(result)) {
                ArrayList<QASubscriptionInfo> askClass = (ArrayList<QASubscriptionInfo>) JSON.parseArray(jo.getString("arrSubscription"), QASubscriptionInfo.class);
                info.setArrSubscription(askClass);
                info.setStatus(result);
            } else {
                info.setStatus(DATA_FAILED);
                info.setErrmsg(jo.optString("errmsg"));
            }
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }

        return info;
    }

    /**
     * 问答---》获取邀请回答人的列表
     *
     * @param task
     */
    public static QAuserInfoList getQAUserInviteList(TaskInfo task) {
        // Returns infoList from the catch as well. That is null when the request or top-level
        // parse failed, otherwise the partly filled list object.
        QAuserInfoList infoList = null;
        try {
            String info =
                    HttpUtils.httpPostQuest(AppConfig.getServerPath() + GET_INVITELIST,
                            task.getTaskParam());

            JSONObject jo = new JSONObject(info);
            infoList = new QAuserInfoList();
            String result = jo.optString("status");
            if (DATA_SUCCESS.equals(result)) {
                infoList.setStatus(DATA_SUCCESS);
                ArrayList<QAUserInfo> askClass = (ArrayList<QAUserInfo>) JSON.parseArray(jo.getString("arrUser"), QAUserInfo.class);
                infoList.setArrUser(askClass);
            } else {
                infoList.setStatus(DATA_FAILED);
                infoList.setErrmsg(jo.optString("errmsg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return infoList;
        }
        return infoList;
    }


    /**
     * dto is built before the request, so the result is never null. If parsing throws, the status
     * is left as the StatusInfo default.
     */
    public static StatusInfo getDynamicCommentary(TaskInfo task) {
        StatusInfo dto = new StatusInfo();
        try {
            // 网络
            String info =
                    HttpUtils.httpPostQuest(AppConfig.getServerPath() + PATH_DYNAMIC_COMMENTARY,
                            task.getTaskParam());

            // From here down, most methods that return StatusInfo share this body and differ only
            // in the endpoint. The success text comes from "msg" and the failure text from
            // "errmsg".
            JSONObject jo = new JSONObject(info);
            dto.setStatus(jo.optString("status"));
            if (DATA_SUCCESS.equals(dto.getStatus())) {
                dto.setErrmsg(jo.optString("msg"));
            } else {
                dto.setErrmsg(jo.optString("errmsg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return dto;
        }
        return dto;
    }


    /**
     * Requests a guest account from ACCOUNT_ADDGUEST and parses it like a login. The guest token
     * arrives through parseUserInfo into the token field.
     */
    public static UserInfo getUnloginUsertoken(TaskInfo task) {
        UserInfo dto = null;
        try {
            // 网络
            String info = HttpUtils.httpPostQuest(AppConfig.getServerPath() + ACCOUNT_ADDGUEST,
                    task.getTaskParam());
            if (info != null) {
                JSONObject jo = new JSONObject(info);
                dto = new UserInfo();
                dto.setStatus(jo.optString("status"));
                if (DATA_SUCCESS.equals(dto.getStatus())) {
                    LogUtil.e("jo  -->" + jo);
                    JSONObject data = jo.optJSONObject("arrUserinfo");
                    LogUtil.e("data  -->" + dto);
                    if (data != null) {
                        parseUserInfo(data, dto);
                    }
                }
                // Copied whatever the status is. On success this is normally the empty string that
                // optString gives for an absent key.
                dto.setErrmsg(jo.optString("errmsg"));
            }
        } catch (Exception e) {
            LogUtil.e("jo e -->" + e.toString());
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * Posts a comment on a study article. The result is never null, even when the reply is absent
     * or malformed.
     */
    public static StatusInfo getStudyComment(TaskInfo task) {
        StatusInfo dto = new StatusInfo();
        try {
            // 网络
            String info =
                    HttpUtils.httpPostQuest(AppConfig.getServerPath() + PATH_STUDY_COMMENTARY,
                            task.getTaskParam());

            JSONObject jo = new JSONObject(info);
            dto.setStatus(jo.optString("status"));
            if (DATA_SUCCESS.equals(dto.getStatus())) {
                dto.setErrmsg(jo.optString("msg"));
            } else {
                dto.setErrmsg(jo.optString("errmsg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return dto;
        }
        return dto;
    }


    /**
     * Adds an article to favorites through PATH_DELETE_ART_FAVORITE_ADD; the constant's value is
     * the favorite_add path. The result always carries a StatusInfo.
     */
    public static StatusInfo getFavoriteAdd(TaskInfo task) {
        StatusInfo dto = new StatusInfo();
        try {
            // 网络
            String info =
                    HttpUtils.httpPostQuest(AppConfig.getServerPath() + PATH_DELETE_ART_FAVORITE_ADD,
                            task.getTaskParam());

            JSONObject jo = new JSONObject(info);
            dto.setStatus(jo.optString("status"));
            if (DATA_SUCCESS.equals(dto.getStatus())) {
                dto.setErrmsg(jo.optString("msg"));
            } else {
                dto.setErrmsg(jo.optString("errmsg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dto;
    }


    /**
     * Deletes a comment through PATH_DELETE_REVIEW. The result is a non-null StatusInfo whose
     * status stays unset if the reply cannot be parsed.
     */
    public static StatusInfo deleteMedyReview(TaskInfo task) {
        StatusInfo dto = new StatusInfo();
        try {
            // 网络
            String info =
                    HttpUtils.httpPostQuest(AppConfig.getServerPath() + PATH_DELETE_REVIEW,
                            task.getTaskParam());

            JSONObject jo = new JSONObject(info);
            dto.setStatus(jo.optString("status"));
            if (DATA_SUCCESS.equals(dto.getStatus())) {
                dto.setErrmsg(jo.optString("msg"));
            } else {
                dto.setErrmsg(jo.optString("errmsg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * Saves the user's chosen tags, the counterpart of get_loading_art_getalltags. It reports only
     * a status and a message.
     */
    public static StatusInfo art_saveusertag(TaskInfo task) {
        StatusInfo dto = new StatusInfo();
        try {
            // 网络
            String info =
                    HttpUtils.httpPostQuest(AppConfig.getServerPath() + ART_SAVEUSERTAG,
                            task.getTaskParam());

            JSONObject jo = new JSONObject(info);
            dto.setStatus(jo.optString("status"));
            if (DATA_SUCCESS.equals(dto.getStatus())) {
                dto.setErrmsg(jo.optString("msg"));
            } else {
                dto.setErrmsg(jo.optString("errmsg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * Posts article data to PATH_DYNAMIC_SPEAK_URL. An empty or null reply returns null, which is
     * distinct from a parse exception: that still returns the non-null dto.
     */
    public static StatusInfo getDynamicSpeakStatus(TaskInfo task) {
        StatusInfo dto = new StatusInfo();
        try {
            // 网络
            String info =
                    HttpUtils.httpPostQuest(AppConfig.getServerPath() + PATH_DYNAMIC_SPEAK_URL,
                            task.getTaskParam());

            // Both null and "" count as no reply here, so only a non-empty body reaches the
            // parser.
            if (info != null && !info.equals("")) {
                JSONObject jo = new JSONObject(info);
                dto.setStatus(jo.optString("status"));
                if (DATA_SUCCESS.equals(dto.getStatus())) {
                    dto.setErrmsg(jo.optString("msg"));
                } else {
                    dto.setErrmsg(jo.optString("errmsg"));
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * Toggles following a question through GET_FOLLOWSTATUS. Uses the same null-on-empty-reply
     * rule as getDynamicSpeakStatus.
     */
    public static StatusInfo GetFollowStatus(TaskInfo task) {
        StatusInfo dto = new StatusInfo();
        try {
            // 网络

            String info =
                    HttpUtils.httpPostQuest(AppConfig.getServerPath() + GET_FOLLOWSTATUS,
                            task.getTaskParam());
            if (info != null && !info.equals("")) {
                JSONObject jo = new JSONObject(info);
                dto.setStatus(jo.optString("status"));
                if (DATA_SUCCESS.equals(dto.getStatus())) {
                    dto.setErrmsg(jo.optString("msg"));
                } else {
                    dto.setErrmsg(jo.optString("errmsg"));
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * Adds a question-and-answer favorite. Returns null for an empty reply and a dto for anything
     * else, even when that dto could not be filled.
     */
    public static StatusInfo getAddfavoriteStatus(TaskInfo task) {
        StatusInfo dto = new StatusInfo();
        try {
            // 网络
            String info =
                    HttpUtils.httpPostQuest(AppConfig.getServerPath() + GET_ADDFAVORITE,
                            task.getTaskParam());
            if (info != null && !info.equals("")) {
                JSONObject jo = new JSONObject(info);
                dto.setStatus(jo.optString("status"));
                if (DATA_SUCCESS.equals(dto.getStatus())) {
                    dto.setErrmsg(jo.optString("msg"));
                } else {
                    dto.setErrmsg(jo.optString("errmsg"));
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * Follows or unfollows through ACCOUNTS_OLLOW. The result is null only when the reply body is
     * null or empty.
     */
    public static StatusInfo accountsFollow(TaskInfo task) {
        StatusInfo dto = new StatusInfo();
        try {
            // 网络
            String info =
                    HttpUtils.httpPostQuest(AppConfig.getServerPath() + ACCOUNTS_OLLOW,
                            task.getTaskParam());
            if (info != null && !info.equals("")) {
                JSONObject jo = new JSONObject(info);
                dto.setStatus(jo.optString("status"));
                if (DATA_SUCCESS.equals(dto.getStatus())) {
                    dto.setErrmsg(jo.optString("msg"));
                } else {
                    dto.setErrmsg(jo.optString("errmsg"));
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * Records a vote through GET_ADDVOTE. The status text tells success from failure, and null
     * means no reply body.
     */
    public static StatusInfo getAnswerAddvote(TaskInfo task) {
        StatusInfo dto = new StatusInfo();
        try {
            // 网络
            String info =
                    HttpUtils.httpPostQuest(AppConfig.getServerPath() + GET_ADDVOTE,
                            task.getTaskParam());
            if (info != null && !info.equals("")) {
                JSONObject jo = new JSONObject(info);
                dto.setStatus(jo.optString("status"));
                if (DATA_SUCCESS.equals(dto.getStatus())) {
                    dto.setErrmsg(jo.optString("msg"));
                } else {
                    dto.setErrmsg(jo.optString("errmsg"));
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * Submits an answer through GET_CREATEANSWER. It follows the same three-way outcome: null, a
     * dto with the server status, or a dto without status after an exception.
     */
    public static StatusInfo getAnswerStatus(TaskInfo task) {
        StatusInfo dto = new StatusInfo();
        try {
            // 网络
            String info =
                    HttpUtils.httpPostQuest(AppConfig.getServerPath() + GET_CREATEANSWER,
                            task.getTaskParam());
            if (info != null && !info.equals("")) {
                JSONObject jo = new JSONObject(info);
                dto.setStatus(jo.optString("status"));
                if (DATA_SUCCESS.equals(dto.getStatus())) {
                    dto.setErrmsg(jo.optString("msg"));
                } else {
                    dto.setErrmsg(jo.optString("errmsg"));
                }
            } else {

                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * Saves a draft through OTHER_DRAFTCREATE. createDraf posts to the same path but never returns
     * null.
     */
    public static StatusInfo getotherdraftcreate(TaskInfo task) {
        StatusInfo dto = new StatusInfo();
        try {
            // 网络
            String info =
                    HttpUtils.httpPostQuest(AppConfig.getServerPath() + OTHER_DRAFTCREATE,
                            task.getTaskParam());
            if (info != null && !info.equals("")) {
                JSONObject jo = new JSONObject(info);
                dto.setStatus(jo.optString("status"));
                if (DATA_SUCCESS.equals(dto.getStatus())) {
                    dto.setErrmsg(jo.optString("msg"));
                } else {
                    dto.setErrmsg(jo.optString("errmsg"));
                }
            } else {

                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * Creates a question through GET_CREATEQUESTION. sendPost posts to the same endpoint with
     * identical parsing and an Object return type.
     */
    public static StatusInfo getQAQStatus(TaskInfo task) {
        StatusInfo dto = new StatusInfo();
        try {
            // 网络
            String info =
                    HttpUtils.httpPostQuest(AppConfig.getServerPath() + GET_CREATEQUESTION,
                            task.getTaskParam());
            if (info != null && !info.equals("")) {
                JSONObject jo = new JSONObject(info);
                dto.setStatus(jo.optString("status"));
                if (DATA_SUCCESS.equals(dto.getStatus())) {
                    dto.setErrmsg(jo.optString("msg"));
                } else {
                    dto.setErrmsg(jo.optString("errmsg"));
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dto;
    }


    /**
     * Reports a share through OTHER_ADDSHARE. An empty reply yields null.
     */
    public static StatusInfo getAddshareStatus(TaskInfo task) {
        StatusInfo dto = new StatusInfo();
        try {
            // 网络
            String info =
                    HttpUtils.httpPostQuest(AppConfig.getServerPath() + OTHER_ADDSHARE,
                            task.getTaskParam());
            if (info != null && !info.equals("")) {
                JSONObject jo = new JSONObject(info);
                dto.setStatus(jo.optString("status"));
                if (DATA_SUCCESS.equals(dto.getStatus())) {
                    dto.setErrmsg(jo.optString("msg"));
                } else {
                    dto.setErrmsg(jo.optString("errmsg"));
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * Sends an answer invitation through GET_SENDINVITE, the write side of getQAUserInviteList.
     */
    public static StatusInfo GetInviteStatus(TaskInfo task) {
        StatusInfo dto = new StatusInfo();
        try {
            // 网络
            String info =
                    HttpUtils.httpPostQuest(AppConfig.getServerPath() + GET_SENDINVITE,
                            task.getTaskParam());
            if (info != null && !info.equals("")) {
                JSONObject jo = new JSONObject(info);
                dto.setStatus(jo.optString("status"));
                if (DATA_SUCCESS.equals(dto.getStatus())) {
                    dto.setErrmsg(jo.optString("msg"));
                } else {
                    dto.setErrmsg(jo.optString("errmsg"));
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dto;
    }



    /**
     * Follows a contact through PATH_DYNAMIC_ATTENTIONADD. This method checks for neither null nor
     * empty, so a missing reply only leaves the status unset.
     */
    public static StatusInfo getDynamicAttentionAdd(TaskInfo task) {
        StatusInfo dto = new StatusInfo();
        try {
            // 网络
            String info =
                    HttpUtils.httpPostQuest(AppConfig.getServerPath() + PATH_DYNAMIC_ATTENTIONADD,
                            task.getTaskParam());

            JSONObject jo = new JSONObject(info);
            dto.setStatus(jo.optString("status"));
            if (DATA_SUCCESS.equals(dto.getStatus())) {
                dto.setErrmsg(jo.optString("msg"));
            } else {
                dto.setErrmsg(jo.optString("errmsg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * 获取医院区域列表
     *
     * @param task
     * @return
     */
    public static List<CityInfo> getHospitalAreaList(TaskInfo task) {
        // The post runs outside any try, so an exception from HttpUtils reaches the caller. A null
        // reply returns null, and any reply yields a non-null list whose first item's status tells
        // the outcome.
        List<CityInfo> list = null;
        // 网络
        String info =
                HttpUtils.httpPostQuest(AppConfig.getServerPath() + PATH_HOSPITAL_GET_AREA,
                        task.getTaskParam());

        if (info != null) {
            list = new ArrayList<CityInfo>();
            try {
                JSONObject jo = new JSONObject(info);
                String result = jo.optString("status");
                if (DATA_SUCCESS.equals(result)) {
                    JSONArray ja = jo.optJSONArray("list");
                    // A success with a one-element array gives one CityInfo per element, each with
                    // status "1". A success with [] or without "list" gives one placeholder with
                    // DATA_EMPTY and the message for empty data.
                    if (ja != null && ja.length() > 0) {
                        for (int i = 0; i < ja.length(); i++) {
                            CityInfo dateItem = new CityInfo();
                            // getJSONObject throws JSONException on a non-object element. The
                            // catch then returns the items added so far.
                            JSONObject dateJo = ja.getJSONObject(i);
                            dateItem.region_id = dateJo.optString("region_id");
                            dateItem.region_name = dateJo.optString("region_name");
                            // The server's had_sub flag is kept as text in hasMore.
                            dateItem.hasMore = dateJo.optString("had_sub");
                            dateItem.setStatus(result);
                            list.add(dateItem);
                        }
                    } else {
                        CityInfo dateItem = new CityInfo();
                        dateItem.setStatus(DATA_EMPTY);
                        dateItem.setErrmsg("数据为空");
                        list.add(dateItem);
                    }
                } else {
                    // A failing reply still comes back as a one-item list. It carries the server
                    // status, errcode and errmsg, so callers must check the item's status rather
                    // than the list size.
                    CityInfo dateItem = new CityInfo();
                    dateItem.setStatus(result);
                    dateItem.setErrCode(jo.optString("errcode"));
                    dateItem.setErrmsg(jo.optString("errmsg"));
                    list.add(dateItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * Saves profile changes. It returns null only when the reply cannot be parsed, because dto is
     * assigned after the JSONObject is built.
     */
    public static UserInfo setUserInfo(TaskInfo task) {
        UserInfo dto = null;
        try {
            // 网络
            String info =
                    HttpUtils.httpPostQuest(AppConfig.getServerPath() + PATH_SET_USER_INFO,
                            task.getTaskParam());
            JSONObject jo = new JSONObject(info);
            dto = new UserInfo();
            dto.setStatus(jo.optString("status"));
            if (DATA_SUCCESS.equals(dto.getStatus())) {
                dto.setErrmsg(jo.optString("msg"));
            } else {
                dto.setErrmsg(jo.optString("errmsg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * Posts to PATH_SET_USER_PASSWORD, the up_password path, and returns a status with one
     * message. The result is null when the reply cannot be parsed.
     */
    public static UserInfo setUserPassWord(TaskInfo task) {
        UserInfo dto = null;
        try {
            // 网络
            String info =
                    HttpUtils.httpPostQuest(AppConfig.getServerPath() + PATH_SET_USER_PASSWORD,
                            task.getTaskParam());
            JSONObject jo = new JSONObject(info);
            dto = new UserInfo();
            dto.setStatus(jo.optString("status"));
            if (DATA_SUCCESS.equals(dto.getStatus())) {
                dto.setErrmsg(jo.optString("msg"));
            } else {
                dto.setErrmsg(jo.optString("errmsg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * 获取消息列表
     *
     * @param task
     * @return
     */
    public static List<MessageInfo> getMessageList(TaskInfo task) {
        // Same three-way list result as getHospitalAreaList: null on no reply, a DATA_EMPTY
        // placeholder on an empty success, and one error item on failure.
        List<MessageInfo> list = null;
        // 网络
        String info =
                HttpUtils.httpPostQuest(AppConfig.getServerPath() + PATH_GET_MESSAGE,
                        task.getTaskParam());

        if (info != null) {
            list = new ArrayList<MessageInfo>();
            try {
                JSONObject jo = new JSONObject(info);
                String result = jo.optString("status");
                if (DATA_SUCCESS.equals(result)) {
                    JSONArray dataJa = jo.optJSONArray("list");
                    if (dataJa != null && dataJa.length() > 0) {
                        for (int i = 0; i < dataJa.length(); i++) {
                            JSONObject dataJo = dataJa.optJSONObject(i);
                            MessageInfo dateItem = new MessageInfo();
                            // The message fields are mapped from the server keys: created becomes
                            // date, and the per-message status becomes state. The per-message
                            // status does not collide with the item's own status, which is set
                            // from the reply.
                            dateItem.title = dataJo.optString("title");
                            dateItem.date = dataJo.optString("created");
                            dateItem.state = dataJo.optString("status");
                            dateItem.setStatus(result);
                            list.add(dateItem);
                        }
                    } else {
                        MessageInfo dateItem = new MessageInfo();
                        dateItem.setStatus(DATA_EMPTY);
                        list.add(dateItem);
                    }
                } else {
                    MessageInfo dateItem = new MessageInfo();
                    dateItem.setStatus(result);
                    dateItem.setErrmsg(jo.optString("errmsg"));
                    list.add(dateItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 获取收藏列表
     *
     * @param task
     * @return
     */
    public static List<CollectionInfo> getCollectionList(TaskInfo task) {
        // Builds CollectionInfo items from the reply's "list" array. The list is shaped like
        // getMessageList's: a placeholder on empty success and one error item on failure.
        List<CollectionInfo> list = null;
        // 网络
        String info =
                HttpUtils.httpPostQuest(
                        AppConfig.getServerPath() + PATH_GET_COLLECTION, task.getTaskParam());

        if (info != null) {
            list = new ArrayList<CollectionInfo>();
            try {
                JSONObject jo = new JSONObject(info);
                String result = jo.optString("status");
                if (DATA_SUCCESS.equals(result)) {
                    JSONArray dataJa = jo.optJSONArray("list");
                    if (dataJa != null && dataJa.length() > 0) {
                        for (int i = 0; i < dataJa.length(); i++) {

                            JSONObject dataJo = dataJa.optJSONObject(i);
                            CollectionInfo dateItem = new CollectionInfo();
                            // Keys are renamed on the way in: article_id to id, img to imgUrl and
                            // url to contetUrl.
                            dateItem.id = dataJo.optString("article_id");
                            dateItem.title = dataJo.optString("title");
                            dateItem.imgUrl = dataJo.optString("img");
                            dateItem.contetUrl = dataJo.optString("url");
                            dateItem.setStatus(result);
                            list.add(dateItem);
                        }
                    } else {
                        CollectionInfo dateItem = new CollectionInfo();
                        dateItem.setStatus(DATA_EMPTY);
                        list.add(dateItem);
                    }

                } else {

                    CollectionInfo dateItem = new CollectionInfo();
                    dateItem.setStatus(result);
                    dateItem.setErrmsg(jo.optString("errmsg"));
                    list.add(dateItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 提交意见反馈
     *
     * @param task
     * @return
     */
    public static UserInfo sendFeedback(TaskInfo task) {
        // Submits feedback. The result is a UserInfo used only for status and message, and null
        // when the reply cannot be parsed.
        UserInfo dto = null;
        try {
            // 网络
            String info =
                    HttpUtils.httpPostQuest(AppConfig.getServerPath() + PATH_USER_FEEDBACK,
                            task.getTaskParam());

            JSONObject jo = new JSONObject(info);
            dto = new UserInfo();
            dto.setStatus(jo.optString("status"));
            if (DATA_SUCCESS.equals(dto.getStatus())) {
                dto.setErrmsg(jo.optString("msg"));
            } else {
                dto.setErrmsg(jo.optString("errmsg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * Posts to the same reset_password path as userSetPassWord, with identical parsing. Only the
     * parameters the caller supplies distinguish the two requests.
     */
    public static UserInfo resetMobile(TaskInfo task) {
        UserInfo dto = null;
        try {
            // 网络
            String info =
                    HttpUtils.httpPostQuest(AppConfig.getServerPath() + "/?s=Accounts/reset_password",
                            task.getTaskParam());

            JSONObject jo = new JSONObject(info);
            dto = new UserInfo();
            dto.setStatus(jo.optString("status"));
            if (DATA_SUCCESS.equals(dto.getStatus())) {
                dto.setErrmsg(jo.optString("msg"));
            } else {
                dto.setErrmsg(jo.optString("errmsg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * 绑定手机号
     *
     * @param task
     * @return
     */
    public static UserInfo bindMobile(TaskInfo task) {
        // Binds a phone number through BIND_MOBILE. Unlike bindMobileWithoutPwd, it reads no user
        // fields from the reply.
        UserInfo dto = null;
        try {
            // 网络
            String info =
                    HttpUtils.httpPostQuest(AppConfig.getServerPath() + BIND_MOBILE,
                            task.getTaskParam());

            JSONObject jo = new JSONObject(info);
            dto = new UserInfo();
            dto.setStatus(jo.optString("status"));
            if (DATA_SUCCESS.equals(dto.getStatus())) {
                dto.setErrmsg(jo.optString("msg"));
            } else {
                dto.setErrmsg(jo.optString("errmsg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * Copies the fields of an arrUserinfo object into the given dto and never checks a status
     * itself. Every string field is read with optString, so an absent key becomes "" rather than
     * null.
     */
    public static void parseUserInfo(JSONObject data, UserInfo dto) {
        dto.setId(data.optString("id"));
        dto.setNickname(data.optString("nickname"));
        dto.setMobile(data.optString("mobile"));
        dto.setUsericon(data.optString("usericon"));
        // The nested account "status" goes to userStatus. It therefore cannot overwrite the
        // reply-level status that callers set on the same dto beforehand.
        dto.setUserStatus(data.optString("status"));
        dto.setToken(data.optString("token"));
        dto.setToken_validity(data.optString("token_validity"));
        dto.setSex(data.optString("sex"));
        dto.setArea(data.optString("area"));
        dto.setProvince(data.optString("province"));
        dto.setCity(data.optString("city"));
        dto.setHadPwd(data.optString("hadPwd"));
        dto.setDescription(data.optString("description"));
        // Reduces tagIds to a flag. Absent or "" gives "0", and any other text, such as "3,5",
        // gives "1".
        dto.setIsSelectTag(data.optString("tagIds").equals("") ? "0" : "1");
        dto.setJobId(data.optString("jobId"));
        dto.setJobName(data.optString("jobName"));
        dto.setProfessionName(data.optString("professionName"));
        dto.setHxName(data.optString("hx_name"));
        dto.setHxPassword(data.optString("hx_pwd"));
        dto.setIsBind(data.optString("isBind"));
        // optInt returns 0 when the key is absent or not numeric, so such accounts read as not
        // authenticated.
        dto.setIs_authentication(data.optInt("is_authentication"));
    }

    /**
     * 获取文献文章详情
     *
     * @param task
     * @return
     */

    public static Object getLearnArticleDetail(TaskInfo task) {
        // Returns null only when there is no reply or the top-level parse fails. After that, the
        // status and error fields are copied before the success check, and each of article,
        // subscription and relate is filled only when present.
        NewsArtInfo dto = null;
        try {
            // 网络
            String info =
                    HttpUtils.httpPostQuest(AppConfig.getServerPath() + PATH_STUDY_ARTICLE_DETAIL,
                            task.getTaskParam());
            if (info != null) {
                JSONObject jo = new JSONObject(info);
                dto = new NewsArtInfo();
                dto.setStatus(jo.optString("status"));
                dto.setErrCode(jo.optString("errcode"));
                dto.setErrmsg(jo.optString("errmsg"));
                if (DATA_SUCCESS.equals(dto.getStatus())) {
                    JSONObject articleJo = jo.optJSONObject("article");
                    if (articleJo != null) {
                        // Article, Subscription and Relate are inner classes, so each needs an
                        // outer instance. A throwaway NewsArtInfo serves as that outer, not dto,
                        // and the built object is then assigned onto dto.
                        NewsArtInfo artInfo = new NewsArtInfo();
                        NewsArtInfo.Article article = artInfo.new Article();
                        article.agreeCount = articleJo.optString("agreeCount");
                        article.created = articleJo.optString("created");
                        article.favorited = articleJo.optString("favorited");
                        article.iAgree = articleJo.optString("iAgree");
                        article.id = articleJo.optString("id");
                        article.reviewCount = articleJo.optString("reviewCount");
                        article.subject = articleJo.optString("subject");
                        article.url = articleJo.optString("url");
                        dto.article = article;

                    }
                    JSONObject subscriptionJo = jo.optJSONObject("subscription");
                    if (subscriptionJo != null) {
                        NewsArtInfo artInfo = new NewsArtInfo();
                        NewsArtInfo.Subscription subDto = artInfo.new Subscription();
                        subDto.attentioned = subscriptionJo.optString("attentioned");
                        subDto.id = subscriptionJo.optString("id");
                        subDto.name = subscriptionJo.optString("name");
                        dto.subscription = subDto;
                    }

                    JSONArray relateJo = jo.optJSONArray("relate");
                    if (relateJo != null) {
                        List<NewsArtInfo.Relate> relateDtos = new ArrayList<>();
                        for (int i = 0; i < relateJo.length(); i++) {
                            JSONObject relate = relateJo.optJSONObject(i);
                            NewsArtInfo artInfo = new NewsArtInfo();
                            NewsArtInfo.Relate relateDto = artInfo.new Relate();
                            // Related ids are read with optInt, so a non-numeric id becomes 0.
                            // Subjects stay text.
                            relateDto.id = relate.optInt("id");
                            relateDto.subject = relate.optString("subject");
                            relateDtos.add(relateDto);
                        }
                        dto.relate = relateDtos;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * Reads a comment page. The outer NewsCommentsInfo is returned once the reply parses, even if
     * reading the review array fails afterwards.
     */
    public static Object getLearnCommentList(TaskInfo task) {
        NewsCommentsInfo dto = null;
        try {
            // 网络
            String info =
                    HttpUtils.httpPostQuest(AppConfig.getServerPath() + PATH_STUDY_COMMENT_LIST,
                            task.getTaskParam());
            if (info != null) {
                JSONObject jo = new JSONObject(info);
                dto = new NewsCommentsInfo();
                dto.setStatus(jo.optString("status"));
                dto.setErrCode(jo.optString("errcode"));
                dto.setErrmsg(jo.optString("errmsg"));
                if (DATA_SUCCESS.equals(dto.getStatus())) {
                    JSONArray arrayJo = jo.optJSONArray("arrReview");
                    NewsCommentsInfo artInfo = new NewsCommentsInfo();
                    List<NewsCommentsInfo.ArrReview> arrReviews = new ArrayList<>();
                    // Without an arrReview array, arrayJo is null and the loop throws. The catch
                    // then returns dto with its status set but arrReview unset.
                    for (int i = 0; i < arrayJo.length(); i++) {
                        NewsCommentsInfo.ArrReview ReviewDto = artInfo.new ArrReview();
                        JSONObject jsonObject = arrayJo.optJSONObject(i);
                        ReviewDto.id = jsonObject.optInt("id");
                        ReviewDto.created = jsonObject.optString("created");
                        ReviewDto.content = jsonObject.optString("content");
                        ReviewDto.userIcon = jsonObject.optString("userIcon");
                        ReviewDto.userId = jsonObject.optString("userId");
                        ReviewDto.userNickname = jsonObject.optString("userNickname");
                        ReviewDto.userType = jsonObject.optString("userType");
                        arrReviews.add(ReviewDto);
                    }
                    dto.arrReview = arrReviews;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * Fills one subscription's header from subscriptionInfo and its article list from
     * arrArticleInfo. Both must be present on success; otherwise the thrown exception returns dto
     * with only the status and error fields.
     */
    public static Object getRssDetailInfo(TaskInfo task) {
        RssDetailInfo dto = null;
        try {
            // 网络
            String info =
                    HttpUtils.httpPostQuest(AppConfig.getServerPath() + PATH_STUDY_RSS_DETAIL_INFO,
                            task.getTaskParam());
            if (info != null) {
                JSONObject jo = new JSONObject(info);
                dto = new RssDetailInfo();
                dto.setStatus(jo.optString("status"));
                dto.setErrCode(jo.optString("errcode"));
                dto.setErrmsg(jo.optString("errmsg"));
                if (DATA_SUCCESS.equals(dto.getStatus())) {
                    JSONObject infoJo = jo.optJSONObject("subscriptionInfo");
                    dto.id = infoJo.optString("id");
                    dto.updated = infoJo.optString("updated");
                    dto.subject = infoJo.optString("subject");
                    dto.intro = infoJo.optString("intro");
                    dto.icon = infoJo.optString("icon");
                    dto.attentioned = infoJo.optString("attentioned");
                    dto.shareUrl = infoJo.optString("shareUrl");
                    dto.shareIcon = infoJo.optString("shareIcon");
                    dto.shareIntro = infoJo.optString("shareIntro");
                    dto.shareSubject = infoJo.optString("shareSubject");
                    JSONArray articlesJo = jo.optJSONArray("arrArticleInfo");
                    List<ArticleInfo> articles = new ArrayList<>();
                    for (int i = 0; i < articlesJo.length(); i++) {
                        ArticleInfo articledto = new ArticleInfo();
                        JSONObject articleJO = articlesJo.optJSONObject(i);
                        articledto.setId(articleJO.optString("id"));
                        JSONArray imgsJo = articleJO.optJSONArray("arrImg");
                        // Each article needs an arrImg array, because its length sizes the String
                        // array. For example, ["a","b"] gives imgs of length 2 filled in order.
                        String[] imgs = new String[imgsJo.length()];
                        for (int j = 0; j < imgsJo.length(); j++) {
                            imgs[j] = imgsJo.optString(j);
                        }
                        articledto.setArrImg(imgs);
                        articledto.setCreated(articleJO.optString("created"));
                        articledto.setReviewCount(articleJO.optString("reviewCount"));
                        articledto.setViewCount(articleJO.optString("viewCount"));
                        articledto.setSubject(articleJO.optString("subject"));
                        articledto.setSubscription(articleJO.optString("subscription"));
                        articledto.setSubscription_id(articleJO.optString("subscription_id"));
                        articles.add(articledto);
                    }
                    dto.articles = articles;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * Reads two tag lists of the same ArrSubscriptionTag type, from arrSubscriptionTag and
     * arrHospitalTag. Each is set only when its array is present, so either can remain unset on
     * success.
     */
    public static Object getRssTypeLists(TaskInfo task) {
        RssTypesInfo dto = null;
        try {
            // 网络
            String info =
                    HttpUtils.httpPostQuest(AppConfig.getServerPath() + PATH_STUDY_RSS_TYPE_LIST,
                            task.getTaskParam());
            if (info != null) {
                JSONObject jo = new JSONObject(info);
                dto = new RssTypesInfo();
                dto.setStatus(jo.optString("status"));
                dto.setErrCode(jo.optString("errcode"));
                dto.setErrmsg(jo.optString("errmsg"));
                if (DATA_SUCCESS.equals(dto.getStatus())) {
                    JSONArray subJo = jo.optJSONArray("arrSubscriptionTag");
                    RssTypesInfo typeInfo;
                    if (subJo != null) {
                        List<RssTypesInfo.ArrSubscriptionTag> subsDto = new ArrayList<>();
                        for (int i = 0; i < subJo.length(); i++) {
                            JSONObject jo1 = subJo.optJSONObject(i);
                            // A new outer RssTypesInfo is made for each element only to build the
                            // inner ArrSubscriptionTag; the outer itself is discarded.
                            typeInfo = new RssTypesInfo();
                            RssTypesInfo.ArrSubscriptionTag subscriptionDto = typeInfo.new ArrSubscriptionTag();
                            subscriptionDto.id = jo1.optString("id");
                            subscriptionDto.name = jo1.optString("name");
                            subsDto.add(subscriptionDto);
                        }
                        dto.arrSubscriptionTag = subsDto;
                    }

                    JSONArray hospitalJo = jo.optJSONArray("arrHospitalTag");
                    if (hospitalJo != null) {
                        List<RssTypesInfo.ArrSubscriptionTag> hospitalDto = new ArrayList<>();
                        for (int i = 0; i < hospitalJo.length(); i++) {
                            JSONObject jo1 = hospitalJo.optJSONObject(i);
                            typeInfo = new RssTypesInfo();
                            RssTypesInfo.ArrSubscriptionTag subscriptionDto = typeInfo.new ArrSubscriptionTag();
                            subscriptionDto.id = jo1.optString("id");
                            subscriptionDto.name = jo1.optString("name");
                            hospitalDto.add(subscriptionDto);
                        }
                        dto.arrHospitalTag = hospitalDto;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * Lists the subscriptions of one type from arrSubscription. Eight string fields per entry are
     * copied through the same throwaway-outer pattern.
     */
    public static Object getRssListsByType(TaskInfo task) {
        RssListInfo dto = null;
        try {
            // 网络
            String info =
                    HttpUtils.httpPostQuest(AppConfig.getServerPath() + PATH_STUDY_RSS_LIST_BY_TRPE,
                            task.getTaskParam());
            if (info != null) {
                JSONObject jo = new JSONObject(info);
                dto = new RssListInfo();
                dto.setStatus(jo.optString("status"));
                dto.setErrCode(jo.optString("errcode"));
                dto.setErrmsg(jo.optString("errmsg"));
                if (DATA_SUCCESS.equals(dto.getStatus())) {
                    JSONArray subJo = jo.optJSONArray("arrSubscription");
                    RssListInfo rssInfo;
                    if (subJo != null) {
                        List<RssListInfo.ArrSubscription> subsDto = new ArrayList<>();
                        for (int i = 0; i < subJo.length(); i++) {
                            JSONObject jo1 = subJo.optJSONObject(i);
                            rssInfo = new RssListInfo();
                            RssListInfo.ArrSubscription subscriptionDto = rssInfo.new ArrSubscription();
                            subscriptionDto.id = jo1.optString("id");
                            subscriptionDto.icon = jo1.optString("icon");
                            subscriptionDto.attentioned = jo1.optString("attentioned");
                            subscriptionDto.intro = jo1.optString("intro");
                            subscriptionDto.updated = jo1.optString("updated");
                            subscriptionDto.subject = jo1.optString("subject");
                            subscriptionDto.account_id = jo1.optString("account_id");
                            subscriptionDto.attention_account = jo1.optString("attention_account");
                            subsDto.add(subscriptionDto);
                        }
                        dto.arrSubscription = subsDto;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * Third-party login, with the same flow and fields as userLogin.
     */
    public static UserInfo userLoginThird(TaskInfo task) {
        UserInfo dto = null;
        try {
            // 网络
            String info = HttpUtils.httpPostQuest(AppConfig.getServerPath() + "/?s=Accounts/third_login",
                    task.getTaskParam());
            if (info != null) {
                JSONObject jo = new JSONObject(info);
                dto = new UserInfo();
                dto.setStatus(jo.optString("status"));
                if (DATA_SUCCESS.equals(dto.getStatus())) {
                    JSONObject data = jo.optJSONObject("arrUserinfo");
                    if (data != null) {
                        parseUserInfo(data, dto);
                    }
                }
                dto.setErrCode(jo.optString("errcode"));
                dto.setErrmsg(jo.optString("errmsg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * Sets a mobile number without a password through set_mobile. The reply is read like a login,
     * and the UserInfo is returned as Object.
     */
    public static Object bindMobileWithoutPwd(TaskInfo task) {
        UserInfo dto = null;
        try {
            // 网络
            String info = HttpUtils.httpPostQuest(AppConfig.getServerPath() + "/?s=Accounts/set_mobile",
                    task.getTaskParam());
            if (info != null) {
                JSONObject jo = new JSONObject(info);
                dto = new UserInfo();
                dto.setStatus(jo.optString("status"));
                if (DATA_SUCCESS.equals(dto.getStatus())) {
                    JSONObject data = jo.optJSONObject("arrUserinfo");
                    if (data != null) {
                        parseUserInfo(data, dto);
                    }
                }
                dto.setErrCode(jo.optString("errcode"));
                dto.setErrmsg(jo.optString("errmsg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * Reads the user's subscriptions into PersinalRssInfo.RssInfo objects. fastjson parses the
     * arrSubscription text directly.
     */
    public static Object getMyRssNums(TaskInfo task) {
        PersinalRssInfo dto = null;
        try {
            // 网络
            String info =
                    HttpUtils.httpPostQuest(AppConfig.getServerPath() + "?s=Ask/getMySubscription",
                            task.getTaskParam());
            if (info != null) {
                JSONObject jo = new JSONObject(info);
                dto = new PersinalRssInfo();
                dto.setStatus(jo.optString("status"));
                dto.setErrCode(jo.optString("errcode"));
                dto.setErrmsg(jo.optString("errmsg"));
                if (DATA_SUCCESS.equals(dto.getStatus())) {
                    String arrSubscription = jo.optString("arrSubscription");
                    List<PersinalRssInfo.RssInfo> rssInfos = JSON.parseArray(arrSubscription, PersinalRssInfo.RssInfo.class);
                    dto.setRssInfos(rssInfos);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * Posts an article or link to art/post. dto is typed BaseInfo but built as a StatusInfo, so
     * only BaseInfo's setters are used; an empty reply returns null.
     */
    public static Object sendArticleOrLink(TaskInfo task) {
        BaseInfo dto = new StatusInfo();
        try {
            // 网络
            String info = HttpUtils.httpPostQuest(AppConfig.getServerPath() + "/?s=art/post",
                    task.getTaskParam());
            if (info != null && !info.equals("")) {
                JSONObject jo = new JSONObject(info);
                dto.setStatus(jo.optString("status"));
                if (DATA_SUCCESS.equals(dto.getStatus())) {
                    dto.setErrmsg(jo.optString("msg"));
                } else {
                    dto.setErrmsg(jo.optString("errmsg"));
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * Creates a question through GET_CREATEQUESTION, the same endpoint and parsing as
     * getQAQStatus, but typed Object.
     */
    public static Object sendPost(TaskInfo task) {
        BaseInfo dto = new StatusInfo();
        try {
            // 网络
            String info = HttpUtils.httpPostQuest(AppConfig.getServerPath() + GET_CREATEQUESTION,
                    task.getTaskParam());
            if (info != null && !info.equals("")) {
                JSONObject jo = new JSONObject(info);
                dto.setStatus(jo.optString("status"));
                if (DATA_SUCCESS.equals(dto.getStatus())) {
                    dto.setErrmsg(jo.optString("msg"));
                } else {
                    dto.setErrmsg(jo.optString("errmsg"));
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * Reads article drafts from the draft path under "arrArticle". The status and error fields are
     * copied before the list is parsed.
     */
    public static Object getArticleDraf(TaskInfo task) {
        DrafArticleInfo dto = null;
        try {
            // 网络
            String info = HttpUtils.httpPostQuest(AppConfig.getServerPath() + "/?s=Other/draft",
                    task.getTaskParam());
            if (info != null) {
                JSONObject jo = new JSONObject(info);
                dto = new DrafArticleInfo();
                dto.setStatus(jo.optString("status"));
                dto.setErrCode(jo.optString("errcode"));
                dto.setErrmsg(jo.optString("errmsg"));
                if (DATA_SUCCESS.equals(dto.getStatus())) {
                    String array = jo.optString("arrArticle");
                    List<DrafArticleInfo.ArticleInfo> drafArticleInfo = JSON.parseArray(array, DrafArticleInfo.ArticleInfo.class);
                    dto.setArticles(drafArticleInfo);
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return dto;
    }

    /**
     * Removes a draft. The result is never null; a parse failure only leaves the status unset.
     */
    public static StatusInfo deleteDrafArticle(TaskInfo task) {
        StatusInfo dto = new StatusInfo();
        try {
            // 网络
            String info =
                    HttpUtils.httpPostQuest(AppConfig.getServerPath() + "/?s=Other/draftRemove",
                            task.getTaskParam());
            JSONObject jo = new JSONObject(info);
            dto.setStatus(jo.optString("status"));
            if (DATA_SUCCESS.equals(dto.getStatus())) {
                dto.setErrmsg(jo.optString("msg"));
            } else {
                dto.setErrmsg(jo.optString("errmsg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * Deletes one of the user's own articles.
     */
    public static StatusInfo deleteMyfArticle(TaskInfo task) {
        StatusInfo dto = new StatusInfo();
        try {
            // 网络
            String info =
                    HttpUtils.httpPostQuest(AppConfig.getServerPath() + "?s=Art/del_article",
                            task.getTaskParam());

            JSONObject jo = new JSONObject(info);
            dto.setStatus(jo.optString("status"));
            if (DATA_SUCCESS.equals(dto.getStatus())) {
                // On success the first dto is replaced by a Gson parse of the whole reply. Any
                // extra fields StatusInfo declares are then filled, and the msg-to-errmsg copy
                // used elsewhere is not applied.
                dto = GsonUtils.newInstance().fromJson(info, StatusInfo.class);
            } else {
                dto.setErrmsg(jo.optString("errmsg"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return dto;
    }


    /**
     * Merges accounts. On success it wraps a nested UserInfo parsed from arrUserinfo inside
     * AccountStatus.
     */
    public static AccountStatus accounts_accountmerge(TaskInfo task) {
        AccountStatus dto = new AccountStatus();
        try {
            // 网络
            String info =
                    HttpUtils.httpPostQuest(AppConfig.getServerPath() + ACCOUNTS_ACCOUNTMERGE,
                            task.getTaskParam());

            JSONObject jo = new JSONObject(info);
            dto.setStatus(jo.optString("status"));
            if (DATA_SUCCESS.equals(dto.getStatus())) {
                dto.setErrmsg(jo.optString("msg"));
                // The nested UserInfo is attached even when arrUserinfo is absent; it then holds
                // only default field values.
                UserInfo dto1 = new UserInfo();
                JSONObject data = jo.optJSONObject("arrUserinfo");
                if (data != null) {
                    parseUserInfo(data, dto1);
                }
                dto.setUserInfo(dto1);
            } else {
                dto.setErrmsg(jo.optString("errmsg"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return dto;
    }


    /**
     * 新建草稿
     *
     * @param task
     * @return
     */
    public static Object createDraf(TaskInfo task) {
        // Creates a draft through the draftCreate path. Unlike getotherdraftcreate, an empty reply
        // still returns the non-null dto.
        StatusInfo dto = new StatusInfo();
        try {
            // 网络
            String info = HttpUtils.httpPostQuest(AppConfig.getServerPath() + "/?s=Other/draftCreate",
                    task.getTaskParam());

            JSONObject jo = new JSONObject(info);
            dto.setStatus(jo.optString("status"));
            if (DATA_SUCCESS.equals(dto.getStatus())) {
                dto.setErrmsg(jo.optString("msg"));
            } else {
                dto.setErrmsg(jo.optString("errmsg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("JSONObject:" + e.getMessage());
        }
        return dto;
    }

    /**
     * 解析发布的数据
     *
     * @param content
     * @return
     */
    public static List<PublishEditInfo> parsePublishData(String content) {
        // Turns a JSON array of {type, content} entries into editor items. Nothing is fetched from
        // the network here.
        List<PublishEditInfo> lists = null;

        // null or "" input returns null. An empty list, or a partial list after a parse error,
        // come only from non-empty input.
        if (TextUtils.isEmpty(content)) return null;
        lists = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(content);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                PublishEditInfo info = new PublishEditInfo();
                String type = object.optString("type");
                String cont = object.optString("content");
                // Entries with empty content are dropped entirely.
                if (!TextUtils.isEmpty(cont)) {
                    info.setType(type);
                    // Only the text and image types have their content stored. Any other type
                    // keeps only its type string.
                    if (PublishEditInfo.TYPE_TEXT.equals(type)) {
                        info.setText(cont);
                    } else if (PublishEditInfo.TYPE_IMG.equals(type)) {
                        info.setImgPath(cont);
                    }

                    lists.add(info);
                }
            }
        } catch (Exception e) {
            LogUtil.e("解析出错：" + e.getMessage());
        }

        return lists;
    }

    /**
     * 解析频道json 数据
     *
     * @param info
     * @return
     */
    public static List<NewsChannelItemInfo> parseChannelJson(String info) {
        // Parses a channel reply string that the caller has already fetched. The result is always
        // a list, empty when the status fails or when arrTab is absent or empty.
        List<NewsChannelItemInfo> list = new ArrayList<>();
        try {
            JSONObject jo = new JSONObject(info);
            String result = jo.optString("status");
            if (DATA_SUCCESS.equals(result)) {
                JSONArray tabJa = jo.optJSONArray("arrTab");
                if (tabJa != null && tabJa.length() > 0) {

                    for (int i = 0; i < tabJa.length(); i++) {
                        JSONObject dateJo = tabJa.getJSONObject(i);
                        NewsChannelItemInfo item = new NewsChannelItemInfo();
                        item.setId(dateJo.optString("id"));
                        item.setName(dateJo.optString("name"));
                        // Numeric fields are set only when their text is non-empty: "locked":"1"
                        // sets 1, and an absent key leaves the setter uncalled. A non-numeric
                        // value throws NumberFormatException, which the JSONException catch does
                        // not take, so it reaches the caller.
                        if (!TextUtils.isEmpty(dateJo.optString("locked"))) {
                            item.setLocked(Integer.parseInt(dateJo.optString("locked")));
                        }

                        if (!TextUtils.isEmpty(dateJo.optString("type"))) {
                            item.setType(Integer.parseInt(dateJo.optString("type")));
                        }

                        if (!TextUtils.isEmpty(dateJo.optString("subscribed"))) {
                            item.setSubscribed(Integer.parseInt(dateJo.optString("subscribed")));
                        }
                        if (!TextUtils.isEmpty(dateJo.optString("order"))) {
                            item.setOrderId(Integer.parseInt(dateJo.optString("order")));
                        }
                        list.add(item);
                    }
                }

            } else {
                LogUtil.e("频道信息解析数据失败 -->" + jo.optString("msg"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * 搜索文章
     *
     * @param task
     * @return
     */
    public static Object searchNews(TaskInfo task) {
        // Article search shaped like the non-subscription branch of getArticleDtoList. It never
        // returns null, and any exception sets DATA_FAILED.
        ArticleAndTypeInfo andType = new ArticleAndTypeInfo();
        try {
            // 网络
            String info = HttpUtils.httpPostQuest(AppConfig.getServerPath() + PATH_SEARCH_NEWS,
                    task.getTaskParam());

            JSONObject jo = new JSONObject(info);
            if (DATA_SUCCESS.equals(jo.optString("status"))) {
                andType.setStatus(DATA_SUCCESS);
                String info1 = jo.optString("arrArticleInfo");
                LogUtil.e("info1 -->" + info1);
                List<ArticleInfo> articleList = JSON.parseArray(info1, ArticleInfo.class);
                andType.setArrArticleInfo(articleList);
            }
        } catch (Exception e) {
            andType.setStatus(DATA_FAILED);
        }
        // The type is taken from the "id" parameter after the try, giving "null" when that key is
        // absent.
        andType.setType(task.getTaskParam().get("id") + "");
        return andType;
    }

    /**
     * 问答搜索
     *
     * @param task
     * @return
     */
    public static Object searchQAs(TaskInfo task) {
        // Unlike getASKDtoList, an exception here sets DATA_FAILED instead of returning null. An
        // empty arrAsk string leaves the ask list unset, while the status stays successful.
        AskAndTypeInfo andType = new AskAndTypeInfo();

        try {
            // 网络
            String info = HttpUtils.httpPostQuest(AppConfig.getServerPath() + PATH_SEARCH_QA,
                    task.getTaskParam());
            JSONObject jo = new JSONObject(info);
            if (DATA_SUCCESS.equals(jo.optString("status"))) {
                andType.setStatus(DATA_SUCCESS);
                String info1 = jo.optString("arrAsk");
                if (!TextUtils.isEmpty(info1)) {

                    ArrayList<AskInfo> sbInfoList = (ArrayList<AskInfo>) JSON.parseArray(info1,
                            AskInfo.class);
                    andType.setAskInfos(sbInfoList);
                }
            } else {
                andType.setStatus(DATA_FAILED);
                andType.setErrmsg(jo.optString("msg"));
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
            andType.setStatus(DATA_FAILED);
        }
        andType.setId(task.getTaskParam().get("classId") + "");
        return andType;
    }

    /**
     * 发现中搜索订阅
     *
     * @param task
     * @return
     */
    public static Object searchSubScriptions(TaskInfo task) {
        // Subscription search. The failure path records the "msg" text and DATA_FAILED, and the
        // type is copied from "id" on every path.
        ArticleAndTypeInfo andType = new ArticleAndTypeInfo();
        try {
            // 网络
            String info = HttpUtils.httpPostQuest(AppConfig.getServerPath() + PATH_SEARCH_SUBSCRIPTION,
                    task.getTaskParam());

            JSONObject jo = new JSONObject(info);
            if (DATA_SUCCESS.equals(jo.optString("status"))) {
                andType.setStatus(DATA_SUCCESS);
                String info1 = jo.optString("arrSubscription");
                List<SubscriptionInfo> sbInfoList = JSON.parseArray(info1,
                        SubscriptionInfo.class);
                andType.setArrSubscription(sbInfoList);
            } else {
                andType.setStatus(DATA_FAILED);
                andType.setErrmsg(jo.optString("msg"));
            }
        } catch (Exception e) {
            andType.setStatus(DATA_FAILED);
        }
        andType.setType(task.getTaskParam().get("id") + "");
        return andType;
    }

    /**
     * 获取发现页的数据，请求失败时使用本地缓存
     *
     * @param task
     * @return
     */
    public static Object getDisCoverInfos(TaskInfo task) {
        // Network first, with a shared-preferences fallback under one fixed key. A non-empty reply
        // is saved before parsing, and an empty or null reply is replaced by the saved copy.
        DiscoverInfos dto = null;
        try {
            // 网络
            String info = HttpUtils.httpPostQuest(AppConfig.getServerPath() + "/?s=Other/getFindItem", task.getTaskParam());
            // TextUtils.isEmpty covers both null and "", so either one triggers the cached read.
            if (TextUtils.isEmpty(info)) {
                info = SharedPrefUtils.getString(MyApplication.getContext(), "DISCOVER_CONTETN_KEY", "");
            } else {
                // The reply is saved before its status is checked, so a well-formed failure reply
                // also replaces the previous cached copy.
                SharedPrefUtils.saveString(MyApplication.getContext(), "DISCOVER_CONTETN_KEY", info);
            }

            // With no reply and no saved copy, info is the default "". The JSONObject constructor
            // then throws, and the catch returns null.
            if (info != null) {
                JSONObject jo = new JSONObject(info);
                dto = new DiscoverInfos();
                dto.setStatus(jo.optString("status"));
                dto.setErrCode(jo.optString("errcode"));
                dto.setErrmsg(jo.optString("errmsg"));
                if (DATA_SUCCESS.equals(dto.getStatus())) {
                    String array = jo.optString("items");
                    List<DiscoverInfo> discoverInfo = JSON.parseArray(array, DiscoverInfo.class);
                    dto.setDiscoverInfos(discoverInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * Reads the fan list from FANS_GET_MESSGE_INFOS in the same shape as getmyFollowPeople. Users
     * come from arrUser, and any exception returns null.
     */
    public static QAuserInfoList getFAnMessageInfo(TaskInfo task) {
        QAuserInfoList answerDtoInfo = new QAuserInfoList();
        try {
            // 网络
            String info = HttpUtils.httpPostQuest(AppConfig.getServerPath() + FANS_GET_MESSGE_INFOS,
                    task.getTaskParam());

            JSONObject jo = new JSONObject(info);
            if (DATA_SUCCESS.equals(jo.optString("status"))) {
                answerDtoInfo.setStatus(DATA_SUCCESS);
                ArrayList<QAUserInfo> infos = (ArrayList<QAUserInfo>) JSON.parseArray(jo.getString("arrUser"), QAUserInfo.class);
                answerDtoInfo.setArrUser(infos);
            } else {
                // A non-success reply stores only the "msg" text and leaves the status unset.
                answerDtoInfo.setErrmsg(jo.optString("msg"));
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
            e.printStackTrace();
            return null;
        }
        return answerDtoInfo;
    }
}
