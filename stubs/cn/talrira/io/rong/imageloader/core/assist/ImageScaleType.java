// Stand-in for cn.talrira.io.rong.imageloader.core.assist.ImageScaleType (the relocated copy of the
// Universal-Image-Loader fork bundled with RongCloud IMKit): how a picture is scaled down when decoded.
package cn.talrira.io.rong.imageloader.core.assist;

public enum ImageScaleType {
    NONE, NONE_SAFE, IN_SAMPLE_POWER_OF_2, IN_SAMPLE_INT, EXACTLY, EXACTLY_STRETCHED;

    public io.rong.imageloader.core.assist.ImageScaleType toRong() {
        return io.rong.imageloader.core.assist.ImageScaleType.valueOf(name());
    }
}
