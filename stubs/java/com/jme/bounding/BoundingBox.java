/* Stand-in for jMonkeyEngine 1.0: an axis-aligned box bound. */
package com.jme.bounding;

import com.jme.math.Ray;
import com.jme.math.Vector3f;

public class BoundingBox extends BoundingVolume {
    public float xExtent, yExtent, zExtent;

    public BoundingBox() {
    }

    public BoundingBox(Vector3f center, float xExtent, float yExtent, float zExtent) {
        this.center.set(center);
        this.xExtent = xExtent;
        this.yExtent = yExtent;
        this.zExtent = zExtent;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public BoundingVolume create() {
        return new BoundingBox();
    }

    @Override
    public void computeFromPoints(Vector3f[] points) {
        Vector3f min = new Vector3f(Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE);
        Vector3f max = min.negate();
        for (Vector3f p : points) {
            min.set(Math.min(min.x, p.x), Math.min(min.y, p.y), Math.min(min.z, p.z));
            max.set(Math.max(max.x, p.x), Math.max(max.y, p.y), Math.max(max.z, p.z));
        }
        center.set(min.add(max).multLocal(0.5f));
        xExtent = (max.x - min.x) / 2;
        yExtent = (max.y - min.y) / 2;
        zExtent = (max.z - min.z) / 2;
    }

    public Vector3f getExtent(Vector3f store) {
        return store.set(xExtent, yExtent, zExtent);
    }

    @Override
    public Vector3f getMin() {
        return center.subtract(getExtent(new Vector3f()));
    }

    @Override
    public Vector3f getMax() {
        return center.add(getExtent(new Vector3f()));
    }

    /** Slab test. */
    @Override
    public float distanceTo(Ray ray) {
        float[] o = { ray.origin.x, ray.origin.y, ray.origin.z };
        float[] d = { ray.direction.x, ray.direction.y, ray.direction.z };
        Vector3f min = getMin(), max = getMax();
        float[] lo = { min.x, min.y, min.z };
        float[] hi = { max.x, max.y, max.z };
        float near = 0, far = Float.MAX_VALUE;
        for (int i = 0; i < 3; i++) {
            if (d[i] == 0) {
                if (o[i] < lo[i] || o[i] > hi[i]) {
                    return Float.NaN;
                }
            } else {
                float t1 = (lo[i] - o[i]) / d[i], t2 = (hi[i] - o[i]) / d[i];
                near = Math.max(near, Math.min(t1, t2));
                far = Math.min(far, Math.max(t1, t2));
            }
        }
        return near <= far ? near : Float.NaN;
    }
}
