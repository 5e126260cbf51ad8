// Stand-in for io.rong.imlib.model.PublicServiceProfile of RongCloud IMLib 4.x: profile of a public-service account.
package io.rong.imlib.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;

public class PublicServiceProfile implements Parcelable {
    private String targetId;
    private String name;
    private Uri portraitUri;
    private String introduction;
    private boolean isFollow;
    private boolean isGlobal;
    private Conversation.ConversationType publicServiceType;

    public PublicServiceProfile() {}

    public PublicServiceProfile(Parcel in) {
        targetId = ParcelUtils.readFromParcel(in);
        name = ParcelUtils.readFromParcel(in);
        portraitUri = ParcelUtils.readFromParcel(in, Uri.class);
        introduction = ParcelUtils.readFromParcel(in);
        isFollow = in.readInt() == 1;
        isGlobal = in.readInt() == 1;
        int type = in.readInt();
        publicServiceType = type < 0 ? null : Conversation.ConversationType.setValue(type);
    }

    public String getTargetId() { return targetId; }
    public void setTargetId(String targetId) { this.targetId = targetId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Uri getPortraitUri() { return portraitUri; }
    public void setPortraitUri(Uri portraitUri) { this.portraitUri = portraitUri; }
    public String getIntroduction() { return introduction; }
    public void setIntroduction(String introduction) { this.introduction = introduction; }
    public boolean isFollow() { return isFollow; }
    public void setIsFollow(boolean follow) { this.isFollow = follow; }
    public boolean isGlobal() { return isGlobal; }
    public void setIsGlobal(boolean global) { this.isGlobal = global; }
    public Conversation.ConversationType getConversationType() { return publicServiceType; }
    public Conversation.ConversationType getPublicServiceType() { return publicServiceType; }
    public void setPublicServiceType(Conversation.ConversationType type) { this.publicServiceType = type; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, targetId);
        ParcelUtils.writeToParcel(dest, name);
        ParcelUtils.writeToParcel(dest, portraitUri);
        ParcelUtils.writeToParcel(dest, introduction);
        dest.writeInt(isFollow ? 1 : 0);
        dest.writeInt(isGlobal ? 1 : 0);
        dest.writeInt(publicServiceType == null ? -1 : publicServiceType.getValue());
    }

    public static final Creator<PublicServiceProfile> CREATOR = new Creator<PublicServiceProfile>() {
        @Override public PublicServiceProfile createFromParcel(Parcel source) { return new PublicServiceProfile(source); }
        @Override public PublicServiceProfile[] newArray(int size) { return new PublicServiceProfile[size]; }
    };
}
