package com.talrira.feature.personal.api;

import java.io.Serializable;

/**
 * An enterprise (tenant) the app can be pointed at: its server address (host), its environment
 * code (ecode) and its short and full names.
 */
public class EnterConfig implements Serializable {

    private String name;

    private String fullName;

    private String host;

    private String ecode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getEcode() {
        return ecode;
    }

    public void setEcode(String ecode) {
        this.ecode = ecode;
    }
}
