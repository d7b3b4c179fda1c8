/*
 * Holds a list of comments with their author data; both toString methods build their output by
 * reflection over public fields.
 */
package com.belnenia.yltt.entity;

import java.lang.reflect.Field;
import java.util.List;

public class NewsCommentsInfo extends BaseInfo {

    public List<ArrReview> arrReview;

    /**
     * Appends name=value, a newline and a comma for each public field, inherited ones included,
     * then drops the last comma. A field that cannot be read is skipped, and getFields gives the
     * fields in no set order.
     */
    @Override
    public String toString() {
        String s = "";
        Field[] arr = getClass().getFields();
        for (Field f : getClass().getFields()) {
            try {
                s = s + f.getName() + "=" + f.get(this) + "\n" + ",";
            } catch (Exception e) {
            }
        }
        return getClass().getSimpleName() + "[" + (arr.length == 0 ? "" : s.substring(0, s.length() - 1)) + "]";
    }

    /**
     * Non-static inner class, so new needs a NewsCommentsInfo instance; its toString works the
     * same way, so with id 5 and all else null each part reads like id=5 or content=null.
     */
    public class ArrReview {

        public int id;
        public String content;
        public String userIcon;
        public String userNickname;
        public String userType;
        public String userId;
        public String created;

        @Override
        public String toString() {
            String s = "";
            Field[] arr = getClass().getFields();
            for (Field f : getClass().getFields()) {
                try {
                    s = s + f.getName() + "=" + f.get(this) + "\n" + ",";
                } catch (Exception e) {
                }
            }
            return getClass().getSimpleName() + "[" + (arr.length == 0 ? "" : s.substring(0, s.length() - 1)) + "]";
        }
    }
}
