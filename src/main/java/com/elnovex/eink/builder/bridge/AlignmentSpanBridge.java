/*
 * Converts a paragraph alignment to an int attribute and back. buildValue stores the span's
 * getValue as an IntValue, and buildAttribute rebuilds the span from getInt, which throws for any
 * other value type.
 */
package com.elnovex.eink.builder.bridge;

import com.elnovex.dom.IntValue;
import com.elnovex.dom.Value;
import com.elnovex.eink.style.ParagraphAlignmentSpan;

/**
 * Stores the ParagraphAlignmentSpan style of a node as attribute 4096.
 */
public class AlignmentSpanBridge extends AbstractBridge {
	@Override
	public int getLocalName() {
		return 4096;
	}

	@Override
	public Value buildValue(Object obj) {
		return new IntValue(((ParagraphAlignmentSpan) obj).getValue());
	}

	@Override
	public Object buildAttribute(Value value) {
		return new ParagraphAlignmentSpan(value.getInt());
	}
}
