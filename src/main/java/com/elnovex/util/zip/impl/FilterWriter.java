/*
 * Writes a zip archive to a wrapped stream, with each entry either stored unchanged (method 0) or
 * passed through an Encoding for AES (method 99). An entry goes through putNextEntry, which writes
 * the local header, then write calls, then closeEntry, which appends the entry's central directory
 * record to the in-memory mDir and advances mOffset by the local record's length. The one-shot
 * write overloads and move run this sequence themselves. Entries from another archive are either
 * copied byte for byte from its file or decoded and written anew. close calls finish, which
 * appends the buffered directory, the end record and an 18-byte EREB comment carrying the archive
 * length and a CRC taken from the underlying stream.
 */
package com.elnovex.util.zip.impl;

import com.elnovex.util.zip.ZipEntry;
import com.elnovex.util.zip.ZipReader;
import com.elnovex.util.zip.ZipWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Vector;
import java.util.zip.CRC32;

/**
 * The public fields hold the per-entry state shared by putNextEntry, write, closeEntry and
 * writeCentralDir, so only one entry can be open at a time.
 */
public class FilterWriter extends FilterOutputStream implements ZipWriter {

    // 文件末尾EREB注释的长度
    public static final int COMMENT_SIZE = 18;
    
    /**
     * UTF-8 lead-byte prefixes and payload mask: 0xE0 starts a three-byte sequence, 0xC0 starts a
     * two-byte one, and each continuation byte carries ch & 0x3F under a 0x80 prefix.
     */
    private static final int UTF8_MSK2 = 0xE0;
    private static final int UTF8_MSK1 = 0xC0;
    private static final int UTF8_MSK = 0x3F;

    /**
     * Shifts that bring the upper six-bit groups of a code point down into place for the leading
     * bytes.
     */
    private static final int UTF8_OFF2 = 12;
    private static final int UTF8_OFF1 = 6;

    /**
     * Chars below 0x800 fit in two UTF-8 bytes; from here on they need three.
     */
    private static final int UTF8_CH = 0x800;

    /**
     * Version 20 is written as the local header's version needed and as both version fields of
     * each central directory record.
     */
    private static final int ZIP_LOCAL_HEADER_VERSION_NEEDED = 20;

    /**
     * Default method for entries whose method is still -1: 0 stores bytes unchanged, 99 sends them
     * through mEncoder.
     */
    public int mCompressMethod = 0;
    
    /**
     * Names already written, checked to refuse duplicates and counted for the two entry totals in
     * the end record.
     */
    public final Vector<String> mEntries = new Vector<String>();
    
    /**
     * Central directory records accumulate here until finish writes them after the last entry;
     * finish then sets it to null, which checkClosed treats as closed.
     */
    public ByteArrayOutputStream mDir = new ByteArrayOutputStream();
    
    public Encoding mEncoder;
    
    // 当前写的压缩文件实体
    public ZipEntryImpl mCurrentEntry;

    // 当前待写的EntryName
    public byte[] mNameBytes;

    // 当前EntryName的长度
    public int mNameLength;

    // 流的CRC-32校验和
    public final CRC32 mCrc = new CRC32();

    /**
     * Offset in the output of the next local header; it becomes each central record's local header
     * offset and, at the end, the central directory's offset.
     */
    public int mOffset = 0;
    
    /**
     * Length of the current entry's local record as writeCentralDir sums it; zero between entries.
     */
    public int mCurOffset = 0;

    /**
     * Constructs a new {@code FilterOutputStream} on the given output stream.
     * 
     * @param out the output stream to have as the underlying stream.
     */
    public FilterWriter(OutputStream out) {
        super(out);
    }

    public FilterWriter(OutputStream out, Encoding enc, int method) {
        super(out);
        // Only stored (0) and AES (99) are accepted; any other method throws before the encoder is
        // considered.
        if(method != 0 && method != 99) {
            throw new IllegalArgumentException("only support AES and STORED");
        }
            
        mEncoder = enc;
        mCompressMethod = method;
        
        // A non-stored method has nothing to encode with unless enc is given.
        if (enc == null && method != 0) {
            throw new IllegalArgumentException("enc == null and method != STORED");
        }
    }
    
