package com.elnovex.eink.util.binxml;

import com.elnovex.dom.Value;

/**
 * Pull parser over a binary XML buffer: tags and attributes have integer names and attribute
 * values are typed.
 */
public interface BinXmlParser {
	int START_DOCUMENT = 1;
	int END_DOCUMENT = 2;
	int START_TAG = 3;
	int END_TAG = 4;
	int ATTRIBUTE = 5;
	/** The buffer ended or is damaged. */
	int ERROR = 6;
	/** The buffer is of a version this parser does not read. */
	int BAD_VERSION = 9;

	void setInput(byte[] data);

	int getEventType();

	/** The name of the current tag or attribute. */
	int getName();

	/** The value of the current attribute. */
	Value getValue();

	int next();

	void reset();
}
