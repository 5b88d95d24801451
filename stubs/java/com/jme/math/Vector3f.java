/* Stand-in for jMonkeyEngine 1.0: 3D vector. */
package com.jme.math;

public class Vector3f {
    public static final Vector3f ZERO = new Vector3f(0, 0, 0);
    public static final Vector3f UNIT_X = new Vector3f(1, 0, 0);
    public static final Vector3f UNIT_Y = new Vector3f(0, 1, 0);

    public float x, y, z;

    public Vector3f() {
    }

    public Vector3f(float x, float y, float z) {
        set(x, y, z);
    }

    public Vector3f(Vector3f v) {
        set(v);
    }

    public Vector3f set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    public Vector3f set(Vector3f v) {
        return set(v.x, v.y, v.z);
    }

    public Vector3f add(Vector3f v) {
        return new Vector3f(x + v.x, y + v.y, z + v.z);
    }

    public Vector3f add(float ax, float ay, float az) {
        return new Vector3f(x + ax, y + ay, z + az);
    }

    public Vector3f addLocal(Vector3f v) {
        return set(x + v.x, y + v.y, z + v.z);
    }

    public Vector3f subtract(Vector3f v) {
        return new Vector3f(x - v.x, y - v.y, z - v.z);
    }

    /**
     * A null store is not replaced by a new vector here, so this overload and the store overloads
     * of mult and cross throw NullPointerException, where the engine creates the result itself.
     */
    public Vector3f subtract(Vector3f v, Vector3f store) {
        return store.set(x - v.x, y - v.y, z - v.z);
    }

    public Vector3f subtractLocal(Vector3f v) {
        return set(x - v.x, y - v.y, z - v.z);
    }

    public Vector3f mult(float s) {
        return new Vector3f(x * s, y * s, z * s);
    }

    public Vector3f mult(float s, Vector3f store) {
        return store.set(x * s, y * s, z * s);
    }

    public Vector3f multLocal(float s) {
        return set(x * s, y * s, z * s);
    }

    public Vector3f mult(Vector3f v) {
        return new Vector3f(x * v.x, y * v.y, z * v.z);
    }

    public float dot(Vector3f v) {
        return x * v.x + y * v.y + z * v.z;
    }

    public Vector3f cross(Vector3f v) {
        return cross(v, new Vector3f());
    }

    public Vector3f cross(Vector3f v, Vector3f store) {
        return store.set(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
    }

    public float lengthSquared() {
        return dot(this);
    }

    public float length() {
        return FastMath.sqrt(lengthSquared());
    }

    public float distanceSquared(Vector3f v) {
        return subtract(v).lengthSquared();
    }

    public float distance(Vector3f v) {
        return FastMath.sqrt(distanceSquared(v));
    }

    /** A zero vector stays zero. */
    public Vector3f normalize() {
        return new Vector3f(this).normalizeLocal();
    }

    public Vector3f normalizeLocal() {
        float length = length();
        return length == 0 ? this : multLocal(1f / length);
    }

    public Vector3f negate() {
        return new Vector3f(-x, -y, -z);
    }

    /** Both vectors must be unit length. */
    public float angleBetween(Vector3f v) {
        return FastMath.acos(dot(v));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Vector3f)) {
            return false;
        }
        Vector3f v = (Vector3f) o;
        return x == v.x && y == v.y && z == v.z;
    }

    @Override
    public int hashCode() {
        return Float.hashCode(x) * 961 + Float.hashCode(y) * 31 + Float.hashCode(z);
    }

    @Override
    public String toString() {
        // Gives only the bracketed components, unlike the engine, which puts the class name first
        // and labels them X, Y and Z.
        return "[" + x + ", " + y + ", " + z + "]";
    }
}
