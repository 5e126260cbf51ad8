/*
 * Graphics node holding a string array of candidates, stored and returned as the same array
 * reference.
 */
package com.elnovex.eink.data.impl;

import com.elnovex.eink.data.CandidateNode;

public class CandidateNodeImpl extends GraphicsNodeImpl implements CandidateNode {

	public String[] candidates;

	@Override
	public String[] getCandidate() {
		return candidates;
	}

	@Override
	public void setCandidate(String[] candidate) {
		this.candidates = candidate;
	}
	
}
