package com.elnovex.eink.data;

/**
 * A text span made of paragraphs.
 */
public interface SpanTextNode extends Flattenable {
}
