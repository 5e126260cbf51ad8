// Stand-in for cn.rongcloud.rtc.media.http.Request of the RongCloud RTC SDK: an HTTP request to the media server.
package cn.rongcloud.rtc.media.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class Request {
    final String url;
    final String method;
    final Map<String, String> headers;
    final String body;

    private Request(Builder b) {
        url = b.url;
        method = b.method;
        headers = b.headers;
        body = b.body;
    }

    public String getUrl() { return url; }

    public String getMethod() { return method; }

    public Map<String, String> getHeaders() { return headers; }

    public String getBody() { return body; }

    public static class Builder {
        private String url;
        private String method = "GET";
        private final Map<String, String> headers = new LinkedHashMap<>();
        private String body;

        public Builder url(String url) { this.url = url; return this; }

        public Builder method(String method) { this.method = method; return this; }

        public Builder addHeader(String key, String value) { headers.put(key, value == null ? "" : value); return this; }

        public Builder body(String body) { this.body = body; return this; }

        public Request build() { return new Request(this); }
    }
}
