/*
 * Models a reply with status, error fields and a list of job intentions.
 */
package com.belnenia.yltt.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ResumeIdeaMode implements Serializable {

    public int status;
    public String errcode;
    public String errmsg;
    public ArrayList<ListBean> list;

    /**
     * Serializable so a single entry can travel as an Intent extra, as the intention edit screen
     * reads it back under "lists".
     */
    public static class ListBean implements Serializable{
        public int id;
        public int province_id;
        public int city_id;
        public int resume_id;
        public String account_id;
        public String low_money;
        public String high_money;
        public int position_type_id;
        public String position_name;
        public String city_name;
        public String created;
    }
}
