/*
 * Combines an optional reader of an existing zip-based document with an optional writer to a
 * temporary file. Read calls go to the reader, and write and metadata calls go to the writer; each
 * throws IllegalStateException when the side it needs is absent. deleteEntry only records names.
 * On close, the document part and the remaining entries are copied from reader to writer and both
 * are closed. The four-argument form then copies or moves the temp file over the source path, so
 * all writes and deletions must happen before close.
 */
package com.elnovex.util;

import android.content.ContentValues;

import com.elnovex.util.eoxml.EoxmlFactory;
import com.elnovex.util.eoxml.EoxmlReader;
import com.elnovex.util.eoxml.EoxmlUtils;
import com.elnovex.util.eoxml.EoxmlWriter;
import com.elnovex.util.zip.ZipEntry;
import com.elnovex.util.zip.ZipReader;
import com.elnovex.util.zip.ZipWriter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.Vector;

public class Eoxml implements EoxmlReader, EoxmlWriter {
    /**
     * Action values for the four-argument constructor: RECOVER copies the finished temp file over
     * the source document on close, and RECOVER_DELETE moves it there instead. Any other positive
     * value makes close throw, and zero or a negative value does nothing.
     */
    public static final int RECOVER        = 1;
    public static final int RECOVER_DELETE = 2;

    /**
     * Nonzero only when set by the four-argument constructor, which also opens both the reader and
     * the writer.
     */
    private final int mAction;
    private final EoxmlReader mReader;
    private final EoxmlWriter mWriter;
    private final String      mTempfile;
    /**
     * Entry names queued by deleteEntry. Duplicates are kept as added, and the list is read only
     * in close.
     */
    private final Vector<String> mDels = new Vector<String>();

    /**
     * The reader is opened only for a non-null file. The writer and temp path exist only when both
     * tempfile and password are given; otherwise the object is read-only, or holds nothing when
     * the file is null too.
     */
    public Eoxml(File readerFile, String password, String tempfile)
                                                            throws IOException {
        mAction = 0;
        mReader = (readerFile == null ? null : EoxmlFactory.getReader(readerFile));
        if (tempfile != null && password != null) {
            mTempfile = tempfile;
            mWriter = openWriter(mReader, mTempfile, password);
        } else {
            mWriter = null;
            mTempfile = null;
        }
    }

    /**
     * Same rules as the File constructor, but the reader is opened from a path string.
     */
    public Eoxml(String readerFile, String password, String tempfile)
                                                            throws IOException {
        mAction = 0;
        if (readerFile != null) {
            mReader = EoxmlFactory.getReader(readerFile);
        } else {
            mReader = null;
        }
        if (tempfile != null && password != null) {
            mTempfile = tempfile;
            mWriter = openWriter(mReader, mTempfile, password);
        } else {
            mWriter = null;
            mTempfile = null;
        }
    }

    /**
     * Recovery form: the reader is opened before the writer, and action selects what close does
     * with the temp file afterwards.
     */
    public Eoxml(String readerFile,    // NULL is not Allow
                 String password,      // NULL is not Allow
                 String tempfile,      // NULL is not Allow
                 int    action)
                                                            throws IOException {
        if (readerFile == null || password == null || tempfile == null) {
            throw new IllegalArgumentException("arg has null");
        }
        mAction = action;
        mTempfile = tempfile;
        mReader = EoxmlFactory.getReader(readerFile);
        mWriter = openWriter(mReader, mTempfile, password);
    }

