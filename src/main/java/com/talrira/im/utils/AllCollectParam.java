package com.talrira.im.utils;

import android.text.TextUtils;

import com.google.common.base.Predicate;

import java.io.Serializable;

/**
 * One collected (favourite) page as the server returns it: title, address to open, status
 * ("ENABLED" for live entries) and the time it was collected.
 */
public class AllCollectParam implements Serializable {
    private String id;
    private String title;
    private String address;
    private String type;
    private String status;
    private long timestamp;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Keeps the entries whose title contains the keyword; an empty keyword keeps all.
     */
    public static Predicate<AllCollectParam> predicateByKeyword(final String keyword) {
        return new Predicate<AllCollectParam>() {
            @Override
            public boolean apply(AllCollectParam input) {
                if (input == null) {
                    return false;
                }
                if (TextUtils.isEmpty(keyword)) {
                    return true;
                }
                return input.title != null && input.title.contains(keyword);
            }
        };
    }
}
