/* Stand-in for jMonkeyEngine 1.0: builds NIO buffers from vectors and colours. */
package com.jme.util.geom;

import com.jme.math.Vector2f;
import com.jme.math.Vector3f;
import com.jme.renderer.ColorRGBA;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public final class BufferUtils {
    private BufferUtils() {
    }

    public static FloatBuffer createFloatBuffer(int size) {
        // Heap buffer; jME allocates direct ones in native order.
        return FloatBuffer.allocate(size);
    }

    public static FloatBuffer createFloatBuffer(Vector3f... data) {
        FloatBuffer buffer = createFloatBuffer(3 * data.length);
        for (Vector3f v : data) {
            buffer.put(v.x).put(v.y).put(v.z);
        }
        return buffer.flip();
    }

    public static FloatBuffer createFloatBuffer(Vector2f... data) {
        FloatBuffer buffer = createFloatBuffer(2 * data.length);
        for (Vector2f v : data) {
            buffer.put(v.x).put(v.y);
        }
        return buffer.flip();
    }

    public static FloatBuffer createFloatBuffer(ColorRGBA... data) {
        FloatBuffer buffer = createFloatBuffer(4 * data.length);
        for (ColorRGBA c : data) {
            buffer.put(c.r).put(c.g).put(c.b).put(c.a);
        }
        return buffer.flip();
    }

    public static IntBuffer createIntBuffer(int[] data) {
        // Shares the array; jME copies it into a direct buffer.
        return IntBuffer.wrap(data);
    }
}
