// Stand-in for io.rong.imageloader.core.assist.ImageSize (the Universal-Image-Loader fork bundled with RongCloud IMKit): a target decode size.
package io.rong.imageloader.core.assist;

public class ImageSize {
    private final int width;
    private final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    @Override
    public String toString() { return width + "x" + height; }
}
