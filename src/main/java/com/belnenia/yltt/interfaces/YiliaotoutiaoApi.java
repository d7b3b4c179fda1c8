/*
 * Declares the app's client-side HTTP API as a Retrofit 1 interface: each method POSTs to the
 * server root and picks the server action through the "s" query parameter, written as
 * Module/action. Form-encoded methods take a Map of shared request fields first, then their own
 * named fields. Multipart upload methods instead list ver, device_type, device_code, secret and
 * token as separate parts. A method that returns void and ends with a Callback runs asynchronously
 * and hands the converted response to that callback. A method that returns an entity type blocks
 * the calling thread until the response is converted.
 */
package com.belnenia.yltt.interfaces;

import com.belnenia.yltt.activity.AuthenticationDataActivity;
import com.belnenia.yltt.entity.AnswerDetailMode;
import com.belnenia.yltt.entity.AnswersArticalMode;
import com.belnenia.yltt.entity.AnswersInfo;
import com.belnenia.yltt.entity.ArrJobuserIonfMOde;
import com.belnenia.yltt.entity.ArticleAndTypeInfo;
import com.belnenia.yltt.entity.ArticleCollectMode;
import com.belnenia.yltt.entity.AsksInfo;
import com.belnenia.yltt.entity.AssignmentListMode;
import com.belnenia.yltt.entity.BaseInfo;
import com.belnenia.yltt.entity.CompanyInfoMode;
import com.belnenia.yltt.entity.CompanyListMode;
import com.belnenia.yltt.entity.DiscoverInfo;
import com.belnenia.yltt.entity.FansUserInfo;
import com.belnenia.yltt.entity.FavoriteInvitationMode;
import com.belnenia.yltt.entity.GetAssignmentInfoMode;
import com.belnenia.yltt.entity.InvitionDetailMode;
import com.belnenia.yltt.entity.JobListMode;
import com.belnenia.yltt.entity.JobWantedConditionsMode;
import com.belnenia.yltt.entity.MallDataMode;
import com.belnenia.yltt.entity.MallMinghXiMode;
import com.belnenia.yltt.entity.MyConditionsMode;
import com.belnenia.yltt.entity.MyInfoListMode;
import com.belnenia.yltt.entity.MyResumeMode;
import com.belnenia.yltt.entity.OtherUserInfo;
import com.belnenia.yltt.entity.PicUrlInfo;
import com.belnenia.yltt.entity.PostInfoMode;
import com.belnenia.yltt.entity.ResumeIdeaMode;
import com.belnenia.yltt.entity.ResumeListMode;
import com.belnenia.yltt.entity.UserFansUserInfoMode;
import com.belnenia.yltt.find.activity.BossAuthenticationDataActivity;
import com.belnenia.yltt.fragment.ArticalFragment1;

import java.util.Map;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

/**
 * Several actions are declared twice, once returning a value and once with a Callback, and the two
 * forms do not always send the same fields. For example, the value-returning getUserAnswer,
 * getUserQuestion and getUserArticle send only page plus the map, while their Callback forms also
 * send userId. Fields declared as int are always sent, so a caller that means "none" has to pass
 * whatever number the server accepts for that. The cancel flag is a String in follow and askFollow
 * but an int in addFavorite, so callers must match each method's declared type.
 */
