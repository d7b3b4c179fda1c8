/*
 * A status reply carrying a version string, an image URL and a link URL, all stored as given
 * without checks, along with the fields inherited from BaseInfo.
 */
package com.belnenia.yltt.entity;

/**
 * 启动初始化信息：版本、启动图及其链接
 */
public class InitializeInfo extends BaseInfo {
    private String versions;
    private String imgUrl;
    private String linkUrl;

    public String getVersions() {
        return versions;
    }

    public void setVersions(String versions) {
        this.versions = versions;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
