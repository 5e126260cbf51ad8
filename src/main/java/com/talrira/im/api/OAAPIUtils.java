/*
 * Implements the sign pad API by uploading a signature image file. postSignature reads the image
 * at the given path, re-encodes it as PNG, Base64-encodes it, and posts it with the current user
 * to the configured sign URL using cmd=saveSignature. It then translates the server reply into
 * ISignPadCallback results. getSignature and removeSignature do nothing, and getInstance hands out
 * one lazily created shared object.
 */
package com.talrira.im.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import cn.talrira.signpad.SignPadContext;
import cn.talrira.signpad.api.ISignPadApi;
import cn.talrira.signpad.api.ISignPadCallback;
import cn.talrira.signpad.api.SignPadResponseData;

import com.talrira.im.api.base.BaseModelCallbackOA;
import com.talrira.im.api.oa.response.SaveSignatureResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class OAAPIUtils implements ISignPadApi {
    private static OAAPIUtils instance;

    /**
     * The first call creates the instance, and every later call returns that same object.
     */
    public static OAAPIUtils getInstance() {
        if (instance == null) {
            instance = new OAAPIUtils();
        }
        return instance;
    }

    @Override
    public void postSignature(String emp, ISignPadCallback callback) {
        saveSignature(emp, new BaseModelCallbackOA<SaveSignatureResponse>(SaveSignatureResponse.class) {
            @Override
            public void onSuccess(SaveSignatureResponse saveSignatureResponse, Call call, Response response) {
                super.onSuccess(saveSignatureResponse, call, response);
                // Success requires a non-null status whose code is exactly "1". A missing status
                // or any other code goes to onError, carrying the response's toString() as the
                // message.
                if (saveSignatureResponse.getStatus() != null && "1".equals(saveSignatureResponse.getStatus().getCode())) {
                    callback.onSuccess(new SignPadResponseData(saveSignatureResponse.getImageURL()));
                } else {
                    callback.onError(new Exception(saveSignatureResponse.toString()));
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Transport or parsing failures pass the original exception through after
                // base-class handling.
                callback.onError(e);
            }
        });
    }

    /**
     * Left empty, so the callback is never called.
     */
    @Override
    public void getSignature(ISignPadCallback callback) { }

    @Override
    public void removeSignature(ISignPadCallback callback) { }

    //保存签名
    private void saveSignature(final String emp, BaseModelCallbackOA<SaveSignatureResponse> callback) {
        try {
            File file = new File(emp);
            FileInputStream is = null;
            try {
                is = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // If the file did not open, the stream is null and the bitmap is expected to be null;
            // the compress call below then throws, and that exception is caught and passed to
            // the callback's onError.
            Bitmap image = BitmapFactory.decodeStream(is);
            if (is != null) {
                is.close();
            }

            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            // PNG is a lossless format, so Android ignores the quality value of 80 here.
            image.compress(Bitmap.CompressFormat.PNG, 80, byteStream);
            // With Base64.DEFAULT, Android inserts line breaks into the encoded text, and the
            // server receives it in that form.
            String sigContent = Base64.encodeToString(byteStream.toByteArray(), Base64.DEFAULT);

            HashMap map = new HashMap();
            map.put("sig", "bb");
            // The user id is whatever the sign pad configuration reports as the current user info.
            map.put("userId", SignPadContext.config.getCurrentUserInfo());
            map.put("sigContent", sigContent);

            ((PostRequest) OkGo.post(SignPadContext.config.getSign() + "?cmd=saveSignature")
                    .params(map))
                    .execute(callback);
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure inside this method reaches onError with a null call and a null
            // response, so callbacks must not assume either is present.
            callback.onError(null, null, e);
        }
    }
}
