/*
 * Callbacks the host application passes to ContactContext.init, so contact screens can query
 * theming and configuration and open host-owned pages for work apps, user circles and public
 * history.
 */
package com.mivinia.call;

import android.app.Activity;
import android.content.Context;

public interface IContactContext {

    int getThemeColor();
    boolean isUseTheme();
    boolean isUseWorkcircle(Context context);
    Object getConfig(Context context);
    void openWorkApp(Context context,String aid, String u2, String appName);

    void openUserCircle(Context context, String friendId);

    void startPublicHistoryPage(Activity context,String mPublicId,String mName);
}
