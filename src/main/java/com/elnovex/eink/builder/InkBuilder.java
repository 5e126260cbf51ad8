/*
 * buildInkData fills a root node the caller supplies, while buildFragment returns a new node
 * sequence. serialize writes either form back. Reads may throw any exception, but writes throw
 * only IOException.
 */
package com.elnovex.eink.builder;

import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.RootGraphicsNode;

import java.io.IOException;

/**
 * Reads ink documents from, and writes them to, item packages.
 */
public interface InkBuilder {

	void buildInkData(InkInputStream input, RootGraphicsNode rootNode) throws Exception;

	NodeSequence buildFragment(InkInputStream input) throws Exception;

	void serialize(RootGraphicsNode rootNode, InkOutputStream output) throws IOException;

	void serialize(NodeSequence sequence, InkOutputStream output) throws IOException;
}
