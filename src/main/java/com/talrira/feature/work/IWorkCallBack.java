package com.talrira.feature.work;

import android.content.Context;

import com.talrira.app.bean.AppConfigInfo;
import com.talrira.feature.work.bean.WorkApplicationInfo;
import com.talrira.feature.work.bean.WorkSearchResultInfo;

/**
 * What the work bench asks of the app around it: opening apps and contacts, searching people and
 * groups, and the switches and theme it follows.
 */
public interface IWorkCallBack {
    void openWorkApp(Context context, WorkApplicationInfo info);

    void openWorkApp(Context context, WorkSearchResultInfo info);

    void openContactPerson(Context context, String id);

    /**
     * Answers with the matching people under "contactList".
     */
    void getContactList(Context context, String keyword, IWorkRequest callback);

    /**
     * Answers with the matching groups under "groupList".
     */
    void getGroupList(Context context, String keyword, IWorkRequest callback);

    AppConfigInfo getConfig(Context context);

    boolean useIM();

    boolean useTheme();

    int getThemeColor();

    boolean useAppWidget();

    boolean useAppWidgetDynamic();
}
