/*
 * Fluent entry point for opening micro apps. with creates a Builder that collects either a code
 * and path with parameters, or a full URL. The builder also holds a settings map filled by the
 * animation, swipe-back and status-bar setters. forward fetches the MicroAppService from the
 * service manager and hands these values over.
 */
package cn.talrira.emp.service.microapp.api;

import android.content.Context;
import android.text.TextUtils;

import cn.talrira.emp.service.microapp.MicroAppService;

import com.xiaojinzi.component.impl.service.ServiceManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class MicroRouter {

    public enum AnimationType {
        FadeInOut,
        DownToUp,
        None,
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        /**
         * Held weakly so a pending builder does not keep the context alive; get returns null if
         * the context was collected before forward.
         */
        private WeakReference<Context> contextRef;
        private String code;
        private String path;
        private Map<String, Object> paramsMap;
        private String url;
        private Map<String, Object> settingsMap;

        public Builder(Context context) {
            contextRef = new WeakReference<>(context);
        }

        public Builder code(final String code) {
            this.code = code;
            return this;
        }

        public Builder path(final String value) {
            this.path = value;
            return this;
        }

        /**
         * Replaces the whole map, so params added by earlier addParam calls are lost; later
         * addParam calls put into the map passed here.
         */
        public Builder params(final Map<String, Object> params) {
            this.paramsMap = params;
            return this;
        }

        public Builder url(final String value) {
            this.url = value;
            return this;
        }

        public Builder settings(final Map<String, Object> params) {
            this.settingsMap = params;
            return this;
        }

        public Builder addParam(final String key, final Object value) {
            if (paramsMap == null) {
                paramsMap = new HashMap<String, Object>();
            }
            paramsMap.put(key, value);
            return this;
        }

        public Builder setAnimation(AnimationType animationType) {
            initSettingsMap();
            // Stored as the enum constant's name, so DownToUp is sent as the string DownToUp.
            settingsMap.put("animation", animationType.toString());
            return this;
        }

        public Builder setSwipeBack(boolean swipeBack) {
            initSettingsMap();
            settingsMap.put("swipeBack", swipeBack);
            return this;
        }

        public Builder setStatusBarDarkFont(boolean darkFont) {
            initSettingsMap();
            settingsMap.put("statusBarDarkFont", darkFont);
            return this;
        }

        public void forward() {
            MicroAppService service = (MicroAppService) ServiceManager.get(MicroAppService.class);
            // A non-empty url takes precedence; code, path and params are then ignored and only
            // the settings go along.
            if (!TextUtils.isEmpty(url)) {
                service.forward(contextRef.get(), url, settingsMap);
            } else {
                service.forward(contextRef.get(), code, path, paramsMap, settingsMap);
            }
        }

        /**
         * Creates the settings map on first use so each setter can put into it; settings(...)
         * replaces it entirely.
         */
        private void initSettingsMap() {
            if (settingsMap == null) {
                settingsMap = new HashMap<>();
            }
        }

    }

}
