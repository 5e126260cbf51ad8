package com.talrira.jsapi;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class of the JS API plugins. Subclasses take the activity in their constructor and
 * override only execute and the lifecycle hooks they need; the hooks here do nothing.
 * JsapiManager accepts direct subclasses without further interface checks.
 */
public abstract class JSApiPlugin implements IJSApiPlugin {

    @Override
    public void onCreate(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy(@NonNull Activity activity) {
    }

    /**
     * The page always names an action, so subclasses receive it as non-null.
     */
    @Override
    public abstract void execute(@NonNull String action, @Nullable JSONObject args,
                                 @Nullable ICallbackContext callbackContext) throws JSONException;

    @Override
    public void onRequestPermissionsResult(@NonNull Activity activity, int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
    }
}
