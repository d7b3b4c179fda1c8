/*
 * Holds condition options grouped as type, medicare, department and region. Each group is a list
 * of options that can hold sub-options, and @SerializedName ties each field to its JSON key.
 */
package com.belnenia.yltt.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MyConditionsMode implements Serializable {

    /**
     * status is a String here, while most other responses in these entities hold it as an int, so
     * compare it as text.
     */
    @SerializedName("status")
    public String status;
    @SerializedName("errcode")
    public String errcode;
    @SerializedName("errmsg")
    public String errmsg;
    @SerializedName("info")
    public InfoBean info;

    public static class InfoBean implements Serializable {
        @SerializedName("type")
        public ArrayList<TypeBean> type;
        @SerializedName("medicare")
        public ArrayList<TypeBean> medicare;
        @SerializedName("department")
        public ArrayList<TypeBean> department;
        @SerializedName("region")
        public ArrayList<TypeBean> region;

        /**
         * Every nested level is Serializable because serializing the outer object writes its whole
         * list tree.
         */
        public static class TypeBean implements Serializable {

            @SerializedName("id")
            public int id;
            @SerializedName("name")
            public String name;
            @SerializedName("lists")
            public ArrayList<ListsBean> lists;

            public static class ListsBean implements Serializable {

                @SerializedName("id")
                public int id;
                @SerializedName("name")
                public String name;
            }
        }
    }
}
