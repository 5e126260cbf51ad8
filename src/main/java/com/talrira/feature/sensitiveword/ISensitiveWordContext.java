/*
 * Lets the host fetch a user's sensitive words, reporting through a callback.
 */
package com.talrira.feature.sensitiveword;

import android.content.Context;

import com.talrira.common.ICallback;

public interface ISensitiveWordContext {
    void getSensitiveWord(Context context, String time, String userID, ICallback callback);
}
