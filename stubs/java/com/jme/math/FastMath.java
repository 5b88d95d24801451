/* Stand-in for jMonkeyEngine 1.0: float math helpers. */
package com.jme.math;

public final class FastMath {
    public static final float PI = (float) Math.PI;
    public static final float TWO_PI = 2f * PI;
    public static final float DEG_TO_RAD = PI / 180f;
    public static final float RAD_TO_DEG = 180f / PI;

    private FastMath() {
    }

    public static float sin(float a) {
        return (float) Math.sin(a);
    }

    public static float cos(float a) {
        return (float) Math.cos(a);
    }

    public static float tan(float a) {
        return (float) Math.tan(a);
    }

    public static float abs(float a) {
        return Math.abs(a);
    }

    public static float sqrt(float a) {
        return (float) Math.sqrt(a);
    }

    public static float acos(float a) {
        return (float) Math.acos(Math.max(-1f, Math.min(1f, a)));
    }

    public static float atan2(float y, float x) {
        return (float) Math.atan2(y, x);
    }
}
