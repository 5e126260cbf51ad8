/*
 * Parcelable value holding one address-book contact offered as a meeting participant. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them (id, name, photo,
 * number), and CREATOR rebuilds instances from that stream. Equality and hashing look at the phone
 * number alone, ignoring id, name and photo.
 */
package cn.rongcloud.rce.lib.conference.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A contact of the phone's address book invited to a meeting by number: the contact id, shown
 * name, photo uri and phone number. Two contacts are the same when their numbers are.
 */
public class PhoneContact implements Parcelable {
    private long contactId;
    private String displayName;
    private String photoUri;
    private String phoneNum;

    public PhoneContact(long contactId, String displayName, String photoUri, String phoneNum) {
        this.contactId = contactId;
        this.displayName = displayName;
        this.photoUri = photoUri;
        this.phoneNum = phoneNum;
    }

    /**
     * Field order must match writeToParcel; reordering either side would put the name into the
     * photo field and so on.
     */
    protected PhoneContact(Parcel in) {
        contactId = in.readLong();
        displayName = in.readString();
        photoUri = in.readString();
        phoneNum = in.readString();
    }

    public long getContactId() {
        return contactId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PhoneContact)) return false;
        // TextUtils.equals treats two null numbers as equal, so two contacts without numbers
        // compare equal whatever their ids or names.
        return TextUtils.equals(phoneNum, ((PhoneContact) o).phoneNum);
    }

    @Override
    public int hashCode() {
        // Hashes only the number to stay consistent with equals; a null number hashes to 0,
        // matching the null-equals-null case.
        return phoneNum == null ? 0 : phoneNum.hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(contactId);
        dest.writeString(displayName);
        dest.writeString(photoUri);
        dest.writeString(phoneNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PhoneContact> CREATOR = new Creator<PhoneContact>() {
        @Override
        public PhoneContact createFromParcel(Parcel in) {
            return new PhoneContact(in);
        }

        @Override
        public PhoneContact[] newArray(int size) {
            return new PhoneContact[size];
        }
    };
}
