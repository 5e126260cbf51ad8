package com.elnovex.widget;

import android.graphics.Matrix;

/**
 * Ink handed out of a view for export: its data, renderer, transform, colour and width.
 */
public interface ExportData {

    Object getData();

    Object getRenderer();

    Matrix getTransform();

    int getColor();

    float getWidth();
}
