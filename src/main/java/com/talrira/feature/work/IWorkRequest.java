package com.talrira.feature.work;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result callback of a work bench request; the result is a JSON object keyed by list name.
 */
public interface IWorkRequest {
    void onSuccess(JSONObject res) throws JSONException;

    void onFail(String msg);
}
