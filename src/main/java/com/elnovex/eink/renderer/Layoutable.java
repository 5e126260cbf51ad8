package com.elnovex.eink.renderer;

/**
 * A renderer placed by its parent's text layout: measured first, then moved to its position.
 */
public interface Layoutable {

    void measure();

    float getDesiredWidth();

    float getDesiredHeight();

    void layout(float x, float y);
}
