// Stand-in for the OpenGL ES engine class com.ice.graphics.geometry.GeometryDataFactory
// (the engine is not in the repo and is not served); plain GLES20 implementation of the used surface.
package com.ice.graphics.geometry;

public class GeometryDataFactory {

    /**
     * A width x height grid centred on the origin in the z = 0 plane, stepX by stepY cells, texture
     * (0,0) at the top left; triangles wind counter-clockwise seen from +z.
     */
    public static IndexedGeometryData createStripGridData(float width, float height, int stepX, int stepY) {
        if (stepX < 1 || stepY < 1) {
            throw new IllegalArgumentException("steps must be at least 1");
        }
        int columns = stepX + 1;
        int rows = stepY + 1;
        float[] vertices = new float[columns * rows * IndexedGeometryData.FormatDescriptor.STRIDE_FLOATS];
        int v = 0;
        for (int r = 0; r < rows; r++) {
            float t = (float) r / stepY;
            for (int c = 0; c < columns; c++) {
                float s = (float) c / stepX;
                vertices[v++] = -width / 2f + s * width;
                vertices[v++] = height / 2f - t * height;
                vertices[v++] = 0f;
                vertices[v++] = s;
                vertices[v++] = t;
            }
        }
        short[] indices = new short[stepX * stepY * 6];
        int i = 0;
        for (int r = 0; r < stepY; r++) {
            for (int c = 0; c < stepX; c++) {
                short topLeft = (short) (r * columns + c);
                short topRight = (short) (topLeft + 1);
                short bottomLeft = (short) (topLeft + columns);
                short bottomRight = (short) (bottomLeft + 1);
                indices[i++] = topLeft;
                indices[i++] = bottomLeft;
                indices[i++] = topRight;
                indices[i++] = topRight;
                indices[i++] = bottomLeft;
                indices[i++] = bottomRight;
            }
        }
        return new IndexedGeometryData(vertices, indices);
    }
}
