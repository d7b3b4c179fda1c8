/*
 * Wraps a list of subscriptions; each holds an icon, intro, name and id as private strings behind
 * getters and setters.
 */
package com.belnenia.yltt.entity;

import java.util.List;

public class PersinalRssInfo extends BaseInfo{
    /**
     * The field is named arrSubscription but its accessors are setRssInfos and getRssInfos, so
     * reflection over fields sees arrSubscription, while bean-style property lookup sees rssInfos.
     */
    private List<RssInfo> arrSubscription;

    public void setRssInfos(List<RssInfo> arrSubscription) {
        this.arrSubscription = arrSubscription;
    }

    /**
     * Labels the list rssInfos and prints it through the list's toString, so each entry appears in
     * its RssInfo{...} form; a null list prints as null.
     */
    @Override
    public String toString() {
        return "PersinalRssInfo{" +
                "rssInfos=" + arrSubscription +
                '}';
    }

    public List<RssInfo> getRssInfos() {

        return arrSubscription;
    }
    /**
     * Static nested class, so entries can be created without a PersinalRssInfo instance.
     */
    public static class RssInfo{

        private String subsIcon;
        private String subsIntro;
        private String subsName;
        private String subsId;


        public void setSubsIcon(String subsIcon) {
            this.subsIcon = subsIcon;
        }

        public void setSubsIntro(String subsIntro) {
            this.subsIntro = subsIntro;
        }

        public void setSubsName(String subsName) {
            this.subsName = subsName;
        }

        public void setSubsId(String subsId) {
            this.subsId = subsId;
        }

        public String getSubsIcon() {

            return subsIcon;
        }

        public String getSubsIntro() {
            return subsIntro;
        }

        public String getSubsName() {
            return subsName;
        }

        public String getSubsId() {
            return subsId;
        }

        @Override
        public String toString() {
            return "RssInfo{" +
                    "subsIcon='" + subsIcon + '\'' +
                    ", subsIntro='" + subsIntro + '\'' +
                    ", subsName='" + subsName + '\'' +
                    ", subsId='" + subsId + '\'' +
                    '}';
        }
    }
}
