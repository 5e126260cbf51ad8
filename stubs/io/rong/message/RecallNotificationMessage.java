// Stand-in for io.rong.message.RecallNotificationMessage of RongCloud IMLib 4.x ("RC:RcNtf"): stands in the place of a recalled message.
package io.rong.message;

import android.os.Parcel;
import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import org.json.JSONObject;

@MessageTag(value = "RC:RcNtf", flag = MessageTag.ISPERSISTED)
public class RecallNotificationMessage extends MessageContent {
    private String operatorId;
    private long recallTime;
    private String originalObjectName;
    private String recallContent;
    private long recallActionTime;
    private boolean admin;
    private boolean delete;

    protected RecallNotificationMessage() {}

    public RecallNotificationMessage(byte[] data) {
        JSONObject json = JsonCodec.parse(data);
        if (json.has("operatorId")) this.operatorId = json.optString("operatorId");
        recallTime = json.optLong("recallTime");
        if (json.has("originalObjectName")) this.originalObjectName = json.optString("originalObjectName");
        if (json.has("recallContent")) this.recallContent = json.optString("recallContent");
        recallActionTime = json.optLong("recallActionTime");
        admin = json.optBoolean("isAdmin");
        delete = json.optBoolean("isDelete");
        JsonCodec.readCommon(this, json);
    }

    public RecallNotificationMessage(Parcel in) {
        operatorId = ParcelUtils.readFromParcel(in);
        recallTime = in.readLong();
        originalObjectName = ParcelUtils.readFromParcel(in);
        recallContent = ParcelUtils.readFromParcel(in);
        recallActionTime = in.readLong();
        admin = in.readInt() == 1;
        delete = in.readInt() == 1;
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public String getOperatorId() { return operatorId; }
    public void setOperatorId(String operatorId) { this.operatorId = operatorId; }
    public long getRecallTime() { return recallTime; }
    public void setRecallTime(long recallTime) { this.recallTime = recallTime; }
    public String getOriginalObjectName() { return originalObjectName; }
    public void setOriginalObjectName(String originalObjectName) { this.originalObjectName = originalObjectName; }
    public String getRecallContent() { return recallContent; }
    public void setRecallContent(String recallContent) { this.recallContent = recallContent; }
    public long getRecallActionTime() { return recallActionTime; }
    public void setRecallActionTime(long recallActionTime) { this.recallActionTime = recallActionTime; }
    public boolean isAdmin() { return admin; }
    public void setAdmin(boolean admin) { this.admin = admin; }
    public boolean isDelete() { return delete; }
    public void setDelete(boolean delete) { this.delete = delete; }

    public RecallNotificationMessage(String operatorId, long recallTime, String originalObjectName) {
        this.operatorId = operatorId;
        this.recallTime = recallTime;
        this.originalObjectName = originalObjectName;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        JsonCodec.put(json, "operatorId", operatorId);
        JsonCodec.put(json, "recallTime", recallTime);
        JsonCodec.put(json, "originalObjectName", originalObjectName);
        JsonCodec.put(json, "recallContent", recallContent);
        JsonCodec.put(json, "recallActionTime", recallActionTime);
        JsonCodec.put(json, "isAdmin", admin);
        JsonCodec.put(json, "isDelete", delete);
        return JsonCodec.writeCommon(this, json);
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, operatorId);
        dest.writeLong(recallTime);
        ParcelUtils.writeToParcel(dest, originalObjectName);
        ParcelUtils.writeToParcel(dest, recallContent);
        dest.writeLong(recallActionTime);
        dest.writeInt(admin ? 1 : 0);
        dest.writeInt(delete ? 1 : 0);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Creator<RecallNotificationMessage> CREATOR = new Creator<RecallNotificationMessage>() {
        @Override public RecallNotificationMessage createFromParcel(Parcel source) { return new RecallNotificationMessage(source); }
        @Override public RecallNotificationMessage[] newArray(int size) { return new RecallNotificationMessage[size]; }
    };
}
