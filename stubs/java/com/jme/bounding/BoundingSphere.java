/* Stand-in for jMonkeyEngine 1.0: a sphere bound. */
package com.jme.bounding;

import com.jme.math.Ray;
import com.jme.math.Vector3f;

public class BoundingSphere extends BoundingVolume {
    public float radius;

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public BoundingVolume create() {
        return new BoundingSphere();
    }

    @Override
    public void computeFromPoints(Vector3f[] points) {
        // The sphere is centred on the points' box and reaches the farthest point, so it can be
        // larger than the smallest sphere, which jME fits with Welzl's algorithm.
        BoundingBox box = new BoundingBox();
        box.computeFromPoints(points);
        center.set(box.getCenter());
        radius = 0;
        for (Vector3f p : points) {
            radius = Math.max(radius, p.distance(center));
        }
    }

    @Override
    public Vector3f getMin() {
        return center.subtract(new Vector3f(radius, radius, radius));
    }

    @Override
    public Vector3f getMax() {
        return center.add(radius, radius, radius);
    }

    @Override
    public float distanceTo(Ray ray) {
        Vector3f d = ray.direction.normalize();
        Vector3f oc = ray.origin.subtract(center);
        float b = oc.dot(d), c = oc.lengthSquared() - radius * radius;
        float disc = b * b - c;
        if (disc < 0) {
            return Float.NaN;
        }
        float far = -b + (float) Math.sqrt(disc);
        if (far < 0) {
            return Float.NaN;
        }
        return Math.max(0, -b - (float) Math.sqrt(disc)) / ray.direction.length();
    }
}
