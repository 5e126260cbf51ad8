// Stand-in for the OpenGL ES engine class com.ice.graphics.shader.Shader
// (the engine is not in the repo and is not served); plain GLES20 implementation of the used surface.
package com.ice.graphics.shader;

import android.opengl.GLES20;

public abstract class Shader {
    private final String source;
    private final int type;
    int handle;

    protected Shader(String source, int type) {
        this.source = source;
        this.type = type;
    }

    /** Compiles on the GL thread; throws with the info log when compilation fails. */
    int compile() {
        if (handle != 0) {
            return handle;
        }
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new IllegalStateException("shader compile failed: " + log);
        }
        handle = shader;
        return shader;
    }

    public String getSource() {
        return source;
    }
}
