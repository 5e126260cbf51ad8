/*
 * Custom IM message content with a single name string and optional user info. obtain builds it for
 * sending, the byte[] constructor rebuilds it from received JSON, and CREATOR rebuilds it from a
 * Parcel. encode uses the same JSON keys the byte[] constructor reads. writeToParcel writes fields
 * in the order the Parcel constructor reads them.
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

/**
 * "Shake" nudge sent to a chat; name is the sender shown in the notice.
 */
@MessageTag(value = ShakeMessage.Tag,flag = 3)
public class ShakeMessage extends MessageContent {

    public static final String Tag = "EMP:ShakeMsg";
    private String name;

    /**
     * Reads name and then user info, the order writeToParcel writes them.
     */
    public ShakeMessage(Parcel in) {
        this.name = ParcelUtils.readFromParcel(in);
        this.setUserInfo(ParcelUtils.readFromParcel(in,UserInfo.class));
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        ParcelUtils.writeToParcel(dest,this.name);
        ParcelUtils.writeToParcel(dest,this.getUserInfo());
    }

    public static final Parcelable.Creator<ShakeMessage> CREATOR = new Parcelable.Creator<ShakeMessage>() {
        public ShakeMessage createFromParcel(Parcel source) {
            return new ShakeMessage(source);
        }

        public ShakeMessage[] newArray(int size) {
            return new ShakeMessage[size];
        }
    };

    private ShakeMessage(String name) {
        this.name = name;
    }

    public static ShakeMessage obtain(String name) {
        return new ShakeMessage(name);
    }

    public ShakeMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            // Without a name key the field stays null.
            if (jsonObj.has("name"))
                name = jsonObj.optString("name");
            // A user value that is not an object throws here, after name has already been set, so
            // the message keeps its name.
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
            // org.json drops a key put with a null value, so a null name is sent as no key at all
            // and decodes back as null.
            jsonObj.put("name", name);
            if(this.getJSONUserInfo() != null)
                jsonObj.putOpt("user", this.getJSONUserInfo());

        } catch (JSONException e) {
            RLog.e("JSONException", e.getMessage());
        }

        // Android's default charset is UTF-8, matching the decode in the byte[] constructor.
        return jsonObj.toString().getBytes();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }
}
