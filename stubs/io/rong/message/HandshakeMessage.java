// Stand-in for io.rong.message.HandshakeMessage of RongCloud IMLib 4.x ("RC:HsMsg"): the customer-service handshake signal.
package io.rong.message;

import android.os.Parcel;
import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import org.json.JSONObject;

@MessageTag(value = "RC:HsMsg", flag = MessageTag.NONE)
public class HandshakeMessage extends MessageContent {
    private String extra;

    public HandshakeMessage() {}

    public HandshakeMessage(byte[] data) {
        JSONObject json = JsonCodec.parse(data);
        if (json.has("extra")) this.extra = json.optString("extra");
        JsonCodec.readCommon(this, json);
    }

    public HandshakeMessage(Parcel in) {
        extra = ParcelUtils.readFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        JsonCodec.put(json, "extra", extra);
        return JsonCodec.writeCommon(this, json);
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Creator<HandshakeMessage> CREATOR = new Creator<HandshakeMessage>() {
        @Override public HandshakeMessage createFromParcel(Parcel source) { return new HandshakeMessage(source); }
        @Override public HandshakeMessage[] newArray(int size) { return new HandshakeMessage[size]; }
    };
}
