// Stand-in for io.rong.imkit.RongConfigurationManager of RongCloud IMKit 4.x: kit-wide limits; here the largest file (in MB)
// that may be sent, 100 unless the app sets another value.
package io.rong.imkit;

import android.content.Context;

public class RongConfigurationManager {
    private static final RongConfigurationManager INSTANCE = new RongConfigurationManager();
    private int fileMaxSize = 100;

    public static RongConfigurationManager getInstance() { return INSTANCE; }

    public int getFileMaxSize(Context context) { return fileMaxSize; }

    public void setFileMaxSize(int sizeInMb) { fileMaxSize = sizeInMb; }
}
