/* Stand-in for jMonkeyEngine 1.0: 3x3 matrix, m(row)(column). */
package com.jme.math;

public class Matrix3f {
    public float m00, m01, m02, m10, m11, m12, m20, m21, m22;

    public Matrix3f() {
        loadIdentity();
    }

    public void loadIdentity() {
        set(1, 0, 0, 0, 1, 0, 0, 0, 1);
    }

    private Matrix3f set(float a00, float a01, float a02, float a10, float a11, float a12, float a20, float a21, float a22) {
        m00 = a00; m01 = a01; m02 = a02;
        m10 = a10; m11 = a11; m12 = a12;
        m20 = a20; m21 = a21; m22 = a22;
        return this;
    }

    /** Rotation of angle radians about the unit axis, by the right-hand rule. */
    public Matrix3f fromAngleNormalAxis(float angle, Vector3f axis) {
        float c = FastMath.cos(angle), s = FastMath.sin(angle), t = 1 - c;
        float x = axis.x, y = axis.y, z = axis.z;
        return set(t * x * x + c, t * x * y - s * z, t * x * z + s * y,
                t * x * y + s * z, t * y * y + c, t * y * z - s * x,
                t * x * z - s * y, t * y * z + s * x, t * z * z + c);
    }

    public Matrix3f fromAngleAxis(float angle, Vector3f axis) {
        return fromAngleNormalAxis(angle, axis.normalize());
    }

    /** The three vectors become the columns. */
    public Matrix3f fromAxes(Vector3f a, Vector3f b, Vector3f c) {
        return set(a.x, b.x, c.x, a.y, b.y, c.y, a.z, b.z, c.z);
    }

    public Vector3f mult(Vector3f v) {
        return mult(v, new Vector3f());
    }

    /** store may be v itself. */
    public Vector3f mult(Vector3f v, Vector3f store) {
        return store.set(m00 * v.x + m01 * v.y + m02 * v.z,
                m10 * v.x + m11 * v.y + m12 * v.z,
                m20 * v.x + m21 * v.y + m22 * v.z);
    }

    @Override
    public String toString() {
        return "Matrix3f\n[\n " + m00 + "  " + m01 + "  " + m02 + " \n " + m10 + "  " + m11 + "  " + m12 + " \n "
                + m20 + "  " + m21 + "  " + m22 + " \n]";
    }
}
