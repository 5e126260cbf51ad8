/*
 * Message content for a custom chat message carrying an id, text, a link URL, a picture URL, a
 * forward flag and optional sender user info. It travels in two forms: the Parcel constructor and
 * writeToParcel copy the fields in a fixed order, while the byte[] constructor and encode convert
 * to and from a UTF-8 JSON object using the same key names. Senders build it through obtain, and
 * MyDingMessageProvider reads the getters to draw and open it.
 */
package io.rong.imkit.widget.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = DingMessage.Tag,flag = 3)
public class DingMessage extends MessageContent {

    public static final String Tag = "EMP:DingMsg";

    public String id;
    public String content;
    public String url;
    public String picUrl;
    /**
     * MyDingMessageProvider sets this to true when the message is forwarded; it is carried in both
     * the parcel form and the JSON form.
     */
    public boolean isforward;

    public DingMessage(Parcel in) {
        this.id = ParcelUtils.readFromParcel(in);
        this.content = ParcelUtils.readFromParcel(in);
        this.url = ParcelUtils.readFromParcel(in);
        this.picUrl = ParcelUtils.readFromParcel(in);
        // The flag is stored inverted, 0 for true and 1 for false, matching writeToParcel, so a
        // true value written there reads back as true here.
        this.isforward = ParcelUtils.readIntFromParcel(in) == 0;
        this.setUserInfo(ParcelUtils.readFromParcel(in,UserInfo.class));
    }


    @Override
    public void writeToParcel(Parcel dest, int i) {
        // Keep the write order as id, content, url, picUrl, flag, user info, which is the order
        // the Parcel constructor reads; changing one side alone shifts every later field.
        ParcelUtils.writeToParcel(dest,this.id);
        ParcelUtils.writeToParcel(dest,this.content);
        ParcelUtils.writeToParcel(dest,this.url);
        ParcelUtils.writeToParcel(dest,this.picUrl);
        ParcelUtils.writeToParcel(dest,!this.isforward?1:0);
        ParcelUtils.writeToParcel(dest,this.getUserInfo());
    }
    public static final Parcelable.Creator<DingMessage> CREATOR = new Parcelable.Creator<DingMessage>() {
        public DingMessage createFromParcel(Parcel source) {
            return new DingMessage(source);
        }

        public DingMessage[] newArray(int size) {
            return new DingMessage[size];
        }
    };

    private DingMessage(String id, String content, String url, String picUrl, boolean isforward){
        this.id = id;
        this.content = content;
        this.url = url;
        this.picUrl = picUrl;
        this.isforward = isforward;
    }

    public static DingMessage obtain(String id, String content, String url, String picUrl, boolean isforward) {
        return new DingMessage(id, content, url, picUrl, isforward);
    }

    /**
     * A key missing from the JSON leaves its field at its default, null for strings and false for
     * the flag. A JSONException is only logged, so a bad payload yields a message holding whatever
     * fields were set before the failure.
     */
    public DingMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("id"))
                id = jsonObj.optString("id");
            if (jsonObj.has("content"))
                content = jsonObj.optString("content");
            if (jsonObj.has("url"))
                url = jsonObj.optString("url");
            if (jsonObj.has("picUrl"))
                picUrl = jsonObj.optString("picUrl");
            if (jsonObj.has("isforward"))
                isforward = jsonObj.optBoolean("isforward");
            if (jsonObj.has("user"))
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
        } catch (JSONException e) {
            RLog.e(Tag, "JSONException" + e.getMessage());
        }

    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            // Android's JSONObject.put removes the key when the value is null, so unset string
            // fields are left out of the output rather than written as null.
            jsonObj.put("id", getId());
            jsonObj.put("content", getContent());
            jsonObj.put("url", getUrl());
            jsonObj.put("picUrl", getPicUrl());
            jsonObj.put("isforward", isIsforward());
            if (this.getJSONUserInfo() != null)
                jsonObj.putOpt("user", this.getJSONUserInfo());

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        return jsonObj.toString().getBytes();
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public boolean isIsforward() {
        return isforward;
    }

    public void setIsforward(boolean isforward) {
        this.isforward = isforward;
    }

}
