/*
 * Carries one participant's call status and is written to Parcels and mapped by Gson ("user_id").
 * Status is kept as an int code and turned back into an enum value only in getStatus, so an
 * unknown code reads back as NONE. Type defaults to INTERNAL; getType corrects a missing type, or
 * an INTERNAL type that has no user ID, when it is read. Parcels carry userId, number, status,
 * type value and time in that order, and the Parcel constructor must read them back in the same
 * order.
 */
package cn.rongcloud.rce.lib.conference.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.rongcloud.rce.lib.conference.ConferenceCallParticipantType;

import com.google.gson.annotations.SerializedName;

public class ConferenceCallParticipantStatusInfo implements Parcelable {
	@SerializedName("user_id")
	private String userId;
	private String number;
	private int status;
	private ConferenceCallParticipantType type = ConferenceCallParticipantType.INTERNAL;
	private long time;

	public static final Creator<ConferenceCallParticipantStatusInfo> CREATOR = new Creator<ConferenceCallParticipantStatusInfo>() {
		@Override
		public ConferenceCallParticipantStatusInfo createFromParcel(Parcel source) {
			return new ConferenceCallParticipantStatusInfo(source);
		}

		@Override
		public ConferenceCallParticipantStatusInfo[] newArray(int size) {
			return new ConferenceCallParticipantStatusInfo[size];
		}
	};

	public ConferenceCallParticipantStatusInfo() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; changing one side alone
	 * misaligns every later field.
	 */
	public ConferenceCallParticipantStatusInfo(Parcel source) {
		this.userId = source.readString();
		this.number = source.readString();
		this.status = source.readInt();
		this.type = ConferenceCallParticipantType.valueOf(source.readInt());
		this.time = source.readLong();
	}

    /**
     * Leaves number and time unset and keeps the field's default type.
     */
    public ConferenceCallParticipantStatusInfo(String userId, ConferenceCallParticipantStatus status) {
		this.userId = userId;
		this.type = type;
		this.status = status.getValue();
    }

	public ConferenceCallParticipantStatusInfo(String userId, String number, ConferenceCallParticipantStatus status) {
		this.userId = userId;
		this.number = number;
		// A null or empty userId marks the participant EXTERNAL; for example (null, a phone
		// number, DIALING) gives EXTERNAL, and ("u1", null, DIALING) gives INTERNAL.
		this.type = TextUtils.isEmpty(userId) ? ConferenceCallParticipantType.EXTERNAL : ConferenceCallParticipantType.INTERNAL;
		this.status = status.getValue();
	}

	public ConferenceCallParticipantStatusInfo(String userId, String number, ConferenceCallParticipantStatus status, long time) {
		this(userId, number, status);
		this.time = time;
	}

	public ConferenceCallParticipantStatus getStatus() {
		return ConferenceCallParticipantStatus.valueOf(status);
	}

	public void setStatus(ConferenceCallParticipantStatus status) {
		this.status = status.getValue();
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public ConferenceCallParticipantType getType() {
		// Recomputes and stores the type when it is null or says INTERNAL without a userId; for
		// example INTERNAL with userId "" becomes EXTERNAL. An EXTERNAL type that has a userId is
		// kept as is.
		if (type == null || (type.equals(ConferenceCallParticipantType.INTERNAL) && TextUtils.isEmpty(userId))) {
			type = !TextUtils.isEmpty(userId) ? ConferenceCallParticipantType.INTERNAL : ConferenceCallParticipantType.EXTERNAL;
		}
		return type;
	}

	public void setType(ConferenceCallParticipantType type) {
		this.type = type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userId);
		dest.writeString(number);
		dest.writeInt(status);
		// Writes the stored type field, not getType(), so no correction is applied at this point.
		dest.writeInt(type.getValue());
		dest.writeLong(time);
	}

	/**
	 * Exposes the number field, which holds the phone number of a participant without a user ID.
	 */
	public String getMobileNumber() {
		return number;
	}

	public void setMobileNumber(String number) {
		this.number = number;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
