// Stand-in for the OpenGL ES engine class com.ice.graphics.shader.FragmentShader
// (the engine is not in the repo and is not served); plain GLES20 implementation of the used surface.
package com.ice.graphics.shader;

import android.opengl.GLES20;

public class FragmentShader extends Shader {
    public FragmentShader(String source) {
        super(source, GLES20.GL_FRAGMENT_SHADER);
    }
}