public interface YiliaotoutiaoApi {
    //获取验证码
    @FormUrlEncoded
    @POST("/?s=Main/get_sms_captcha")
    void getVerificationCode(@FieldMap Map<String,String> map, @Field("mobile")String mobile, @Field("type")int type, Callback<BaseInfo> infoCallback);
    //绑定手机号
    @FormUrlEncoded
    @POST("/?s=Accounts/bind_mobile")
    void bind_mobile(@FieldMap Map<String,String> map, @Field("mobile")String mobile, @Field("captcha") String captcha, @Field("pwd")String pwd, @Field("nickname")String nickname, @Field("invite_code")String invite_code ,
                     Callback<BaseInfo> infoCallback);
    //绑定和修改手机号
    @FormUrlEncoded
    @POST("/?s=Accounts/set_mobile")
    void set_mobile(@FieldMap Map<String,String> map, @Field("mobile")String mobile, @Field("captcha") String captcha,
                     Callback<JSONObject> infoCallback);
    //发送招聘验证码
    @FormUrlEncoded
    @POST("/?s=Assignment/send_captcha")
    void getSendCaptcha(@FieldMap Map<String,String> map, @Field("phone")String phone, Callback<BaseInfo> infoCallback);
    //获取首页发现列表
    @FormUrlEncoded
    @POST("/?s=Other/getFindItem")
    void getDiscover(@FieldMap Map<String,String> map, Callback<DiscoverInfo> callback);
    //获取用户回答
    @FormUrlEncoded
    @POST("/?s=Ask/getUserAnswer")
    AnswersInfo getUserAnswer(@FieldMap Map<String,String> map, @Field("page") int page);
    //获取用户回答
    @FormUrlEncoded
    @POST("/?s=Ask/getUserAnswer")
    void getUserAnswer(@FieldMap Map<String, String> map, @Field("userId") String userId, @Field("page") int page, Callback<AnswersInfo> callback);
    //获取用户问题
    @FormUrlEncoded
    @POST("/?s=Ask/getUserQuestion")
    AsksInfo getUserQuestion(@FieldMap Map<String,String> map, @Field("page") int page);
    //获取用户问题
    @FormUrlEncoded
    @POST("/?s=Ask/getUserQuestion")
    void getUserQuestion(@FieldMap Map<String, String> map, @Field("userId") String userId, @Field("page") int page, Callback<AsksInfo> callback);
    //获取用户文章
    @FormUrlEncoded
    @POST("/?s=Art/getUserArticle")
    ArticleAndTypeInfo getUserArticle(@FieldMap Map<String,String> map, @Field("page") int page);
    //获取用户文章
    @FormUrlEncoded
    @POST("/?s=Art/getUserArticle")
    void getUserArticle(@FieldMap Map<String, String> map, @Field("userId") String userId, @Field("page") int page, Callback<ArticalFragment1.Data> callback);

    /**
     * 更换头像
     *
     * @param file
     */
    @Multipart
    @POST("/?s=Accounts/up_usericon")
    PicUrlInfo upLoadFormFile(@Part("ver") String ver, @Part("device_type") String device_type, @Part("device_code") String device_code, @Part("secret") String secret, @Part("token") String token
            , @Part("userId") String userId, @Part("img") TypedFile file);

    /**
     * 上传图片
     *
     * @param img
     */
    @Multipart
    @POST("/?s=Upload/image")
    PicUrlInfo uploadImages(@Part("ver") String ver, @Part("device_type") String device_type, @Part("device_code") String device_code, @Part("secret") String secret, @Part("token") String token
            , @Part("userId") String userId, @Part("img") TypedFile img);

    /**
     * This is the asynchronous twin of the blocking uploadImages above: it hits the same
     * Upload/image action with the same parts, but returns at once and delivers the PicUrlInfo to
     * the callback. Retrofit 1 only treats a method as asynchronous when the Callback is its last
     * parameter, so new parameters must go before it. Like every multipart method here, it takes
     * ver, device_type, device_code, secret and token as separate parts rather than the shared
     * map. Callers must therefore unpack those values and pass them in this order.
     */
    @Multipart
    @POST("/?s=Upload/image")
    void uploadImages(@Part("ver") String ver, @Part("device_type") String device_type, @Part("device_code") String device_code, @Part("secret") String secret, @Part("token") String token
            , @Part("userId") String userId, @Part("img") TypedFile img, Callback<PicUrlInfo> callback);

    /**
     * 我的订阅
     *
     * @param map
     */
    @FormUrlEncoded
    @POST("/?s=Ask/getMySubscription")
    void getMywenz(@FieldMap Map<String, String> map, Callback<PicUrlInfo> picUrlInfoCallback);

