package com.elnovex.eink.builder.dom;

/**
 * Document builder of handwriting files: picks the parser from the data's version byte and writes
 * the current (H8) version.
 */
public class HandBuilder extends DocumentBuilder {

	public HandBuilder() {
		super(null, null);
	}
}