    @Override
    public void close() throws IOException {
        // out is nulled after closing, so a second close skips finish; the finally closes the
        // stream even if finish throws, for example when no entry was written.
        if (out != null) {
            try {
                finish();
            } finally {
                out.close();
                out = null;
            }
        }
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        if(buffer == null) {
            throw new IOException("input = null");
        }
        write(buffer, 0, buffer.length);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        // Data may only be written between putNextEntry and closeEntry.
        if (mCurrentEntry == null) {
            throw new IOException("no ZipEntry active");
        }
        
        if (buffer == null) {
            throw new IOException("input = null");
        }
        
        if (offset + length > buffer.length) {
            throw new IOException("offset + nbytes > input.length");
        }
        
        ZipEntryImpl entry = (ZipEntryImpl) mCurrentEntry;
        // The entry's method picks the path: stored bytes go straight to the wrapped stream,
        // anything else goes to the encoder, which putNextEntry initialised and gave its header.
        if (entry.mCompressionMethod == 0) {
            out.write(buffer, offset, length);
        } else {
            mEncoder.write(buffer, offset, length);
        }
    }
    
    @Override
    public void closeEntry() throws IOException {
        // Fails once finish has cleared mDir; with no open entry the call does nothing, so
        // repeated closeEntry calls are harmless.
        checkClosed();

        if (mCurrentEntry == null) {
            return;
        }
        
        if(mCurrentEntry.getMethod() != 0) {
            // For AES the footer is already part of the compressed size that writeCentralDir adds.
            mEncoder.writeFooter();
            mCurOffset = 0;
        }else {
            mCurOffset = 0;
        }
        
        // writeCentralDir also clears mCurrentEntry, so the entry can't receive more data.
        writeCentralDir();
    }

    @Override
    public void setComment(String comment) {
    }

    @Override
    public void write(String path, byte[] buffer) throws IOException {
        // A null buffer becomes a zero-length entry, which the private write turns into a stored
        // entry with CRC and sizes 0.
        write(new ZipEntryImpl(path), buffer, 0, buffer == null ? 0
                : buffer.length);
    }

    @Override
    public void write(String path, byte[] buffer, int offset, int length)
            throws IOException {
        write(new ZipEntryImpl(path), buffer, offset, length);
    }

    @Override
    public void putNextEntry(ZipEntry eentry) throws IOException {
        // Opening an entry closes any open one first, so its central record is written before the
        // new local header.
        if (mCurrentEntry != null) {
            closeEntry();
        }
        ZipEntryImpl entry = (ZipEntryImpl) eentry;
        // A stored entry, or one that will default to stored, carries its CRC and sizes in the
        // local header before the data, so they must be known now: the CRC must be set, at least
        // one size given, and two given sizes must agree.
        if (entry.getMethod() == 0
                || (mCompressMethod == 0 && entry
                        .getMethod() == -1)) {
            if (entry.mCrc == -1) {
                throw new IOException("CRC mismatch");
            }
            if (entry.mSize == -1 && entry.mCompressedSize == -1) {
                throw new IOException("Size mismatch");
            }

            if (entry.mSize != entry.mCompressedSize && entry.mCompressedSize != -1
                    && entry.mSize != -1) {
                throw new IOException("Size mismatch");
            }
        }
        
        checkClosed();

        if (mEntries.contains(entry.mName)) {
            throw new IOException("Entry already exists: " + entry.mName);
        }
        // The name length field is 16 bits, so a name is limited to 65535 UTF-8 bytes; utf8Count
        // gives the exact byte count that toUTF8Bytes later fills.
        mNameLength = utf8Count(entry.mName);
        if (mNameLength > 0xFFFF) {
            throw new IllegalArgumentException("Name too long: "
                    + mNameLength + " UTF-8 bytes");
        }
        mCurrentEntry = entry;
        mEntries.add(entry.mName);
        // An entry with method -1 takes the writer's default here, so the checks above see -1 but
        // the header below sees the resolved method.
        if (mCurrentEntry.getMethod() == -1) {
            mCurrentEntry.setMethod(mCompressMethod);
        }
        
        if(mCurrentEntry.getMethod() != 0) {
            mEncoder.init(mCurrentEntry);
        }

        // The UTF-8 flag tells readers that the name written below is UTF-8.
        int flags = mCurrentEntry.getFlags() | FilterReader.GPBF_UTF8_FLAG;
        mCurrentEntry.setFlags(flags);

        // Local header fields in order, all little-endian: signature, version needed, flags,
        // method, time and date, CRC, compressed size, size, name length, extra length.
        writeLong(out, ZipEntryImpl.LOCSIG);
        writeShort(out, ZIP_LOCAL_HEADER_VERSION_NEEDED);
        writeShort(out, flags);
        writeShort(out, mCurrentEntry.getMethod());
        // An unset time is replaced by the current time before mTime and mDate are read.
        if (mCurrentEntry.getTime() == -1) {
            mCurrentEntry.setTime(System.currentTimeMillis());
        }
        writeShort(out, mCurrentEntry.mTime);
        writeShort(out, mCurrentEntry.mDate);
        // For stored data the missing size is copied from the other, and the size is written in
        // both size fields.
        if (mCurrentEntry.getMethod() == 0) {
            if (mCurrentEntry.mSize == -1) {
                mCurrentEntry.mSize = mCurrentEntry.mCompressedSize;
            } else if (mCurrentEntry.mCompressedSize == -1) {
                mCurrentEntry.mCompressedSize = mCurrentEntry.mSize;
            }
            writeLong(out, mCurrentEntry.mCrc);
            writeLong(out, mCurrentEntry.mSize);
            writeLong(out, mCurrentEntry.mSize);
        } else if(mCurrentEntry.getMethod() == 99) {
            writeLong(out, 0);
            writeLong(out, mCurrentEntry.mCompressedSize);
            writeLong(out, mCurrentEntry.mSize);
        } else {
            writeLong(out, 0);
            writeLong(out, 0);
            writeLong(out, 0);
        }
        writeShort(out, mNameLength);
        if (mCurrentEntry.mExtra != null) {
            writeShort(out, mCurrentEntry.mExtra.length);
        } else {
            writeShort(out, 0);
        }
        mNameBytes = toUTF8Bytes(mCurrentEntry.mName, mNameLength);
        out.write(mNameBytes);
        if (mCurrentEntry.mExtra != null) {
            out.write(mCurrentEntry.mExtra);
        }
        
        // The encoder header comes right after the name and extra field, at the start of the entry
        // data.
        if(mCurrentEntry.mCompressionMethod != 0) {
            mEncoder.writeHeader();
        }
    }