    /**
     * 我的商城页面
     *
     * @param map
     * @param userId
     */
    @FormUrlEncoded
    @POST("/?s=Integral/home_page")
    void getmalldata(@FieldMap Map<String, String> map, @Field("userId") String userId, Callback<MallDataMode> callback);

    /**
     * 积分明细
     *
     * @param map
     * @param userId
     * @param page
     * @param callback
     */
    @FormUrlEncoded
    @POST("/?s=Integral/integral_list")
    void getmallMingXiList(@FieldMap Map<String, String> map, @Field("userId") String userId, @Field("page") int page, Callback<MallMinghXiMode> callback);

    /**
     * 获取个人信息
     *
     * @param map
     */
    @FormUrlEncoded
    @POST("/?s=Accounts/getHomepageInfo")
    void getHomepageInfo(@FieldMap Map<String, String> map, Callback<OtherUserInfo> otherUserInfoCallback);

    /**
     * 关注或取消关注用户
     *
     * @param map
     * @param userId
     * @param cancel
     */
    @FormUrlEncoded
    @POST("/?s=Accounts/follow")
    void follow(@FieldMap Map<String, String> map, @Field("userId") String userId, @Field("cancel") String cancel, Callback<BaseInfo> callback);


    /**
     * 获取回答详情
     *
     * @param map
     * @param answerId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/?s=Ask/getAnswer")
    void getAnswer(@FieldMap Map<String, String> map, @Field("answerId") String answerId, Callback<AnswerDetailMode> callback);


    /**
     * 关注取消问题
     *
     * @param map
     * @param askId
     * @param cancel
     * @param callback
     */
    @FormUrlEncoded
    @POST("/?s=Ask/follow")
    void askFollow(@FieldMap Map<String, String> map, @Field("askId") String askId, @Field("cancel") String cancel, Callback<InvitionDetailMode> callback);


    /**
     * 获取问题详情
     *
     * @param map
     * @param askId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/?s=Ask/getAskDetail")
    void getInvitionDetail(@FieldMap Map<String, String> map, @Field("askId") String askId, Callback<InvitionDetailMode> callback);


    /**
     * 获取收藏列表
     *
     * @param map
     * @param page
     * @param callback
     */
    @FormUrlEncoded
    @POST("/?s=Art/favorite_common_list")
    void favorite_common_list(@FieldMap Map<String, String> map, @Field("page") int page, Callback<FavoriteInvitationMode> callback);


    /**
     * 获取文章收藏列表
     *
     * @param map
     * @param page
     * @param callback
     */
    @FormUrlEncoded
    @POST("/?s=Art/favorite_news_list")
    void favorite_news_list(@FieldMap Map<String, String> map, @Field("page") int page, Callback<ArticleCollectMode> callback);


    /**
     * 取消或添加收藏
     *
     * @param map
     * @param articalId
     * @param cance
     * @param callback
     */
    @FormUrlEncoded
    @POST("/?s=Ask/addFavorite")
    void addFavorite(@FieldMap Map<String, String> map, @Field("answerId") String articalId, @Field("cancel") int cance, Callback<FavoriteInvitationMode> callback);


    /**
     * 取消或添加收藏
     *
     * @param map
     */
    @FormUrlEncoded
    @POST("/?s=Art/favorite_add")
    void deletInvition(@FieldMap Map<String, String> map, @Field("id") String id, @Field("act") int act, Callback<FavoriteInvitationMode> callback);


    /**
     * 删除我的回答
     *
     * @param map
     * @param id
     * @param callback
     */
    @FormUrlEncoded
    @POST("/?s=Art/review_del")
    void deletMyAnswaser(@FieldMap Map<String, String> map, @Field("id") String id, @Field("module") int module, Callback<BaseInfo> callback);


