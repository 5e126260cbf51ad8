package com.elnovex.eink.data;

/**
 * Thrown when a node is changed directly while it is online (attached to a shown tree).
 */
public class ChangeOnlineException extends RuntimeException {

	public ChangeOnlineException() {
		super("can not change an online node");
	}
}
