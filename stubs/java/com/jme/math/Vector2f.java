/* Stand-in for jMonkeyEngine 1.0: 2D vector. */
package com.jme.math;

public class Vector2f {
    public float x, y;

    public Vector2f(float x, float y) {
        set(x, y);
    }

    public Vector2f(Vector2f v) {
        set(v);
    }

    public Vector2f set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public Vector2f set(Vector2f v) {
        return set(v.x, v.y);
    }

    public Vector2f subtract(Vector2f v) {
        return new Vector2f(x - v.x, y - v.y);
    }

    @Override
    public boolean equals(Object o) {
        // Compares with ==, so NaN never matches and 0 matches -0, unlike jME's Float.compare.
        return o instanceof Vector2f && ((Vector2f) o).x == x && ((Vector2f) o).y == y;
    }

    @Override
    public int hashCode() {
        return Float.hashCode(x) * 31 + Float.hashCode(y);
    }

    @Override
    public String toString() {
        return "[" + x + ", " + y + "]";
    }
}
