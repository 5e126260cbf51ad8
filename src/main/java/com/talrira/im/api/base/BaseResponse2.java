/*
 * Newer response envelope carrying an int code, a message, a typed data payload and a long
 * timestamp; only the code decides success.
 */
package com.talrira.im.api.base;

import java.io.Serializable;

/**
 * Envelope of the app backend: {"code":200,"msg":"...","data":...,"timestamp":...}.
 * code 200 means the call succeeded; 403 means the user must log in again.
 */
public class BaseResponse2<T extends Serializable> implements Serializable {

    /**
     * A primitive, so it is 0 when the reply has no code, and isSucceed counts that as failure.
     */
    private int code;

    private String msg;

    private T data;

    private long timestamp;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Only exactly 200 succeeds; data is not checked, so a 200 reply may still have null data.
     */
    public boolean isSucceed() {
        return code == 200;
    }

    @Override
    public String toString() {
        return "BaseResponse2{code=" + code + ", msg='" + msg + "', data=" + data + ", timestamp=" + timestamp + "}";
    }
}
