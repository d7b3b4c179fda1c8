/*
 * Extends BaseInfo with a subscription list; each entry prints its fields by name, while the outer
 * toString lists its public fields by reflection.
 */
package com.belnenia.yltt.entity;

import java.lang.reflect.Field;
import java.util.List;

public class RssListInfo extends BaseInfo {

    public List<ArrSubscription> arrSubscription;


    /**
     * Non-static, so each instance is tied to an enclosing RssListInfo.
     */
    public class ArrSubscription {

        public String attention_account;
        public String id;
        public String updated;
        public String subject;
        public String intro;
        public String icon;
        public String attentioned;
        public String account_id;

        @Override
        public String toString() {
            return "ArrSubscription{" +
                    "subject='" + subject + '\'' +
                    ", intro='" + intro + '\'' +
                    ", icon='" + icon + '\'' +
                    ", id='" + id + '\'' +
                    ", updated='" + updated + '\'' +
                    ", attentioned='" + attentioned + '\'' +
                    ", account_id='" + account_id + '\'' +
                    ", attention_account='" + attention_account + '\'' +
                    '}';
        }
    }
    @Override
    public String toString() {
        String content = "";
        // Kept only for the length test, which stops the trim from running on an empty string.
        Field[] fields = getClass().getFields();

        // getFields yields every public field, inherited ones too, in no set order; a field whose
        // read throws is skipped.
        for (Field field : getClass().getFields()) {
            try {
                // A null field x adds x=null\n, and the trim removes only that last comma, leaving
                // the newline.
                content = content + field.getName() + "=" + field.get(this)+"\n"+",";
            } catch (Exception e) {
            }
        }
        // drop the trailing separator
        return getClass().getSimpleName() + "[" + (fields.length == 0 ? content : content.substring(0, content.length() - 1)) + "]";

    }

}
