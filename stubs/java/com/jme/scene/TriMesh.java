/* Stand-in for jMonkeyEngine 1.0: a mesh of indexed triangles. */
package com.jme.scene;

import com.jme.math.Ray;
import com.jme.math.Vector3f;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;

public class TriMesh extends Geometry {
    protected int[] indices = new int[0];
    protected FloatBuffer normals, colors, texCoords;
    private final Batch batch = new Batch(this);

    public TriMesh(String name) {
        super(name);
    }

    public TriMesh(String name, FloatBuffer vertices, FloatBuffer normals, FloatBuffer colors, FloatBuffer texCoords, IntBuffer indices) {
        super(name);
        reconstruct(vertices, normals, colors, texCoords, indices);
    }

    public void reconstruct(FloatBuffer vertices, FloatBuffer normals, FloatBuffer colors, FloatBuffer texCoords, IntBuffer indices) {
        setVertices(vertices);
        this.normals = normals;
        this.colors = colors;
        this.texCoords = texCoords;
        this.indices = new int[indices.limit()];
        indices.get(0, this.indices);
    }

    public int getTriangleCount() {
        return indices.length / 3;
    }

    /** The triangle's corners in world space. */
    public void getTriangle(int i, Vector3f[] store) {
        for (int j = 0; j < 3; j++) {
            store[j] = localToWorld(vertices[indices[3 * i + j]], new Vector3f());
        }
    }

    /** Adds the indexes of the triangles that the ray crosses, in world space. */
    public void findTrianglePick(Ray ray, ArrayList<Integer> results, int batchIndex) {
        Vector3f[] world = getWorldVertices();
        for (int i = 0; i < getTriangleCount(); i++) {
            if (!Float.isNaN(ray.distanceTo(world[indices[3 * i]], world[indices[3 * i + 1]], world[indices[3 * i + 2]]))) {
                results.add(i);
            }
        }
    }

    /**
     * The index is ignored and the one batch returns, whereas jME returns the batch at that index
     * of its list.
     */
    public Batch getBatch(int i) {
        return batch;
    }
}
