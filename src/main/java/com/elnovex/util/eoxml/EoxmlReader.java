package com.elnovex.util.eoxml;

import com.elnovex.util.zip.ZipReader;

import java.util.Date;
import java.util.Map;

/**
 * Reads an eoxml document: a zip archive whose "document.xml" entry holds the document
 * properties (namespace with version, dates, title, author).
 */
public interface EoxmlReader extends ZipReader {

    float getVersion();

    Date getDateCreated();

    Date getDateModified();

    String getDoucmentValue(String name);

    Map<String, String> getDocumentInfo();
}
