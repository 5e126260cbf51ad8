/*
 * Base class for group notification message contents: it decodes operator and target-group fields
 * from a JSON payload and carries them through Parcels. Subclasses call the byte[] constructor
 * first and then parse their own keys from the same JSON. In writeToParcel and the Parcel
 * constructor they also call the base first, so the base fields sit at the front of the parcel.
 */
package cn.rongcloud.rce.lib.message;

import android.os.Parcel;

import cn.rongcloud.rce.lib.model.GroupInfo;

import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseGroupNotifyMessage extends MessageContent{
    public String operatorId;
    public String operatorName;
    public String groupId;
    public String groupName;
    public int groupType;

    public String getOperatorId() {
        return operatorId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public GroupInfo.GroupType getGroupType() {
        return GroupInfo.GroupType.valueOf(groupType);
    }

    /**
     * Expects "operatorUser" and "targetGroup" objects. If "targetGroup" is missing, getJSONObject
     * throws after the operator fields are set, the error is printed, and the group fields stay
     * null or 0. Absent inner keys give "" through optString.
     */
    public BaseGroupNotifyMessage(byte[] data) {
        String jsonStr; // 消息 JSON 字符串
        // Decodes the bytes with the platform default charset.
        jsonStr = new String(data);
        try {
            final JSONObject rawJsonData = new JSONObject(jsonStr);
            final JSONObject operatorUser = rawJsonData.getJSONObject("operatorUser");
            operatorId = operatorUser.optString("id");
            operatorName = operatorUser.optString("name");

            final JSONObject targetGroup = rawJsonData.getJSONObject("targetGroup");
            groupId = targetGroup.optString("id");
            groupName = targetGroup.optString("name");
            // Defaults to 0 when "type" is absent; getGroupType converts the stored int on each
            // call.
            groupType = targetGroup.optInt("type",0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        // Returns an empty payload; GroupNoticeMessage overrides this with its own JSON.
        return new byte[0];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(operatorId);
        dest.writeString(operatorName);
        dest.writeString(groupId);
        dest.writeString(groupName);
        dest.writeInt(groupType);
    }

    /**
     * Reads the five fields in the same order writeToParcel writes them.
     */
    public BaseGroupNotifyMessage(Parcel in) {
        operatorId = in.readString();
        operatorName = in.readString();
        groupId = in.readString();
        groupName = in.readString();
        groupType = in.readInt();
    }
}
