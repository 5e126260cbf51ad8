/*
 * Holds the preference key constant for call-reminder content.
 */
package com.talrira.feature.calldialog;

public class PreferenceKey {

    public static final String CALL_REMIND = "CALL_REMIND";// 通话提醒内容

}
