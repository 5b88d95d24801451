/* Stand-in for jMonkeyEngine 1.0: 4x4 matrix, m(row)(column), translation in m03, m13, m23. */
package com.jme.math;

public class Matrix4f {
    public float m00, m01, m02, m03, m10, m11, m12, m13, m20, m21, m22, m23, m30, m31, m32, m33;

    public Matrix4f() {
        loadIdentity();
    }

    public void loadIdentity() {
        m01 = m02 = m03 = m10 = m12 = m13 = m20 = m21 = m23 = m30 = m31 = m32 = 0;
        m00 = m11 = m22 = m33 = 1;
    }

    /** Sets the rotation part. */
    public void fromAngleAxis(float angle, Vector3f axis) {
        Matrix3f r = new Matrix3f().fromAngleAxis(angle, axis);
        m00 = r.m00; m01 = r.m01; m02 = r.m02;
        m10 = r.m10; m11 = r.m11; m12 = r.m12;
        m20 = r.m20; m21 = r.m21; m22 = r.m22;
    }

    /** Rotates v in place by the 3x3 part. */
    public void rotateVect(Vector3f v) {
        v.set(m00 * v.x + m01 * v.y + m02 * v.z,
                m10 * v.x + m11 * v.y + m12 * v.z,
                m20 * v.x + m21 * v.y + m22 * v.z);
    }

    public Vector3f mult(Vector3f v) {
        return new Vector3f(m00 * v.x + m01 * v.y + m02 * v.z + m03,
                m10 * v.x + m11 * v.y + m12 * v.z + m13,
                m20 * v.x + m21 * v.y + m22 * v.z + m23);
    }
}
