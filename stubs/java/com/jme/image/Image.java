/* Stand-in for jMonkeyEngine 1.0: pixels of a texture, 4 bytes (R, G, B, A) a pixel, row after row. */
package com.jme.image;

import java.nio.ByteBuffer;

public class Image {
    private final int width;
    private final int height;
    private final ByteBuffer data;

    public Image(int width, int height, ByteBuffer data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public ByteBuffer getData() {
        return data;
    }
}
