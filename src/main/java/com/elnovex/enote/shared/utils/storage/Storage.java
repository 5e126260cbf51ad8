package com.elnovex.enote.shared.utils.storage;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The user's document storage ("MyDoc" on shared storage) and the folder where each module keeps
 * recovery copies of note data.
 */
public final class Storage {

    /** Root of the user's documents. */
    public static final String MY_DOC_FOLDER =
            Environment.getExternalStorageDirectory().getPath() + "/MyDoc";

    /** Recovery copies of note data, one sub-folder per module. */
    public static final String MY_DOC_RECOVERY_FOLDER = MY_DOC_FOLDER + "/.recovery";

    private Storage() {
    }

    public static boolean isMyDocAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && (new File(MY_DOC_FOLDER).isDirectory() || new File(MY_DOC_FOLDER).mkdirs());
    }

    /** Free bytes on the storage holding the documents. */
    public static long myDocAvailableSpace() {
        try {
            StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return fs.getAvailableBytes();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The recovery folder of the calling module, created when missing; null when impossible. */
    public static File ensureModuleRecoveryFolder(Context context) {
        File folder = new File(MY_DOC_RECOVERY_FOLDER, context.getPackageName());
        if (folder.isDirectory() || folder.mkdirs()) {
            return folder;
        }
        return null;
    }

    /** A free name beside the given file: "name(1).ext", "name(2).ext", ... */
    public static File recommendDesFile(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; ; i++) {
            File candidate = new File(file.getParentFile(), base + "(" + i + ")" + ext);
            if (!candidate.exists()) {
                return candidate;
            }
        }
    }

    public static boolean copyFile(File from, File to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * When the files under folder take more than maxBytes, deletes the oldest until they take at
     * most maxBytes * keepRatio.
     */
    public static void tidyFolder(String folder, long maxBytes, float keepRatio) {
        List<File> files = new ArrayList<File>();
        collect(new File(folder), files);
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        if (total <= maxBytes) {
            return;
        }
        File[] sorted = files.toArray(new File[0]);
        Arrays.sort(sorted, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        long keep = (long) (maxBytes * keepRatio);
        for (File f : sorted) {
            if (total <= keep) {
                break;
            }
            long len = f.length();
            if (f.delete()) {
                total -= len;
            }
        }
    }

    private static void collect(File dir, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                collect(f, out);
            } else {
                out.add(f);
            }
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
