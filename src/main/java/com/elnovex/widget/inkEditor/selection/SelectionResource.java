package com.elnovex.widget.inkEditor.selection;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkEditor.canvas.InkCanvas;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The handles shown around a selection (delete at the top left, move at the top right, resize at
 * the bottom right, turn at the bottom left, and the frame around it all) and the drawables they
 * are drawn with. Bounds are in view coordinates.
 */
public class SelectionResource {

    private static final int HANDLE_SIZE = 24;

    private HashMap<Integer, Drawable> drawableTable;

    public int getDrawableKey(int style, int position) {
        return style * 16 + position;
    }

    /**
     * One drawable per style and position, made on first use.
     */
    public HashMap<Integer, Drawable> getDrawableTable(Context context) {
        if (drawableTable == null) {
            drawableTable = new HashMap<Integer, Drawable>();
            for (int style = SelectionItem.RESIZE_STYLE; style <= SelectionItem.SELECTION_DOWN_STYLE; style++) {
                for (int position = SelectionItem.NORTH; position <= SelectionItem.AROUND; position++) {
                    drawableTable.put(getDrawableKey(style, position), newHandle(style, position));
                }
            }
        }
        return drawableTable;
    }

    private static Drawable newHandle(int style, int position) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(position == SelectionItem.SOUTH_WEST ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        int color;
        if (position == SelectionItem.NORTH_WEST) {
            color = Color.RED;
        } else if (style == SelectionItem.SELECTION_DOWN_STYLE) {
            color = Color.DKGRAY;
        } else {
            color = Color.BLUE;
        }
        d.setColor(color);
        d.setSize(HANDLE_SIZE, HANDLE_SIZE);
        return d;
    }

    private static SVGSelectionItem newItem(InkCanvas canvas, HashSet<GraphicsNode> nodes,
            RectF bounds, int style, int position) {
        SVGSelectionItem item = new SVGSelectionItem(canvas, style, position);
        item.init(nodes, bounds.left, bounds.top);
        item.setBounds(bounds);
        return item;
    }

    /**
     * The handles of the given nodes: the frame (moves the selection), delete, move, resize and
     * turn.
     */
    public HashSet<SelectionItem> getSelectionItems(InkCanvas canvas, HashSet<GraphicsNode> nodes,
            RectF bounds) {
        HashSet<SelectionItem> items = new HashSet<SelectionItem>();
        items.add(newItem(canvas, nodes, bounds, SelectionItem.TRANSLATE_STYLE, SelectionItem.AROUND));
        items.add(newItem(canvas, nodes, bounds, SelectionItem.SELECTION_UP_STYLE, SelectionItem.NORTH_WEST));
        items.add(newItem(canvas, nodes, bounds, SelectionItem.SELECTION_UP_STYLE, SelectionItem.NORTH_EAST));
        items.add(newItem(canvas, nodes, bounds, SelectionItem.SELECTION_UP_STYLE, SelectionItem.SOUTH_EAST));
        items.add(newItem(canvas, nodes, bounds, SelectionItem.SELECTION_UP_STYLE, SelectionItem.SOUTH_WEST));
        return items;
    }

    public HashSet<SelectionItem> getSelectionItems(InkCanvas canvas, GraphicsNode node,
            RectF bounds) {
        HashSet<GraphicsNode> nodes = new HashSet<GraphicsNode>();
        nodes.add(node);
        return getSelectionItems(canvas, nodes, bounds);
    }

    /**
     * A text box is not turned: its handles are the frame, delete, move and resize.
     */
    public HashSet<SelectionItem> getTextBoxSelectionItems(InkCanvas canvas, GraphicsNode node,
            RectF bounds) {
        HashSet<GraphicsNode> nodes = new HashSet<GraphicsNode>();
        nodes.add(node);
        HashSet<SelectionItem> items = new HashSet<SelectionItem>();
        items.add(newItem(canvas, nodes, bounds, SelectionItem.TRANSLATE_STYLE, SelectionItem.AROUND));
        items.add(newItem(canvas, nodes, bounds, SelectionItem.SELECTION_UP_STYLE, SelectionItem.NORTH_WEST));
        items.add(newItem(canvas, nodes, bounds, SelectionItem.SELECTION_UP_STYLE, SelectionItem.NORTH_EAST));
        items.add(newItem(canvas, nodes, bounds, SelectionItem.SELECTION_UP_STYLE, SelectionItem.SOUTH_EAST));
        return items;
    }
}
