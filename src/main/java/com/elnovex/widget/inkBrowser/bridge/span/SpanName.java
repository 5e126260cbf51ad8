package com.elnovex.widget.inkBrowser.bridge.span;

/**
 * Ids written before each serialized span.
 */
public final class SpanName {

    public static final int FOREGROUND_COLOR_SPAN = 1;

    private SpanName() {
    }
}
