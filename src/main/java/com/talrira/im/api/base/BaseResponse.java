/*
 * Older response envelope: a generic Serializable result beside an Info block with a string code
 * and message, where isSucceed requires the info, a success code and a result all to be present.
 */
package com.talrira.im.api.base;

import java.io.Serializable;

/**
 * Envelope of the older backend calls: {"info":{"code":"...","msg":"..."},"result":...}.
 * The call succeeded when the info code is "200" (or "0") and a result is present.
 *
 * @deprecated use BaseResponse2
 */
@Deprecated
public class BaseResponse<T extends Serializable> implements Serializable {

    private Info info;

    private T result;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    /**
     * All three must hold: with code "200" but a null result, the call still counts as failed.
     */
    public boolean isSucceed() {
        return info != null && info.isSucceed() && result != null;
    }

    @Override
    public String toString() {
        // Relies on Info's toString for the nested block.
        return "BaseResponse{info=" + info + ", result=" + result + "}";
    }

    public static class Info implements Serializable {

        private String code;

        private String msg;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public boolean isSucceed() {
            // Calling equals on the literal keeps a null code from throwing; null, "201" or "500"
            // all give false.
            return "200".equals(code) || "0".equals(code);
        }

        @Override
        public String toString() {
            return "Info{code='" + code + "', msg='" + msg + "'}";
        }
    }
}
