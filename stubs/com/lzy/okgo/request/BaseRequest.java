// Stand-in for OkGo 2.x (com.lzy.net:okgo), not served by any Maven registry.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * State and execution shared by all requests: URL, tag, headers, parameters, cookies added for
 * this request only. The builder methods live in the concrete requests so that each returns its
 * own type, raw or not. A new request starts with OkGo's common headers and parameters.
 *
 * @param <T> the result type the caller names (OkGo.get&lt;T&gt;); the callback decides the
 *            value actually delivered.
 */
public abstract class BaseRequest<T> {

    protected String url;
    protected String baseUrl;
    protected Object tag;
    protected CacheMode cacheMode;
    protected int retryCount;
    protected HttpParams params = new HttpParams();
    protected HttpHeaders headers = new HttpHeaders();
    protected final List<Cookie> userCookies = new ArrayList<>();
    protected AbsCallback<?> mCallback;

    public BaseRequest(String url) {
        this.url = url;
        this.baseUrl = url;
        OkGo okGo = OkGo.getInstance();
        if (okGo.getCommonHeaders() != null) headers.put(okGo.getCommonHeaders());
        if (okGo.getCommonParams() != null) params.put(okGo.getCommonParams());
        cacheMode = okGo.getCacheMode();
        retryCount = okGo.getRetryCount();
    }

    public String getUrl() {
        return url;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public Object getTag() {
        return tag;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public HttpParams getParams() {
        return params;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    protected void putCookie(String name, String value) {
        HttpUrl httpUrl = HttpUrl.parse(baseUrl);
        if (httpUrl == null || name == null || value == null) return;
        userCookies.add(new Cookie.Builder().name(name).value(value).domain(httpUrl.host()).build());
    }

    /** Builds the OkHttp request: URL (with query for GET), headers, body, tag. */
    protected abstract Request generateRequest();

    protected void appendHeaders(Request.Builder builder) {
        for (Map.Entry<String, String> e : headers.headersMap.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
    }

    protected static String createUrlFromParams(String url, Map<String, List<String>> params) {
        if (params == null || params.isEmpty()) return url;
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.indexOf('?') > 0 ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?");
        boolean first = true;
        for (Map.Entry<String, List<String>> e : params.entrySet()) {
            for (String value : e.getValue()) {
                if (!first) sb.append('&');
                first = false;
                try {
                    sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(value, "UTF-8"));
                } catch (UnsupportedEncodingException ex) {
                    throw new IllegalStateException(ex);
                }
            }
        }
        return sb.toString();
    }

    /** The call for this request, on OkGo's client (with this request's own cookies, if any). */
    public Call getCall() {
        Request request = generateRequest();
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        if (!userCookies.isEmpty()) {
            final CookieJar jar = client.cookieJar();
            final List<Cookie> extra = new ArrayList<>(userCookies);
            client = client.newBuilder().cookieJar(new CookieJar() {
                @Override
                public void saveFromResponse(HttpUrl u, List<Cookie> cookies) {
                    jar.saveFromResponse(u, cookies);
                }

                @Override
                public List<Cookie> loadForRequest(HttpUrl u) {
                    List<Cookie> all = new ArrayList<>(jar.loadForRequest(u));
                    for (Cookie c : extra) {
                        if (c.matches(u)) all.add(c);
                    }
                    return all;
                }
            }).build();
        }
        return client.newCall(request);
    }

    /** Runs the request on the calling thread. */
    public Response execute() throws IOException {
        return getCall().execute();
    }

    /** Runs the request on OkHttp's threads and reports to the callback on the main looper. */
    public void execute(AbsCallback<?> callback) {
        enqueue(callback);
    }

    private <R> void enqueue(final AbsCallback<R> callback) {
        mCallback = callback;
        if (callback != null) callback.onBefore(this);
        final Call call;
        try {
            call = getCall();
        } catch (final RuntimeException e) {
            // A bad URL or header: reported like a network failure.
            deliverError(callback, null, null, e);
            return;
        }
        // The call always goes straight to the network: cacheMode is copied into the request but
        // never read on this path, so onCacheSuccess and onCacheError never run. OkGo instead uses
        // the cache mode to decide whether to answer from its cache before, after or instead of
        // the network.
        call.enqueue(new Callback() {
            private int currentRetry = 0;

            @Override
            public void onFailure(Call c, IOException e) {
                if (!c.isCanceled() && currentRetry < retryCount) {
                    currentRetry++;
                    c.clone().enqueue(this);
                    return;
                }
                deliverError(callback, c, null, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                int code = response.code();
                if (code == 404 || code >= 500) {
                    deliverError(callback, c, response, new IllegalStateException("服务器数据异常! code=" + code));
                    return;
                }
                if (callback == null) {
                    response.close();
                    return;
                }
                try {
                    R data = callback.convertSuccess(response);
                    deliverSuccess(callback, data, c, response);
                } catch (Exception e) {
                    deliverError(callback, c, response, e);
                }
            }
        });
    }

    private static <R> void deliverSuccess(final AbsCallback<R> callback, final R data, final Call call, final Response response) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(data, call, response);
                callback.onAfter(data, null);
            }
        });
    }

    private static <R> void deliverError(final AbsCallback<R> callback, final Call call, final Response response, final Exception e) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (callback != null) {
                        callback.onError(call, response, e);
                        callback.onAfter(null, e);
                    }
                } finally {
                    if (response != null) response.close();
                }
            }
        });
    }
}
