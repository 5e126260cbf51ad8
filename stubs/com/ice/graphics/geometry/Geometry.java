// Stand-in for the OpenGL ES engine class com.ice.graphics.geometry.Geometry
// (the engine is not in the repo and is not served); plain GLES20 implementation of the used surface.
package com.ice.graphics.geometry;

import com.ice.graphics.texture.BitmapTexture;

/** Something drawable: attach() binds its program, buffers and texture, draw() issues the draw call. */
public abstract class Geometry {
    private final CoordinateSystem coordinateSystem = new CoordinateSystem();
    protected BitmapTexture texture;

    public CoordinateSystem getCoordinateSystem() {
        return coordinateSystem;
    }

    public void setTexture(BitmapTexture texture) {
        this.texture = texture;
    }

    public BitmapTexture getTexture() {
        return texture;
    }

    public abstract void attach();

    public abstract void draw();

    public abstract void detach();
}