    /**
     * Writes the low 32 bits little-endian and returns the value unchanged so writeCentralDir can
     * add it to the offset; 0x12345678 becomes 78 56 34 12.
     */
    private long writeLong(OutputStream os, long i) throws IOException {
        os.write((int) (0xff & i));
        os.write(((int) (i >> 8)) & 0xff);
        os.write(((int) (i >> 16)) & 0xff);
        os.write(((int) (i >> 24)) & 0xff);
        return i;
    }

    /**
     * Writes the low 16 bits little-endian, for example 0x0102 as 02 01, and returns the argument
     * unchanged.
     */
    private int writeShort(OutputStream os, int i) throws IOException {
        os.write(i & 0xff);
        os.write((i >> 8) & 0xff);
        return i;
    }

    /**
     * Counts the UTF-8 length per UTF-16 char, and a surrogate pair counts 4 bytes. For
     * example "aé€" gives 1 + 2 + 3 = 6.
     */
    public static int utf8Count(String s) {
        // Scans from the end, so a low surrogate is met before its high one; a valid pair counts 4
        // and skips both chars, while a lone surrogate counts 3.
        int ch, i = s.length(), count = 0;
        while (--i >= 0) {
            ch = s.charAt(i);
            if (ch < 0x80) {
                ++count;
            } else if (ch < UTF8_CH) {
                count += 2;
            } else if (Character.isLowSurrogate((char) ch) && i > 0
                    && Character.isHighSurrogate(s.charAt(i - 1))) {
                count += 4;
                --i;
            } else {
                count += 3;
            }
        }
        return count;
    }

