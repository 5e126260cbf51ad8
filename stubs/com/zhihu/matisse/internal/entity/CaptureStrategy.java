// Stand-in for com.zhihu.android:matisse 0.5.x (internal.entity.CaptureStrategy), not served by any
// registry: where a photo taken from the picker is stored (public or private, FileProvider
// authority, optional directory).
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority) {
        this(isPublic, authority, null);
    }

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
