/*
 * Holds a status with error code and message, plus a list of comments, each tied to a news item by
 * its id and title.
 */
package com.belnenia.yltt.entity;

import java.util.ArrayList;

public class AnswersArticalMode {

    public int status;
    public String errcode;
    public String errmsg;
    public ArrayList<ArrComment> arrComment;


    public class ArrComment {
        public String commentContent;
        public String newsId;
        public String commentId;
        public String newsTitle;
        public String created;
    }
}
