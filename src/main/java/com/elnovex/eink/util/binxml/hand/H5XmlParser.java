package com.elnovex.eink.util.binxml.hand;

/**
 * Reads documents of the older H5 version (first byte 0), whose records have the same layout as
 * H8.
 */
public class H5XmlParser extends H8XmlParser {
	public static final int VERSION = 0;

	@Override
	protected int version() {
		return VERSION;
	}
}
