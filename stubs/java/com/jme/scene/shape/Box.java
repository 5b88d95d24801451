/* Stand-in for jMonkeyEngine 1.0: an axis-aligned box mesh of 12 triangles. */
package com.jme.scene.shape;

import com.jme.math.Vector3f;
import com.jme.scene.TriMesh;
import com.jme.util.geom.BufferUtils;

public class Box extends TriMesh {
    private static final int[] FACES = {
        0, 2, 1, 0, 3, 2, 4, 5, 6, 4, 6, 7, 0, 1, 5, 0, 5, 4,
        3, 7, 6, 3, 6, 2, 0, 4, 7, 0, 7, 3, 1, 2, 6, 1, 6, 5 };

    public Box(String name, Vector3f center, float xExtent, float yExtent, float zExtent) {
        super(name);
        setData(center, xExtent, yExtent, zExtent);
    }

    public void setData(Vector3f center, float xExtent, float yExtent, float zExtent) {
        Vector3f[] corners = new Vector3f[8];
        for (int i = 0; i < 8; i++) {
            corners[i] = center.add((i & 1) == ((i >> 1) & 1) ? -xExtent : xExtent, (i & 2) == 0 ? -yExtent : yExtent,
                    (i & 4) == 0 ? -zExtent : zExtent);
        }
        // Eight shared corners, no normals or texture coordinates; jME's Box gives each face four
        // vertices with both.
        reconstruct(BufferUtils.createFloatBuffer(corners), null, null, null, BufferUtils.createIntBuffer(FACES.clone()));
    }
}
