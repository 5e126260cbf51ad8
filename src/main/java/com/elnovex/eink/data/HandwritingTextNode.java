package com.elnovex.eink.data;

import com.elnovex.eink.data.draft.CharNode;

/**
 * A handwritten word: its strokes, the recognised character and the candidates.
 */
public interface HandwritingTextNode extends Flattenable {

	StrokesNode getStrokesNode();

	CharNode getCharNode();

	CandidateNode getCandidateNode();

	void setCharNode(CharNode charNode);
}
