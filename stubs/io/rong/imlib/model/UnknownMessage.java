// Stand-in for io.rong.imlib.model.UnknownMessage of RongCloud IMLib 4.x: body of a message whose type is not registered; keeps the raw bytes.
package io.rong.imlib.model;

import android.os.Parcel;

public class UnknownMessage extends MessageContent {
    private byte[] data;

    public UnknownMessage() {}

    public UnknownMessage(byte[] data) {
        this.data = data;
    }

    public UnknownMessage(Parcel in) {
        this.data = in.createByteArray();
    }

    @Override
    public byte[] encode() { return data; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeByteArray(data); }

    public static final Creator<UnknownMessage> CREATOR = new Creator<UnknownMessage>() {
        @Override public UnknownMessage createFromParcel(Parcel source) { return new UnknownMessage(source); }
        @Override public UnknownMessage[] newArray(int size) { return new UnknownMessage[size]; }
    };
}
