package com.elnovex.eink.renderer;

import com.elnovex.eink.data.NodeSequence;

/**
 * Line layout of a laid-out text renderer.
 */
public interface LayoutInfo {

    /** The nodes placed on the given line, counted from the first line. */
    NodeSequence getLineNodes(int line);
}
