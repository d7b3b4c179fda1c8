/*
 * Holds one collected item: an id, a title, a content link and an image address.
 */
package com.belnenia.yltt.entity;

public class CollectionInfo extends BaseInfo {

    // id
    public String id;
    // 子类文章标题
    public String title;

    // 内容链接
    public String contetUrl;

    //图片地址
    public String imgUrl;
}
