/* Stand-in for jMonkeyEngine 1.0: a line through points. */
package com.jme.scene;

import com.jme.math.Vector2f;
import com.jme.math.Vector3f;
import com.jme.renderer.ColorRGBA;
import com.jme.util.geom.BufferUtils;

public class Line extends Geometry {
    private int mode;
    private float lineWidth = 1;

    public Line(String name, Vector3f[] points, Vector3f[] normals, ColorRGBA[] colors, Vector2f[] texCoords) {
        super(name);
        // Only the points are kept; jME also keeps the normals, colours and texture coordinates.
        setVertices(BufferUtils.createFloatBuffer(points));
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }
}
