// Stand-in for io.rong.message.GroupNotificationMessage of RongCloud IMLib 4.x ("RC:GrpNtf"): a group change notification (operation + data).
package io.rong.message;

import android.os.Parcel;
import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import org.json.JSONObject;

@MessageTag(value = "RC:GrpNtf", flag = MessageTag.ISPERSISTED)
public class GroupNotificationMessage extends MessageContent {
    private String operatorUserId;
    private String operation;
    private String data;
    private String message;
    private String extra;

    protected GroupNotificationMessage() {}

    public GroupNotificationMessage(byte[] data) {
        JSONObject json = JsonCodec.parse(data);
        if (json.has("operatorUserId")) this.operatorUserId = json.optString("operatorUserId");
        if (json.has("operation")) this.operation = json.optString("operation");
        if (json.has("data")) this.data = json.optString("data");
        if (json.has("message")) this.message = json.optString("message");
        if (json.has("extra")) this.extra = json.optString("extra");
        JsonCodec.readCommon(this, json);
    }

    public GroupNotificationMessage(Parcel in) {
        operatorUserId = ParcelUtils.readFromParcel(in);
        operation = ParcelUtils.readFromParcel(in);
        data = ParcelUtils.readFromParcel(in);
        message = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public String getOperatorUserId() { return operatorUserId; }
    public void setOperatorUserId(String operatorUserId) { this.operatorUserId = operatorUserId; }
    public String getOperation() { return operation; }
    public void setOperation(String operation) { this.operation = operation; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }

    public static GroupNotificationMessage obtain(String operatorUserId, String operation, String data, String message) {
        GroupNotificationMessage m = new GroupNotificationMessage();
        m.operatorUserId = operatorUserId;
        m.operation = operation;
        m.data = data;
        m.message = message;
        return m;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        JsonCodec.put(json, "operatorUserId", operatorUserId);
        JsonCodec.put(json, "operation", operation);
        JsonCodec.put(json, "data", data);
        JsonCodec.put(json, "message", message);
        JsonCodec.put(json, "extra", extra);
        return JsonCodec.writeCommon(this, json);
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, operatorUserId);
        ParcelUtils.writeToParcel(dest, operation);
        ParcelUtils.writeToParcel(dest, data);
        ParcelUtils.writeToParcel(dest, message);
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Creator<GroupNotificationMessage> CREATOR = new Creator<GroupNotificationMessage>() {
        @Override public GroupNotificationMessage createFromParcel(Parcel source) { return new GroupNotificationMessage(source); }
        @Override public GroupNotificationMessage[] newArray(int size) { return new GroupNotificationMessage[size]; }
    };
}