    /**
     * 获取我的评论列表
     *
     * @param map
     * @param page
     * @param callback
     */
    @FormUrlEncoded
    @POST("/?s=Art/my_comment")
    void myAnwserComment(@FieldMap Map<String, String> map, @Field("page") int page, Callback<AnswersArticalMode> callback);

    /**
     * 获取关注列表
     *
     * @param map
     * @param userId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/?s=Accounts/get_follow_list")
    void getFollowList(@FieldMap Map<String, String> map, @Field("userId") String userId, Callback<UserFansUserInfoMode> callback);


    /**
     * 获取粉丝列表
     *
     * @param map
     * @param userId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/?s=Accounts/get_fans_list")
    void getFansList(@FieldMap Map<String, String> map, @Field("userId") String userId, Callback<FansUserInfo> callback);


    /**
     * 得到聊天列表
     *
     * @param map
     * @param userId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/?s=Msg/chat_list")
    void getChatList(@FieldMap Map<String, String> map, @Field("userId") String userId, Callback<FansUserInfo> callback);

    /**
     * 发送文字消息
     *
     * @param map
     * @param ownId
     * @param friendId
     * @param type     消息类型
     * @param content
     * @param callback
     */
    @FormUrlEncoded
    @POST("/?s=Msg/save_message")
    void sendTextMessage(@FieldMap Map<String, String> map, @Field("own_id") String ownId, @Field("friend_id") String friendId, @Field("type") int type,
                         @Field("content") String content, Callback<JSONObject> callback);

    /**
     * 添加媒体文件消息
     *
     * @param ver          别的属性
     * @param device_type  别的属性
     * @param device_code  别的属性
     * @param secret       别的属性
     * @param token        别的属性
     * @param ownId        消息发起方id
     * @param friendId     消息接受方id
     * @param msgType      消息类型
     * @param msg_img      file类型
     * @param myStringCall 别的属性
     */
    @Multipart
    @POST("/?s=Msg/save_message")
    void sendMediaMessage(@Part("ver") String ver, @Part("device_type") String device_type, @Part("device_code") String device_code, @Part("secret") String secret, @Part("token") String token
            , @Part("own_id") String ownId, @Part("friend_id") String friendId, @Part("type") int msgType, @Part("img") TypedFile msg_img, Callback<JSONObject> myStringCall);
    //========================================================================招聘
    //招聘items
    @FormUrlEncoded
    @POST("/?s=Assignment/get_conditions")
    void getConditions(@FieldMap Map<String,String> map, Callback<MyConditionsMode> callback);
    //图文认证文字是否存在
    @FormUrlEncoded
    @POST("/?s=Accounts/get_authentication_img")
    void getAuthenticationImg(@FieldMap Map<String, String> map, @Field("userId") String userId, Callback<AuthenticationDataActivity.Data> callback);
    //图文认证文字是否存在
    @FormUrlEncoded
    @POST("/?s=Job/get_authentication_img")
    void  getBossAuthention(@FieldMap Map<String,String> map, Callback<BossAuthenticationDataActivity.Data> callback);
    //删除发布信息
    @FormUrlEncoded
    @POST("/?s=Assignment/del_info")
    void deletData(@FieldMap Map<String,String> map,@Field("id")int id, Callback<BaseInfo> callback);

    //发布信息
    @FormUrlEncoded
    @POST("/?s=Assignment/save_info")
    PicUrlInfo savMsgInfo(@FieldMap Map<String, String> map, @Field("id") int id, @Field("userId") String userId, @Field("title") String title, @Field("describe") String describe,
                                                 @Field("type_1") int type_1, @Field("type_2") int type_2, @Field("office_type_1") int office_type_1,
                                                 @Field("office_type_2") int office_type_2, @Field("province") int province, @Field("city") int city, @Field("address") String address,
                                                 @Field("acreage") String acreage, @Field("is_medicare") int is_medicare, @Field("images") String images,
                                                 @Field("contacts") String contacts, @Field("weixin") String weixin, @Field("phone") String phone, @Field("captcha") String captcha);
    //我的招聘列表
    @FormUrlEncoded
    @POST("/?s=Assignment/my_list")
    void my_list(@FieldMap Map<String,String> map,@Field("userId") String userId,@Field("status")String status,@Field("page") int page ,Callback<MyInfoListMode> callback);
    //编辑发布信息
    @FormUrlEncoded
    @POST("/?s=Assignment/get_info")
    void getEdtUserInfo(@FieldMap Map<String,String> map,@Field("id") int id,Callback<GetAssignmentInfoMode> callback);

