/*
 * Carries a file name and a size string as custom IM message content. It has three constructors:
 * obtain uses the private one when sending, the byte[] one decodes the UTF-8 JSON received, and
 * CREATOR uses the Parcel one. encode writes the keys name, size and user, which the byte[]
 * constructor reads back. writeToParcel writes name, size and user info in the order the Parcel
 * constructor reads them.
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
 * Receipt sent back when a received chat file has been downloaded: the file name and its formatted size.
 */
@MessageTag(value = FileResponseMessage.Tag,flag = 3)
public class FileResponseMessage extends MessageContent {

    public static final String Tag = "EMP:FileResponseMsg";
    private String name;
    private String size;

    /**
     * The read order must match writeToParcel: name, size, then user info.
     */
    public FileResponseMessage(Parcel in) {
        this.name = ParcelUtils.readFromParcel(in);
        this.size = ParcelUtils.readFromParcel(in);
        this.setUserInfo(ParcelUtils.readFromParcel(in,UserInfo.class));
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        ParcelUtils.writeToParcel(dest,this.name);
        ParcelUtils.writeToParcel(dest,this.size);
        ParcelUtils.writeToParcel(dest,this.getUserInfo());
    }

    public static final Parcelable.Creator<FileResponseMessage> CREATOR = new Parcelable.Creator<FileResponseMessage>() {
        public FileResponseMessage createFromParcel(Parcel source) {
            return new FileResponseMessage(source);
        }

        public FileResponseMessage[] newArray(int size) {
            return new FileResponseMessage[size];
        }
    };

    private FileResponseMessage(String name,String size) {
        this.name = name;
        this.size = size;
    }

    public static FileResponseMessage obtain(String name,String size) {
        return new FileResponseMessage(name,size);
    }

    public FileResponseMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            // A missing key leaves its field null rather than empty.
            if (jsonObj.has("name"))
                name = jsonObj.optString("name");
            if (jsonObj.has("size"))
                size = jsonObj.optString("size");
            // getJSONObject throws if user is not an object; the catch below then keeps name and
            // size as they were already set.
            if (jsonObj.has("user"))
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));

        } catch (JSONException e) {
            // Malformed JSON is only logged, and the message keeps whatever fields were read
            // before the failure.
            RLog.e(Tag, "JSONException" + e.getMessage());
        }

    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            // With org.json, putting a null value removes the key, so a null name or size is left
            // out and decodes back as null.
            jsonObj.put("name", name);
            jsonObj.put("size", size);
            // user is written only when present, matching the has check in the byte[] constructor.
            if(this.getJSONUserInfo() != null)
                jsonObj.putOpt("user", this.getJSONUserInfo());

        } catch (JSONException e) {
            RLog.e("JSONException", e.getMessage());
        }

        // getBytes() uses the platform default charset, which on Android is UTF-8, the charset the
        // byte[] constructor decodes with.
        return jsonObj.toString().getBytes();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }
}
