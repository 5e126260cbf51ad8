/*
 * Base AsyncHttpResponseHandler that turns a response body into a typed result. Subclasses fix T
 * as their superclass's type argument, and the constructors read it by reflection into mType.
 * onSuccess decodes the body as UTF-8, treats an empty body or any "errcode" key as failure, and
 * otherwise passes either the raw string or a fastjson-parsed object to success. Every failure
 * path ends in failed, which by default toasts the exception message.
 */
package com.mivinia.call.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.gson.internal.$Gson$Types;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mivinia.call.util.ToastUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.apache.http.Header;
import org.json.JSONObject;

public abstract class ResponseListener<T> extends AsyncHttpResponseHandler {
    private Context context;
    public Type mType;
    private boolean mShowLoading = true;

    public ResponseListener(Context context, String showDialog) {
        super();
        this.context = context;
        mType = getSuperclassTypeParameter(getClass());
    }

    public ResponseListener(Context context) {
        super();
        this.context = context;
        mType = getSuperclassTypeParameter(getClass());


    }

    /**
     * Reads T from the direct generic superclass, e.g. new ResponseListener<Foo>(ctx) { ... }
     * yields Foo; a subclass that extends the raw type throws here.
     */
    public static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Gson$Types.canonicalize(parameterized
                .getActualTypeArguments()[0]);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
        String exception = null;
        // A non-empty error body becomes the message, otherwise a fixed network-error text is
        // used; the original Throwable is kept as the cause.
        if (bytes != null && bytes.length > 0) {
            exception = new String(bytes);
        } else {
            exception = "网络连接异常,请稍后再试";
        }
        failed(statusCode, headers, new Exception(exception, error));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

        try {
            String result = new String(bytes, "utf-8");
            Log.e("result", result);
            if (TextUtils.isEmpty(result)) {//如果内容为空，则失败掉了
                failed(statusCode, headers, new Exception("网络错误，请检查网络设置"));
                return;
            }
            // 返回中含有 errcode 即表示失败
            JSONObject obj = new JSONObject(result);
            // The mere presence of errcode marks failure whatever its value; errmsg supplies the
            // message, with a fixed format-error text when it is empty.
            if (obj.has("errcode")) {
                String errormsg = obj.optString("errmsg");
                failed(statusCode, headers, new Exception(TextUtils.isEmpty(errormsg) ? "数据格式异常" : errormsg));
            } else {
                // A String T receives the raw body; any other T is parsed with fastjson and must
                // be a BaseResultBean, otherwise the cast throws and the catch routes it to
                // failed.
                if (mType == String.class) {
                    success((T) result);
                } else {
                    success((T) (BaseResultBean) JSON.parseObject(result, mType));
                }
            }
        } catch (Exception e) {
            failed(statusCode, headers, e);
        }

    }

    public abstract void success(T result);

    /**
     * Override to handle errors other than by showing a toast.
     */
    public void failed(int statusCode, Header[] headers, Exception e) {
        ToastUtils.show(context, e.getMessage());
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }


}
