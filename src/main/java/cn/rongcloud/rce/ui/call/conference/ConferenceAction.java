package cn.rongcloud.rce.ui.call.conference;

public enum ConferenceAction {

    NONE(-1, "NONE"),
    ACTION_CONFERENCE_INITIATOR(1, "ACTION_CONFERENCE_INITIATOR"),
    ACTION_CONFERENCE_ACCEPTOR(2, "ACTION_CONFERENCE_ACCEPTOR"),
    ACTION_CONFERENCE_RESUME(3, "ACTION_CONFERENCE_RESUME"),
    ACTION_CONFERENCE_RECEIVED_RESUME(4, "ACTION_CONFERENCE_RECEIVED_RESUME");

    public int value;
    public String msg;

    ConferenceAction(int value, String msg) {
        this.value = value;
        this.msg = msg;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return msg;
    }

    /**
     * Maps a raw integer back to its constant; any value with no match, including -1, yields NONE
     * rather than null or an exception.
     */
    public static ConferenceAction valueOf(int value) {
        for (ConferenceAction action : values()) {
            if (value == action.value) {
                return action;
            }
        }
        return NONE;
    }
}
