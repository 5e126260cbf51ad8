// Stand-in for io.rong.message.FileMessage of RongCloud IMLib 4.x ("RC:FileMsg"): a file (name, size, type, local path, uploaded url).
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import org.json.JSONObject;

import java.io.File;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.UserInfo;

@MessageTag(value = "RC:FileMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class FileMessage extends MediaMessageContent {
    private long size;
    private String type;
    private int progress;

    public FileMessage() {}

    private FileMessage(File file, Uri localUrl) {
        setLocalPath(localUrl);
        setName(file.getName());
        size = file.length();
        int dot = file.getName().lastIndexOf('.');
        type = dot >= 0 ? file.getName().substring(dot + 1) : "bin";
    }

    public static FileMessage obtain(Uri localUrl) {
        if (localUrl == null || localUrl.getPath() == null) return null;
        File file = new File(localUrl.getPath());
        if (!file.exists() || file.isDirectory()) return null;
        return new FileMessage(file, localUrl);
    }

    public FileMessage(byte[] data) {
        JSONObject json = JsonCodec.parse(data);
        if (json.has("name")) setName(json.optString("name"));
        size = json.optLong("size");
        if (json.has("type")) type = json.optString("type");
        if (json.has("localPath")) setLocalPath(Uri.parse(json.optString("localPath")));
        if (json.has("fileUrl") && !json.optString("fileUrl").isEmpty()) setMediaUrl(Uri.parse(json.optString("fileUrl")));
        if (json.has("extra")) setExtra(json.optString("extra"));
        JsonCodec.readCommon(this, json);
    }

    public FileMessage(Parcel in) {
        setExtra(ParcelUtils.readFromParcel(in));
        setName(ParcelUtils.readFromParcel(in));
        size = in.readLong();
        type = ParcelUtils.readFromParcel(in);
        setLocalPath(ParcelUtils.readFromParcel(in, Uri.class));
        setMediaUrl(ParcelUtils.readFromParcel(in, Uri.class));
        progress = in.readInt();
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
    public Uri getFileUrl() { return getMediaUrl(); }
    public void setFileUrl(Uri uri) { setMediaUrl(uri); }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        JsonCodec.put(json, "name", getName());
        JsonCodec.put(json, "size", size);
        JsonCodec.put(json, "type", type);
        JsonCodec.put(json, "localPath", getLocalPath() == null ? null : getLocalPath().toString());
        JsonCodec.put(json, "fileUrl", getMediaUrl() == null ? null : getMediaUrl().toString());
        JsonCodec.put(json, "extra", getExtra());
        return JsonCodec.writeCommon(this, json);
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, getName());
        dest.writeLong(size);
        ParcelUtils.writeToParcel(dest, type);
        ParcelUtils.writeToParcel(dest, getLocalPath());
        ParcelUtils.writeToParcel(dest, getMediaUrl());
        dest.writeInt(progress);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Creator<FileMessage> CREATOR = new Creator<FileMessage>() {
        @Override public FileMessage createFromParcel(Parcel source) { return new FileMessage(source); }
        @Override public FileMessage[] newArray(int size) { return new FileMessage[size]; }
    };
}
