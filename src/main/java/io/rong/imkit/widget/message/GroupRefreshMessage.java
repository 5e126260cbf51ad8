/*
 * Message content that carries only a new group name and group icon, with no sender user info. The
 * Parcel constructor and writeToParcel pass the two strings in the same order, name then icon. The
 * byte[] constructor and encode map them to the JSON keys groupName and groupIcon.
 */
package io.rong.imkit.widget.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = GroupRefreshMessage.Tag)
public class GroupRefreshMessage extends MessageContent {

    public static final String Tag = "GroupRefreshInfo";

    public String groupName;

    public String groupIcon;


    public GroupRefreshMessage(Parcel in) {
        // The read order must match writeToParcel: name first, icon second.
        this.groupName = ParcelUtils.readFromParcel(in);
        this.groupIcon = ParcelUtils.readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        ParcelUtils.writeToParcel(dest, this.groupName);
        ParcelUtils.writeToParcel(dest, this.groupIcon);
    }

    public static final Parcelable.Creator<GroupRefreshMessage> CREATOR = new Parcelable.Creator<GroupRefreshMessage>() {
        public GroupRefreshMessage createFromParcel(Parcel source) {
            return new GroupRefreshMessage(source);
        }

        public GroupRefreshMessage[] newArray(int size) {
            return new GroupRefreshMessage[size];
        }
    };


    /**
     * Decodes the bytes as UTF-8 JSON. A missing key leaves its field null, and a JSONException is
     * logged and leaves the object partly filled.
     */
    public GroupRefreshMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("groupName"))
                groupName = jsonObj.optString("groupName");
            if (jsonObj.has("groupIcon"))
                groupIcon = jsonObj.optString("groupIcon");

        } catch (JSONException e) {
            RLog.e(Tag, "JSONException" + e.getMessage());
        }

    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            // A null name or icon is not written, because JSONObject.put removes the key for a
            // null value; the decoder then leaves that field null again.
            jsonObj.put("groupName", getGroupName());
            jsonObj.put("groupIcon", getGroupIcon());

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        return jsonObj.toString().getBytes();
    }

    @Override
    public int describeContents() {
        return 0;
    }



    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }

}
