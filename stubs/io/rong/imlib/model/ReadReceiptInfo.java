// Stand-in for io.rong.imlib.model.ReadReceiptInfo of RongCloud IMLib 4.x: group read-receipt state of a message.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class ReadReceiptInfo implements Parcelable {
    private boolean isReadReceiptMessage;
    private boolean hasRespond;
    private HashMap<String, Long> respondUserIdList;

    public ReadReceiptInfo() {}

    public ReadReceiptInfo(Parcel in) {
        isReadReceiptMessage = in.readInt() == 1;
        hasRespond = in.readInt() == 1;
        @SuppressWarnings("unchecked")
        HashMap<String, Long> map = (HashMap<String, Long>) in.readSerializable();
        respondUserIdList = map;
    }

    public boolean isReadReceiptMessage() { return isReadReceiptMessage; }
    public void setIsReadReceiptMessage(boolean value) { this.isReadReceiptMessage = value; }
    public boolean hasRespond() { return hasRespond; }
    public void setHasRespond(boolean value) { this.hasRespond = value; }
    public HashMap<String, Long> getRespondUserIdList() { return respondUserIdList; }
    public void setRespondUserIdList(HashMap<String, Long> list) { this.respondUserIdList = list; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isReadReceiptMessage ? 1 : 0);
        dest.writeInt(hasRespond ? 1 : 0);
        dest.writeSerializable(respondUserIdList);
    }

    public static final Creator<ReadReceiptInfo> CREATOR = new Creator<ReadReceiptInfo>() {
        @Override public ReadReceiptInfo createFromParcel(Parcel source) { return new ReadReceiptInfo(source); }
        @Override public ReadReceiptInfo[] newArray(int size) { return new ReadReceiptInfo[size]; }
    };
}
