package com.elnovex.util;

import com.elnovex.util.eoxml.EoxmlReader;
import com.elnovex.util.eoxml.EoxmlUtils;
import com.elnovex.util.eoxml.EoxmlWriter;
import com.elnovex.util.zip.ZipEntry;
import com.elnovex.util.zip.ZipWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

/**
 * Copying and checking of eoxml documents: re-encoding every entry from a reader into a writer
 * (to encrypt, decrypt or change the password), moving entries unchanged, and checking whether a
 * document is encrypted or a password opens it.
 */
public final class EoxmlHelper {

    public static final String DOCUMENT = "document.xml";

    private EoxmlHelper() {
    }

    /**
     * Reads each entry with the reader's password and writes it with the writer's method and
     * password; the document dates are carried over.
     */
    public static void translate(EoxmlReader reader, EoxmlWriter writer) throws IOException {
        moveDocument(reader, writer);
        Enumeration<? extends ZipEntry> entries = reader.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            String name = entry.getName();
            if (DOCUMENT.equals(name)) {
                continue;
            }
            if (entry.isDirectory()) {
                writer.write(name, (byte[]) null);
                continue;
            }
            byte[] data = entry.getSize() == 0 ? new byte[0] : reader.read(name);
            if (data == null) {
                throw new IOException("can not read entry " + name);
            }
            writer.write(name, data);
        }
    }

    /** Carries the document dates of the reader over to the writer. */
    public static void moveDocument(EoxmlReader reader, EoxmlWriter writer) {
        Date created = reader.getDateCreated();
        if (created != null) {
            writer.setDateCreated(created);
        }
        Date modified = reader.getDateModified();
        if (modified != null) {
            writer.setDateModified(modified);
        }
    }

    /**
     * Moves every entry of the reader, except the document and those named in deleted, that the
     * writer does not hold yet, copying its stored bytes unchanged.
     */
    public static void move(EoxmlReader reader, EoxmlWriter writer, List<String> deleted) throws IOException {
        byte[] buf = new byte[4096];
        Enumeration<? extends ZipEntry> entries = reader.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            String name = entry.getName();
            if (DOCUMENT.equals(name) || (deleted != null && deleted.contains(name))) {
                continue;
            }
            writer.move(reader, entry, buf);
        }
    }

    /** Writes the values as a config entry of the document. */
    public static void write(EoxmlWriter writer, String name, Map<String, String> values) throws IOException {
        values.put("ConfigProperties", writer.getNameSpace());
        writer.write(name, EoxmlUtils.toXml("ConfigProperties", values));
    }

    public static boolean isEncrypt(String path) {
        return isEncrypt(new File(path));
    }

    /** True when the document's entries are AES encrypted. */
    public static boolean isEncrypt(File file) {
        EoxmlReader reader = null;
        try {
            reader = com.elnovex.util.eoxml.EoxmlFactory.getReader(file);
            return reader.isEncrypt();
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(reader);
        }
    }

    /** True when the password opens the document (its first encrypted entry can be read). */
    public static boolean validate(File file, String password) {
        EoxmlReader reader = null;
        try {
            reader = com.elnovex.util.eoxml.EoxmlFactory.getReader(file);
            reader.setPassword(password);
            Enumeration<? extends ZipEntry> entries = reader.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.getMethod() == 99 && entry.getSize() > 0) {
                    return reader.read(entry.getName()) != null;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            closeQuietly(reader);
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
            out.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /** Renames the file over the target, copying and deleting when renaming is not possible. */
    public static boolean moveFile(File from, File to) {
        if (to.exists() && !to.delete()) {
            return false;
        }
        if (from.renameTo(to)) {
            return true;
        }
        return copyFile(from, to) && from.delete();
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

}