    //招聘大厅列表
    @FormUrlEncoded
    @POST("/?s=Assignment/listing")
    void getAssignment(@FieldMap Map<String,String> map, @Field("type_1") int type_1,@Field("type_2") int type_2,@Field("office") int office,
                              @Field("area") int addrss,@Field("page") int page,Callback<AssignmentListMode> callback);


    /**
     * #职位分类#地图找活#职位搜索===》接口
     */

    //获取职位列表
    @FormUrlEncoded
    @POST("/?s=Job/position_list")
    void getJobList(@FieldMap Map<String,String> map,@Field("city_id") int city_id ,@Field("position_type_id")int position_type_id,@Field("recommend")int recommend ,@Field("page")int page,Callback<JobListMode> callback);
    //获取简历列表
    @FormUrlEncoded
    @POST("/?s=Job/resume_list")
    void getResumeList(@FieldMap Map<String,String> map,@Field("city_id") int city_id ,@Field("position_type_id")int position_type_id,@Field("recommend")int recommend ,@Field("page")int page,Callback<ResumeListMode> callback);
    //获取企业列表
    @FormUrlEncoded
    @POST("/?s=Job/company_list")
    void getCompanyList(@FieldMap Map<String,String> map,@Field("city_id") int city_id ,@Field("position_type_id")int position_type_id,@Field("recommend")int recommend ,@Field("page")int page,Callback<CompanyListMode> callback);
    //=========================================招聘 找工作发布职位
    //获取个人资料
    @FormUrlEncoded
    @POST("/?s=Job/my_resume")
    void getMyResume(@FieldMap Map<String,String> map, Callback<MyResumeMode> callback);
    //保存个人资料
    @FormUrlEncoded
    @POST("/?s=Job/edit_userinfo")
    void saveuserInfo(@FieldMap Map<String,String> map,@Field("realname") String realname,@Field("work_years")String work_years ,@Field("birth_date")String birth_date ,@Field("weixin") String weixin
            ,Callback<ArrJobuserIonfMOde>  callback);
    //工作求职条件
    @FormUrlEncoded
    @POST("/?s=Job/get_conditions")
    void    getJobConditions(@FieldMap Map<String,String> map,@Field("conditions")String conditions,Callback<JobWantedConditionsMode> callback);
    //保存教育经历
    @FormUrlEncoded
    @POST("/?s=Job/seve_resume_study")
    void saveResumeStudy(@FieldMap Map<String,String> map,@Field("school_name") String  school_name,@Field("major") String major,
                         @Field("education_id")int education_id,@Field("start_year")String start_year,@Field("end_year") String  end_year,
                         @Field("resume_id") int resume_id,@Field("id") int id ,  Callback<AssignmentListMode> callback);
    //切换找工作状态
    @FormUrlEncoded
    @POST("/?s=Job/change_work_stauts")
    void changeWorkStauts(@FieldMap Map<String,String> map,@Field("resume_id")int resume_id,@Field("job_status") int job_status,Callback<BaseInfo> callback);
    //保存工作经历
    @FormUrlEncoded
    @POST("/?s=Job/seve_resume_work")
    void seveResumeWork(@FieldMap Map<String,String> map,@Field("position_type_id")int position_type_id,@Field("position_name") String position_name,
                        @Field("company_name") String company_name,@Field("start_time") String start_time,@Field("end_time") String end_time,
                        @Field("job_content") String job_content,@Field("resume_id") int resume_id,@Field("id") int id,    Callback<BaseInfo> callback);
    //保存求职意向
    @FormUrlEncoded
    @POST("/?s=Job/save_resume_idea")
    void savaResumeIdea(@FieldMap Map<String,String> map,@Field("position_type_id")int position_type_id,@Field("position_name") String position_name,
                                           @Field("province_id") int province_id,@Field("city_id") int city_id,@Field("city_name") String city_name,
                                           @Field("low_money")String low_money,@Field("high_money") String high_money,@Field("resume_id") int resume_id,
                                           @Field("id") int id ,Callback<BaseInfo> callback);

