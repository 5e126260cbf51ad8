package com.elnovex.eink.data;

/**
 * A composite whose descendants can be seen as one flat node sequence.
 */
public interface Flattenable extends CompositeGraphicsNode {

	NodeSequence getNodeSequence();

	NodeSequence select(Class<?> cls);
}
