// Stand-in for cn.rongcloud.rtc.media.http.HttpClient of the RongCloud RTC SDK: the engine's HTTP client to the media server, over HttpURLConnection on a worker thread.
package cn.rongcloud.rtc.media.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpClient {
    public interface ResultCallback {
        void onFailure(int errorCode);

        void onResponse(String response);
    }

    private static final HttpClient DEFAULT = new HttpClient();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static HttpClient getDefault() { return DEFAULT; }

    public void request(final Request request, final ResultCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(request.url).openConnection();
                    c.setRequestMethod(request.method);
                    c.setConnectTimeout(10000);
                    c.setReadTimeout(10000);
                    for (Map.Entry<String, String> h : request.headers.entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
                    if (request.body != null) {
                        c.setDoOutput(true);
                        c.setRequestProperty("Content-Type", "application/json");
                        OutputStream out = c.getOutputStream();
                        out.write(request.body.getBytes(StandardCharsets.UTF_8));
                        out.close();
                    }
                    int code = c.getResponseCode();
                    if (code != 200) {
                        callback.onFailure(code);
                        return;
                    }
                    InputStream in = c.getInputStream();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] b = new byte[4096];
                    int n;
                    while ((n = in.read(b)) > 0) buf.write(b, 0, n);
                    in.close();
                    callback.onResponse(buf.toString("UTF-8"));
                } catch (Exception e) {
                    callback.onFailure(-1);
                }
            }
        });
    }
}
