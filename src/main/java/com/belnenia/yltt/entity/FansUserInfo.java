/*
 * Holds a response with a status, an error code and message, all as strings, and two lists: one of
 * chat entries and one of fan entries.
 */
package com.belnenia.yltt.entity;

import java.util.ArrayList;

public class FansUserInfo {

    public String status;
    public String errCode;
    public String errmsg;
    public ArrayList<ChatListData> chatList;
    public ArrayList<FansListData> fans_list;

    /**
     * Each chat entry keeps the friend's ids, name, avatar, last message, last time and
     * unread_number, all as text.
     */
    public class ChatListData {
        public String id;
        public String own_id;
        public String friend_id;
        public String friend_name;
        public String friend_headimg;
        public String last_content;
        public String last_time;
        public String unread_number;
        public String friend_hx_id;
    }

    public class FansListData {
        public String uid;
        public String nickname;
        public String usericon;
        public String userDadge;
        public String description;
        public String is_follow;
    }
}
