// Stand-in for io.rong.message.VoiceMessage of RongCloud IMLib 4.x ("RC:VcMsg"): a voice clip (file uri + duration in seconds).
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import org.json.JSONObject;

@MessageTag(value = "RC:VcMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class VoiceMessage extends MessageContent {
    private Uri uri;
    private int duration;
    private String extra;

    protected VoiceMessage() {}

    public VoiceMessage(byte[] data) {
        JSONObject json = JsonCodec.parse(data);
        // The stub keeps the clip as a file Uri under the uri key, whereas the RongCloud RC:VcMsg
        // body carries the audio itself as Base64 data in content.
        if (json.has("uri") && !json.optString("uri").isEmpty()) uri = Uri.parse(json.optString("uri"));
        duration = json.optInt("duration");
        if (json.has("extra")) this.extra = json.optString("extra");
        JsonCodec.readCommon(this, json);
    }

    public VoiceMessage(Parcel in) {
        uri = ParcelUtils.readFromParcel(in, Uri.class);
        duration = in.readInt();
        extra = ParcelUtils.readFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public Uri getUri() { return uri; }
    public void setUri(Uri uri) { this.uri = uri; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }

    public VoiceMessage(Uri uri, int duration) {
        this.uri = uri;
        this.duration = duration;
    }

    public static VoiceMessage obtain(Uri uri, int duration) { return new VoiceMessage(uri, duration); }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        JsonCodec.put(json, "uri", uri == null ? null : uri.toString());
        JsonCodec.put(json, "duration", duration);
        JsonCodec.put(json, "extra", extra);
        return JsonCodec.writeCommon(this, json);
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, uri);
        dest.writeInt(duration);
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Creator<VoiceMessage> CREATOR = new Creator<VoiceMessage>() {
        @Override public VoiceMessage createFromParcel(Parcel source) { return new VoiceMessage(source); }
        @Override public VoiceMessage[] newArray(int size) { return new VoiceMessage[size]; }
    };
}
