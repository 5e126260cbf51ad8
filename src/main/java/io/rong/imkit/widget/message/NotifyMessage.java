/*
 * Message content holding a type, a style and a URL plus optional sender user info, created
 * through obtain. The Parcel constructor and writeToParcel move the four values in the fixed order
 * type, style, url, user info. The byte[] constructor and encode use a JSON object with the keys
 * type, style, url and user. Its fields are private and are reached only through the getters and
 * setters.
 */
package io.rong.imkit.widget.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = NotifyMessage.Tag,flag = 16)
public class NotifyMessage extends MessageContent {

    public static final String Tag = "EMP:NotifyMsg";
    private String type;
    private String style;
    private String url;

    public NotifyMessage(Parcel in) {
        // This must read in exactly the order writeToParcel writes; a mismatch would hand each
        // value to the wrong field.
        this.type = ParcelUtils.readFromParcel(in);
        this.style = ParcelUtils.readFromParcel(in);
        this.url = ParcelUtils.readFromParcel(in);
        this.setUserInfo(ParcelUtils.readFromParcel(in,UserInfo.class));

    }


    @Override
    public void writeToParcel(Parcel dest, int i) {
        ParcelUtils.writeToParcel(dest,this.type);
        ParcelUtils.writeToParcel(dest,this.style);
        ParcelUtils.writeToParcel(dest,this.url);
        ParcelUtils.writeToParcel(dest,this.getUserInfo());

    }
    public static final Parcelable.Creator<NotifyMessage> CREATOR = new Parcelable.Creator<NotifyMessage>() {
        public NotifyMessage createFromParcel(Parcel source) {
            return new NotifyMessage(source);
        }

        public NotifyMessage[] newArray(int size) {
            return new NotifyMessage[size];
        }
    };

    /**
     * Sets no user info; obtain is the only public way to reach this constructor.
     */
    private NotifyMessage(String type,String style,String url) {
        this.type = type;
        this.style = style;
        this.url = url;
    }

    public static NotifyMessage obtain(String type,String style,String url) {
        return new NotifyMessage(type,style,url);
    }

    /**
     * Any of the four keys may be missing, and its field then stays null. The user value is read
     * with getJSONObject, so a user that is not an object throws JSONException, which is logged;
     * user is the last key read, so the other fields are already set.
     */
    public NotifyMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("type"))
                type = jsonObj.optString("type");
            if(jsonObj.has("style"))
                style = jsonObj.optString("style");
            if(jsonObj.has("url"))
                url = jsonObj.optString("url");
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
            jsonObj.put("type", getType());
            jsonObj.put("style", getStyle());
            jsonObj.put("url", getUrl());
            // The user key is added only when the user info converts to JSON. Null string fields
            // are also dropped, because JSONObject.put removes keys with null values.
            if(this.getJSONUserInfo() != null)
                jsonObj.putOpt("user", this.getJSONUserInfo());

        } catch (JSONException e) {
            RLog.e("JSONException", e.getMessage());
        }

        return jsonObj.toString().getBytes();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }
}
