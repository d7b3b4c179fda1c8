/*
 * Holds a resume response: a status, an error code and message, and one resume with personal
 * fields, a work history and a study history. Every class is Serializable, so the whole tree can
 * be serialized.
 */
package com.belnenia.yltt.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MyResumeMode implements Serializable {

    public int status;
    public String errcode;
    public String errmsg;
    public InfoBean info;

    public static class InfoBean implements Serializable{

        public int resume_id;
        public String sex;
        public String usericon;
        public String birth_date;
        public String username;
        public String is_hide;
        public String work_years;
        public String view_url;
        /**
         * These are declared as ArrayList, so both lists serialize with the rest of the object;
         * each record in them carries its own resume_id.
         */
        public ArrayList<WorksBean> works;
        public ArrayList<StudyBean> study;

        public static class WorksBean implements Serializable{

            public int id;
            public int resume_id;
            public String company_name;
            public String position_name;
            /**
             * Start and end times stay strings, so sorting the history by date needs parsing
             * first.
             */
            public String start_time;
            public String end_time;
            public String job_content;
            public String created;
            public int position_type_id;
            public String position_type_name;
            public String account_id;
        }

        public static class StudyBean  implements Serializable{

            public int id;
            public int resume_id;
            public String school_name;
            public int education_id;
            public String education_name;
            public String start_year;
            public String end_year;
            public String major;
            public String created;
            public String account_id;
        }
    }
}
