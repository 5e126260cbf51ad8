/*
 * Carries a reminder badge count, an entry id and a timestamp between Android components as a
 * Parcelable. The Parcel constructor, which CREATOR calls, must read the three fields in the same
 * order that writeToParcel writes them: int, String, then long.
 */
package com.talrira.feature.appwidget;

import android.os.Parcel;
import android.os.Parcelable;

public class AppWidgetReminderInfo implements Parcelable {

    public int num; // 角标
    public String entryId; // 待办id
    public long timestamp; // 时间戳

    public AppWidgetReminderInfo(int num, String entryId, long timestamp) {
        this.num = num;
        this.entryId = entryId;
        this.timestamp = timestamp;
    }

    public AppWidgetReminderInfo(Parcel in) {
        this.num = in.readInt();
        this.entryId = in.readString();
        this.timestamp = in.readLong();
    }

    public static final Creator<AppWidgetReminderInfo> CREATOR = new Creator<AppWidgetReminderInfo>() {
        @Override
        public AppWidgetReminderInfo createFromParcel(Parcel in) {
            return new AppWidgetReminderInfo(in);
        }

        @Override
        public AppWidgetReminderInfo[] newArray(int size) {
            return new AppWidgetReminderInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the Parcel constructor; changing one side alone shifts
        // every later read onto the wrong field.
        dest.writeInt(this.num);
        dest.writeString(this.entryId);
        dest.writeLong(this.timestamp);
    }
}
