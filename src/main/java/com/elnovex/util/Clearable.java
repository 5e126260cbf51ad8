package com.elnovex.util;

/**
 * Something whose content can be cleared.
 */
public interface Clearable {

    void clear();
}
