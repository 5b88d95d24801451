/* Stand-in for jMonkeyEngine 1.0: RGBA colour. */
package com.jme.renderer;

public class ColorRGBA {
    public static final ColorRGBA white = new ColorRGBA(1, 1, 1, 1);
    public static final ColorRGBA black = new ColorRGBA(0, 0, 0, 1);
    public static final ColorRGBA blue = new ColorRGBA(0, 0, 1, 1);
    public static final ColorRGBA red = new ColorRGBA(1, 0, 0, 1);
    public static final ColorRGBA green = new ColorRGBA(0, 1, 0, 1);
    public static final ColorRGBA gray = new ColorRGBA(0.5f, 0.5f, 0.5f, 1);
    public static final ColorRGBA lightGray = new ColorRGBA(0.8f, 0.8f, 0.8f, 1);

    public float r, g, b, a;

    public ColorRGBA() {
        this(1, 1, 1, 1);
    }

    public ColorRGBA(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }
}
