/*
 * Saves and restores a ForegroundColorSpan as one int color, written by writeSpan and read back by
 * readSpan in the same four-byte form, under the FOREGROUND_COLOR_SPAN id that SpanParser uses to
 * pick this serializer.
 */
package com.elnovex.widget.inkBrowser.bridge.span;

import android.text.style.ForegroundColorSpan;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class ForegroundColorSpanSerializer extends SpanSerializer<ForegroundColorSpan> {

    @Override
    public int getSpanName() {
        return SpanName.FOREGROUND_COLOR_SPAN;
    }

    @Override
    public Class getSpanClass() {
        return ForegroundColorSpan.class;
    }

    @Override
    public void writeSpan(ForegroundColorSpan span, DataOutput out) throws IOException {
        int color = span.getForegroundColor();
        out.writeInt(color);
    }

    @Override
    public ForegroundColorSpan readSpan(DataInput in) throws IOException {
        int color = in.readInt();
        return new ForegroundColorSpan(color);
    }
}
