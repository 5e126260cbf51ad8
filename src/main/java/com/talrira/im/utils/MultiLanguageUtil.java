package com.talrira.im.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The language the app shows. The user either follows the system language (nothing saved) or
 * picks one, which is saved and applied to every activity's resources.
 */
public class MultiLanguageUtil {

    private static final String PREFS = "multi_language";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_COUNTRY = "country";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isAutoBySystem(Context context) {
        return TextUtils.isEmpty(prefs(context).getString(KEY_LANGUAGE, null));
    }

    /**
     * The saved locale, or the system one when following the system.
     */
    public static Locale getAppLocale(Context context) {
        SharedPreferences sp = prefs(context);
        String language = sp.getString(KEY_LANGUAGE, null);
        if (TextUtils.isEmpty(language)) {
            return getSystemLocale();
        }
        return new Locale(language, sp.getString(KEY_COUNTRY, ""));
    }

    /**
     * The locale the app should use now, as getAppLocale of the application.
     */
    public static Locale makeAppLocale() {
        android.app.Application app = cn.talrira.util.BuildConfigUtil.application;
        return app == null ? getSystemLocale() : getAppLocale(app);
    }

    /**
     * Language code sent to the backend, e.g. "zh_CN" or "en".
     */
    public static String getAppLocaleCacheI18n(Context context) {
        Locale locale = context == null ? getSystemLocale() : getAppLocale(context);
        if (TextUtils.isEmpty(locale.getCountry())) {
            return locale.getLanguage();
        }
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    /**
     * True when the context already shows the saved language.
     */
    public static boolean isSameWithSetting(Context context) {
        Locale current = getConfigLocale(context.getResources().getConfiguration());
        Locale setting = getAppLocale(context);
        return current != null && current.getLanguage().equals(setting.getLanguage())
                && current.getCountry().equals(setting.getCountry());
    }

    public static void changeAppLanguage(Context context, Locale locale, boolean persistence) {
        changeAppLanguage(context, locale, persistence, false);
    }

    /**
     * Applies the locale (null: follow the system) to the context and the application. With
     * persistence the choice is saved; with recreate an activity context is rebuilt at once.
     */
    @SuppressWarnings("deprecation")
    public static void changeAppLanguage(Context context, Locale locale, boolean persistence, boolean recreate) {
        if (context == null) return;
        if (persistence) {
            SharedPreferences.Editor editor = prefs(context).edit();
            if (locale == null) {
                editor.remove(KEY_LANGUAGE).remove(KEY_COUNTRY);
            } else {
                editor.putString(KEY_LANGUAGE, locale.getLanguage()).putString(KEY_COUNTRY, locale.getCountry());
            }
            editor.apply();
        }
        Locale target = locale == null ? getSystemLocale() : locale;
        applyLocale(context.getResources(), target);
        applyLocale(context.getApplicationContext().getResources(), target);
        if (recreate && context instanceof Activity) {
            ((Activity) context).recreate();
        }
    }

    @SuppressWarnings("deprecation")
    private static void applyLocale(Resources resources, Locale locale) {
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    @SuppressWarnings("deprecation")
    private static Locale getConfigLocale(Configuration configuration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList list = configuration.getLocales();
            return list.isEmpty() ? null : list.get(0);
        }
        return configuration.locale;
    }

    private static Locale getSystemLocale() {
        Locale locale = getConfigLocale(Resources.getSystem().getConfiguration());
        return locale == null ? Locale.getDefault() : locale;
    }
}
