/*
 * Realm-persisted banner record holding a title with its colour, a target address, a full-screen
 * flag and a sortNo. BannerComparator compares sortNo values to place banners in ascending order.
 */
package com.talrira.feature.work.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ViewPagerInfo extends RealmObject {
    private String address;
    private String titleColor;
    /**
     * uri is the primary key, so no two stored banners can share the same uri.
     */
    @PrimaryKey
    private String uri;
    private String title;
    private boolean isFullScreen;
    /**
     * Lower values come first under BannerComparator, e.g. 1 before 4.
     */
    private int sortNo;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }
}
