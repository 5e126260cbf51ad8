/*
 * Holds a single string constant used as the SharedPreferences key for the unread message count.
 */
package com.talrira.badger;

public class BadgerPreferenceKey {

    /**
     * SharedPreference中记录未读消息数的key
     */
    public static final String RONG_UMREAD_MESSAGE_COUNT = "rong_umread_message_count";
}
