// Stand-in for the OpenGL ES engine class com.ice.graphics.shader.Program
// (the engine is not in the repo and is not served); plain GLES20 implementation of the used surface.
package com.ice.graphics.shader;

import android.opengl.GLES20;

public class Program {
    int handle;
    private VertexShader vertexShader;
    private FragmentShader fragmentShader;

    public void attachShader(VertexShader vertex, FragmentShader fragment) {
        this.vertexShader = vertex;
        this.fragmentShader = fragment;
        vertex.program = this;
    }

    /** Compiles both shaders and links them; throws with the info log when linking fails. */
    public void link() {
        if (vertexShader == null || fragmentShader == null) {
            throw new IllegalStateException("attach the shaders before linking");
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader.compile());
        GLES20.glAttachShader(program, fragmentShader.compile());
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            throw new IllegalStateException("program link failed: " + log);
        }
        handle = program;
    }

    public void use() {
        GLES20.glUseProgram(handle);
    }

    public VertexShader getVertexShader() {
        return vertexShader;
    }

    public FragmentShader getFragmentShader() {
        return fragmentShader;
    }
}
