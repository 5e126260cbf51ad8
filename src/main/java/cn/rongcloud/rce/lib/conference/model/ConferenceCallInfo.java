/*
 * Holds one conference call's record: who started it, a time value, and two lists of participant
 * status entries. When Gson maps JSON, the lists are read from "participant_ids" and
 * "participant_numbers". The no-arg constructor leaves both lists empty rather than null, so a
 * JSON payload that lacks either key still yields an empty list.
 */
package cn.rongcloud.rce.lib.conference.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConferenceCallInfo {
	@SerializedName("participant_ids")
	private ArrayList<ConferenceCallParticipantStatusInfo> participantStatusList = new ArrayList<>();
	@SerializedName("participant_numbers")
	private ArrayList<ConferenceCallParticipantStatusInfo> externalParticipantStatusList = new ArrayList<>();
	private String initiator;
	private long time;

	public ConferenceCallInfo() {
	}

	/**
	 * Stores the given lists as they are, so a null argument replaces the default empty list; time
	 * stays 0 unless the four-argument form is used.
	 */
	public ConferenceCallInfo(String initiator, ArrayList<ConferenceCallParticipantStatusInfo> participantStatusList,
			ArrayList<ConferenceCallParticipantStatusInfo> externalParticipantStatusList) {
		this.initiator = initiator;
		this.participantStatusList = participantStatusList;
		this.externalParticipantStatusList = externalParticipantStatusList;
	}

	public ConferenceCallInfo(String initiator, ArrayList<ConferenceCallParticipantStatusInfo> participantStatusList,
			ArrayList<ConferenceCallParticipantStatusInfo> externalParticipantStatusList, long time) {
		// Delegates so that both constructors share one place for assigning the initiator and
		// lists; only time is added here.
		this(initiator, participantStatusList, externalParticipantStatusList);
		this.time = time;
	}

	public String getInitiator() {
		return initiator;
	}

	public void setInitiator(String initiator) {
		this.initiator = initiator;
	}

	/**
	 * Returns the stored list itself, so adding to or removing from it changes this object.
	 */
	public ArrayList<ConferenceCallParticipantStatusInfo> getParticipantStatusList() {
		return participantStatusList;
	}

	public void setParticipantStatusList(ArrayList<ConferenceCallParticipantStatusInfo> participantStatusList) {
		this.participantStatusList = participantStatusList;
	}

	public ArrayList<ConferenceCallParticipantStatusInfo> getExternalParticipantStatusList() {
		return externalParticipantStatusList;
	}

	public void setExternalParticipantStatusList(ArrayList<ConferenceCallParticipantStatusInfo> externalParticipantStatusList) {
		this.externalParticipantStatusList = externalParticipantStatusList;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
