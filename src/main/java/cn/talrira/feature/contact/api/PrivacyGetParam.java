package cn.talrira.feature.contact.api;

import java.io.Serializable;

/**
 * Body holding only a millisecond timestamp string; "0" asks for everything.
 */
public class PrivacyGetParam implements Serializable {
    public String timestamp;
}
