/*
 * Character node storing text; setting a different text also calls setAttributes(null), while
 * equal text is ignored.
 */
package com.elnovex.eink.data.impl;

import com.elnovex.eink.data.draft.CharNode;

public class CharNodeImpl extends GraphicsNodeImpl implements CharNode {

	public String text;
	
	public String getText() {
		return text;
	}
	
	public void setText(String text) {
		if (!text.equals(this.text)) {
			this.text = text;
			setAttributes(null);
		}
	}

}
