/*
 * Serializable base for models, carrying a numeric _id and an apiTimeStamp with plain accessors.
 */
package com.talrira.feature.userinfo.model;

import java.io.Serializable;

public abstract class BaseModel implements Serializable {


    /**
     * 版本定义
     */
    private static final long serialVersionUID = -0x1L;

    private long _id;

    private long apiTimeStamp;

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public long getApiTimeStamp() {
        return apiTimeStamp;
    }

    public void setApiTimeStamp(long apiTimeStamp) {
        this.apiTimeStamp = apiTimeStamp;
    }

    /**
     * Returns null unless a subclass overrides it to supply its own key.
     */
    @SuppressWarnings("all")
    public String getPrimaryKey() {
        return null;
    }
}
