/*
 * Status fields shared by every reply type that extends it. Because it is Serializable, subclasses
 * can be serialized as well, as long as their own fields are serializable.
 */
package com.belnenia.yltt.entity;

import java.io.Serializable;

/**
 * 通用返回状态：status "1" 为成功，errmsg 为提示信息，errcode 为错误码
 */
public class BaseInfo implements Serializable {
    private String status;
    private String errmsg;
    private String errcode;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    /**
     * The accessors say ErrCode while the field is errcode, so bean tools see a property named
     * errCode.
     */
    public String getErrCode() {
        return errcode;
    }

    public void setErrCode(String errCode) {
        this.errcode = errCode;
    }
}
