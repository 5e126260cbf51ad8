/*
 * Request body carrying one timestamp string for the favorites query.
 */
package cn.talrira.feature.collect.api;

import java.io.Serializable;

public class PrivacyGetParam implements Serializable{
    public String timestamp;
}
