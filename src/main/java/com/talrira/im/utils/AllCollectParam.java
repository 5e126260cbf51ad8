package com.talrira.im.utils;

import java.io.Serializable;

/**
 * One entry of the user's favourites: a titled web address, its state ("ENABLED" when shown) and
 * the time it was saved.
 */
public class AllCollectParam implements Serializable {

    public String id;

    public String title;

    public String address;

    public String status;

    public String timestamp;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
