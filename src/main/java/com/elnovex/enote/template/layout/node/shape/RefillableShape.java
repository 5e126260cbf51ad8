package com.elnovex.enote.template.layout.node.shape;

/**
 * A shape that may be filled; outline shapes are only stroked.
 */
public abstract class RefillableShape extends ShapeNode {

    public boolean fill;
    public int fillColor;

    public RefillableShape(boolean outline) {
        this.fill = !outline;
    }

    public boolean isFill() {
        return fill;
    }

    public void setFill(boolean fill) {
        this.fill = fill;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }
}
