/* Stand-in for jMonkeyEngine 1.0: half line from an origin along a direction. */
package com.jme.math;

public class Ray {
    public Vector3f origin;
    public Vector3f direction;

    public Ray(Vector3f origin, Vector3f direction) {
        this.origin = origin;
        this.direction = direction;
    }

    public Vector3f getDirection() {
        return direction;
    }

    /** True, with the hit point in store, when the ray crosses the triangle (Moller-Trumbore). */
    public boolean intersectWhere(Triangle t, Vector3f store) {
        float d = distanceTo(t.get(0), t.get(1), t.get(2));
        if (Float.isNaN(d)) {
            return false;
        }
        store.set(origin.add(direction.mult(d)));
        return true;
    }

    /** Ray parameter of the hit on triangle a, b, c, or NaN when there is none. */
    public float distanceTo(Vector3f a, Vector3f b, Vector3f c) {
        Vector3f e1 = b.subtract(a), e2 = c.subtract(a);
        Vector3f p = direction.cross(e2);
        float det = e1.dot(p);
        if (FastMath.abs(det) < 1e-12f) {
            return Float.NaN;
        }
        Vector3f s = origin.subtract(a);
        float u = s.dot(p) / det;
        Vector3f q = s.cross(e1);
        float v = direction.dot(q) / det;
        float d = e2.dot(q) / det;
        float eps = 1e-5f;
        return u < -eps || v < -eps || u + v > 1 + eps || d < 0 ? Float.NaN : d;
    }
}
