// Stand-in for io.rong.message.LocationMessage of RongCloud IMLib 4.x ("RC:LBSMsg"): a shared location (coordinates, POI name, map thumbnail).
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import org.json.JSONObject;

@MessageTag(value = "RC:LBSMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class LocationMessage extends MessageContent {
    private double lat;
    private double lng;
    private String poi;
    private Uri imgUri;
    private String extra;

    protected LocationMessage() {}

    public LocationMessage(byte[] data) {
        JSONObject json = JsonCodec.parse(data);
        lat = json.optDouble("latitude", 0);
        lng = json.optDouble("longitude", 0);
        if (json.has("poi")) this.poi = json.optString("poi");
        if (json.has("content") && !json.optString("content").isEmpty()) imgUri = Uri.parse(json.optString("content"));
        if (json.has("extra")) this.extra = json.optString("extra");
        JsonCodec.readCommon(this, json);
    }

    public LocationMessage(Parcel in) {
        lat = in.readDouble();
        lng = in.readDouble();
        poi = ParcelUtils.readFromParcel(in);
        imgUri = ParcelUtils.readFromParcel(in, Uri.class);
        extra = ParcelUtils.readFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public double getLat() { return lat; }
    public void setLat(double lat) { this.lat = lat; }
    public double getLng() { return lng; }
    public void setLng(double lng) { this.lng = lng; }
    public String getPoi() { return poi; }
    public void setPoi(String poi) { this.poi = poi; }
    public Uri getImgUri() { return imgUri; }
    public void setImgUri(Uri imgUri) { this.imgUri = imgUri; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }

    public static LocationMessage obtain(double lat, double lng, String poi, Uri imgUri) {
        LocationMessage m = new LocationMessage();
        m.lat = lat;
        m.lng = lng;
        m.poi = poi;
        m.imgUri = imgUri;
        return m;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        JsonCodec.put(json, "latitude", lat);
        JsonCodec.put(json, "longitude", lng);
        JsonCodec.put(json, "poi", poi);
        JsonCodec.put(json, "content", imgUri == null ? null : imgUri.toString());
        JsonCodec.put(json, "extra", extra);
        return JsonCodec.writeCommon(this, json);
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        ParcelUtils.writeToParcel(dest, poi);
        ParcelUtils.writeToParcel(dest, imgUri);
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Creator<LocationMessage> CREATOR = new Creator<LocationMessage>() {
        @Override public LocationMessage createFromParcel(Parcel source) { return new LocationMessage(source); }
        @Override public LocationMessage[] newArray(int size) { return new LocationMessage[size]; }
    };
}
