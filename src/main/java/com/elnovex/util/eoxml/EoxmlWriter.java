package com.elnovex.util.eoxml;

import com.elnovex.util.zip.ZipWriter;

import java.util.Date;

/**
 * Writes an eoxml document; the document properties are written as "document.xml" on close.
 */
public interface EoxmlWriter extends ZipWriter {

    void setTitle(String title);

    void setAuthor(String author);

    void setVersion(String version);

    void setFormatName(String formatName);

    void setDateCreated(Date date);

    void setDateModified(Date date);

    void setAppVersion(String appVersion);

    String getNameSpace();
}
