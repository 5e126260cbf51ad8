/*
 * Plain news item with public fields, plus a constant heading for the list.
 */
package com.talrira.feature.work.bean;

public class WorkNewsInfo {
    public static final String LIST_TITLE = "最新新闻";
    public String id;
    public String title;
    public String address;
    public String issuer;
    public String issueTime;
}
