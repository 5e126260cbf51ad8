package com.elnovex.widget.inkBrowser.gvt.event;

import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;

/**
 * A node is about to change (id 9800) or has changed (id 9801): the kind of change, the changed
 * attribute and the node that caused it.
 */
public class GraphicsNodeChangeEvent {

    public static final int CHANGE_STARTED = 9800;
    public static final int CHANGE_COMPLETED = 9801;

    private final GraphicsNode source;
    private final int id;
    private GraphicsNode changeSrc;
    private int type;
    private int attrName;

    public GraphicsNodeChangeEvent(GraphicsNode source, int id) {
        this.source = source;
        this.id = id;
    }

    public GraphicsNode getGraphicsNode() {
        return source;
    }

    public int getID() {
        return id;
    }

    public GraphicsNode getChangeSrc() {
        return changeSrc;
    }

    public void setChangeSrc(GraphicsNode changeSrc) {
        this.changeSrc = changeSrc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAttrName() {
        return attrName;
    }

    public void setAttrName(int attrName) {
        this.attrName = attrName;
    }
}
