/*
 * Holds an image url with status, error message and error code strings.
 */
package com.belnenia.yltt.entity;

public class PicUrlInfo {
    public String url;
    public String status;
    public String errmsg;
    public String errCode;
}
