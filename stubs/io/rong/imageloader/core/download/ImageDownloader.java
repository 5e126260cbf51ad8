// Stand-in for io.rong.imageloader.core.download.ImageDownloader (the Universal-Image-Loader fork bundled with RongCloud IMKit): opens the stream of a picture uri.
package io.rong.imageloader.core.download;

import java.io.IOException;
import java.io.InputStream;

public interface ImageDownloader {
    InputStream getStream(String imageUri, Object extra) throws IOException;
}
