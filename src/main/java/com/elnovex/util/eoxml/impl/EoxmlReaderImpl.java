package com.elnovex.util.eoxml.impl;

import com.elnovex.util.eoxml.EoxmlReader;
import com.elnovex.util.eoxml.EoxmlUtils;
import com.elnovex.util.zip.impl.FilterReader;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads an eoxml document; the document properties are read from "document.xml" on first use.
 */
public class EoxmlReaderImpl extends FilterReader implements EoxmlReader {

    private Map<String, String> mDoc;

    public EoxmlReaderImpl(File file) throws IOException {
        super(file);
    }

    @Override
    public Map<String, String> getDocumentInfo() {
        if (mDoc == null) {
            // document.xml is written with the document's method, so an encrypted document needs
            // its password set first; a failed read is not kept, so it is tried again later.
            try {
                byte[] data = read("document.xml");
                if (data != null) {
                    mDoc = EoxmlUtils.fromXml(data, new HashMap<String, String>());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mDoc == null) {
                return Collections.emptyMap();
            }
        }
        return Collections.unmodifiableMap(mDoc);
    }

    @Override
    public String getDoucmentValue(String name) {
        return getDocumentInfo().get(name);
    }

    @Override
    public float getVersion() {
        String ns = getDoucmentValue("DocumentProperties");
        if (ns == null) {
            return 0f;
        }
        try {
            return Float.parseFloat(EoxmlUtils.getVersion(ns));
        } catch (RuntimeException e) {
            return 0f;
        }
    }

    @Override
    public Date getDateCreated() {
        return date("DateCreated");
    }

    @Override
    public Date getDateModified() {
        return date("DateModified");
    }

    private Date date(String key) {
        String s = getDoucmentValue(key);
        return s == null ? null : EoxmlUtils.toDate(s);
    }
}
