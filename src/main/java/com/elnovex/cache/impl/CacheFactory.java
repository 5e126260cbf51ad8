package com.elnovex.cache.impl;

import com.elnovex.cache.Cache;

/**
 * Creates the document cache. Every type gives the full-canvas cache, the only one there is.
 */
public class CacheFactory {

    public static Cache getInstance(int type) {
        return new FullCache();
    }
}
