// Stand-in for the OpenGL ES engine class com.ice.graphics.geometry.IndexedGeometryData
// (the engine is not in the repo and is not served); plain GLES20 implementation of the used surface.
package com.ice.graphics.geometry;

import java.util.HashMap;
import java.util.Map;

/** Interleaved vertices (x, y, z, u, v) with triangle indices. */
public class IndexedGeometryData {

    /** Layout of a vertex; namespace() maps the engine's attribute names to the shader's. */
    public static class FormatDescriptor {
        public static final String POSITION = "a_Position";
        public static final String TEXTURE = "a_Texture";

        public static final int POSITION_SIZE = 3;
        public static final int TEXTURE_SIZE = 2;
        public static final int STRIDE_FLOATS = POSITION_SIZE + TEXTURE_SIZE;

        private final Map<String, String> names = new HashMap<String, String>();

        FormatDescriptor() {
            names.put(POSITION, POSITION);
            names.put(TEXTURE, TEXTURE);
        }

        public void namespace(Map<String, String> namespace) {
            names.putAll(namespace);
        }

        public String shaderName(String attribute) {
            String name = names.get(attribute);
            return name == null ? attribute : name;
        }
    }

    private final float[] vertices;
    private final short[] indices;
    private final FormatDescriptor formatDescriptor = new FormatDescriptor();

    public IndexedGeometryData(float[] vertices, short[] indices) {
        this.vertices = vertices;
        this.indices = indices;
    }

    public float[] getVertices() {
        return vertices;
    }

    public short[] getIndices() {
        return indices;
    }

    public FormatDescriptor getFormatDescriptor() {
        return formatDescriptor;
    }
}
