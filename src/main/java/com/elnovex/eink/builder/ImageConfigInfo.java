package com.elnovex.eink.builder;

/**
 * One entry of "ink/image/config.xml": the image's index, its type (0 plain, 1 and 2 backed by a
 * named file) and that file name.
 */
public class ImageConfigInfo {
	private final int index;
	private final int type;
	private final String filename;

	public ImageConfigInfo(int index, int type, String filename) {
		this.index = index;
		this.type = type;
		this.filename = filename;
	}

	public int getIndex() {
		return index;
	}

	public int getType() {
		return type;
	}

	public String getFilename() {
		return filename;
	}
}
