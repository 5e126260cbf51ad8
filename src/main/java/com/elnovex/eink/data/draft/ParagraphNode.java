package com.elnovex.eink.data.draft;

import com.elnovex.eink.data.Flattenable;

/**
 * A paragraph of characters and handwritten words.
 */
public interface ParagraphNode extends Flattenable {

	/** Moves the children from index on into a new paragraph and returns it. */
	ParagraphNode split(int index);

	/** Appends the children of other to this paragraph. */
	void merge(ParagraphNode other);
}
