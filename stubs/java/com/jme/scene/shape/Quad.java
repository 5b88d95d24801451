/* Stand-in for jMonkeyEngine 1.0: a rectangle in the XY plane, centred on the origin. */
package com.jme.scene.shape;

import com.jme.math.Vector3f;
import com.jme.scene.TriMesh;
import com.jme.util.geom.BufferUtils;

public class Quad extends TriMesh {
    public Quad(String name, float width, float height) {
        super(name);
        float w = width / 2, h = height / 2;
        reconstruct(BufferUtils.createFloatBuffer(new Vector3f(-w, h, 0), new Vector3f(-w, -h, 0), new Vector3f(w, -h, 0),
                new Vector3f(w, h, 0)), null, null, null, BufferUtils.createIntBuffer(new int[] { 0, 1, 2, 0, 2, 3 }));
    }
}