    //求职意向列表
    @FormUrlEncoded
    @POST("/?s=Job/resume_idea")
    void getResumeIdea(@FieldMap Map<String,String> map,Callback<ResumeIdeaMode> callback);

    //删除教育经历
    @FormUrlEncoded
    @POST("/?s=Job/del_resume_study")
    void deleteEdcation(@FieldMap Map<String,String> map,@Field("id") int id,Callback<BaseInfo> callback);

    //是否隐藏简历
    @FormUrlEncoded
    @POST("/?s=Job/change_resume_status")
    void isHide(@FieldMap Map<String,String> map,@Field("resume_id")int resume_id,@Field("is_hide")String is_hide,Callback<BaseInfo> callback);
    //删除工作经历
    @FormUrlEncoded
    @POST("/?s=Job/del_resume_work")
    void deleResumeWork(@FieldMap Map<String,String> map,@Field("id")int id,Callback<BaseInfo> callback);

    //删除求职意向
    @FormUrlEncoded
    @POST("/?s=Job/del_resume_idea")
    void deleteInention(@FieldMap Map<String,String> map,@Field("id")int id,Callback<BaseInfo> callback);

    //发布职位
    @FormUrlEncoded
    @POST("/?s=Job/save_job_position")
    void saveJobPositionData(@FieldMap Map<String,String> map,@Field("type_2_id") int type_2_id,@Field("type_2_name") String type_2_name,
                                                @Field("title")String title ,@Field("years_id")int years_id,@Field("years") String years,
                                                @Field("education_id") int education_id ,@Field("low_money")String low_money ,@Field("high_money") String high_money,
                                                @Field("province_id") int province_id,@Field("city_id") int city_id,@Field("skill") String skill,
                                                @Field("describe")String describe ,@Field("id") int id,@Field("company_id")int company_id,Callback<BaseInfo> callback);
    //获取企业信息
    @FormUrlEncoded
    @POST("/?s=Job/company_info")
    void getCompanyInfo(@FieldMap Map<String,String> map,Callback<CompanyInfoMode> callback );
    //完善企业信息
    @FormUrlEncoded
    @POST("/?s=Job/save_company_info")
    void savaCompanyInfo(@FieldMap Map<String,String> map,@Field("peoples")int peoples,@Field("province_id") int  province_id,@Field("city_id") int city_id,@Field("address") String  address,@Field("web_url") String  web_url,@Field("logo")String logo,@Field("images") String  images,
                         @Field("describe")String  describe,@Field("id") int id,Callback<BaseInfo> callback);

    //获取职位信息
    @FormUrlEncoded
    @POST("/?s=Job/position_info")
    void  getPostInfo(@FieldMap Map<String,String> map,@Field("id") int id,Callback<PostInfoMode> callback);

    //发送信息  boss
    @FormUrlEncoded
    @POST("/?s=Job/save_authentication_img")
    PicUrlInfo  sendmsgBoss(@FieldMap Map<String, String> map, @Field("work_imgs") String  work_imgs);

    //发送信息  图文认证
    @FormUrlEncoded
    @POST("/?s=Accounts/save_authentication_img")
    PicUrlInfo sendmsgtuwen(
            @FieldMap Map<String, String> map,
            @Field("userId") String userId, @Field("work_imgs") String work_imgs, @Field("idcard_imgs") String idcard_imgs);
}
