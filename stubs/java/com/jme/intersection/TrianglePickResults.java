/* Stand-in for jMonkeyEngine 1.0: keeps the meshes whose triangles the ray crosses, with those triangles. */
package com.jme.intersection;

import com.jme.math.Ray;
import com.jme.math.Vector3f;
import com.jme.scene.Geometry;
import com.jme.scene.TriMesh;

import java.util.ArrayList;

public class TrianglePickResults extends PickResults {
    @Override
    public void addPick(Ray ray, Geometry geometry) {
        if (!(geometry instanceof TriMesh)) {
            return;
        }
        TriMesh mesh = (TriMesh) geometry;
        ArrayList<Integer> tris = new ArrayList<Integer>();
        mesh.findTrianglePick(ray, tris, 0);
        float distance = Float.MAX_VALUE;
        Vector3f[] tri = new Vector3f[3];
        for (int i : tris) {
            mesh.getTriangle(i, tri);
            distance = Math.min(distance, ray.distanceTo(tri[0], tri[1], tri[2]));
        }
        if (!tris.isEmpty()) {
            addPickData(new PickData(mesh.getBatch(0), tris, distance));
        }
    }
}
