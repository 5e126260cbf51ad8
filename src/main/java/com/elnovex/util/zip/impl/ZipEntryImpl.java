/*
 * Holds one zip entry's header fields, filled from a central directory header read off a stream,
 * from a local file header already in a buffer, or set one by one for a new entry. Both parsing
 * constructors read fixed offsets as unsigned little-endian numbers through toInt and toShort,
 * then take the name and extra bytes that follow the fixed part. Time and date stay in MS-DOS
 * packed form and are converted to and from milliseconds with a calendar in the default time zone.
 */
package com.elnovex.util.zip.impl;

import com.elnovex.util.zip.ZipEntry;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A zip entry with the raw header fields the reader and writer work on. Unset numbers are -1;
 * time and date are kept in MS-DOS form.
 */
public class ZipEntryImpl implements ZipEntry, Cloneable {

    /** Local file header signature "PK\3\4". */
    public static final long LOCSIG = 0x04034b50L;
    /** Central directory header signature "PK\1\2". */
    public static final long CENSIG = 0x02014b50L;
    /** End of central directory signature "PK\5\6". */
    public static final long ENDSIG = 0x06054b50L;
    /** Size of the fixed part of a central directory header. */
    public static final int CENHDR = 46;

    public String mName;
    public String mComment;
    public long mCrc = -1;
    public long mCompressedSize = -1;
    /**
     * getSize returns this value; EoxmlHelper.translate skips reading only when it is 0, so an
     * unset -1 still leads to a read.
     */
    public long mSize = -1;
    public int mCompressionMethod = -1;
    public int mTime = -1;
    public int mDate = -1;
    public byte[] mExtra;
    /**
     * Byte length of the UTF-8 name as held in the header; the local constructor uses it to find
     * where the extra field starts.
     */
    public int mNameLen = -1;
    /**
     * The central constructor takes this from offset 42 of its header, the local constructor from
     * the position its buffer was read at.
     */
    public long mLocalHeaderRelOffset = -1;
    public int mFlags;

    /** Reads little-endian numbers from a stream. */
    public static class LittleEndianReader {
        /**
         * Scratch space shared by both reads, so one LittleEndianReader must not be used by two
         * threads at once.
         */
        private final byte[] b = new byte[4];

        public int readShort(InputStream in) throws IOException {
            readFully(in, b, 0, 2);
            // Low byte first: bytes 0x34, 0x12 give 0x1234.
            return (b[0] & 0xff) | ((b[1] & 0xff) << 8);
        }

        public long readInt(InputStream in) throws IOException {
            readFully(in, b, 0, 4);
            return toInt(b, 0);
        }
    }

    /** A new entry to be written. */
    public ZipEntryImpl(String name) {
        // Rejected here so that getName, isDirectory and toString never meet a null name.
        if (name == null) {
            throw new NullPointerException("name == null");
        }
        mName = name;
    }

    /** Reads one central directory header from the stream. */
    public ZipEntryImpl(LittleEndianReader ler, InputStream in) throws IOException {
        // The fixed part is followed by the name, extra field and comment in that order, so the
        // reads below must keep it.
        byte[] hdr = new byte[CENHDR];
        readFully(in, hdr, 0, CENHDR);
        if (toInt(hdr, 0) != CENSIG) {
            throw new IOException("Central Directory Entry not found");
        }
        mFlags = toShort(hdr, 8);
        mCompressionMethod = toShort(hdr, 10);
        mTime = toShort(hdr, 12);
        mDate = toShort(hdr, 14);
        mCrc = toInt(hdr, 16);
        mCompressedSize = toInt(hdr, 20);
        mSize = toInt(hdr, 24);
        mNameLen = toShort(hdr, 28);
        int extraLen = toShort(hdr, 30);
        int commentLen = toShort(hdr, 32);
        // Bytes 34 to 41 of the fixed part are read but not kept.
        mLocalHeaderRelOffset = toInt(hdr, 42);
        byte[] name = new byte[mNameLen];
        readFully(in, name, 0, mNameLen);
        if (extraLen > 0) {
            mExtra = new byte[extraLen];
            readFully(in, mExtra, 0, extraLen);
        }
        if (commentLen > 0) {
            byte[] comment = new byte[commentLen];
            readFully(in, comment, 0, commentLen);
            mComment = new String(comment, StandardCharsets.UTF_8);
        }
        mName = new String(name, StandardCharsets.UTF_8);
    }

