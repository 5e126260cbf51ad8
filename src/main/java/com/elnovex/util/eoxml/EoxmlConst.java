package com.elnovex.util.eoxml;

/**
 * Names shared by the eoxml document helpers.
 */
public interface EoxmlConst {

    /** Encoding of eoxml documents. */
    String ENCODING = "UTF-8";
}
