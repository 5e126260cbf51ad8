// Stand-in for OkGo 2.x (com.lzy.net:okgo), not served by any Maven registry.
package com.lzy.okgo.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Decodes the body as an image; a body that is not an image gives null.
 */
public abstract class BitmapCallback extends AbsCallback<Bitmap> {

    @Override
    public Bitmap convertSuccess(Response response) throws Exception {
        ResponseBody body = response.body();
        if (body == null) return null;
        try (InputStream in = body.byteStream()) {
            return BitmapFactory.decodeStream(in);
        } finally {
            response.close();
        }
    }
}
