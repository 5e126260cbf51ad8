package com.elnovex.eink.data;

/**
 * Recognition candidates of a handwritten word.
 */
public interface CandidateNode extends GraphicsNode {

	String[] getCandidate();

	void setCandidate(String[] candidate);
}
