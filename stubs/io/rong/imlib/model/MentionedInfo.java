// Stand-in for io.rong.imlib.model.MentionedInfo of RongCloud IMLib 4.x: the @-mention data carried by a message.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import io.rong.common.ParcelUtils;

public class MentionedInfo implements Parcelable {
    public enum MentionedType {
        NONE(0), ALL(1), PART(2);

        private final int value;

        MentionedType(int value) { this.value = value; }

        public int getValue() { return value; }

        public static MentionedType valueOf(int value) {
            for (MentionedType t : values()) if (t.value == value) return t;
            return NONE;
        }
    }

    private MentionedType type;
    private List<String> userIdList;
    private String mentionedContent;
    private boolean isMentionedMe;

    public MentionedInfo() {}

    public MentionedInfo(MentionedType type, List<String> userIdList, String mentionedContent) {
        this.type = type;
        this.userIdList = userIdList == null ? null : new ArrayList<>(userIdList);
        this.mentionedContent = mentionedContent;
    }

    public MentionedInfo(Parcel in) {
        Integer t = ParcelUtils.readIntFromParcel(in);
        type = t == null ? MentionedType.NONE : MentionedType.valueOf(t);
        userIdList = ParcelUtils.readListFromParcel(in, String.class);
        mentionedContent = ParcelUtils.readFromParcel(in);
        Integer me = ParcelUtils.readIntFromParcel(in);
        isMentionedMe = me != null && me == 1;
    }

    public MentionedType getType() { return type; }
    public void setType(MentionedType type) { this.type = type; }
    public List<String> getMentionedUserIdList() { return userIdList; }
    public void setMentionedUserIdList(List<String> list) { this.userIdList = list; }
    public String getMentionedContent() { return mentionedContent; }
    public void setMentionedContent(String content) { this.mentionedContent = content; }
    public boolean isMentionedMe() { return isMentionedMe; }
    public void setIsMentionedMe(boolean mentionedMe) { this.isMentionedMe = mentionedMe; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, type == null ? MentionedType.NONE.getValue() : type.getValue());
        ParcelUtils.writeToParcel(dest, userIdList);
        ParcelUtils.writeToParcel(dest, mentionedContent);
        ParcelUtils.writeToParcel(dest, isMentionedMe ? 1 : 0);
    }

    public static final Creator<MentionedInfo> CREATOR = new Creator<MentionedInfo>() {
        @Override public MentionedInfo createFromParcel(Parcel source) { return new MentionedInfo(source); }
        @Override public MentionedInfo[] newArray(int size) { return new MentionedInfo[size]; }
    };
}
