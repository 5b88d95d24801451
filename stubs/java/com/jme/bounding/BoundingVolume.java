/* Stand-in for jMonkeyEngine 1.0: a volume around a set of points. */
package com.jme.bounding;

import com.jme.math.Ray;
import com.jme.math.Vector3f;

public abstract class BoundingVolume {
    protected Vector3f center = new Vector3f();

    public Vector3f getCenter() {
        return center;
    }

    /** 0 for a sphere, 1 for a box. */
    public abstract int getType();

    /** An empty volume of the same kind. */
    public abstract BoundingVolume create();

    public abstract void computeFromPoints(Vector3f[] points);

    public abstract Vector3f getMin();

    public abstract Vector3f getMax();

    /** Ray parameter where the ray enters the volume (0 from inside), or NaN when it misses. */
    public abstract float distanceTo(Ray ray);

    public boolean intersects(Ray ray) {
        return !Float.isNaN(distanceTo(ray));
    }
}
