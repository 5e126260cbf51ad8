// Stand-in for io.rong.message.RichContentItem of RongCloud IMLib 4.x: one article of a public-service picture-and-text message.
package io.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import io.rong.common.ParcelUtils;

public class RichContentItem implements Parcelable {
    private String title;
    private String digest;
    private String imageUrl;
    private String url;
    private String extra;

    public RichContentItem() {}

    public RichContentItem(JSONObject json) {
        title = json.optString("title");
        digest = json.optString("digest");
        imageUrl = json.optString("picurl");
        url = json.optString("url");
        extra = json.optString("extra", null);
    }

    public RichContentItem(Parcel in) {
        title = ParcelUtils.readFromParcel(in);
        digest = ParcelUtils.readFromParcel(in);
        imageUrl = ParcelUtils.readFromParcel(in);
        url = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
    }

    JSONObject toJson() {
        JSONObject json = new JSONObject();
        JsonCodec.put(json, "title", title);
        JsonCodec.put(json, "digest", digest);
        JsonCodec.put(json, "picurl", imageUrl);
        JsonCodec.put(json, "url", url);
        JsonCodec.put(json, "extra", extra);
        return json;
    }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDigest() { return digest; }
    public void setDigest(String digest) { this.digest = digest; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, title);
        ParcelUtils.writeToParcel(dest, digest);
        ParcelUtils.writeToParcel(dest, imageUrl);
        ParcelUtils.writeToParcel(dest, url);
        ParcelUtils.writeToParcel(dest, extra);
    }

    public static final Creator<RichContentItem> CREATOR = new Creator<RichContentItem>() {
        @Override public RichContentItem createFromParcel(Parcel source) { return new RichContentItem(source); }
        @Override public RichContentItem[] newArray(int size) { return new RichContentItem[size]; }
    };
}
