package com.elnovex.pennable.content.ink;

import android.graphics.Matrix;

/**
 * How the ink's document is shown on screen: the transform from document to screen space and its
 * inverse.
 */
public interface Renderer {

    Matrix getDoc2ScreenTransform();

    Matrix getScreen2DocTransform();
}
