/*
 * Stacks the label's characters top to bottom, giving each an equal horizontal band of the region
 * shrunk by the inset fraction.
 */
package com.elnovex.enote.template.layout.node.label;

import android.graphics.Rect;

/** 纵向排列的标签。 */
public class LabelCol extends LabelNode {

    @Override
    public CharCell[] toCells() {
        char[] ary = text.toCharArray();
        if (ary.length == 0) {
            return new CharCell[] { new CharCell(this, ' ', region) };
        }

        CharCell[] cells = new CharCell[ary.length];
        // Bands are cut from a float height and truncated, so for height 100 and 3 characters the
        // third band spans 66 to 99.
        float h = region.height() * 1.0f / ary.length;
        for (int i = 0; i < cells.length; i++) {
            Rect r = new Rect(region.left, (int) (region.top + i * h),
                    region.right, (int) (region.top + i * h + h));
            r.inset((int) (r.width() * inset), (int) (r.height() * inset));
            cells[i] = new CharCell(this, ary[i], r);
        }

        return cells;
    }
}
