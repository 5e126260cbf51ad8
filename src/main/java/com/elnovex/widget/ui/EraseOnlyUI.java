package com.elnovex.widget.ui;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.StrokesNode;
import com.elnovex.eink.data.impl.ArrayNodeSequence;
import com.elnovex.widget.InkView;
import com.elnovex.widget.UI;

import java.util.ArrayList;
import java.util.List;

/**
 * Erasing: while the view is in erase mode, or the pen's eraser end touches, every stroke the
 * touch passes over is removed; each erased group is one undoable action.
 */
public class EraseOnlyUI extends UI.AbstractUI {
    /** Half the side of the square around the touch point that erases. */
    private static final float ERASE_TOLERANCE = 8f;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        InkView inkView = getInkView();
        if (inkView == null) {
            return false;
        }
        boolean eraser = event.getToolType(0) == MotionEvent.TOOL_TYPE_ERASER;
        if (!inkView.isEarseMode() && !eraser) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            RectF area = new RectF(event.getX() - ERASE_TOLERANCE, event.getY() - ERASE_TOLERANCE,
                    event.getX() + ERASE_TOLERANCE, event.getY() + ERASE_TOLERANCE);
            GraphicsNode[] hit = inkView.select(area, InkView.SELECT_INTERSECT);
            List<GraphicsNode> strokes = new ArrayList<GraphicsNode>();
            if (hit != null) {
                for (GraphicsNode node : hit) {
                    if (node instanceof StrokesNode) {
                        strokes.add(node);
                    }
                }
            }
            if (!strokes.isEmpty()) {
                inkView.removeGraphicsNodes(new ArrayNodeSequence(strokes.toArray(new GraphicsNode[0])));
                inkView.invalidate();
            }
        }
        return true;
    }
}