    /** Opens the writer; if that fails, the reader already opened is closed before the throw. */
    private static EoxmlWriter openWriter(EoxmlReader reader, String tempfile, String password)
                                                            throws IOException {
        try {
            return EoxmlFactory.getWriter(tempfile, password);
        } catch (IOException e) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
            throw e;
        }
    }

    @Override
    public void close() throws IOException {
        // Stays null unless both reader and writer exist. It is captured before the reader is
        // closed so the recover step still knows the source path.
        String docname = null;
        try {
            // Copying runs only when both sides are open; a read-only or write-only instance just
            // closes what it has.
            if (this.mReader != null && this.mWriter != null) {
                docname = this.mReader.getName();
                // copy document
                EoxmlHelper.moveDocument(this.mReader, this.mWriter);
                // move remaining entries, skipping deleted ones
                EoxmlHelper.move(this.mReader, this.mWriter, this.mDels);
            }
        } finally {
            // The nested finally blocks close the writer even if closing the reader throws. An
            // exception from copying still closes both before it propagates, and the recover step
            // is then skipped.
            try {
                if (this.mReader != null) {
                    this.mReader.close();
                }
            } finally {
                if (this.mWriter != null) {
                    this.mWriter.close();
                }
            }
        }
        // Runs only after both streams are closed, so the temp file is complete before it is
        // copied or moved onto the source path.
        if (mAction > 0) {
            if (mAction == RECOVER) {
                // Paths are the temp file and the source document. A false result from the helper
                // becomes an IOException that names both paths.
                File from = new File(this.mTempfile);
                File to = new File(docname);
                if (!EoxmlHelper.copyFile(from, to)) {
                    throw new IOException("copy file error from:" + mTempfile + " : to :" + docname);
                }
            } else if (mAction == RECOVER_DELETE) {
                File from = new File(this.mTempfile);
                File to = new File(docname);
                if (!EoxmlHelper.moveFile(from, to)) {
                    throw new IOException("move file error from:" + mTempfile + " : to :" + docname);
                }
            } else {
                throw new IOException("not support action");
            }
        }
    }

    @Override
    public byte[] read(String name) throws IOException {
        checkReader();
        return this.mReader.read(name);
    }
    
    @Override
	public byte[] read(String name, File tempFile) throws IOException {
		return new byte[0];
	}

    /**
     * Returns null when the entry has no data; otherwise it parses the XML bytes and passes
     * defValues on to EoxmlUtils.fromXml.
     */
    public ContentValues read(String name, ContentValues defValues)
            throws IOException {
        checkReader();
        byte[] data = this.mReader.read(name);
        if (data == null) {
            return null;
        }
        return EoxmlUtils.fromXml(data, defValues);
    }

    /**
     * Map variant of the same lookup: null for an entry with no data, otherwise the parsed XML
     * with defValues passed to the parser.
     */
    public Map<String, String> read(String name, Map<String, String> defValues)
            throws IOException {
        checkReader();
        byte[] data = this.mReader.read(name);
        if (data == null) {
            return null;
        }
        return EoxmlUtils.fromXml(data, defValues);
    }

    @Override
    public ZipEntry getEntry(String entryName) {
        checkReader();
        return this.mReader.getEntry(entryName);
    }

    /**
     * Unlike most members, it tolerates a missing side and applies the password to whichever of
     * reader and writer exists.
     */
    @Override
    public void setPassword(String password) {
        if (this.mReader != null) {
            this.mReader.setPassword(password);
        }
        if (this.mWriter != null) {
            this.mWriter.setPassword(password);
        }
    }

    @Override
    public InputStream getInputStream(ZipEntry entry) throws IOException {
        checkReader();
        return this.mReader.getInputStream(entry);
    }
    
    @Override
    public InputStream getInputStream(ZipEntry entry,File tempFile) throws IOException {
    	return null;
    }

    @Override
    public int size() {
        checkReader();
        return this.mReader.size();
    }

    @Override
    public String getName() {
        checkReader();
        return this.mReader.getName();
    }

    @Override
    public boolean isEncrypt() {
        checkReader();
        return this.mReader.isEncrypt();
    }

    @Override
    public Enumeration<? extends ZipEntry> entries() {
        checkReader();
        return this.mReader.entries();
    }

    @Override
    public float getVersion() {
        checkReader();
        return this.mReader.getVersion();
    }

    @Override
    public Date getDateCreated() {
        checkReader();
        return this.mReader.getDateCreated();
    }

    @Override
    public Date getDateModified() {
        checkReader();
        return this.mReader.getDateModified();
    }

    @Override
    public String getDoucmentValue(String name) {
        checkReader();
        return this.mReader.getDoucmentValue(name);
    }

    @Override
    public Map<String, String> getDocumentInfo() {
        checkReader();
        return this.mReader.getDocumentInfo();
    }

    @Override
    public void closeEntry() throws IOException {
        checkWriter();
        this.mWriter.closeEntry();
    }

    @Override
    public void putNextEntry(ZipEntry ze) throws IOException {
        checkWriter();
        this.mWriter.putNextEntry(ze);
    }

    @Override
    public void write(byte[] data) throws IOException {
        checkWriter();
        this.mWriter.write(data);
    }

    @Override
    public void write(byte[] data, int offset, int length) throws IOException {
        checkWriter();
        this.mWriter.write(data, offset, length);
    }

    public void write(String name, byte[] data) throws IOException {
        checkWriter();
        this.mWriter.write(name, data);
    }

    public void write(String name, byte[] data, int offset, int length)
            throws IOException {
        checkWriter();
        this.mWriter.write(name, data, offset, length);
    }

    /**
     * Adds a ConfigProperties key holding the writer's namespace to the caller's values before
     * serializing them under a ConfigProperties root, so the object passed in is changed.
     */
    public void write(String name, ContentValues values) throws IOException {
        checkWriter();
        values.put("ConfigProperties", this.mWriter.getNameSpace());
        write(name, EoxmlUtils.toXml("ConfigProperties", values));
    }

    /**
     * Same as the ContentValues form, including the added key, so values must be a map that
     * accepts put.
     */
    public void write(String name, Map<String, String> values)
            throws IOException {
        checkWriter();
        values.put("ConfigProperties", this.mWriter.getNameSpace());
        write(name, EoxmlUtils.toXml("ConfigProperties", values));
    }

    /**
     * Returns false without a writer, since deletions take effect only while copying into it on
     * close. Otherwise Vector.add returns true, so repeated names are accepted.
     */
    public boolean deleteEntry(String name) {
        if (this.mWriter == null) {
            return false;
        }
        return this.mDels.add(name);
    }

    public void write(String name, File file) throws IOException {
        checkWriter();
        this.mWriter.write(name, file);
    }

    public boolean write(ZipReader reader, ZipEntry entry, byte[] data)
            throws IOException {
        checkWriter();
        return this.mWriter.write(reader, entry, data);
    }

    public boolean move(ZipReader reader, ZipEntry entry, byte[] data)
            throws IOException {
        checkWriter();
        return this.mWriter.move(reader, entry, data);
    }

    @Override
    public void setComment(String comment) {
        checkWriter();
        this.mWriter.setComment(comment);
    }

    @Override
    public void setLevel(int level) {
        checkWriter();
        this.mWriter.setLevel(level);
    }

    @Override
    public void setMethod(int method) {
        checkWriter();
        this.mWriter.setMethod(method);
    }

    @Override
    public void setTitle(String value) {
        checkWriter();
        this.mWriter.setTitle(value);
    }

    @Override
    public void setAuthor(String value) {
        checkWriter();
        this.mWriter.setAuthor(value);
    }

    @Override
    public void setVersion(String value) {
        checkWriter();
        this.mWriter.setVersion(value);
    }

    @Override
    public void setFormatName(String value) {
        checkWriter();
        this.mWriter.setFormatName(value);
    }

    @Override
    public void setDateCreated(Date date) {
        checkWriter();
        this.mWriter.setDateCreated(date);
    }

    @Override
    public void setDateModified(Date date) {
        checkWriter();
        this.mWriter.setDateModified(date);
    }

    @Override
    public void setAppVersion(String appVersion) {
        checkWriter();
        this.mWriter.setAppVersion(appVersion);
    }

    @Override
    public String getNameSpace() {
        checkWriter();
        return this.mWriter.getNameSpace();
    }

    /**
     * May be null in writer-only instances, and using it directly bypasses checkReader.
     */
    public final EoxmlReader getReader() {
        return this.mReader;
    }

    public final EoxmlWriter getWriter() {
        return this.mWriter;
    }

    /**
     * Guards the reader-backed calls so a missing reader fails fast with a clear state error
     * rather than a NullPointerException.
     */
    private void checkReader() {
        if (this.mReader == null) {
            throw new IllegalStateException("reader = null");
        }
    }

    /**
     * Write-side counterpart; deleteEntry checks the writer itself and returns false instead of
     * throwing.
     */
    private void checkWriter() {
        if (this.mWriter == null) {
            throw new IllegalStateException("writer = null");
        }
    }
}
