/*
 * Opens a zip archive from a file and serves its entries by name. The default constructor finds
 * the end-of-central-directory record and reads the central directory. The OPEN_READ constructor
 * instead walks local file headers from the start of the file and shrinks a last entry that runs
 * past the end. Both parsers fill one insertion-ordered map, record the method of the first file
 * entry, and note whether any file entry uses method 99. Entry data comes from RafInputStream,
 * which seeks the shared RandomAccessFile on every read, wrapped by InflateEntryStream for method
 * 8 or AESInputStream for method 99.
 */
package com.elnovex.util.zip.impl;

import android.util.Log;

import com.elnovex.util.zip.ZipEntry;
import com.elnovex.util.zip.ZipReader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class FilterReader implements ZipReader {

    /**
     * The only mode accepted by the constructor that scans local file headers.
     */
    public static final int   OPEN_READ            = 1;

    /**
     * Lower bound for the inflater buffer chosen in getInputStream; the declared entry size is
     * clamped between this and MAX_BUFFER_SIZE.
     */
    public static final int   MIN_BUFFER_SIZE      = 1024;

    public static final int   MAX_BUFFER_SIZE      = 65535;

    public static final int   TEMP_BUFFER_SIZE     = 4096;

    public static final int   ENDSIG_BUFFER_SIZE   = 100;

    public static final int   GPBF_DATA_ENCRYPT_FLAG        = 1 << 0;

    /**
     * General Purpose Bit Flags, Bit 3. If this bit is set, the fields
     * crc-32, compressed size and uncompressed size are set to zero in
     * the local header. The correct values are put in the data
     * descriptor immediately following the compressed data. (Note: PKZIP
     * version 2.04g for DOS only recognizes this bit for method 8
     * compression, newer versions of PKZIP recognize this bit for any
     * compression method.)
     */
    public static final int     GPBF_DATA_DESCRIPTOR_FLAG        = 1 << 3;

    /**
     * General Purpose Bit Flags, Bit 11. Language encoding flag (EFS). If this
     * bit is set, the filename and comment fields for this file must be
     * encoded using UTF-8.
     */
    public static final int     GPBF_UTF8_FLAG                   = 1 << 11;

    /**
     * Little-endian field reader shared by both parsers and by getInputStream, which uses it to
     * read the local extra-field length.
     */
    private final ZipEntryImpl.LittleEndianReader mLer = new ZipEntryImpl.LittleEndianReader();

    private final String         mFileName;

    /**
     * Set to null by close; checkNotClosed treats null as closed, and every entry stream seeks
     * this same handle.
     */
    private RandomAccessFile     mRaf;

    /**
     * Inflater behind the latest deflated stream from getInputStream(ZipEntry); each such call
     * ends and replaces it, and close ends it.
     */
    public Inflater              minf              = null;

    public ZipEntryImpl          mCurrentEntry;

    /**
     * Entries by name.
     */
    private final LinkedHashMap<String, ZipEntry> mEntries          = new LinkedHashMap<String, ZipEntry>();

    /**
     * The compress method of the first file of the zip.
     */
    private int mCompressMethod = -1;

    private boolean mEncrypt = false;

    /**
     * Handed to AESInputStream for method-99 entries, so setPassword must be called before opening
     * one.
     */
    public String                mPassword;

    /*
     * Reads zipfile central directory.
     */
    private void readCentralDir() throws IOException {
        int i;
        // Start of the last 64 bytes; the fast path expects the end-of-central-directory record,
        // 22 bytes plus any comment, to begin inside them.
        long length = mRaf.length() - 64;
        if (length < 0) {
            throw new IOException("too short to be Zip(" + mRaf.length() + "): " + mFileName);
        }
        byte[] buffer = new byte[64];
        mRaf.seek(length);
        mRaf.read(buffer);
        // Checks offsets 0 to 60 so the four compared bytes stay inside the 64-byte buffer; on a
        // hit the file pointer lands just past the EOCD signature.
        for (i = 0; i < 61; i++) {
            if (buffer[i] == 80 && buffer[i + 1] == 75 && buffer[i + 2] == 5 && buffer[i + 3] == 6) {
                mRaf.seek((((long) i) + length) + 4);
                break;
            }
        }
        // Not found in the tail: read up to 65538 bytes starting 65535 bytes earlier, enough for
        // the longest comment, clamped to the file start. For a 1000-byte file, 936 - 65535 is
        // negative, so the scan starts at 0.
        if (i >= 61) {
            length -= 65535;
            if (length < 0) {
                length = 0;
            }
            buffer = new byte[65538];
            mRaf.seek(length);
            // Searches backward from the last offset where four bytes fit, so the signature
            // nearest the end wins.
            i = mRaf.read(buffer) - 4;
            while (!(buffer[i] == 80 && buffer[i + 1] == 75 && buffer[i + 2] == 5 && buffer[i + 3] == 6)) {
                i--;
                if (i <= 0) {
                    throw new IOException("EOCD not found; not a Zip archive?" + getName());
                }
            }
            mRaf.seek((((long) i) + length) + 4);
        }
        // The EOCD fields after the signature are read in order: this disk, directory disk,
        // entries on this disk, total entries, directory size (skipped), directory offset and
        // comment length (skipped).
        BufferedInputStream bufferedInputStream = new BufferedInputStream(new RafInputStream(mRaf, mRaf.getFilePointer()), 22);
        int diskNumber = mLer.readShort(bufferedInputStream);
        int centralDirDisk = mLer.readShort(bufferedInputStream);
        int entryCount = mLer.readShort(bufferedInputStream);
        int totalEntryCount = mLer.readShort(bufferedInputStream);
        mLer.readInt(bufferedInputStream);
        long centralDirOffset = mLer.readInt(bufferedInputStream);
        mLer.readShort(bufferedInputStream);
        // Only single-disk archives pass: both disk numbers must be zero and the two entry counts
        // equal.
        if (entryCount != totalEntryCount || diskNumber != 0 || centralDirDisk != 0) {
            throw new IOException("spanned archives not supported");
        }
        BufferedInputStream bufferedInputStream2 = new BufferedInputStream(new RafInputStream(mRaf, centralDirOffset), 4096);
        // Each ZipEntryImpl consumes one central-directory record from the buffered stream, so
        // records are read strictly in sequence; a repeated name replaces the earlier value.
        for (i = 0; i < entryCount; i++) {
            ZipEntryImpl zipEntry = new ZipEntryImpl(mLer, bufferedInputStream2);
            mEntries.put(zipEntry.getName(), zipEntry);
            // Directories are skipped here. mCompressMethod therefore comes from the first file
            // entry, and mEncrypt becomes true once any file entry uses method 99.
            if (!zipEntry.isDirectory()) {
                if (mCompressMethod == -1) {
                    mCompressMethod = zipEntry.getMethod();
                }
                if (!mEncrypt) {
                    mEncrypt = zipEntry.getMethod() == 99;
                }
            }
        }
    }
    private void readCentralDir2() throws IOException {
        long length = mRaf.length();
        // 22 bytes is the size of an empty archive, a bare EOCD record.
        if (length < 22) {
            throw new IOException("too short to be Zip(" + mRaf.length() + "): " + mFileName);
        }
        byte[] buffer = new byte[1024];
        // walk the local file headers from the start of the file
        long totalBuffer = length;
        byte[] headInfo = null;
        long nowPos = 0;
        ZipEntryImpl zipImp = null;
        while (true) {
            mRaf.seek(nowPos);
            // Stops on a short read, because the header fields up to offset 28 are needed;
            // reaching the end exactly at an entry boundary ends the scan here without truncation.
            if (mRaf.read(buffer) < 28) {
                return;
            }
            // Stops at the first block that lacks the local file header signature, such as the
            // central directory, and keeps the entries found so far.
            if (ZipEntryImpl.toInt(buffer, 0) != 67324752L) {
                return;
            }
            try {
                zipImp = new ZipEntryImpl(buffer, nowPos);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // Negative lengths would move nowPos backwards, so parsing stops.
            if (zipImp.mNameLen < 0 || zipImp.mCompressedSize < 0) {
                return;
            }

            mEntries.put(zipImp.getName(), zipImp);
            // The next header follows the 30-byte fixed header, the name, the compressed data and
            // the extra field; a data descriptor after the data is not counted.
            nowPos += 30 + zipImp.mNameLen + zipImp.mCompressedSize;
            headInfo = zipImp.mExtra;
            if (headInfo != null) {
                nowPos += headInfo.length;
            }
            if (!zipImp.isDirectory()) {
                if (mCompressMethod == -1) {
                    mCompressMethod = zipImp.getMethod();
                }
                if (!mEncrypt) {
                    mEncrypt = zipImp.getMethod() == 99;
                }
            }
            // Once the computed end passes the file end, the loop exits with zipImp holding the
            // last entry.
            if (nowPos > totalBuffer) {
                break;
            }
        }
        // the last entry runs past the end of the file: shrink it to what is there
        if (zipImp.mCompressionMethod != 99) {
            // Both sizes drop by the overshoot. For a 10000-byte file with an entry at 9000, name
            // length 10 and compressed size 2000, nowPos is 11040, so 1040 is taken off each.
            // Method-99 entries keep their declared sizes.
            zipImp.mSize = (long) (((long) zipImp.mSize) - (nowPos - totalBuffer));
            zipImp.mCompressedSize = (long) (((long) zipImp.mCompressedSize) - (nowPos - totalBuffer));
        }
    }
    /**
     * Constructs a new {@code FilterReader} allowing access to the given {@code File}.
     *
     */
    public FilterReader(File file) throws IOException {
        mFileName = file.getPath();
        // The security manager's read check runs before the file is opened.
        SecurityManager m = System.getSecurityManager();
        if (m != null) {
            m.checkRead(mFileName);
        }
        mRaf = new RandomAccessFile(mFileName, "r");
        // On any parse failure the file is closed before rethrowing, so a failed constructor
        // leaves no open handle.
        try {
            readCentralDir();
        } catch (IOException | RuntimeException e) {
            mRaf.close();
            throw e;
        }
    }

    public FilterReader(File file, int method) throws IOException {
        // Only OPEN_READ is accepted; this constructor always uses the local-header scan.
        if (method != OPEN_READ) {
            throw new IOException("method != RECOVERY");
        }
        mFileName = file.getPath();
        SecurityManager m = System.getSecurityManager();
        if (m != null) {
            m.checkRead(mFileName);
        }

        mRaf = new RandomAccessFile(mFileName, "r");
        try {
            readCentralDir2();
        } catch (IOException | RuntimeException e) {
            mRaf.close();
            throw e;
        }
    }

    public FilterReader(String fileName) throws IOException {
        this(new File(fileName));
    }

    /**
     * Release resources associated with this ZipReader.
     */
    @Override
    public void close() throws IOException {
        final RandomAccessFile localRaf = mRaf;
        if (localRaf != null) {
            // Synchronize on raf for a memory barrier, and only close() if
            // not previously closed.
            synchronized (localRaf) {
                mRaf = null;
                localRaf.close();
            }
        }
        // Ends the inflater of the latest stream from getInputStream(ZipEntry); streams from the
        // File overload end their own inflaters when closed.
        if (minf != null) {
            minf.end();
        }
    }

    /**
     * Rejects sizes too large for a byte array, and stored (method 0) entries that declare more
     * bytes than are present. For example, a stored entry declaring 5000 bytes with 4000
     * compressed throws.
     */
    private static int checkedSize(ZipEntryImpl entry) throws IOException {
        long declared = entry.getSize();
        if (declared > Integer.MAX_VALUE
                || (entry.mCompressionMethod == 0 && declared > entry.mCompressedSize)) {
            throw new IOException("entry size out of range: " + entry.getName());
        }
        return (int) declared;
    }

    @Override
    public byte[] read(String path) throws IOException {
        // getEntry throws IllegalStateException after close and NullPointerException for a null
        // path.
        ZipEntryImpl entry = (ZipEntryImpl) getEntry(path);
        if (entry == null) {
            Log.e("ZIP", "entry not found. file:" + mFileName + " entry:" + path);// 没有找到entry
            return null;
        }
        int size = checkedSize(entry);
        // An empty entry returns null just like a missing one.
        if (size <= 0) {
            Log.e("ZIP", "entry not found. file:" + mFileName + " entry:" + path + " size:" + size);// 没有找到entry
            return null;
        }
        byte[] data = new byte[size];
        InputStream is = getInputStream(entry);
        // One read call must return the whole entry. InflateEntryStream loops until the buffer is
        // full, while a stored entry's RafInputStream does a single file read capped at the entry
        // end.
        int readsize = is.read(data);
        if (readsize != size) {
            throw new IOException("read size != entry size");
        }
        return data;
    }
    @Override
    public byte[] read(String path,File itemPathFile) throws IOException {
        Log.d("~~~~~file","read: file"+itemPathFile.getAbsolutePath());
        // Works like read(String) but uses the overload that passes itemPathFile to AESInputStream
        // and gives each deflated entry its own Inflater. The stream is closed even when the size
        // check throws.
        ZipEntryImpl entry = (ZipEntryImpl) getEntry(path);
        if (entry == null) {
            Log.e("ZIP", "entry not found. file:" + mFileName + " entry:" + path);// 没有找到entry
            return null;
        }
        int size = checkedSize(entry);
        if (size <= 0) {
            Log.e("ZIP", "entry not found. file:" + mFileName + " entry:" + path + " size:" + size);// 没有找到entry
            return null;
        }
        byte[] data = new byte[size];
        InputStream is = getInputStream(entry,itemPathFile);
        try {
            int readsize = is.read(data);
            if (readsize != size) {
                throw new IOException("read size != entry size");
            }
        } finally {
            is.close();
        }
        return data;
    }

    /**
     * Returns an enumeration of the {@code ZipEntry}s in this ZIP file.
     *
     */
    @Override
    public Enumeration<? extends ZipEntry> entries() {
        checkNotClosed();
        // Iterates the live entry map in insertion order; every call on the enumeration checks
        // that the reader is still open.
        final Iterator<? extends ZipEntry> iterator = mEntries.values().iterator();
        return new Enumeration<ZipEntry>() {

            public boolean hasMoreElements() {
                checkNotClosed();
                return iterator.hasNext();
            }

            public ZipEntry nextElement() {
                return nextZipEntry();
            }

            public ZipEntry nextZipEntry() {
                checkNotClosed();
                return iterator.next();
            }
        };
    }

    /**
     * Returns the {@code ZipEntry} for the given name, or null if there is no such entry.
     *
     */
    @Override
    public ZipEntry getEntry(String entryName) {
        checkNotClosed();
        Objects.requireNonNull(entryName);
        ZipEntry result = mEntries.get(entryName);
        // Falls back to the name with a trailing slash, so a directory entry "res/" is also found
        // as "res".
        return result != null ? result : mEntries.get(entryName + "/");
    }

    /**
     * Returns an input stream on the data of the specified {@code ZipEntry}.
     *
     */
    @Override
    public InputStream getInputStream(ZipEntry entry) throws IOException {
        // Looks the entry up again by name so any ZipEntry resolves to this archive's
        // ZipEntryImpl; an unknown name returns null.
        ZipEntry entry2 = getEntry(entry.getName());
        if (entry2 == null) {
            return null;
        }
        RandomAccessFile localRaf = mRaf;
        synchronized (localRaf) {
            // Offset 28 of the local header holds the extra-field length. It is read here because
            // it can differ from the central directory's value. Skipping it and the name leaves
            // position at the first data byte.
            RafInputStream rafStream = new RafInputStream(localRaf,
                    ((ZipEntryImpl) entry2).mLocalHeaderRelOffset + 28);
            int h = mLer.readShort(rafStream);
            rafStream.skip(h + ((ZipEntryImpl) entry2).mNameLen);
            // Caps the stream at the end of the compressed data so reads and available stop there.
            rafStream.length = rafStream.position + ((ZipEntryImpl) entry2).mCompressedSize;
            switch (((ZipEntryImpl) entry2).mCompressionMethod) {
                case 8:
                    // The declared size is clamped to 1024..65535: a 500-byte entry gets a
                    // 1024-byte buffer and a 200000-byte entry gets 65535.
                    int bufSize = Math.max(MIN_BUFFER_SIZE, (int) Math.min(entry2.getSize(), MAX_BUFFER_SIZE));
                    // Ending the previous shared inflater means an earlier deflated stream from
                    // this method can no longer inflate once a new one is opened.
                    if (minf != null) minf.end();
                    minf = new Inflater(true/*noWrap*/);
                    return new InflateEntryStream(rafStream, minf, bufSize, entry2);
                case 99:
                    return new AESInputStream(localRaf, (int) rafStream.position, mPassword,
                            ((ZipEntryImpl) entry2));
                default:
                    // Any other method, including stored, returns the raw bounded file stream.
                    return rafStream;
            }
        }
    }

    @Override
    public InputStream getInputStream(ZipEntry entry, File itemPathFile) throws IOException {

        ZipEntry entry2 = getEntry(entry.getName());
        if (entry2 == null) {
            return null;
        }
        RandomAccessFile localRaf = mRaf;
        synchronized (localRaf) {
            RafInputStream rafStream = new RafInputStream(localRaf,
                    ((ZipEntryImpl) entry2).mLocalHeaderRelOffset + 28);
            int h = mLer.readShort(rafStream);
            rafStream.skip(h + ((ZipEntryImpl) entry2).mNameLen);
            rafStream.length = rafStream.position + ((ZipEntryImpl) entry2).mCompressedSize;
            switch (((ZipEntryImpl) entry2).mCompressionMethod) {
                case 8:
                    int bufSize = Math.max(MIN_BUFFER_SIZE, (int) Math.min(entry2.getSize(), MAX_BUFFER_SIZE));
                    // Each stream gets a fresh Inflater, which InflateEntryStream.close ends.
                    Inflater tinf = new Inflater(true/*noWrap*/);
                    return new InflateEntryStream(rafStream, tinf, bufSize, entry2);
                case 99:
                    return new AESInputStream(localRaf,itemPathFile, (int) rafStream.position, mPassword,
                            ((ZipEntryImpl) entry2));
                default:
                    return rafStream;
            }
        }

    }

    @Override
    public String getName() {
        return mFileName;
    }

    @Override
    public int size() {
        checkNotClosed();
        return mEntries.size();
    }

    private void checkNotClosed() {
        if (mRaf == null) {
            throw new IllegalStateException("Zip file closed");
        }
    }

    /**
     * InputStream for reading from a zip file at a given point. Need to get
     * absolute position so need to use RandomAccessFile.
     */
    public static class RafInputStream extends InputStream {
        public RandomAccessFile file;
        /**
         * Absolute file offset of the next byte; read and skip advance it.
         */
        public long position;
        /**
         * Absolute exclusive end offset. It starts at the file length, and getInputStream narrows
         * it to the end of the entry data.
         */
        public long length;

        public RafInputStream(RandomAccessFile file, long pos) throws IOException {
            super();
            this.file = file;
            position = pos;
            length = file.length();
        }

        @Override
        public int available() throws IOException {
            return position < length ? (int) (length - position) : 0;
        }

        @Override
        public int read() throws IOException {
            byte[] b = new byte[1];
            // Goes through the bulk read so the bounds and locking apply, and masks the byte to
            // 0..255.
            if (read(b, 0, 1) == 1) {
                return b[0] & 0xff;
            }
            return -1;
        }

        @Override
        public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
            final RandomAccessFile localRaf = file;
            // Synchronize on raf for a memory barrier
            synchronized (localRaf) {
                // Seeks on every call, inside the lock, because several streams share one
                // RandomAccessFile and each keeps its own position.
                localRaf.seek(position);
                // Clamps the request to the bytes before length. At the end this makes byteCount
                // zero, the file read returns 0, and the method returns -1.
                if (byteCount > length - position) {
                    byteCount = (int) (length - position);
                }
                int count = localRaf.read(buffer, byteOffset, byteCount);
                if (count > 0) {
                    position += count;
                    return count;
                }
                return -1;
            }
        }

        @Override
        public long skip(long byteCount) throws IOException {
            // Moves the position without touching the file, clamped at length.
            if (byteCount > length - position) {
                byteCount = length - position;
            }
            position += byteCount;
            return byteCount;
        }
    }

    public static class InflateEntryStream extends InflaterInputStream {
        public boolean closed = false;
        public long bytesRead = 0;
        public ZipEntry entry;

        public InflateEntryStream(InputStream is, Inflater inf, int bsize, ZipEntry entry) {
            super(is, inf, bsize);
            this.entry = entry;
        }

        @Override
        public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
            int needed = byteCount;
            // Keeps inflating until the range is full or the data ends, since one inflate call can
            // return fewer bytes than asked; -1 is returned only when nothing was read.
            while (needed > 0) {
                int count = super.read(buffer, byteOffset, needed);
                if (count == -1)
                    break;
                byteOffset += count;
                needed -= count;
                bytesRead += count;
            }
            /*
             * If we were unable to read anything from the InflaterInputStream
             * treat this as an EOF for this stream.
             */
            if (byteCount > needed) {
                return byteCount - needed;
            } else {
                return -1;
            }
        }

        @Override
        public int available() throws IOException {
            if (closed) {
                // The spec does not require an error here
                return 0;
            }
            int val = super.available();
            // After end of stream, it is no longer possible to read bytesRead
            // from the Inflater
            if (val != 0) {
                // While the inflater has more, reports the declared size minus bytes delivered: a
                // 1000-byte entry after 600 bytes gives 400.
                return (int) (entry.getSize() - bytesRead);
            } else {
                return 0;
            }
        }

        @Override
        public void close() throws IOException {
            // A second close does nothing; the first close closes the source stream and ends the
            // inflater.
            if (!closed) {
                closed = true;
                super.close();
                inf.end();
            }
        }
    }

    /**
     * Writes value little-endian into four bytes from offset, so 0x01020304 becomes 04 03 02 01;
     * the array needs four bytes from offset.
     */
    public static byte[] toByteArray(int value, byte[] result, int offset) {
        result[offset + 0] = (byte) value;
        result[offset + 1] = (byte) (value >> 8);
        result[offset + 2] = (byte) (value >> 16);
        result[offset + 3] = (byte) (value >> 24);
        return result;
    }

    /**
     * Always writes four bytes, so byteSize must be at least 4; any further bytes stay zero.
     */
    public static byte[] toByteArray(int value, int byteSize) {
        byte[] result = new byte[byteSize];
        return toByteArray(value, result, 0);
    }


    @Override
    public void setPassword(String password) {
        mPassword = password;
    }

    @Override
    public boolean isEncrypt() {
        // True once any file entry, in either parse mode, used method 99.
        return mEncrypt;
    }
    public RandomAccessFile getRandomAccessFile(){
        // Returns the shared handle, or null after close; entry streams seek it before each read.
        return mRaf;
    }
}
