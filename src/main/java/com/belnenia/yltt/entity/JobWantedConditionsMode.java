/*
 * Holds the filter options for job searches: a status, an error code and message, and one group of
 * option lists. Every nested class is Serializable, so the whole tree can go through Java
 * serialization.
 */
package com.belnenia.yltt.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JobWantedConditionsMode implements Serializable {

    public int status;
    public String errcode;
    public String errmsg;
    public ListBean list;

    public static class ListBean implements Serializable {
        public WorkYearsBean work_years;
        public ArrayList<TypeBean> region;
        public ArrayList<JobStatusBean> education;
        public ArrayList<TypeBean> type;
        public ArrayList<JobStatusBean> job_status;
        public ArrayList<JobStatusBean> experience;
        public ArrayList<JobStatusBean> peoples;


        public static class WorkYearsBean implements Serializable {
            /**
             * These are declared as List, so the object serializes only if the list instances
             * stored here are serializable themselves, as ArrayList is.
             */
            public List<String> months;
            public List<String> years;
        }

        public static class TypeBean implements Serializable {
            public String name;
            public int id;
            public List<ListsBean> lists;

            public static class ListsBean implements Serializable {
                public String name;
                public int id;

            }
        }

        public static class JobStatusBean implements Serializable {
            public String name;
            public int id;
        }


    }

}
