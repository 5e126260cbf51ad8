// Stand-in for the OpenGL ES engine class com.ice.graphics.shader.VertexShader
// (the engine is not in the repo and is not served); plain GLES20 implementation of the used surface.
package com.ice.graphics.shader;

import android.opengl.GLES20;

/** The vertex stage of a linked Program; attributes and uniforms are looked up in that program. */
public class VertexShader extends Shader {
    Program program;

    public VertexShader(String source) {
        super(source, GLES20.GL_VERTEX_SHADER);
    }

    public Program getProgram() {
        return program;
    }

    public int attributeLocation(String name) {
        return GLES20.glGetAttribLocation(program.handle, name);
    }

    public void uploadUniform(String name, float[] matrix4) {
        int location = GLES20.glGetUniformLocation(program.handle, name);
        if (location >= 0) {
            GLES20.glUniformMatrix4fv(location, 1, false, matrix4, 0);
        }
    }

    public void uploadUniform(String name, int value) {
        int location = GLES20.glGetUniformLocation(program.handle, name);
        if (location >= 0) {
            GLES20.glUniform1i(location, value);
        }
    }
}
