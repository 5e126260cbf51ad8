/*
 * Callbacks for conversation screen actions: opening a private chat, a web page (deprecated), the
 * system conversation, and the left title click.
 */
package com.talrira.im.ui.rong;

import android.app.Activity;
import android.view.View;

public interface IConversationBehaviorListener {

    void onEnterPrivateChat(Activity activity, String targetId);

    @Deprecated
    void onStartWebActivity(Activity activity, String title, String url);

    void onStartSystemConversation(Activity activity);

    void onLeftClick(final Activity activity, final View v);
}
