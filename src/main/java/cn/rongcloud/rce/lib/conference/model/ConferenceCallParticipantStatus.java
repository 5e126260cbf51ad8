/*
 * Maps integer status codes to participant states; the Chinese note lists codes 0 to 9, while 10
 * and 11 are RINGING and UN_MUTE.
 */
package cn.rongcloud.rce.lib.conference.model;

public enum ConferenceCallParticipantStatus {
	NONE(-1), DIALING(0), CONNECTED(1), NOT_ANSWERED(2), DENIED(3), POWER_OFF(4), OUT_OF_SERVICE(5), QUIT(6), MUTE(7),
	HANG_UP(8), BUSY(9), RINGING(10), UN_MUTE(11);   //0:正在呼入  1:已接通 2:未接听 3:已拒接 4:已关机 5:不在服务区 6:已退出 7:禁麦 8:通话结束 9:用户占线
	public int value;

	/**
	 * Scans every constant in turn and returns NONE (-1) for any code not listed, for example 12
	 * or -5.
	 */
	public static ConferenceCallParticipantStatus valueOf(int value) {
		for (ConferenceCallParticipantStatus state : ConferenceCallParticipantStatus.values()) {
			if (value == state.value) {
				return state;
			}
		}
		return NONE;
	}

	ConferenceCallParticipantStatus(int i) {
		value = i;
	}

	public int getValue() {
		return value;
	}
}
