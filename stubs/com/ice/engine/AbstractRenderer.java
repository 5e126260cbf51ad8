// Stand-in for the OpenGL ES engine class com.ice.engine.AbstractRenderer
// (the engine is not in the repo and is not served); plain GLES20 implementation of the used surface.
package com.ice.engine;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class AbstractRenderer implements GLSurfaceView.Renderer {

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        onCreated(config);
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
        onChanged(width, height);
    }

    @Override
    public final void onDrawFrame(GL10 gl) {
        onFrame();
    }

    public abstract void onCreated(EGLConfig config);

    public abstract void onChanged(int width, int height);

    public abstract void onFrame();
}
