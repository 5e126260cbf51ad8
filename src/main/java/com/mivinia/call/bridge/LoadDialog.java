/*
 * Static shortcuts that show or dismiss the loading dialog through CallBridgeManager, so they need
 * its bridge to be initialised first.
 */
package com.mivinia.call.bridge;

import android.app.Activity;
import android.content.Context;

public class LoadDialog {
    public static void dismiss(Context context) {
        CallBridgeManager.getInstance().dismissLoadingDialog(context);
    }

    public static void show(Activity baseActivity) {
        CallBridgeManager.getInstance().showLoadingDialog(baseActivity);
    }
}
