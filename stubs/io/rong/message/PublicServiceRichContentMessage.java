// Stand-in for io.rong.message.PublicServiceRichContentMessage of RongCloud IMLib 4.x ("RC:PSImgTxtMsg"): a public-service single-article message.
package io.rong.message;

import android.os.Parcel;

import org.json.JSONArray;
import org.json.JSONObject;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

@MessageTag(value = "RC:PSImgTxtMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class PublicServiceRichContentMessage extends MessageContent {
    private RichContentItem richContentItem;

    public PublicServiceRichContentMessage() {}

    public PublicServiceRichContentMessage(RichContentItem item) { this.richContentItem = item; }

    public PublicServiceRichContentMessage(byte[] data) {
        JSONObject json = JsonCodec.parse(data);
        JSONArray articles = json.optJSONArray("articles");
        if (articles != null && articles.length() > 0 && articles.optJSONObject(0) != null) {
            richContentItem = new RichContentItem(articles.optJSONObject(0));
        }
        JsonCodec.readCommon(this, json);
    }

    public PublicServiceRichContentMessage(Parcel in) {
        richContentItem = ParcelUtils.readFromParcel(in, RichContentItem.class);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public RichContentItem getMessage() { return richContentItem; }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        JSONArray articles = new JSONArray();
        if (richContentItem != null) articles.put(richContentItem.toJson());
        JsonCodec.put(json, "articles", articles);
        return JsonCodec.writeCommon(this, json);
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, richContentItem);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Creator<PublicServiceRichContentMessage> CREATOR = new Creator<PublicServiceRichContentMessage>() {
        @Override public PublicServiceRichContentMessage createFromParcel(Parcel source) { return new PublicServiceRichContentMessage(source); }
        @Override public PublicServiceRichContentMessage[] newArray(int size) { return new PublicServiceRichContentMessage[size]; }
    };
}
