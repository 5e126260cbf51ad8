package cn.rongcloud.rce.lib.conference;

/**
 * Whether a conference participant is a user of the app (INTERNAL) or an outside phone number
 * (EXTERNAL); parcelled by its value.
 */
public enum ConferenceCallParticipantType {
    INTERNAL(0),
    EXTERNAL(1);

    private final int value;

    ConferenceCallParticipantType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** Unknown values are taken as INTERNAL. */
    public static ConferenceCallParticipantType valueOf(int value) {
        for (ConferenceCallParticipantType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return INTERNAL;
    }
}
