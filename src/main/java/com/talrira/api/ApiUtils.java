/*
 * Turns failed API responses into user-facing toasts. Each overload takes a different response
 * type and returns true when the call should be treated as failed. The three instance overloads
 * show the server's message when one is present and a generic error string otherwise. A null
 * response shows nothing but still counts as failed.
 */
package com.talrira.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talrira.im.api.base.BaseResponse;
import com.talrira.im.api.base.BaseResponse2;
import com.talrira.im.api.base.BaseResponsei3;
import com.talrira.im.common.R;
import com.talrira.im.utils.ToastUtils;
import com.google.gson.Gson;

public class ApiUtils extends ApiUtils2 {
    public ApiUtils(Context mContext) {
        super(mContext);
    }

    /**
     * 显示请求失败Toast
     */
    public boolean showApiSucceedErrorToast(BaseResponse bean) {
        // A failed response whose info is null still returns true, but no toast is shown.
        if (bean != null && !bean.isSucceed() && bean.getInfo() != null) {//接口返回错误
            Log.v("ApiUtils", new Gson().toJson(bean.getInfo().toString()));
            String error = bean.getInfo().getMsg();
            if (!TextUtils.isEmpty(error)) {
                ToastUtils.show(error);
            } else {
                ToastUtils.show(com.talrira.im.common.R.string.request_error);
            }
        }
        // A null bean or one not marked succeeded gives true, even when no toast appeared.
        return (bean == null || !bean.isSucceed());
    }

    /**
     * 电话作业用的返回变量失败提示
     */
    public boolean showApiSucceedErrorToast(com.mivinia.call.api.base.BaseResponse bean) {
        if (bean != null && !bean.isSucceed()) {//接口返回错误
            Log.v("ApiUtils", new Gson().toJson(bean));
            String error = bean.getMsg();
            if (!TextUtils.isEmpty(error)) {
                ToastUtils.show(error);
            } else {
                ToastUtils.show(R.string.request_error);
            }
        }
        // The toast uses this module's R.string.request_error, while the first overload uses the
        // fully qualified common one.
        return (bean == null || !bean.isSucceed());
    }

    /**
     * 显示请求失败Toast
     */
    public boolean showApiSucceedErrorToast(BaseResponse2 bean) {
        if (bean != null && !bean.isSucceed()) {//接口返回错误
            Log.v("ApiUtils", new Gson().toJson(bean));
            String error = bean.getMsg();
            if (!TextUtils.isEmpty(error)) {
                ToastUtils.show(error);
            } else {
                ToastUtils.show(R.string.request_error);
            }
        }
        return (bean == null || !bean.isSucceed());
    }

    /**
     * 显示请求失败Toast
     */
    @Deprecated
    public static boolean showApiSucceedErrorToast(BaseResponsei3 bean) {
        // Success means a non-null result here; a null bean or a null result shows the generic
        // error and returns true.
        if ((bean != null && bean.getResult() != null)) {
            return false;
        }
        ToastUtils.show(R.string.request_error);
        return true;
    }
}
