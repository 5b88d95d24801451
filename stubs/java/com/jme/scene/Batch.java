/* Stand-in for jMonkeyEngine 1.0: the one batch of a mesh, as picking hands it back. */
package com.jme.scene;

import com.jme.bounding.BoundingVolume;

public class Batch {
    private final TriMesh parent;

    public Batch(TriMesh parent) {
        this.parent = parent;
    }

    public BoundingVolume getModelBound() {
        return parent.getModelBound();
    }

    public TriMesh getParentGeom() {
        return parent;
    }
}