    public static byte[] toUTF8Bytes(String s, int count) {
        // Fills buf from its end while scanning the string backwards, so count must be exactly
        // utf8Count(s); é (0xE9) becomes C3 A9, since (0xE9 & 0x3F) | 0x80 = 0xA9 and 0xC0 | (0xE9
        // >> 6) = 0xC3.
        int ch, i = s.length();
        byte[] buf = new byte[count];
        while (--i >= 0) {
            ch = s.charAt(i);
            if (ch < 0x80) {
                buf[--count] = (byte) ch;
            } else if (ch < UTF8_CH) {
                buf[--count] = (byte) ((ch & UTF8_MSK) | 0x80);
                buf[--count] = (byte) (UTF8_MSK1 | (ch >> UTF8_OFF1));
            } else if (Character.isLowSurrogate((char) ch) && i > 0
                    && Character.isHighSurrogate(s.charAt(i - 1))) {
                // The pair is combined into one code point, which consumes the high surrogate too,
                // and written as four bytes with an 0xF0 lead.
                ch = Character.toCodePoint(s.charAt(--i), (char) ch);
                buf[--count] = (byte) ((ch & UTF8_MSK) | 0x80);
                buf[--count] = (byte) (0x80 | ((ch >> UTF8_OFF1) & UTF8_MSK));
                buf[--count] = (byte) (0x80 | ((ch >> UTF8_OFF2) & UTF8_MSK));
                buf[--count] = (byte) (0xF0 | (ch >> 18));
            } else {
                // Other chars, lone surrogates included, become three bytes with an 0xE0 lead.
                buf[--count] = (byte) ((ch & UTF8_MSK) | 0x80);
                buf[--count] = (byte) (0x80 | ((ch >> UTF8_OFF1) & UTF8_MSK));
                buf[--count] = (byte) (UTF8_MSK2 | (ch >> UTF8_OFF2));
            }
        }
        return buf;
    }

    private void checkClosed() throws IOException {
        // mDir is null only after finish, so this marks the archive as closed.
        if (mDir == null) {
            throw new IOException("Stream is closed");
        }
    }

    /**
     * Writes one complete entry: it sets CRC and sizes from the data so putNextEntry's stored
     * checks pass, then writes the header, the data and the central record.
     */
    private void write(ZipEntry entry, byte[] buffer, int offset, int length)
            throws IOException {
        if (mCurrentEntry != null) {
            closeEntry();
        }
        ZipEntryImpl e = (ZipEntryImpl) entry;
        if(e.mCompressionMethod == -1) {
            e.setMethod(mCompressMethod);
        }
        // No data gives a stored, empty entry whatever the default method, which is how
        // write(reader, ...) adds directories.
        if (buffer == null) {
            entry.setCrc(0);
            entry.setSize(0);
            entry.setMethod(0);
            entry.setCompressedSize(0);
        } else {
            if (offset + length > buffer.length) {
                throw new IOException("offset + nbytes > input.length");
            }
            // AES output can't be checksummed here, so the CRC is 0 and the compressed size
            // includes the encoder's header and footer.
            if (entry.getMethod() == 99) {
                entry.setCrc(0);
                entry.setSize(length);
                // aes编码的输出需要额外的head和footer，共28字节
                entry.setCompressedSize(length + 28);
            } else {
                // mCrc is shared; it is reset here first, and writeCentralDir resets it again.
                mCrc.reset();
                mCrc.update(buffer, offset, length);
                entry.setCrc(mCrc.getValue());
                entry.setSize(length);
                entry.setCompressedSize(length);
            }
        }
        putNextEntry(entry);
        if (buffer != null) {
            write(buffer, offset, length);
        }
        closeEntry();
    }

    @Override
    public void setMethod(int method) {
        // Asking for the current method keeps the existing encoder. Switching to 99 builds a fresh
        // AESOutputStream on the current stream, replacing any encoder, so setPassword and
        // setLevel should follow it; after setMethod(0) there is no encoder, and both do nothing.
        if (mCompressMethod == method) {
            return;
        }
        if(0 == method) {
            mEncoder = null;
            mCompressMethod = method;
        } else if( 99 == method) {
            mEncoder = new AESOutputStream(out);
            mCompressMethod = method;
        } else {
            throw new IllegalArgumentException("");
        }
    }

    @Override
    public void setLevel(int level) {
        if(mEncoder != null) {
            mEncoder.setLevel(level);
        }
    }

    @Override
    public void setPassword(String password) {
        if(mEncoder != null) {
            mEncoder.setPassword(password);
        }
    }

