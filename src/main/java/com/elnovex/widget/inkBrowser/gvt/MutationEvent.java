package com.elnovex.widget.inkBrowser.gvt;

/**
 * A change of a browser node sent to the bridge that mirrors it into the document: the event
 * type, the node, the changed attribute and a related node (for child changes).
 */
public class MutationEvent {

    private GraphicsNode targetNode;
    private int eventType;
    private int attrName;
    private GraphicsNode relatedNode;

    public void initMutationEvent(GraphicsNode target, int eventType, int attrName, GraphicsNode related) {
        this.targetNode = target;
        this.eventType = eventType;
        this.attrName = attrName;
        this.relatedNode = related;
    }

    public GraphicsNode getTargetNode() {
        return targetNode;
    }

    public int getEventType() {
        return eventType;
    }

    public int getAttrName() {
        return attrName;
    }

    public GraphicsNode getRelatedNode() {
        return relatedNode;
    }
}
