package com.elnovex.cache;

import android.graphics.Matrix;

/**
 * The matrices that map the ink document to the screen: the object transform (applied to the
 * document content), the view transform (document to view) and the doc transform (view back to
 * document). The getters copy the current matrix into the one passed in.
 */
public interface Transform {

    void getObjectTransform(Matrix matrix);

    void getViewTransform(Matrix matrix);

    void getDocTransform(Matrix matrix);

    void setObjectTransform(Matrix matrix);

    void setViewTransform(Matrix matrix);

    void setExportTransform(Matrix matrix);

    void move(float dx, float dy);

    void rotate(float degrees, float px, float py);

    void scale(float x, float y);

    void scale(float x, float y, boolean invalidate);
}
