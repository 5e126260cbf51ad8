// Stand-in for OkGo 2.x (com.lzy.net:okgo), not served by any Maven registry.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies kept per host in memory and written through to the "okgo_cookie" preferences, one
 * entry per host holding the cookies in Set-Cookie form, one a line. Expired cookies are dropped
 * when loaded. Without an initialised OkGo (no context) the store works in memory only.
 */
public class PersistentCookieStore implements CookieStore {

    /**
     * Each host's entry here holds its cookies as Set-Cookie lines. OkGo instead stores each
     * cookie serialised under a key of its own, so the two do not share a saved layout.
     */
    private static final String COOKIE_PREFS = "okgo_cookie";

    private final Map<String, ConcurrentHashMap<String, Cookie>> cookies = new ConcurrentHashMap<>();
    private final SharedPreferences cookiePrefs;

    public PersistentCookieStore() {
        Context context = OkGo.getContext();
        cookiePrefs = context == null ? null : context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        if (cookiePrefs == null) return;
        for (Map.Entry<String, ?> entry : cookiePrefs.getAll().entrySet()) {
            if (!(entry.getValue() instanceof String)) continue;
            String host = entry.getKey();
            HttpUrl url = new HttpUrl.Builder().scheme("http").host(host).build();
            ConcurrentHashMap<String, Cookie> hostCookies = new ConcurrentHashMap<>();
            for (String line : ((String) entry.getValue()).split("\n")) {
                if (line.isEmpty()) continue;
                Cookie cookie = Cookie.parse(url, line);
                if (cookie != null && !isExpired(cookie)) {
                    hostCookies.put(cookieKey(cookie), cookie);
                }
            }
            if (!hostCookies.isEmpty()) cookies.put(host, hostCookies);
        }
    }

    private static String cookieKey(Cookie cookie) {
        return cookie.name() + "@" + cookie.domain();
    }

    private static boolean isExpired(Cookie cookie) {
        return cookie.expiresAt() < System.currentTimeMillis();
    }

    private void persist(String host) {
        if (cookiePrefs == null) return;
        Map<String, Cookie> hostCookies = cookies.get(host);
        SharedPreferences.Editor editor = cookiePrefs.edit();
        if (hostCookies == null || hostCookies.isEmpty()) {
            editor.remove(host);
        } else {
            StringBuilder sb = new StringBuilder();
            for (Cookie cookie : hostCookies.values()) {
                if (!cookie.persistent()) continue;
                sb.append(cookie.toString()).append('\n');
            }
            editor.putString(host, sb.toString());
        }
        editor.apply();
    }

    @Override
    public synchronized void saveCookies(HttpUrl url, List<Cookie> urlCookies) {
        if (url == null || urlCookies == null) return;
        String host = url.host();
        ConcurrentHashMap<String, Cookie> hostCookies = cookies.get(host);
        if (hostCookies == null) {
            hostCookies = new ConcurrentHashMap<>();
            cookies.put(host, hostCookies);
        }
        for (Cookie cookie : urlCookies) {
            if (isExpired(cookie)) {
                hostCookies.remove(cookieKey(cookie));
            } else {
                hostCookies.put(cookieKey(cookie), cookie);
            }
        }
        persist(host);
    }

    @Override
    public synchronized List<Cookie> loadCookies(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        Map<String, Cookie> hostCookies = url == null ? null : cookies.get(url.host());
        if (hostCookies == null) return result;
        boolean changed = false;
        for (Iterator<Cookie> it = hostCookies.values().iterator(); it.hasNext(); ) {
            Cookie cookie = it.next();
            if (isExpired(cookie)) {
                it.remove();
                changed = true;
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        if (changed) persist(url.host());
        return result;
    }

    @Override
    public synchronized List<Cookie> getAllCookie() {
        List<Cookie> result = new ArrayList<>();
        for (Map<String, Cookie> hostCookies : cookies.values()) {
            result.addAll(hostCookies.values());
        }
        return result;
    }

    @Override
    public synchronized boolean removeCookie(HttpUrl url, Cookie cookie) {
        Map<String, Cookie> hostCookies = url == null ? null : cookies.get(url.host());
        if (hostCookies == null || hostCookies.remove(cookieKey(cookie)) == null) return false;
        persist(url.host());
        return true;
    }

    @Override
    public synchronized boolean removeCookies(HttpUrl url) {
        if (url == null || cookies.remove(url.host()) == null) return false;
        persist(url.host());
        return true;
    }

    @Override
    public synchronized boolean removeAllCookie() {
        cookies.clear();
        if (cookiePrefs != null) cookiePrefs.edit().clear().apply();
        return true;
    }
}
