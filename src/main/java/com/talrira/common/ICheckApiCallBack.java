/*
 * Lets the host app supply user identity, theme and color settings, pinyin conversion, URL and
 * agent-info building and build-config values, and tells it of logout, being kicked offline and
 * API errors. CommonContext stores one implementation and, when none was supplied, substitutes a
 * placeholder that mostly answers null, false or 0.
 */
package com.talrira.common;

import android.content.Context;

import com.talrira.common.preference.UserAppPreferenceHelper;

public interface ICheckApiCallBack{
    String getUserId();
    String getUsername();
    String getECode();
    String getUserCipher();
    String getUserToken();
    String getColorByType(String typeStr);
    Boolean isUseThemeWhite();
    int getTheme();
    Boolean isShowH5Menu();
    Boolean isUseWorkcircle();
    void openUserCircle(Context context ,String userId);
    String getPinYin(String oriStr);
    String getFirstSpell(String oriStr);
    void  onLogout();
    void onKickOffLine();
    void onApiError(int resultCode);

    UserAppPreferenceHelper getUserAppPreferenceHelper();

    String makeAppAgentInfo();
    String makeUrl(String apiPath);
    String getBuildConfigString(String key, String defalueValue) ;
    boolean getBuildConfigBoolean(String key,boolean defalueValue);
    int getBuildConfigInt(String key,int defalueValue);
    long getBuildConfigLong(String key,long defalueValue);
    Boolean isUseUIVersion2();
    boolean useTheme();
    Boolean isUseTheme();
    int getColorByName(String colorName);
    int getThemeColor();
}
