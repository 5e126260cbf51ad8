// Stand-in for OkGo 2.x (com.lzy.net:okgo), not served by any Maven registry.
package com.lzy.okgo.request;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.util.Map;

import okhttp3.Request;

/**
 * GET: the parameters go into the query string.
 */
public class GetRequest<T> extends BaseRequest<T> {

    public GetRequest(String url) {
        super(url);
    }

    public GetRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public GetRequest<T> headers(HttpHeaders headers) {
        this.headers.put(headers);
        return this;
    }

    public GetRequest<T> headers(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public GetRequest<T> params(HttpParams params) {
        this.params.put(params);
        return this;
    }

    public GetRequest<T> params(Map<String, String> params, boolean... isReplace) {
        this.params.put(params, isReplace);
        return this;
    }

    public GetRequest<T> params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return this;
    }

    public GetRequest<T> cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public GetRequest<T> addCookie(String name, String value) {
        putCookie(name, value);
        return this;
    }

    @Override
    protected Request generateRequest() {
        url = createUrlFromParams(baseUrl, params.urlParamsMap);
        Request.Builder builder = new Request.Builder();
        appendHeaders(builder);
        return builder.get().url(url).tag(tag).build();
    }
}
