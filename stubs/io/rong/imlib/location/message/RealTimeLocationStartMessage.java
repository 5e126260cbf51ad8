// Stand-in for io.rong.imlib.location.message.RealTimeLocationStartMessage of RongCloud IMLib 4.x ("RC:RLStart"): the message that starts a real-time location share.
package io.rong.imlib.location.message;

import android.os.Parcel;
import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import org.json.JSONObject;

@MessageTag(value = "RC:RLStart", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class RealTimeLocationStartMessage extends MessageContent {
    private String content;
    private String extra;

    protected RealTimeLocationStartMessage() {}

    public RealTimeLocationStartMessage(byte[] data) {
        JSONObject json = io.rong.message.JsonCodec.parse(data);
        if (json.has("content")) content = json.optString("content");
        if (json.has("extra")) extra = json.optString("extra");
        io.rong.message.JsonCodec.readCommon(this, json);
    }

    public RealTimeLocationStartMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }

    public static RealTimeLocationStartMessage obtain(String content) {
        RealTimeLocationStartMessage m = new RealTimeLocationStartMessage();
        m.content = content;
        return m;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        io.rong.message.JsonCodec.put(json, "content", content);
        io.rong.message.JsonCodec.put(json, "extra", extra);
        return io.rong.message.JsonCodec.writeCommon(this, json);
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Creator<RealTimeLocationStartMessage> CREATOR = new Creator<RealTimeLocationStartMessage>() {
        @Override public RealTimeLocationStartMessage createFromParcel(Parcel source) { return new RealTimeLocationStartMessage(source); }
        @Override public RealTimeLocationStartMessage[] newArray(int size) { return new RealTimeLocationStartMessage[size]; }
    };
}
