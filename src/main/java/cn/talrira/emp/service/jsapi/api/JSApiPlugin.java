package cn.talrira.emp.service.jsapi.api;

import android.app.Activity;

import cn.talrira.emp.annotation.jsapi.JSApiPluginAnno;
import cn.talrira.emp.service.helper.ComponentHelper;

import com.talrira.jsapi.IJSApiPlugin;

import org.json.JSONException;

/**
 * Base of the annotated micro-app JS API plugins. executeAction hands the call to the
 * actionPluginClass named in the subclass's JSApiPluginAnno (made once per plugin, with the
 * current activity when it takes one, else with its empty constructor), with a callback context that answers the JS functions of the options.
 */
public abstract class JSApiPlugin {

    private IJSApiPlugin actionPlugin;

    protected IJSApiPlugin getActionPlugin() {
        if (actionPlugin == null) {
            JSApiPluginAnno anno = getClass().getAnnotation(JSApiPluginAnno.class);
            if (anno == null || anno.actionPluginClass() == Object.class) {
                return null;
            }
            Class<?> actionClass = anno.actionPluginClass();
            try {
                Activity activity = ComponentHelper.getInstance().getCurrentActivity();
                if (activity != null && hasActivityConstructor(actionClass)) {
                    actionPlugin = (IJSApiPlugin) actionClass.getDeclaredConstructor(Activity.class).newInstance(activity);
                } else {
                    actionPlugin = (IJSApiPlugin) actionClass.getDeclaredConstructor().newInstance();
                }
            } catch (Exception e) {
                throw new IllegalStateException("cannot create action plugin " + anno.actionPluginClass(), e);
            }
        }
        return actionPlugin;
    }

    private static boolean hasActivityConstructor(Class<?> actionClass) {
        try {
            actionClass.getDeclaredConstructor(Activity.class);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    public void executeAction(JSApiObject options) throws JSONException {
        IJSApiPlugin plugin = getActionPlugin();
        JsApiCallbackContext callbackContext = new JsApiCallbackContext(options);
        if (plugin == null) {
            callbackContext.error("no action plugin for " + options.getAction());
            return;
        }
        plugin.execute(options.getAction(), options.getArgs(), callbackContext);
    }
}
