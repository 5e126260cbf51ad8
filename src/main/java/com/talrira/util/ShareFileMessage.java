package com.talrira.util;

import android.graphics.drawable.Drawable;

/**
 * One target of the file share sheet: type names the action ("empIm", "wxChat", "empYunpan",
 * "delete", "open", "wxWork", "dingTalk"), name and img are its label and icon.
 */
public class ShareFileMessage {
    private String type;
    private String name;
    private Drawable img;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Drawable getImg() {
        return img;
    }

    public void setImg(Drawable img) {
        this.img = img;
    }
}
