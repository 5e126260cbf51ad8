/*
 * Provides one shared instance through the static instance field, whose callbacks for a left-side
 * click and for starting a system conversation take no action.
 */
package com.talrira.im.ui.rong;

import android.app.Activity;
import android.view.View;

public class SearchMessageResultBehaviorListener{
    public static SearchMessageResultBehaviorListener instance = new SearchMessageResultBehaviorListener();

    public void onLeftClick(Activity context, View v) {

    }

    public void onStartSystemConversation(Activity context) {

    }
}
