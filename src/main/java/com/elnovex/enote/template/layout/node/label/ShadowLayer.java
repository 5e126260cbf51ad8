package com.elnovex.enote.template.layout.node.label;

/**
 * Shadow drawn under label text: blur radius, offset and colour.
 */
public class ShadowLayer {

    public float radius;
    public float dx;
    public float dy;
    public int color;

    public ShadowLayer() {
    }

    public ShadowLayer(float radius, float dx, float dy, int color) {
        this.radius = radius;
        this.dx = dx;
        this.dy = dy;
        this.color = color;
    }
}
