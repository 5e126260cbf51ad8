// Stand-in for OkGo 2.x (com.lzy.net:okgo), not served by any Maven registry.
package com.lzy.okgo.convert;

import okhttp3.Response;

/**
 * Turns a response into the value handed to the callback; runs on the network thread.
 */
public interface Converter<T> {
    T convertSuccess(Response response) throws Exception;
}