    @Override
    public void write(String path, File file) throws IOException {
        // Any open entry is closed before the file is checked.
        if(mCurrentEntry != null) {
            closeEntry();
        }
        
        if (file == null || !file.isFile()) {
            throw new IOException("InputStream = null");
        }
        ZipEntryImpl entry = new ZipEntryImpl(path);
        if(entry.mCompressionMethod == -1) {
            entry.setMethod(mCompressMethod);
        }
        
        RandomAccessFile in = new RandomAccessFile(file, "r");
        try {
            int total = (int) in.length();
            // The buffer holds at most 4096 bytes; for an empty file it has length 0, read then
            // returns 0 and both loops end at once, giving an empty entry.
            byte[] buffer = new byte[total > 1024 * 4 ? 1024 * 4 : total];
            // The branch follows the writer's default method. Stored data needs its CRC before the
            // header, so the file is read once for the CRC, rewound with seek(0), and read again
            // for the data.
            if(mCompressMethod == 99) {
                entry.setCrc(0);
                entry.setSize(total);
                entry.setCompressedSize(total + 28);
            } else {
                mCrc.reset();

                int len;
                while ((len = in.read(buffer)) > 0) {
                    mCrc.update(buffer, 0, len);
                }
                in.seek(0);

                entry.setCrc(mCrc.getValue());
                entry.setSize(total);
                entry.setCompressedSize(total);
            }
            
            putNextEntry(entry);
            
            int len;
            while((len = in.read(buffer)) > 0) {
                write(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        closeEntry();
    }
    
    @Override
    public boolean write(ZipReader reader, ZipEntry entry, byte[] buf)
            throws IOException {
        // Returns false without writing when the name already exists, and true otherwise.
        if (mEntries.contains(entry.getName())) {
            return false;
        }
        int method = entry.getMethod();
        // Directories become empty stored entries. Data already in the wanted form is copied raw
        // with move: stored into a stored writer, or AES into an AES writer when the two passwords
        // match, so the copied encrypted bytes match the writer's password.
        if (entry.isDirectory()) {
            write(entry, null, 0, 0);
        } else if (method == mCompressMethod
                && method == 0) {
            move(reader, entry, buf);
        } else if (method == mCompressMethod
                && method == 99
                && mEncoder.getPassword().equals(((FilterReader) reader).mPassword)) {
            move(reader, entry, buf);
        } else if (method == 0
                || method == 99
                || method == 8) {
            // Otherwise the entry is decoded through the reader and written anew under the
            // writer's default method, as a fresh entry with the source's name; available() sizes
            // the buffer, one read fills it, and a read of -1 gives an empty entry.
            int length = -1;
            int total = 0;
            InputStream in = reader.getInputStream(entry);
            try {
                total = in.available();
                if (buf == null || total > buf.length) {
                    buf = new byte[total];
                }
                
                length = in.read(buf);
            } finally {
                in.close();
            }
            write(entry.getName(), buf, 0, length == -1 ? 0 : length);
        } else {
            throw new IOException("entry method mismatch");
        }
        
        return true;
    }

    // 将以mCurrentEntry为参数的记录写入Central directory头
    private void writeCentralDir() throws IOException {
        // mCurOffset sums the local record's parts: LOCHDR, compressed size, name length and extra
        // length. For a 100-byte stored entry named a.txt with no extra field, that is LOCHDR +
        // 100 + 5.
        mCurOffset += ZipEntry.LOCHDR;

        // Central record fields: signature, version made by and needed, flags, method, time, date,
        // CRC, compressed size, size, name, extra and comment lengths, disk start, attributes, and
        // the local header offset.
        writeLong(mDir, ZipEntryImpl.CENSIG);
        writeShort(mDir, ZIP_LOCAL_HEADER_VERSION_NEEDED);
        writeShort(mDir, ZIP_LOCAL_HEADER_VERSION_NEEDED);
        writeShort(mDir, mCurrentEntry.mFlags);
        writeShort(mDir, mCurrentEntry.getMethod());
        writeShort(mDir, mCurrentEntry.mTime);
        writeShort(mDir, mCurrentEntry.mDate);
        writeLong(mDir, mCurrentEntry.mCrc);
        int tmp = (int) writeLong(mDir, mCurrentEntry.mCompressedSize);
        mCurOffset += tmp;
        writeLong(mDir, mCurrentEntry.mSize);
        tmp = writeShort(mDir, mNameLength);
        mCurOffset += tmp;
        if (mCurrentEntry.mExtra != null) {
            tmp = writeShort(mDir, mCurrentEntry.mExtra.length);
            mCurOffset += tmp;
        } else {
            writeShort(mDir, 0);
        }
        
        String comment = mCurrentEntry.getComment();
        byte[] commentBytes = comment == null ? null : comment.getBytes();
        writeShort(mDir, commentBytes == null ? 0 : commentBytes.length);
        writeShort(mDir, 0); // Disk Start
        writeShort(mDir, 0); // Internal File Attributes
        writeLong(mDir, 0); // External File Attributes
        // mOffset still points at this entry's local header; it is advanced only after this field
        // is written.
        writeLong(mDir, mOffset);
        if (mNameBytes != null) {
            mDir.write(mNameBytes);
        }
        mNameBytes = null;
        if (mCurrentEntry.mExtra != null) {
            mDir.write(mCurrentEntry.mExtra);
        }

        mOffset += mCurOffset;
        if (comment != null) {
            // Uses the platform charset; the length above counts these same bytes.
            mDir.write(commentBytes);
        }

        // Clearing the state ends the entry, so a following closeEntry returns at once.
        mCurOffset = 0;
        mCurrentEntry = null;
        mCrc.reset();
    }
    
    @Override
    public boolean move(ZipReader entries, ZipEntry entry, byte[] buf)
            throws IOException {
        if (entries == null || entry == null) {
            throw new IllegalArgumentException();
        }
        
        if(mCurrentEntry != null) {
            closeEntry();
        }
        
        // A false return means nothing was written; otherwise the name is registered before any
        // bytes are copied.
        if (mEntries.contains(entry.getName())) {
            return false;
        }
        ZipEntryImpl e = (ZipEntryImpl) entry;
        mEntries.add(e.mName);

        if (buf == null) {
            buf = new byte[4096];
        }
        
        int length = 0;
        // The raw copy spans the local header, name, extra field and compressed data, starting at
        // the entry's local header offset in the source file.
        int total = (int) (ZipEntry.LOCHDR + e.mNameLen
                + e.mCompressedSize);
        if (e.mExtra != null) {
            total += e.mExtra.length;
        }
        RandomAccessFile in = ((FilterReader) entries).getRandomAccessFile();
        // Seeking and reading happen under the file's lock, so another thread locking the same
        // file can't move its position between the seek and the reads.
        synchronized (in) {
            in.seek(e.mLocalHeaderRelOffset);
            while (total > 0) {
                int read = buf.length > total ? total : buf.length;
                length = in.read(buf, 0, read);
                // A read returning -1 means the source ends before the entry does.
                if (length == -1) {
                    throw new IOException("Unexpected end of source archive");
                }
                out.write(buf, 0, length);
                total -= length;
            }
        }
        // 记录到中心记录区
        mCurrentEntry = e;
        mNameLength = utf8Count(mCurrentEntry.mName);
        mNameBytes = toUTF8Bytes(mCurrentEntry.mName, mNameLength);
        writeCentralDir();

        return true;
    }

    private void finish() throws IOException {
        // Throws once the stream is closed, returns if finish already ran, and refuses an archive
        // with no entries.
        if (out == null) {
            throw new IOException("Stream is closed");
        }
        if (mDir == null) {
            return;
        }
        if (mEntries.size() == 0) {
            throw new IOException("No entries");
        }
        
        if (mCurrentEntry != null) {
            closeEntry();
        }

        // The directory size is taken before the end record is appended, so it counts central
        // records only. mOffset, the total of all local records, is where the directory starts.
        int mDirSize = mDir.size();
        writeLong(mDir, ZipEntryImpl.ENDSIG);
        writeShort(mDir, 0); // Disk Number
        writeShort(mDir, 0); // Central Directory Start Disk
        // Number of Central Directory Records On This Disk
        writeShort(mDir, mEntries.size()); 
        // Total Number of Central Directory Records
        writeShort(mDir, mEntries.size());
        // Size of Central Directory
        writeLong(mDir, mDirSize);
        // Central Directory Offset
        writeLong(mDir, mOffset);

        out.write(mDir.toByteArray());
        
        // The end record's 20 bytes are already in mDir, so this sum is the offset just past the
        // trailer: the archive's total length if it starts at byte 0 of out. mDir is then dropped
        // to mark the writer finished.
        long erebOffset = mOffset + mDir.size() + 2 + COMMENT_SIZE;
        mDir = null;

        // The trailer fills the end record's comment: its 2-byte length, then 18 bytes made of the
        // EREB tag (4), a type (2), the offset (4) and the CRC twice (4 each).
        ByteArrayOutputStream baos = new ByteArrayOutputStream(COMMENT_SIZE + 2);
        // out must be a CrcFileOutputStream, or the cast throws. The CRC is read after the
        // directory and end record are written and before the trailer.
        CrcFileOutputStream cfos = (CrcFileOutputStream) out;
        long crc32 = cfos.getCrc();
        // Comment length
        writeShort(baos, COMMENT_SIZE);

        // Comment 18 byte
        baos.write("EREB".getBytes());
        writeShort(baos, 0); // compress type
        writeLong(baos, erebOffset); // offset
        writeLong(baos, crc32); // crc32
        writeLong(baos, crc32); // crc32a
        
        baos.writeTo(out);
    }
}
