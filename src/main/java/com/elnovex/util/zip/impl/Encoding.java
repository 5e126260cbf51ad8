/*
 * A pass-through FilterOutputStream whose setup and framing hooks do nothing, getPassword
 * returning null and writeFooter returning 0; subclasses such as AESOutputStream override them.
 */
package com.elnovex.util.zip.impl;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Encoding extends FilterOutputStream {

	public Encoding(OutputStream out) {
		super(out);
	}

	public void setPassword(String password) {

	}

	public String getPassword() {
		return null;
	}

	public void setLevel(int level) {

	}

	public int writeFooter() throws IOException {
		return 0;
	}

	public void writeHeader() throws IOException {

	}

	public void init(Object entry) throws IOException {

	}
}
