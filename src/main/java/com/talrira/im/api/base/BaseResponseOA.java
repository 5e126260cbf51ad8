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

    private Status status;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * Result status of an OA call; code "1" means success.
     */
    public static class Status implements Serializable {

        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
