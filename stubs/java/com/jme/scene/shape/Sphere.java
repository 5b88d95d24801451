/* Stand-in for jMonkeyEngine 1.0: a sphere mesh of rings and slices. */
package com.jme.scene.shape;

import com.jme.math.FastMath;
import com.jme.math.Vector3f;
import com.jme.scene.TriMesh;
import com.jme.util.geom.BufferUtils;

public class Sphere extends TriMesh {
    public Sphere(String name, Vector3f center, int zSamples, int radialSamples, float radius) {
        super(name);
        Vector3f[] points = new Vector3f[zSamples * radialSamples];
        for (int z = 0; z < zSamples; z++) {
            float polar = FastMath.PI * z / (zSamples - 1);
            for (int r = 0; r < radialSamples; r++) {
                float azimuth = FastMath.TWO_PI * r / radialSamples;
                points[z * radialSamples + r] = center.add(radius * FastMath.sin(polar) * FastMath.cos(azimuth),
                        radius * FastMath.sin(polar) * FastMath.sin(azimuth), radius * FastMath.cos(polar));
            }
        }
        int[] indices = new int[6 * (zSamples - 1) * radialSamples];
        int i = 0;
        for (int z = 0; z < zSamples - 1; z++) {
            for (int r = 0; r < radialSamples; r++) {
                int a = z * radialSamples + r, b = z * radialSamples + (r + 1) % radialSamples;
                int[] quad = { a, a + radialSamples, b, b, a + radialSamples, b + radialSamples };
                System.arraycopy(quad, 0, indices, i, 6);
                i += 6;
            }
        }
        // No normals or texture coordinates here, unlike jME's Sphere, which builds both.
        reconstruct(BufferUtils.createFloatBuffer(points), null, null, null, BufferUtils.createIntBuffer(indices));
    }
}
