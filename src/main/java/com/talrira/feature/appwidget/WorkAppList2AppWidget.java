/*
 * Holds one entry of a work-app list bound for an app widget. The entry is either an app item with
 * name, icon, type, id, version, url and badge count, or a header, a placeholder, an add button or
 * a banner, depending on which constructor sets which boolean flags. It is Parcelable:
 * writeToParcel writes seventeen fields in a fixed order, and the Parcel constructor reads them
 * back in that same order, with each boolean packed as one byte. isItem sorts entries by their
 * flags.
 */
package com.talrira.feature.appwidget;

import android.os.Parcel;
import android.os.Parcelable;

public class WorkAppList2AppWidget implements Parcelable {
    public String name = null;
    public String icon = null;
    public String localPath = null;
    public String type = null;
    public String oriType = null;
    public String appId = null;
    public String version = null;
    public String url = null;
    public String title = null;
    public int reminder = 0;// 代办角标
    public boolean useAddressParam = false; // 是否处理地址权限参数
    /**
     * Unlike the other string fields, this one starts as an empty string rather than null.
     */
    public String userTokenAlias = "";

    public boolean isHeader = false;//是否是header
    public boolean isHeaderPlaceHolder = false;//是否只是作为HeaderItem的占位符
    public boolean isItemPlaceHolder = false;//是否是WorkAppItem的占位符
    public boolean isItemAdd = false;//是否是WorkAppItem的添加按钮
    public boolean isBanner = false;

    /**
     * Each constructor leaves the fields it does not set at their defaults (null strings, zero
     * badge, false flags), so an entry built here has no appId, version or url.
     */
    public WorkAppList2AppWidget(String name, String icon, String type) {
        this.name = name;
        this.icon = icon;
        this.type = type;
    }

    public WorkAppList2AppWidget(String name, String icon, String type, String oriType, String appId, String version, String url, String title) {
        this.name = name;
        this.icon = icon;
        this.type = type;
        this.oriType = oriType;
        this.appId = appId;
        this.version = version;
        this.url = url;
        this.title = title;
    }

    /**
     * for HeaderItem
     *
     * @param name
     * @param isHeader
     */
    public WorkAppList2AppWidget(String name, boolean isHeader) {
        // Only the name and the header flag are set; every other field keeps its default.
        this.name = name;
        this.isHeader = isHeader;
    }

    /**
     * 用于表示是否是Header项,Item可能是占位符
     *
     * @param isHeader
     * @param isHeaderPlaceHolder
     * @param isItemPlaceHolder
     * @param isItemAdd
     */
    public WorkAppList2AppWidget(boolean isHeader, boolean isHeaderPlaceHolder, boolean isItemPlaceHolder, boolean isItemAdd) {
        this.isHeader = isHeader;
        this.isHeaderPlaceHolder = isHeaderPlaceHolder;
        this.isItemPlaceHolder = isItemPlaceHolder;
        this.isItemAdd = isItemAdd;
    }


    // for banner
    public WorkAppList2AppWidget(boolean isBanner, String icon) {
        // A banner entry carries just the flag and the icon; its name and type stay null.
        this.isBanner = isBanner;
        this.icon = icon;
    }

    /**
     * Reads in exactly the order writeToParcel writes; a boolean comes back true for any nonzero
     * byte.
     */
    public WorkAppList2AppWidget(Parcel in) {
        name = in.readString();
        icon = in.readString();
        localPath = in.readString();
        type = in.readString();
        oriType = in.readString();
        appId = in.readString();
        version = in.readString();
        url = in.readString();
        title = in.readString();
        reminder = in.readInt();
        useAddressParam = in.readByte() != 0;
        userTokenAlias = in.readString();
        isHeader = in.readByte() != 0;
        isHeaderPlaceHolder = in.readByte() != 0;
        isItemPlaceHolder = in.readByte() != 0;
        isItemAdd = in.readByte() != 0;
        isBanner = in.readByte() != 0;
    }

    /**
     * Lets the framework rebuild single instances and arrays from a Parcel; newArray returns an
     * array whose slots are all null.
     */
    public static final Creator<WorkAppList2AppWidget> CREATOR = new Creator<WorkAppList2AppWidget>() {
        @Override
        public WorkAppList2AppWidget createFromParcel(Parcel in) {
            return new WorkAppList2AppWidget(in);
        }

        @Override
        public WorkAppList2AppWidget[] newArray(int size) {
            return new WorkAppList2AppWidget[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(localPath);
        dest.writeString(type);
        dest.writeString(oriType);
        dest.writeString(appId);
        dest.writeString(version);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeInt(reminder);
        // Each boolean is stored as byte 1 or 0, matching the nonzero test on the read side.
        dest.writeByte((byte) (useAddressParam ? 1 : 0));
        dest.writeString(userTokenAlias);
        dest.writeByte((byte) (isHeader ? 1 : 0));
        dest.writeByte((byte) (isHeaderPlaceHolder ? 1 : 0));
        dest.writeByte((byte) (isItemPlaceHolder ? 1 : 0));
        dest.writeByte((byte) (isItemAdd ? 1 : 0));
        dest.writeByte((byte) (isBanner ? 1 : 0));
    }

    /**
     * True when none of the header, header-placeholder and item-placeholder flags is set.
     * isItemAdd and isBanner are not checked, so an entry from the banner constructor, with only
     * isBanner set, returns true here.
     */
    public boolean isItem() {
        return !isHeader && !isHeaderPlaceHolder && !isItemPlaceHolder;
    }
}
