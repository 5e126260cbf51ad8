/*
 * Envelope with an int code, a message, and untyped info and result members that callers cast
 * themselves.
 */
package com.talrira.im.api.base;

import java.io.Serializable;

/**
 * Envelope of the i3 backend calls: {"code":...,"msg":"...","info":...,"result":...}.
 * A response without a result counts as failed.
 */
@Deprecated
public class BaseResponsei3 implements Serializable {

    private int code;

    private String msg;

    private Object info;

    private Object result;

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

    public Object getInfo() {
        return info;
    }

    public void setInfo(Object info) {
        this.info = info;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    /**
     * Success depends only on result: a reply with code 500 and a non-null result counts as
     * succeeded, and code is never read here.
     */
    public boolean isSucceed() {
        return result != null;
    }
}
