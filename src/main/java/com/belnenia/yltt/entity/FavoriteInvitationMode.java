/*
 * A reply with an int status, unlike BaseInfo's string status, and a list of favourited answer
 * rows. The row class has getters but no setters, so its fields get values only from code that
 * writes the private fields directly, such as reflection; otherwise they stay null.
 */
package com.belnenia.yltt.entity;

import java.util.List;

/**
 * 收藏的帖子（回答）列表
 */
public class FavoriteInvitationMode {

    public int status;
    public List<FAvoriteArrNews> arrNews;

    public static class FAvoriteArrNews {
        private String id;
        private String askSubject;
        private String answerContent;
        private String answerUserName;
        private String answerUserIcon;
        private String answerCreated;

        public String getId() {
            return id;
        }

        public String getAskSubject() {
            return askSubject;
        }

        public String getAnswerContent() {
            return answerContent;
        }

        public String getAnswerUserName() {
            return answerUserName;
        }

        public String getAnswerUserIcon() {
            return answerUserIcon;
        }

        public String getAnswerCreated() {
            return answerCreated;
        }
    }
}
