// Stand-in for io.rong.imageloader.cache.disc.DiskCache (the Universal-Image-Loader fork bundled with RongCloud IMKit): picture files by uri in a cache folder.
package io.rong.imageloader.cache.disc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DiskCache {
    private final File dir;

    public DiskCache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public File getDirectory() { return dir; }

    /** The cache file of this uri (it may not exist yet). */
    public File get(String imageUri) {
        return new File(dir, String.valueOf(imageUri == null ? 0 : imageUri.hashCode()));
    }

    public boolean save(String imageUri, InputStream in) throws IOException {
        try (FileOutputStream out = new FileOutputStream(get(imageUri))) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        }
        return true;
    }

    public boolean remove(String imageUri) { return get(imageUri).delete(); }

    public void clear() {
        File[] files = dir.listFiles();
        if (files != null) for (File f : files) f.delete();
    }
}
