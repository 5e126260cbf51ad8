// Stand-in for OkGo 2.x (com.lzy.net:okgo), not served by any Maven registry.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and reports upload progress to the callback on the main looper, at most
 * every 200 ms and once when all bytes are written.
 */
public class ProgressRequestBody extends RequestBody {

    private static final long REFRESH_TIME = 200;

    private final RequestBody delegate;
    private final AbsCallback<?> callback;

    public ProgressRequestBody(RequestBody delegate, AbsCallback<?> callback) {
        this.delegate = delegate;
        this.callback = callback;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        final long start = System.currentTimeMillis();
        Sink counting = new ForwardingSink(sink) {
            private long written = 0;
            private long lastRefresh = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                long now = System.currentTimeMillis();
                if (now - lastRefresh >= REFRESH_TIME || written == total) {
                    lastRefresh = now;
                    final long current = written;
                    // Speed here is the average since writeTo began (bytes written times 1000 over
                    // the elapsed milliseconds, at least 1), unlike OkGo 2.x, which divides the
                    // bytes written since the last report by the seconds since then.
                    final long speed = current * 1000 / Math.max(1, now - start);
                    final float progress = total > 0 ? current * 1.0f / total : 0f;
                    OkGo.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.upProgress(current, total, progress, speed);
                        }
                    });
                }
            }
        };
        BufferedSink buffered = Okio.buffer(counting);
        delegate.writeTo(buffered);
        buffered.flush();
    }
}
