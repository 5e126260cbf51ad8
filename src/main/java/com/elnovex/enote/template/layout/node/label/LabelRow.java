/*
 * Lays the label's characters out left to right, giving each an equal vertical strip of the region
 * shrunk by the inset fraction.
 */
package com.elnovex.enote.template.layout.node.label;

import android.graphics.Rect;

/** 横向排列的标签。 */
public class LabelRow extends LabelNode {

    @Override
    public CharCell[] toCells() {
        char[] ary = text.toCharArray();
        if (ary.length == 0) {
            return new CharCell[] { new CharCell(this, ' ', region) };
        }

        CharCell[] cells = new CharCell[ary.length];
        float w = region.width() * 1.0f / ary.length;
        for (int i = 0; i < cells.length; i++) {
            Rect r = new Rect((int) (region.left + i * w), region.top,
                    (int) (region.left + i * w + w), region.bottom);
            // An inset of 0.1 on a strip 40 wide and 30 high trims 4 px from the left and right
            // and 3 px from the top and bottom.
            r.inset((int) (r.width() * inset), (int) (r.height() * inset));
            cells[i] = new CharCell(this, ary[i], r);
        }

        return cells;
    }
}
