/* Stand-in for jMonkeyEngine 1.0: triangle of three points. */
package com.jme.math;

public class Triangle {
    private final Vector3f[] points;

    public Triangle(Vector3f a, Vector3f b, Vector3f c) {
        points = new Vector3f[] { a, b, c };
    }

    public Vector3f get(int i) {
        return points[i];
    }
}
