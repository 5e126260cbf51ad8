package com.elnovex.util;

/**
 * An object holding resources (bitmaps, listeners, child objects) that are released by dispose.
 */
public interface Disposable {

    void dispose();
}
