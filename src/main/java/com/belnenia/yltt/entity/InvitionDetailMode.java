/*
 * Holds a question's detail response: a status with error code and message, the asker's data,
 * counts and timestamps as text, share fields, and the list of answers.
 */
package com.belnenia.yltt.entity;

import java.util.ArrayList;

public class InvitionDetailMode {

    public String askContentUrl;
    public int status;
    public String errcode;
    public String errmsg;
    public String userId;
    public String askContent;
    public String askAnswerCount;
    public String askHitCount;
    public String askCreated;
    public String askUpdate;
    public String askSubject;
    public String askFollowCount;
    public String askNickname;
    public String askUsericon;
    public String shareUrl;
    public String shareSubject;
    public String shareIntro;
    public String shareIcon;
    public String askDescription;
    /**
     * following is held as a String, not as a boolean.
     */
    public String following;
    public ArrayList<ArrAnswerData> arrAnswer;// 回答

    /**
     * Non-static inner class, so new needs an InvitionDetailMode instance; each answer also
     * carries the askSubject and question_id of its question.
     */
    public class ArrAnswerData {
        public String answerId;
        public String answerContent;
        public String answerContentUrl;
        public String answerAgreeCount;
        public String answerCreated;
        public String answerUpdate;
        public String answerUserName;
        public String answerUserIcon;
        public String dadge;
        public String answerMyVoteStatus;
        public String askSubject;
        public String question_id;
        public String answerUserId;
        public String answerUserDescription;
        public String answerImages;
        public String is_authentication;

    }

}
