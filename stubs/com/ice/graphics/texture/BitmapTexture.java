// Stand-in for the OpenGL ES engine class com.ice.graphics.texture.BitmapTexture
// (the engine is not in the repo and is not served); plain GLES20 implementation of the used surface.
package com.ice.graphics.texture;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/** A 2D texture holding a bitmap; a new bitmap is uploaded at the next bind. */
public class BitmapTexture {
    private Bitmap bitmap;
    private boolean dirty;
    private int handle;

    public BitmapTexture(Bitmap bitmap) {
        setBitmap(bitmap);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.dirty = true;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void prepare() {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        handle = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, handle);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        dirty = true;
    }

    public void bind(int unit) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, handle);
        if (dirty && bitmap != null && !bitmap.isRecycled()) {
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            dirty = false;
        }
    }

    public void unbind() {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
}
