package com.elnovex.util.zip;

/**
 * One entry of a zip archive (name, sizes, CRC, method: 0 stored, 8 deflated, 99 AES).
 */
public interface ZipEntry {

    /** Size of the fixed part of a local file header. */
    int LOCHDR = 30;

    String getName();

    boolean isDirectory();

    long getSize();

    void setSize(long size);

    long getCompressedSize();

    void setCompressedSize(long size);

    long getCrc();

    void setCrc(long crc);

    int getMethod();

    void setMethod(int method);

    long getTime();

    void setTime(long time);

    byte[] getExtra();

    void setExtra(byte[] extra);

    String getComment();

    void setComment(String comment);
}
