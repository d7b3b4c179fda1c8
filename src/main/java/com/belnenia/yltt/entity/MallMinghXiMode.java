/*
 * Holds a points history response: a status, an error code and message, and one entry per points
 * record, with credits, tag, time, type and category as strings.
 */
package com.belnenia.yltt.entity;

import java.util.ArrayList;

public class MallMinghXiMode {

    public int status;
    public String errcode;
    public String errmsg;
    public ArrayList<MallMingXiData> integral_list;

    public class MallMingXiData {
        public String id;
        public String share_id;
        public String account_id;
        public String credits;//积分
        public String tag;
        public String addtime;
        public String type;
        public String category;
    }
}
