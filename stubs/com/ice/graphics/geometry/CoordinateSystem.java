// Stand-in for the OpenGL ES engine class com.ice.graphics.geometry.CoordinateSystem
// (the engine is not in the repo and is not served); plain GLES20 implementation of the used surface.
package com.ice.graphics.geometry;

import android.opengl.Matrix;

/** A model matrix placed in a global (view + projection) system. */
public class CoordinateSystem {

    public interface Global {
        float[] viewMatrix();

        float[] projectMatrix();
    }

    /** A camera on the z axis looking at the origin, with a perspective projection. */
    public static class SimpleGlobal implements Global {
        private final float[] view = new float[16];
        private final float[] project = new float[16];

        public SimpleGlobal() {
            Matrix.setIdentityM(view, 0);
            Matrix.setIdentityM(project, 0);
        }

        public void eye(float z) {
            Matrix.setLookAtM(view, 0, 0f, 0f, z, 0f, 0f, 0f, 0f, 1f, 0f);
        }

        public void perspective(float fovy, float aspect, float zNear, float zFar) {
            Matrix.perspectiveM(project, 0, fovy, aspect, zNear, zFar);
        }

        @Override
        public float[] viewMatrix() {
            return view;
        }

        @Override
        public float[] projectMatrix() {
            return project;
        }
    }

    private final float[] model = new float[16];
    private final float[] temp = new float[16];
    private Global global;

    public CoordinateSystem() {
        Matrix.setIdentityM(model, 0);
    }

    public float[] modelMatrix() {
        return model;
    }

    public void setGlobal(Global global) {
        this.global = global;
    }

    public Global getGlobal() {
        return global;
    }

    /** out = projection * view * model (model alone while no global is set). */
    public void modelViewProjectMatrix(float[] out) {
        if (global == null) {
            System.arraycopy(model, 0, out, 0, 16);
            return;
        }
        Matrix.multiplyMM(temp, 0, global.viewMatrix(), 0, model, 0);
        Matrix.multiplyMM(out, 0, global.projectMatrix(), 0, temp, 0);
    }
}
