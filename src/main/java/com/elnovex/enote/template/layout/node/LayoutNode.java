package com.elnovex.enote.template.layout.node;

import android.graphics.Canvas;

import com.elnovex.enote.template.PageAttributes;

/**
 * One element of a page template (shape or label) that draws itself on the page.
 */
public abstract class LayoutNode {

    public abstract void draw(Canvas canvas, PageAttributes pa);
}
