// Stand-in for io.rong.message.ImageMessage of RongCloud IMLib 4.x ("RC:ImgMsg"): a picture (thumbnail, local file, uploaded url).
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import org.json.JSONObject;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.UserInfo;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ImageMessage extends MediaMessageContent {
    private Uri thumUri;
    private boolean isFull;
    private boolean upLoadExp;
    private String base64;

    public ImageMessage() {}

    private ImageMessage(Uri thumbUri, Uri localUri, boolean original) {
        this.thumUri = thumbUri;
        setLocalPath(localUri);
        this.isFull = original;
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri) { return new ImageMessage(thumUri, localUri, false); }

    public static ImageMessage obtain(Uri thumUri, Uri localUri, boolean isFull) { return new ImageMessage(thumUri, localUri, isFull); }

    public static ImageMessage obtain() { return new ImageMessage(); }

    public ImageMessage(byte[] data) {
        JSONObject json = JsonCodec.parse(data);
        if (json.has("imageUri") && !json.optString("imageUri").isEmpty()) setMediaUrl(Uri.parse(json.optString("imageUri")));
        if (json.has("localPath")) setLocalPath(Uri.parse(json.optString("localPath")));
        if (json.has("thumUri")) thumUri = Uri.parse(json.optString("thumUri"));
        base64 = json.optString("content", null);
        isFull = json.optBoolean("full");
        if (json.has("extra")) setExtra(json.optString("extra"));
        JsonCodec.readCommon(this, json);
    }

    public ImageMessage(Parcel in) {
        setExtra(ParcelUtils.readFromParcel(in));
        setLocalPath(ParcelUtils.readFromParcel(in, Uri.class));
        setMediaUrl(ParcelUtils.readFromParcel(in, Uri.class));
        thumUri = ParcelUtils.readFromParcel(in, Uri.class);
        isFull = in.readInt() == 1;
        upLoadExp = in.readInt() == 1;
        base64 = ParcelUtils.readFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public Uri getThumUri() { return thumUri; }
    public void setThumUri(Uri thumUri) { this.thumUri = thumUri; }
    public Uri getLocalUri() { return getLocalPath(); }
    public void setLocalUri(Uri localUri) { setLocalPath(localUri); }
    public Uri getRemoteUri() { return getMediaUrl(); }
    public void setRemoteUri(Uri remoteUri) { setMediaUrl(remoteUri); }
    public boolean isFull() { return isFull; }
    public void setIsFull(boolean full) { this.isFull = full; }
    public boolean isUpLoadExp() { return upLoadExp; }
    public void setUpLoadExp(boolean upLoadExp) { this.upLoadExp = upLoadExp; }
    public String getBase64() { return base64; }
    public void setBase64(String base64) { this.base64 = base64; }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        JsonCodec.put(json, "imageUri", getMediaUrl() == null ? null : getMediaUrl().toString());
        JsonCodec.put(json, "localPath", getLocalPath() == null ? null : getLocalPath().toString());
        JsonCodec.put(json, "thumUri", thumUri == null ? null : thumUri.toString());
        JsonCodec.put(json, "content", base64);
        JsonCodec.put(json, "full", isFull);
        JsonCodec.put(json, "extra", getExtra());
        return JsonCodec.writeCommon(this, json);
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, getLocalPath());
        ParcelUtils.writeToParcel(dest, getMediaUrl());
        ParcelUtils.writeToParcel(dest, thumUri);
        dest.writeInt(isFull ? 1 : 0);
        dest.writeInt(upLoadExp ? 1 : 0);
        ParcelUtils.writeToParcel(dest, base64);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Creator<ImageMessage> CREATOR = new Creator<ImageMessage>() {
        @Override public ImageMessage createFromParcel(Parcel source) { return new ImageMessage(source); }
        @Override public ImageMessage[] newArray(int size) { return new ImageMessage[size]; }
    };
}
