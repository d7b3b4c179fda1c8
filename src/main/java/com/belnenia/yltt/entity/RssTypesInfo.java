/*
 * Extends BaseInfo with two lists, subscription tags and hospital tags, that share one id-and-name
 * tag type; both the lists' holder and each tag print themselves by reflecting over their public
 * fields.
 */
package com.belnenia.yltt.entity;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

public class RssTypesInfo extends BaseInfo {

    public List<ArrSubscriptionTag> arrSubscriptionTag;
    public List<ArrSubscriptionTag> arrHospitalTag;


    /**
     * Non-static and Serializable; its public fields are id and name, so a tag prints as
     * ArrSubscriptionTag[id=…,name=…] in whatever field order reflection returns.
     */
    public class ArrSubscriptionTag  implements Serializable{
        public String id;
        public String name;

        @Override
        public String toString() {
            String content = "";
            Field[] fields = getClass().getFields();

            for (Field field : getClass().getFields()) {
                try {
                    // Each entry ends with a comma; the trim below removes the last one, and the
                    // length check keeps it off an empty string.
                    content = content + field.getName() + "=" + field.get(this)+",";
                } catch (Exception e) {
                }
            }

            return getClass().getSimpleName() + "[" + (fields.length == 0 ? content : content.substring(0, content.length() - 1)) + "]";
        }
    }

    @Override
    public String toString() {
        String content = "";
        Field[] fields = getClass().getFields();

        for (Field field : getClass().getFields()) {
            try {
                content = content + field.getName() + "=" + field.get(this)+",";
            } catch (Exception e) {
            }
        }
        // drop the trailing separator
        return getClass().getSimpleName() + "[" + (fields.length == 0 ? content : content.substring(0, content.length() - 1)) + "]";

    }
}
