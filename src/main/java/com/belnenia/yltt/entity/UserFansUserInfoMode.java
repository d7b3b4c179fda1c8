/*
 * Models a reply with status, error fields and a list of followed users, each carrying icon, uid,
 * nickname, descriptions and an int is_follow.
 */
package com.belnenia.yltt.entity;

import java.util.List;

public class UserFansUserInfoMode {

    public int status;
    public String errcode;
    public String errmsg;
    public List<FollowListBean> follow_list;

    public static class FollowListBean {
        public String usericon;
        public String uid;
        public String nickname;
        public String description;
        public String desc;
        public int is_follow;
    }
}
