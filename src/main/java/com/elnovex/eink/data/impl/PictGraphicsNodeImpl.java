package com.elnovex.eink.data.impl;

/**
 * A group of drawn nodes kept together as one picture.
 */
public class PictGraphicsNodeImpl extends FlattenableNode {

	public PictGraphicsNodeImpl() {
		super(true);
	}
}
