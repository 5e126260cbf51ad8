package com.talrira.app.bean;

import com.talrira.business.config.bean.OppoConfigBean;

import java.io.Serializable;

/**
 * The startup configuration fields that AppInitInfo does not declare itself.
 */
public class AppInitInfo2 implements Serializable {

    private OppoConfigBean oppo_config;

    public OppoConfigBean getOppo_config() {
        return oppo_config;
    }

    public void setOppo_config(OppoConfigBean oppo_config) {
        this.oppo_config = oppo_config;
    }
}
