// Stand-in for io.rong.message.SightMessage of RongCloud IMLib 4.x ("RC:SightMsg"): a short video (file, thumbnail, duration).
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.UserInfo;
import org.json.JSONObject;

@MessageTag(value = "RC:SightMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class SightMessage extends MediaMessageContent {
    private Uri thumbUri;
    private int duration;
    private long size;

    protected SightMessage() {}

    public SightMessage(byte[] data) {
        JSONObject json = JsonCodec.parse(data);
        // In this stub the content key holds the thumbnail as a Uri string and the video address
        // comes from remoteUrl, whereas the RongCloud RC:SightMsg body carries the thumbnail as
        // Base64 image data in content and the video address under sightUrl.
        if (json.has("content") && !json.optString("content").isEmpty()) thumbUri = Uri.parse(json.optString("content"));
        duration = json.optInt("duration");
        size = json.optLong("size");
        if (json.has("localPath")) setLocalPath(Uri.parse(json.optString("localPath")));
        if (json.has("remoteUrl") && !json.optString("remoteUrl").isEmpty()) setMediaUrl(Uri.parse(json.optString("remoteUrl")));
        if (json.has("name")) setName(json.optString("name"));
        if (json.has("extra")) setExtra(json.optString("extra"));
        JsonCodec.readCommon(this, json);
    }

    public SightMessage(Parcel in) {
        thumbUri = ParcelUtils.readFromParcel(in, Uri.class);
        duration = in.readInt();
        size = in.readLong();
        setLocalPath(ParcelUtils.readFromParcel(in, Uri.class));
        setMediaUrl(ParcelUtils.readFromParcel(in, Uri.class));
        setName(ParcelUtils.readFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public Uri getThumbUri() { return thumbUri; }
    public void setThumbUri(Uri thumbUri) { this.thumbUri = thumbUri; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }

    public static SightMessage obtain(Uri localUrl, int duration) {
        SightMessage m = new SightMessage();
        m.setLocalPath(localUrl);
        m.duration = duration;
        if (localUrl != null && localUrl.getPath() != null) {
            java.io.File file = new java.io.File(localUrl.getPath());
            m.setName(file.getName());
            m.size = file.length();
        }
        return m;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        JsonCodec.put(json, "content", thumbUri == null ? null : thumbUri.toString());
        JsonCodec.put(json, "duration", duration);
        JsonCodec.put(json, "size", size);
        JsonCodec.put(json, "localPath", getLocalPath() == null ? null : getLocalPath().toString());
        // encode writes the same keys the byte[] constructor reads, so bodies round-trip only
        // between stub instances.
        JsonCodec.put(json, "remoteUrl", getMediaUrl() == null ? null : getMediaUrl().toString());
        JsonCodec.put(json, "name", getName());
        JsonCodec.put(json, "extra", getExtra());
        return JsonCodec.writeCommon(this, json);
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, thumbUri);
        dest.writeInt(duration);
        dest.writeLong(size);
        ParcelUtils.writeToParcel(dest, getLocalPath());
        ParcelUtils.writeToParcel(dest, getMediaUrl());
        ParcelUtils.writeToParcel(dest, getName());
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Creator<SightMessage> CREATOR = new Creator<SightMessage>() {
        @Override public SightMessage createFromParcel(Parcel source) { return new SightMessage(source); }
        @Override public SightMessage[] newArray(int size) { return new SightMessage[size]; }
    };
}
