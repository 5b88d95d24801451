/* Stand-in for jMonkeyEngine 1.0: keeps the meshes whose world bound the ray crosses. */
package com.jme.intersection;

import com.jme.math.Ray;
import com.jme.scene.Geometry;
import com.jme.scene.TriMesh;

public class BoundingPickResults extends PickResults {
    @Override
    public void addPick(Ray ray, Geometry geometry) {
        if (geometry instanceof TriMesh) {
            addPickData(new PickData(((TriMesh) geometry).getBatch(0), null, geometry.getWorldBound().distanceTo(ray)));
        }
    }
}
