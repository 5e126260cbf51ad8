package com.elnovex.widget.inkBrowser;

import android.graphics.RectF;

import com.elnovex.pennable.content.ink.impl.InkObject;
import com.elnovex.pennable.content.ink.impl.RendererImpl;

/**
 * Hears an ink browser: its transform changed, its ink or renderer was replaced, or an area of
 * the screen needs drawing again.
 */
public interface InkBrowserListener {

    void onRendererModified(InkBrowser browser);

    void onInkChange(InkBrowser browser, InkObject oldInk, InkObject newInk);

    void invalidate(RectF bound);

    void onRendererChange(InkBrowser browser, RendererImpl oldRenderer, RendererImpl newRenderer);
}
