// Stand-in for io.rong.message.PublicServiceMultiRichContentMessage of RongCloud IMLib 4.x ("RC:PSMultiImgTxtMsg"): a public-service multi-article message.
package io.rong.message;

import android.os.Parcel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

@MessageTag(value = "RC:PSMultiImgTxtMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class PublicServiceMultiRichContentMessage extends MessageContent {
    private ArrayList<RichContentItem> richContentItems = new ArrayList<>();

    public PublicServiceMultiRichContentMessage() {}

    public PublicServiceMultiRichContentMessage(ArrayList<RichContentItem> items) {
        if (items != null) richContentItems = items;
    }

    public PublicServiceMultiRichContentMessage(byte[] data) {
        JSONObject json = JsonCodec.parse(data);
        JSONArray articles = json.optJSONArray("articles");
        if (articles != null) {
            for (int i = 0; i < articles.length(); i++) {
                JSONObject item = articles.optJSONObject(i);
                if (item != null) richContentItems.add(new RichContentItem(item));
            }
        }
        JsonCodec.readCommon(this, json);
    }

    public PublicServiceMultiRichContentMessage(Parcel in) {
        in.readTypedList(richContentItems, RichContentItem.CREATOR);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public ArrayList<RichContentItem> getMessages() { return richContentItems; }

    public int getItemCount() { return richContentItems.size(); }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        JSONArray articles = new JSONArray();
        for (RichContentItem item : richContentItems) articles.put(item.toJson());
        JsonCodec.put(json, "articles", articles);
        return JsonCodec.writeCommon(this, json);
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(richContentItems);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Creator<PublicServiceMultiRichContentMessage> CREATOR = new Creator<PublicServiceMultiRichContentMessage>() {
        @Override public PublicServiceMultiRichContentMessage createFromParcel(Parcel source) { return new PublicServiceMultiRichContentMessage(source); }
        @Override public PublicServiceMultiRichContentMessage[] newArray(int size) { return new PublicServiceMultiRichContentMessage[size]; }
    };
}
