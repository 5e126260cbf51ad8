/*
 * Adds a typed result payload to BaseResultBean, so one response wrapper can carry any data type.
 */
package com.mivinia.call.bean;

import com.mivinia.call.net.BaseResultBean;

public class DataBeanGeneric<TData> extends BaseResultBean {

    private TData result;

    public TData getResult() {
        return result;
    }

    public void setResult(TData result) {
        this.result = result;
    }

}
