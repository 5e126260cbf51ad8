package com.elnovex.resource;

import java.io.InputStream;

/**
 * Resources bundled with the library on the class path.
 */
public final class Res {

    private Res() {
    }

    /** Opens dirName/name from the class path, or null when it is not bundled. */
    public static InputStream getInputStream(String dirName, String name) {
        String path = (dirName == null || dirName.length() == 0) ? name : dirName + "/" + name;
        InputStream is = Res.class.getResourceAsStream("/" + path);
        if (is == null) {
            ClassLoader loader = Res.class.getClassLoader();
            is = loader == null ? null : loader.getResourceAsStream(path);
        }
        return is;
    }
}
