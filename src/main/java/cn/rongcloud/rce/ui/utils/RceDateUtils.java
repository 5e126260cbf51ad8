package cn.rongcloud.rce.ui.utils;

import android.content.Context;

import io.rong.imkit.utils.RongDateUtils;

/**
 * Time labels of the conversation list, in the kit's format.
 */
public class RceDateUtils {
    public static String getConversationListFormatDate(long time, Context context) {
        return RongDateUtils.getConversationListFormatDate(time, context);
    }
}
