/*
 * Collects document properties in mDoc and writes them as a document.xml entry when the writer
 * closes. The constructor seeds both timestamps with the current time, and the setters change
 * entries. close adds the namespace root entry, serializes the map through EoxmlUtils.toXml,
 * passes it to the inherited write and then closes the stream. So every setter, setVersion
 * included, must run before close to take effect.
 */
package com.elnovex.util.eoxml.impl;

import com.elnovex.util.eoxml.EoxmlUtils;
import com.elnovex.util.eoxml.EoxmlWriter;
import com.elnovex.util.zip.impl.CrcFileOutputStream;
import com.elnovex.util.zip.impl.FilterWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class EoxmlWriterImpl extends FilterWriter implements EoxmlWriter {
    private final String mAppName;
    private String mFormatName = "Config";
    private String mVersion = "1.0";
    /**
     * Public and mutable, so entries put here directly also end up in document.xml.
     */
    public Map<String, String> mDoc = new HashMap<String, String>();

    public EoxmlWriterImpl(String file, String appName) throws FileNotFoundException {
        this(new File(file), appName);
    }

    public EoxmlWriterImpl(File file, String appName) throws FileNotFoundException {
        super(new CrcFileOutputStream(file));
        mAppName = appName;
        Date date = new Date();
        mDoc.put("DateCreated", EoxmlUtils.toString(date));
        mDoc.put("DateModified", EoxmlUtils.toString(date));
    }

    @Override
    public void close() throws IOException {
        // The root uses the DocumentInfo format rather than mFormatName, so setFormatName only
        // changes what getNameSpace returns.
        mDoc.put("DocumentProperties", EoxmlUtils.getNameSpace(mAppName, "DocumentInfo", mVersion));
        write("document.xml", EoxmlUtils.toXml("DocumentProperties", mDoc));
        super.close();
    }

    @Override
    public void setTitle(String title) {
        // A null title is stored as is and written as an empty Title element.
        setDocumentInfo("Title", title);
    }

    @Override
    public void setAuthor(String author) {
        setDocumentInfo("Author", author);
    }

    @Override
    public void setVersion(String version) {
        mVersion = version;
    }

    @Override
    public void setFormatName(String formatName) {
        mFormatName = formatName;
    }

    @Override
    public void setDateCreated(Date date) {
        if(date== null) {
            return;
        }
        setDocumentInfo("DateCreated", EoxmlUtils.toString(date));
        Date lastDate = null;
        String lastString = mDoc.get("DateModified");
        if (lastString != null) {
            lastDate = EoxmlUtils.toDate(lastString);
        }
        // DateModified is moved forward when it is missing or earlier than the new creation time,
        // so a later creation date also raises the modified date; an unparseable stored value is
        // left unchanged.
        if (lastString == null || lastDate!= null && lastDate.getTime() < date.getTime()) {
            setDocumentInfo("DateModified", EoxmlUtils.toString(date));
        }
    }

    @Override
    public void setDateModified(Date date) {
        if (date != null) {
            setDocumentInfo("DateModified", EoxmlUtils.toString(date));
        }
    }

    @Override
    public void setAppVersion(String appVersion) {
        if (appVersion != null) {
            mDoc.put("AppVersion", appVersion);
        }
    }

    @Override
    public String getNameSpace() {
        return EoxmlUtils.getNameSpace(mAppName, mFormatName, mVersion);
    }

    private void setDocumentInfo(String key, String value) {
        mDoc.put(key, value);
    }

    /**
     * Does nothing, so passing a file here writes no entry.
     */
    @Override
    public void write(String path, File file) {}
}