    /** Reads a local file header found at position pos, held at the start of buffer. */
    public ZipEntryImpl(byte[] buffer, long pos) throws IOException {
        // The buffer must begin at the signature; a short buffer or other first four bytes means
        // pos does not hold a local header.
        if (buffer.length < LOCHDR || toInt(buffer, 0) != LOCSIG) {
            throw new IOException("Local File Header not found");
        }
        // From the flags on, offsets here are 2 lower than in the central header, which has one
        // more 2-byte field in front, e.g. the method at 8 here and at 10 there.
        mFlags = toShort(buffer, 6);
        mCompressionMethod = toShort(buffer, 8);
        mTime = toShort(buffer, 10);
        mDate = toShort(buffer, 12);
        mCrc = toInt(buffer, 14);
        mCompressedSize = toInt(buffer, 18);
        mSize = toInt(buffer, 22);
        mNameLen = toShort(buffer, 26);
        int extraLen = toShort(buffer, 28);
        // Name and extra must lie wholly inside the buffer, e.g. a 20-byte name and a 28-byte
        // extra need 30 + 20 + 28 = 78 bytes.
        if (LOCHDR + mNameLen + extraLen > buffer.length) {
            throw new IOException("header longer than buffer");
        }
        mName = new String(buffer, LOCHDR, mNameLen, StandardCharsets.UTF_8);
        if (extraLen > 0) {
            mExtra = new byte[extraLen];
            System.arraycopy(buffer, LOCHDR + mNameLen, mExtra, 0, extraLen);
        }
        mLocalHeaderRelOffset = pos;
    }

    /** Unsigned little-endian 32-bit number at off. */
    public static long toInt(byte[] b, int off) {
        // Masking with 0xffL stops sign extension, so bytes FF FF FF FF give 4294967295 rather
        // than -1, and a real value never equals the unset -1.
        return ((b[off] & 0xffL)) | ((b[off + 1] & 0xffL) << 8) | ((b[off + 2] & 0xffL) << 16)
                | ((b[off + 3] & 0xffL) << 24);
    }

    /**
     * Unsigned, from 0 to 65535.
     */
    public static int toShort(byte[] b, int off) {
        return (b[off] & 0xff) | ((b[off + 1] & 0xff) << 8);
    }

    static void readFully(InputStream in, byte[] b, int off, int len) throws IOException {
        // InputStream.read may return fewer bytes than asked, so this loops until len bytes are
        // in; reaching end of stream first throws EOFException.
        while (len > 0) {
            int n = in.read(b, off, len);
            if (n < 0) {
                throw new EOFException();
            }
            off += n;
            len -= n;
        }
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public boolean isDirectory() {
        // A trailing slash marks a directory; EoxmlHelper.translate writes such entries with no
        // data.
        return mName.endsWith("/");
    }

    @Override
    public long getSize() {
        return mSize;
    }

    @Override
    public void setSize(long size) {
        mSize = size;
    }

    @Override
    public long getCompressedSize() {
        return mCompressedSize;
    }

    @Override
    public void setCompressedSize(long size) {
        mCompressedSize = size;
    }

    @Override
    public long getCrc() {
        return mCrc;
    }

    @Override
    public void setCrc(long crc) {
        mCrc = crc;
    }

    @Override
    public int getMethod() {
        return mCompressionMethod;
    }

    @Override
    public void setMethod(int method) {
        mCompressionMethod = method;
    }

    public int getFlags() {
        return mFlags;
    }

    public void setFlags(int flags) {
        mFlags = flags;
    }

    @Override
    public long getTime() {
        // Only the time is checked; -1 means no header was read and setTime was never called.
        if (mTime == -1) {
            return -1;
        }
        GregorianCalendar cal = new GregorianCalendar();
        cal.set(Calendar.MILLISECOND, 0);
        // Month is stored 1 to 12 but Calendar counts from 0, years from 1980, seconds in 2-second
        // steps; mTime 0x73D5 gives hour 14, minute 30 and 21 << 1 = 42 seconds.
        cal.set(1980 + ((mDate >> 9) & 0x7f), ((mDate >> 5) & 0xf) - 1, mDate & 0x1f,
                (mTime >> 11) & 0x1f, (mTime >> 5) & 0x3f, (mTime & 0x1f) << 1);
        return cal.getTimeInMillis();
    }

    @Override
    public void setTime(long value) {
        GregorianCalendar cal = new GregorianCalendar();
        // Split in the default time zone, the same one getTime builds with.
        cal.setTimeInMillis(value);
        int year = cal.get(Calendar.YEAR);
        // The packed year counts from 1980, so earlier times are stored as the fixed date 0x21
        // with time 0.
        if (year < 1980) {
            mDate = 0x21;
            mTime = 0;
        } else {
            mDate = ((year - 1980) << 9) | ((cal.get(Calendar.MONTH) + 1) << 5) | cal.get(Calendar.DAY_OF_MONTH);
            // Seconds are halved, so 14:30:43 stores 21 and getTime gives back 14:30:42.
            mTime = (cal.get(Calendar.HOUR_OF_DAY) << 11) | (cal.get(Calendar.MINUTE) << 5)
                    | (cal.get(Calendar.SECOND) >> 1);
        }
    }

    @Override
    public byte[] getExtra() {
        return mExtra;
    }

    @Override
    public void setExtra(byte[] extra) {
        mExtra = extra;
    }

    @Override
    public String getComment() {
        return mComment;
    }

    @Override
    public void setComment(String comment) {
        mComment = comment;
    }

    @Override
    public String toString() {
        return mName;
    }
}
