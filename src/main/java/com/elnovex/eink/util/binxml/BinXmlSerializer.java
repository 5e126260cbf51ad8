package com.elnovex.eink.util.binxml;

import com.elnovex.dom.Value;

/**
 * Writes a binary XML buffer: tags and attributes with integer names, typed attribute values.
 */
public interface BinXmlSerializer {

	void reset();

	void startDocument();

	void endDocument();

	void startTag(int name);

	void endTag(int name);

	void attribute(int name, Value value);

	byte[] getBuffer();
}
