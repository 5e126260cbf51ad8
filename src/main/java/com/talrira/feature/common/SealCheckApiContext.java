/*
 * Concrete SealCheckApiContext2 for the app. Most overrides forward to a static helper: ThemeM for
 * colours and theme, AppUtils for the user, token, flags and URLs, BuildConfigUtil for two UI
 * settings, and PinyinUtils for pinyin. Nothing is cached here, so each call reads the helper's
 * current value, and user data reflects whatever AppUtils holds at that moment.
 */
package com.talrira.feature.common;

import android.app.Application;
import android.graphics.Color;

import cn.talrira.util.BuildConfigUtil;

import com.talrira.common.preference.UserAppPreferenceHelper;
import com.talrira.common.preference.provider.UserIdProvider;
import com.talrira.im.utils.AppUtils;
import com.talrira.theme.ThemeM;
import com.mivinia.call.util.PinyinUtils;

public final class SealCheckApiContext extends SealCheckApiContext2 {


    public SealCheckApiContext(Application application) {
        super(application);
    }

    @Override
    public int getColorByName(String colorName) {
        // ThemeM gives the colour as a string; Color.parseColor turns it into an ARGB int and
        // throws IllegalArgumentException for a string it does not recognise. getColorByType
        // returns the same string unparsed.
        return Color.parseColor(ThemeM.getColorByName(colorName));
    }

    @Override
    public int getThemeColor() {
        return ThemeM.getThemeColor();
    }

    @Override
    public int getTheme() {
        return ThemeM.getTheme();
    }

    @Override
    public String getColorByType(String colorname) {
        return ThemeM.getColorByName(colorname);
    }

    @Override
    public boolean useTheme() {
        return AppUtils.useTheme();
    }

    @Override
    public Boolean isUseWorkcircle() {
        return AppUtils.useWorkcircle();
    }

    @Override
    public Boolean isUseUIVersion2() {
        // UI version 2 is on only when setUIVersion equals exactly "ui2"; a missing setting falls
        // back to "ui1" and so yields false.
        return BuildConfigUtil.INSTANCE.getString("setUIVersion", "ui1").equals("ui2");
    }

    @Override
    public Boolean isUseThemeWhite() {
        // Reads through BuildConfigUtil, like isUseUIVersion2, rather than through AppUtils; it
        // defaults to false when the key is absent.
        return BuildConfigUtil.INSTANCE.getBoolean("useThemeWhite", false);
    }

    @Override
    public UserAppPreferenceHelper getUserAppPreferenceHelper() {
        // Builds a new helper on every call, and its provider reads AppUtils's current user each
        // time it is asked, not once at construction.
        return new UserAppPreferenceHelper(new UserIdProvider() {
            @Override
            public String getUserId() {
                return AppUtils.getUser().getUserId();
            }
        });
    }

    @Override
    public boolean getBuildConfigBoolean(String key, boolean defaultValue) {
        // These four getters pass the caller's default straight through to AppUtils.
        return AppUtils.getBoolean(key, defaultValue);
    }

    @Override
    public String getBuildConfigString(String key, String defaultValue) {
        return AppUtils.getString(key, defaultValue);
    }

    @Override
    public long getBuildConfigLong(String key, long defaultValue) {
        return AppUtils.getLong(key, defaultValue);
    }

    @Override
    public int getBuildConfigInt(String key, int defaultValue) {
        return AppUtils.getInt(key, defaultValue);
    }

    @Override
    public String getPinYin(String s) {
        return PinyinUtils.getPinYin(s);
    }

    @Override
    public String getFirstSpell(String s) {
        return PinyinUtils.getFirstSpell(s);
    }

    @Override
    public String makeUrl(String api) {
        return AppUtils.makeApiUrl(api);
    }

    @Override
    public String makeAppAgentInfo() {
        return AppUtils.makeAppAgentInfo();
    }

    /**
     * Returns a static AppUtils field rather than calling a method.
     */
    @Override
    public String getECode() {
        return AppUtils.J_ECODE;
    }

    @Override
    public String getUsername() {
        return AppUtils.getUser().getUserName();
    }

    @Override
    public String getUserId() {
        return AppUtils.getUser().getUserId();
    }

    @Override
    public String getUserToken() {
        return AppUtils.getTokenInfo().getUserToken();
    }

    @Override
    public String getUserCipher() {
        return AppUtils.getUser().getPassword();
    }

    /**
     * Gives the same value as useTheme, boxed as a Boolean.
     */
    @Override
    public Boolean isUseTheme() {
        return AppUtils.useTheme();
    }

    @Override
    public Boolean isShowH5Menu() {
        return AppUtils.isShowH5Menu();
    }
}
