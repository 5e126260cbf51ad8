package com.elnovex.eink.data.draft;

import com.elnovex.eink.data.Flattenable;

/**
 * A text box on a page, holding paragraphs.
 */
public interface TextBlockNode extends Flattenable {
}
