/*
 * Defines the analytics events the app reports, each pairing an event id string with an on/off
 * flag. The static doEvent forwards an event's id to Umeng's MobclickAgent only when the flag is
 * set. Every constant is declared with the flag true, so all events report unless setCount turns
 * one off. Enum constants are single shared instances, so the setters change an event's flag or id
 * for every later caller in the process.
 */
package com.belnenia.yltt.common.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public enum StatisticsConfig {

    //===============首页
    MAIN_PAGE("Mainpage_a", true),//进入首页

    QAPAGE("QApage_a", true),//进入问答页

    MAIN_PAGE_REC("Mainpage_rec_a", true),//点击首页推荐tab
    MAIN_PAGE_HOT("Mainpage_hot_a", true),//点击首页热门tab
    MAIN_PAGE_MORE("Mainpage_more_a", true),//点击首页扩展menu


    //===============订阅
    SUBSCRIBE_PAGE("Subscribepage_a", true),//进入订阅页

    SUBSCRIBE_PAGE_MORE("Subscribepage_more_a", true),//点击订阅页扩展menu


    //===============我的
    MINE_PAGE("Minepage_a", true),//点击我的页

    MINE_LOG("Mine_log_a", true),//Mine页点击登录或头像

    MINE_LOG_PAGE("Mine_logpage_a", true),//Logpage页进入

    MINE_LOG_PAGE_LOGIN("Mine_logpage_login_a", true),//Logpage页登录按钮

    MINE_LOG_PAGE_FORGET("Mine_logpage_forget_a", true),//Logpage页忘记密码按钮

    MINE_LOG_PAGE_WECHAT("Mine_logpage_wechat_a", true),//Logpage页微信按钮

    MINE_LOG_PAGE_WECHAT_Y_Y_BD("Mine_logpage_wechat_y_y_bd_a", true),//Logpage页微信授权页页承诺按钮

    MINE_LOG_PAGE_WECHAT_Y_Y_BD_Y("Mine_logpage_wechat_y_y_bd_y_a", true),//Logpage页微信授权页页绑定按钮

    MINE_LOG_PAGE_QQ("Mine_logpage_QQ_a", true),//Logpage页QQ按钮

    MINE_LOG_PAGE_REG("Mine_logpage_reg_a", true),//Logpage页注册按钮

    MINE_LOG_PAGE_REGPAGE_REG("Mine_logpage_regpage_reg_a", true),//Logpage页注册页点击注册按钮

    MINE_LIKE("Mine_like_a", true),//Mine页点击收藏

    MINE_PUBLISH("Mine_publish_a", true),//Mine页点击已发布

    MINE_ADVICE("Mine_advice_a", true),//Mine页点击意见反馈

    MINE_ADVICE_SUBMIT("Mine_advice_submit_a", true),//意见反馈页提交按钮

    MINE_ABOUT("Mine_about_a", true),//Mine页点击关于


    //===============新闻详情页
    NEWS_COMMENT("News_comment_a", true),//新闻详情页评论按钮

    NEWS_FAVOR("News_favor_a", true),//新闻详情页收藏按钮

    NEWS_TRANS("News_trans_a", true),//新闻详情页转帖按钮

    NEWS_LIKE("News_like_a", true),//新闻详情页点赞按钮

    NEWS_BOOK("News_book_a", true),//新闻详情页订阅按钮

    NEWS_FAVOR_CANCEL("News_favor_cancel_a", true),//新闻详情页收藏取消按钮

    NEWS_LIKE_CANCEL("News_like_cancel_a", true),//新闻详情页取消赞按钮

    NEWS_BOOK_CANCEL("News_book_cancel_a", true),//新闻详情页取消订阅按钮


    //============＝个人详情页
    USERPAGE("userpage", true),//个人详情页
    /**
     * Ids from this group on are sent without the "_a" suffix used above; the string is reported
     * verbatim, so editing it changes the event name that gets recorded.
     */
    USERPAGE_CHAT("userpage_chat", true),//个人详情页聊天按钮
    USERPAGE_FOLLOW("userpage_follow", true),//个人详情页关注up的follow按钮
    USERPAGE_NOFOLLOW("userpage_nofollow", true),//个人详情页取消关注up的follow按钮

    //============＝新闻详情页
    NEWS_ARTICLE("news_article", true),//新闻详情页坐标

    //============＝订阅页
    CLUB("Club", true),//订阅页坐标

    //俱乐部帖子
    CLUB_POST("Club_post", true),//获取单个俱乐部内帖子个数
    //俱乐部帖子详情页
    CLUB_COMMENT("Club_comment", true),
    //俱乐部帖子分享
    CLUB_POST_SHARE("Club_post_share", true),//点击分享
    //新闻分享
    NEWS_ARTICLE_SHARE("News_article_share", true),//点击分享

    //消息
    MINE_MESSAGE("Mine_message", true),//我的消息
    MAINPAGE_MESSAGE("Mainpage_message", true),//我的消息
    MAINPAGE_SEARCH("Mainpage_search", true),//搜索按钮

    //俱乐部发帖
    CLUB_POST_ARTICLE("Club_post_article", true),//发帖

    //我的草稿
    MINE_DRAFT("Mine_draft", true),//进入草稿

    //邀请好友
    MINE_INVITE("Mine_invite", true),//点击邀请好友

    //积分商铺
    MINE_POINTSSHOP("Mine_pointsshop", true),//点击积分商铺


    MINE_AUTHENTICATION("Mine_authentication", true),//点击认证

    MINE_MYARTICLE("Mine_myarticle", true),//点击我的发布

    MINE_MYPOST("Mine_mypost", true),//点击我的帖子


    MAINPAGE_JIA("Mainpage_jia", true),//点击首页的“+”号

    MINE_MYCOMMENT("Mine_mycomment", true),//点击 我的评论

    CLUB_POST_FOLLOW("Club_post_follow", true),//点击帖子列表（俱乐部详情页）左上角头像或置顶帖子界面左上角头像关注

    CLUB_POST_NOFOLLOW("Club_post_nofollow", true);//点击帖子列表（俱乐部详情页）左上角头像或置顶帖子界面左上角头像取消关注
    ;
    /**
     * The false default never survives, because the constructor always overwrites it with the
     * declared flag.
     */
    private boolean isCount = false;
    /**
     * The id handed to MobclickAgent.onEvent; it is not the constant's Java name.
     */
    private String type;

    private StatisticsConfig(String type, boolean count) {
        this.type = type;
        this.isCount = count;
    }

    public boolean isCount() {
        return isCount;
    }

    /**
     * Changes the flag on the shared constant, so setting false silences this event for all later
     * doEvent calls anywhere in the app.
     */
    public void setCount(boolean count) {
        isCount = count;
    }

    public String getType() {
        return type;
    }

    /**
     * Replaces the id reported by every later doEvent call for this constant.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * A null event is ignored without error, and a disabled one is skipped; the context is passed
     * straight through to the analytics call.
     */
    public static void doEvent(Context context, StatisticsConfig type) {
        if (type != null && type.isCount) {
            MobclickAgent.onEvent(context, type.type);
        }
    }
}
