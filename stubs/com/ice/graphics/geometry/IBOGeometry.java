// Stand-in for the OpenGL ES engine class com.ice.graphics.geometry.IBOGeometry
// (the engine is not in the repo and is not served); plain GLES20 implementation of the used surface.
package com.ice.graphics.geometry;

import android.opengl.GLES20;

import com.ice.graphics.shader.VertexShader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/** Geometry kept in a vertex buffer and an index buffer object. */
public class IBOGeometry extends Geometry {
    private static final int FLOAT_BYTES = 4;
    private static final int SHORT_BYTES = 2;

    private final IndexedGeometryData data;
    private final VertexShader shader;
    private int vbo;
    private int ibo;
    private int positionLocation = -1;
    private int textureLocation = -1;

    public IBOGeometry(IndexedGeometryData data, VertexShader shader) {
        this.data = data;
        this.shader = shader;
    }

    private void upload() {
        int[] ids = new int[2];
        GLES20.glGenBuffers(2, ids, 0);
        vbo = ids[0];
        ibo = ids[1];
        float[] vertices = data.getVertices();
        FloatBuffer vb = ByteBuffer.allocateDirect(vertices.length * FLOAT_BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vb.put(vertices).position(0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbo);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, vertices.length * FLOAT_BYTES, vb, GLES20.GL_STATIC_DRAW);
        short[] indices = data.getIndices();
        ShortBuffer ib = ByteBuffer.allocateDirect(indices.length * SHORT_BYTES).order(ByteOrder.nativeOrder()).asShortBuffer();
        ib.put(indices).position(0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, ibo);
        GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, indices.length * SHORT_BYTES, ib, GLES20.GL_STATIC_DRAW);
    }

    @Override
    public void attach() {
        if (vbo == 0) {
            upload();
        }
        shader.getProgram().use();
        IndexedGeometryData.FormatDescriptor format = data.getFormatDescriptor();
        int stride = IndexedGeometryData.FormatDescriptor.STRIDE_FLOATS * FLOAT_BYTES;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbo);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, ibo);
        positionLocation = shader.attributeLocation(format.shaderName(IndexedGeometryData.FormatDescriptor.POSITION));
        if (positionLocation >= 0) {
            GLES20.glEnableVertexAttribArray(positionLocation);
            GLES20.glVertexAttribPointer(positionLocation, IndexedGeometryData.FormatDescriptor.POSITION_SIZE, GLES20.GL_FLOAT, false, stride, 0);
        }
        textureLocation = shader.attributeLocation(format.shaderName(IndexedGeometryData.FormatDescriptor.TEXTURE));
        if (textureLocation >= 0) {
            GLES20.glEnableVertexAttribArray(textureLocation);
            GLES20.glVertexAttribPointer(textureLocation, IndexedGeometryData.FormatDescriptor.TEXTURE_SIZE, GLES20.GL_FLOAT, false, stride,
                    IndexedGeometryData.FormatDescriptor.POSITION_SIZE * FLOAT_BYTES);
        }
        if (texture != null) {
            texture.bind(0);
            shader.uploadUniform("u_Texture", 0);
        }
    }

    @Override
    public void draw() {
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, data.getIndices().length, GLES20.GL_UNSIGNED_SHORT, 0);
    }

    @Override
    public void detach() {
        if (positionLocation >= 0) {
            GLES20.glDisableVertexAttribArray(positionLocation);
        }
        if (textureLocation >= 0) {
            GLES20.glDisableVertexAttribArray(textureLocation);
        }
        if (texture != null) {
            texture.unbind();
        }
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
    }
}
