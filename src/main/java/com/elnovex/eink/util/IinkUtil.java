package com.elnovex.eink.util;

import java.io.File;

/** Paths of the image files ("iink" files) kept beside a page. */
public class IinkUtil {

	private IinkUtil() {
	}

	/** The path of name inside dir, or null when either is missing. */
	public static String createIinkFile(String dir, String name) {
		if (dir == null || name == null || name.length() == 0) {
			return null;
		}
		return new File(dir, name).getPath();
	}
}
