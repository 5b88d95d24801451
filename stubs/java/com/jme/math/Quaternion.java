/* Stand-in for jMonkeyEngine 1.0: rotation quaternion. */
package com.jme.math;

public class Quaternion {
    public float x, y, z, w = 1;

    public Quaternion fromAngleAxis(float angle, Vector3f axis) {
        Vector3f n = axis.normalize();
        float s = FastMath.sin(angle / 2);
        x = n.x * s;
        y = n.y * s;
        z = n.z * s;
        w = FastMath.cos(angle / 2);
        return this;
    }

    public Quaternion mult(Quaternion q) {
        Quaternion r = new Quaternion();
        r.x = w * q.x + x * q.w + y * q.z - z * q.y;
        r.y = w * q.y - x * q.z + y * q.w + z * q.x;
        r.z = w * q.z + x * q.y - y * q.x + z * q.w;
        r.w = w * q.w - x * q.x - y * q.y - z * q.z;
        return r;
    }

    public Vector3f mult(Vector3f v) {
        return toRotationMatrix(new Matrix3f()).mult(v);
    }

    public Matrix3f toRotationMatrix(Matrix3f store) {
        store.m00 = 1 - 2 * (y * y + z * z);
        store.m01 = 2 * (x * y - w * z);
        store.m02 = 2 * (x * z + w * y);
        store.m10 = 2 * (x * y + w * z);
        store.m11 = 1 - 2 * (x * x + z * z);
        store.m12 = 2 * (y * z - w * x);
        store.m20 = 2 * (x * z - w * y);
        store.m21 = 2 * (y * z + w * x);
        store.m22 = 1 - 2 * (x * x + y * y);
        return store;
    }
}
