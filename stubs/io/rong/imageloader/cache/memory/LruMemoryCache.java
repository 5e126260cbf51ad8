// Stand-in for io.rong.imageloader.cache.memory.impl.LruMemoryCache (the Universal-Image-Loader fork bundled with RongCloud IMKit), kept beside its interface: bitmaps by key, least recently used dropped first.
package io.rong.imageloader.cache.memory;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.ArrayList;
import java.util.Collection;

public class LruMemoryCache implements MemoryCache {
    private final LruCache<String, Bitmap> cache;

    public LruMemoryCache(int maxSize) {
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) { return value.getByteCount(); }
        };
    }

    @Override
    public boolean put(String key, Bitmap value) {
        if (key == null || value == null) return false;
        cache.put(key, value);
        return true;
    }

    @Override
    public Bitmap get(String key) { return key == null ? null : cache.get(key); }

    @Override
    public Bitmap remove(String key) { return key == null ? null : cache.remove(key); }

    @Override
    public Collection<String> keys() { return new ArrayList<>(cache.snapshot().keySet()); }

    @Override
    public void clear() { cache.evictAll(); }
}
