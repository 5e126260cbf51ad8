// Stand-in for cn.talrira.io.rong.imkit.plugin.image.AlbumBitmapCacheHelper (relocated RongCloud IMKit
// album thumbnail cache): a memory cache of decoded thumbnails keyed by path.
package cn.talrira.io.rong.imkit.plugin.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

public class AlbumBitmapCacheHelper {
    private static AlbumBitmapCacheHelper instance;
    private final Context context;
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) { return value.getByteCount(); }
    };

    private AlbumBitmapCacheHelper(Context context) { this.context = context.getApplicationContext(); }

    public static void init(Context context) {
        if (instance == null) instance = new AlbumBitmapCacheHelper(context);
    }

    public static AlbumBitmapCacheHelper getInstance() { return instance; }

    public Bitmap getBitmap(String path) { return cache.get(path); }

    public void putBitmap(String path, Bitmap bitmap) { if (path != null && bitmap != null) cache.put(path, bitmap); }

    public void clearCache() { cache.evictAll(); }
}
