/*
 * Base for per-type span codecs: SpanParser calls the untyped writeObject and readObject, which
 * cast to T and pass the work to writeSpan and readSpan, while getSpanName and getSpanClass give
 * the keys it registers the codec under.
 */
package com.elnovex.widget.inkBrowser.bridge.span;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public abstract class SpanSerializer<T> {
    public void writeObject(Object object, DataOutput out) throws IOException {
        // Unchecked cast: an object of another type fails with ClassCastException once the
        // subclass's writeSpan receives it.
        writeSpan((T) object, out);
    }

    public Object readObject(DataInput in) throws IOException {
        return readSpan(in);
    }

    public abstract int getSpanName();

    public abstract Class getSpanClass();

    public abstract void writeSpan(T span, DataOutput out) throws IOException;

    public abstract T readSpan(DataInput in) throws IOException;
}
