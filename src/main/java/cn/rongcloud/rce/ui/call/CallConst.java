/*
 * Holds constants for the call screens: the conference resume action and two size limits.
 */
package cn.rongcloud.rce.ui.call;

public class CallConst {


    public static final String ACTION_RESUME_CONFERENCE_CALL = "cn.rongcloud.rce.intent.RESUME_CONFERENCE_CALL";

    public static final int VOIP_MAX_SELECT_COUNT = 9;

    public static final int CONFERENCE_MAX_PERSON = 9;



}
