package com.talrira.im.api.base;

import java.io.Serializable;

/**
 * Envelope of the OA backend calls: {"code":...,"msg":"..."}, the payload fields sit beside them
 * in the subclass.
 */
public class BaseResponseOA implements Serializable {

    private int code;

    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
